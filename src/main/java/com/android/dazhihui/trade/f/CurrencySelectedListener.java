package com.android.dazhihui.trade.f;

import android.view.View;
import android.widget.AdapterView;

/**
 * The repayment currency was picked: the needed amount and the available money are asked for it.
 */
public class CurrencySelectedListener implements AdapterView.OnItemSelectedListener {

    private final MarEntrust2 entrust;

    public CurrencySelectedListener(MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        entrust.requestStockInfo();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
