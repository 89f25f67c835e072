package com.android.dazhihui.trade.f;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the stock code field: a full code (6 digits) is looked up, anything shorter clears the
 * stock's figures.
 */
public class StockCodeWatcher implements TextWatcher {

    private final MarEntrust2 entrust;

    public StockCodeWatcher(MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString().trim();
        if (code.length() == 6) {
            entrust.queryStockCode(code);
        } else {
            MarEntrust2.clearStockInfo(entrust);
        }
    }
}
