package com.android.dazhihui.ui.delegate.screen.trade;

import android.app.Activity;
import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * Holdings page of the trade screens: the stock positions of the account in the trade table (list
 * or table style). The query is "category" when given (12654 for HK Connect), else the holdings of
 * the account kind (12130 credit, 11146 ordinary). Tapping a position takes it to the sell tab of
 * the host trade screen.
 */
public class CapitalHoldNewFragment extends TradeTableBaseFragment {
    private static final int HOLD_NORMAL = 11146;
    private static final int HOLD_CREDIT = 12130;

    @Override
    public void initCategory() {
        super.initCategory();
        if (mCategory == 0) {
            mCategory = TradeHelper.entrust_mode == 1 ? HOLD_CREDIT : HOLD_NORMAL;
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void sendFirstRequest() {
        sendTableRequest(true);
    }

    /** Reloads the holdings from the first row. */
    public void doRefresh(boolean fromUser) {
        refreshTable();
    }

    @Override
    public void doRefresh() {
        refreshTable();
    }

    /** Shown again by the host's tab switch: reloads the holdings once the table exists. */
    @Override
    public void show() {
        super.show();
        if (this.tableLayout == null) {
            return;
        }
        refreshTable();
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int row, String[] headers, String[] fields) {
        DelegateBaseActivity.TradeData data = getmTradeData(row);
        if (data == null) {
            return;
        }
        String code = data.get("1036");
        String account = data.get("1019");
        Activity activity = getActivity();
        if (activity instanceof TradeCommonStock) {
            ((TradeCommonStock) activity).scode = code;
            ((TradeCommonStock) activity).saccount = account;
            ((TradeCommonStock) activity).gotoPage(1);
        } else if (activity instanceof TradeCommonStock2) {
            ((TradeCommonStock2) activity).scode = code;
            ((TradeCommonStock2) activity).saccount = account;
            ((TradeCommonStock2) activity).gotoPage(1);
        } else if (activity instanceof MarginCommonScreen) {
            ((MarginCommonScreen) activity).scode = code;
            ((MarginCommonScreen) activity).saccount = account;
            ((MarginCommonScreen) activity).gotoPage(MarginCommonScreen.PAGE_SELL);
        }
    }
}
