package com.android.dazhihui.trade.f;

import android.view.View;

/**
 * Clears the stock, its figures and the quantity.
 */
public class ReturnStockClearClickListener implements View.OnClickListener {

    private final MarEntrust2 entrust;

    public ReturnStockClearClickListener(MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(View v) {
        entrust.clearFields();
    }
}
