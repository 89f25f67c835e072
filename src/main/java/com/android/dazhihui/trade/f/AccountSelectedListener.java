package com.android.dazhihui.trade.f;

import android.view.View;
import android.widget.AdapterView;

/**
 * Another holder account was picked: with a full stock code the stock's figures are asked again
 * for that account.
 */
public class AccountSelectedListener implements AdapterView.OnItemSelectedListener {

    private final MarEntrust2 entrust;

    public AccountSelectedListener(MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (entrust.getStockCodeText().length() == 6) {
            entrust.requestStockInfo();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
