package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeEntrustMain;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * The special credit trades, two tabs each, chosen by "mode": 0 financing buy (融资买入) and the
 * financed positions (12154), 1 short sale (融券卖出) and the short positions (12252), 2 repayment:
 * direct repayment (直接还款) or selling to repay (卖券还款), 3 return of securities: direct return
 * (直接还券) or buying to return (买券还券). "type" picks the tab shown first. A position picked in
 * the list comes back to the entrust tab with its code and date ("scode", "sdate").
 */
public class MarginCommonScreen2 extends MarginCommonScreen {
    public String sdate;
    private int mMode;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        mMode = extras == null ? 0 : extras.getInt("mode", 0);
        sdate = extras == null ? null : extras.getString("sdate");
        super.init(savedInstanceState);
    }

    @Override
    protected String[] getTabNames() {
        switch (mMode) {
            case 1:
                return new String[]{"融券卖出", "融券负债"};
            case 2:
                return new String[]{"直接还款", "卖券还款"};
            case 3:
                return new String[]{"直接还券", "买券还券"};
            default:
                return new String[]{"融资买入", "融资负债"};
        }
    }

    @Override
    protected int getFirstPage() {
        return mExtras.getInt("type", 0);
    }

    @Override
    protected boolean showElsewhere(int page) {
        return false;
    }

    @Override
    protected BaseFragment createPage(int page) {
        Bundle args = new Bundle();
        args.putBoolean("special_flag", mExtras.getBoolean("special_flag", false));
        BaseFragment fragment;
        if ((mMode == 0 || mMode == 1) && page == 1) {
            fragment = new MarginQueryFragment();
            args.putInt("category", mMode == 0 ? 12154 : 12252);
            args.putBoolean("gotoFlag", true);
        } else if ((mMode == 2 || mMode == 3) && page == 0) {
            fragment = new MarginDirectEntrust();
            args.putInt("type", mMode == 2 ? 0 : 1);
            // The direct return's table is the stock-debt query (欠券查询), as the special trade page gives it.
            args.putInt("category", mMode == 2 ? 0 : 12370);
        } else {
            fragment = new TradeEntrustMain();
            // Credit entrust types: 2 financing buy, 3 short sale, 4 buy to return, 5 sell to repay.
            int[] types = {2, 3, 5, 4};
            args.putInt("type", types[mMode < 0 || mMode > 3 ? 0 : mMode]);
        }
        fragment.setArguments(args);
        return fragment;
    }
}
