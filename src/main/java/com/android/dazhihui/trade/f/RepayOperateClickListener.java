package com.android.dazhihui.trade.f;

import android.view.View;

/**
 * The repay button: with an amount the repayment is shown for confirmation.
 */
public class RepayOperateClickListener implements View.OnClickListener {

    private final MarEntrust2 entrust;

    public RepayOperateClickListener(MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(View v) {
        if (entrust.repayAmountEdit.getText().toString().trim().length() == 0) {
            entrust.showMessage("　　请输入还款金额。");
            return;
        }
        MarEntrust2.showConfirmDialog(entrust);
    }
}
