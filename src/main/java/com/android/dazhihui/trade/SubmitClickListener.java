package com.android.dazhihui.trade;

import android.view.View;

/**
 * The button of the transfer screen: the balance query asks the bank's balance at once; a
 * transfer is shown for confirmation first.
 */
public class SubmitClickListener implements View.OnClickListener {

    private final Transfer2 transfer;

    public SubmitClickListener(Transfer2 transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onClick(View v) {
        if (transfer.transferDirection == 2) {
            transfer.requestTransferAmount();
        } else {
            Transfer2.confirmTransfer(transfer);
        }
    }
}
