/*
 * Checks the return form before it is shown for confirmation; the checks run in order and only the
 * first failure shows a message.
 */
package com.android.dazhihui.trade.f;

import android.view.View;

/**
 * The return button: with a stock code and a quantity the return is shown for confirmation.
 */
public class ReturnStockOperateClickListener implements View.OnClickListener {

    private final MarEntrust2 entrust;

    public ReturnStockOperateClickListener(MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(View v) {
        if (entrust.getStockCodeText().length() != 6) {
            entrust.showMessage("　　请输入完整的证券代码。");
        } else if (entrust.quantityEdit.getText().toString().trim().length() == 0) {
            entrust.showMessage("　　请输入" + entrust.actionName + "数量。");
        } else {
            // An account already set is kept; only when none is set is the current choice taken,
            // before the dialog reads it.
            if (entrust.accountInfo == null) {
                entrust.accountInfo = entrust.getSelectedAccount();
            }
            MarEntrust2.showConfirmDialog(entrust);
        }
    }
}
