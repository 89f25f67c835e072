package com.android.dazhihui.ui.delegate.screen.otc;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * Funds and shares of the OTC account (资金份额): the OTC holdings (12696, the query of the OTC
 * home page) in the trade query table.
 */
public class OtcCaptialShare extends TradeBaseFragmentActivity {
    public static final int FUNC_OTC_SHARE = 12696;

    @Override
    public void getExtraData(Bundle extraData) {
        mCategory = FUNC_OTC_SHARE;
        idMark = FUNC_OTC_SHARE;
        mNameMark = OtcManager.OTC_THE_CAPITAL_SHARE;
        mTitleStr = OtcManager.OTC_THE_CAPITAL_SHARE;
    }

    @Override
    public BaseFragment createFragment(int index) {
        TradeQueryFragment fragment = new TradeQueryFragment();
        Bundle args = new Bundle();
        args.putInt("category", FUNC_OTC_SHARE);
        fragment.setArguments(args);
        return fragment;
    }
}
