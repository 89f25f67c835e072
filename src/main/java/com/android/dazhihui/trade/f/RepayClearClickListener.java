package com.android.dazhihui.trade.f;

import android.view.View;

/**
 * Clears the repayment amount (a repayment by contract keeps the contracts' total).
 */
public class RepayClearClickListener implements View.OnClickListener {

    private final MarEntrust2 entrust;

    public RepayClearClickListener(MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(View v) {
        entrust.updateAmountFields();
    }
}
