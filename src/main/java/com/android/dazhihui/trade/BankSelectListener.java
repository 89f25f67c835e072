package com.android.dazhihui.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 * A bank was picked on the transfer screen: the password fields follow its modes, the currency
 * its currency and, transferring out, the transferable amount is looked up.
 */
public class BankSelectListener implements AdapterView.OnItemSelectedListener {

    private final Transfer2 transfer;

    public BankSelectListener(Transfer2 transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= transfer.bankList.size()) {
            return;
        }
        transfer.updateBankInputs();
        Transfer2.selectBankCurrency(transfer);
        if (transfer.transferDirection == 1) {
            transfer.queryAvailableAmount();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
