package com.android.dazhihui.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 * A currency was picked on the transfer screen; transferring out, the transferable amount of
 * that currency is looked up.
 */
public class CurrencySelectListener implements AdapterView.OnItemSelectedListener {

    private final Transfer2 transfer;

    public CurrencySelectListener(Transfer2 transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        transfer.currencyIndex = position;
        if (transfer.transferDirection == 1) {
            transfer.queryAvailableAmount();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
