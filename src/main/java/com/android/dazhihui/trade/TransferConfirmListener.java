package com.android.dazhihui.trade;

import android.content.DialogInterface;

/**
 * Confirms a bank transfer: the transfer request goes out.
 */
public class TransferConfirmListener implements DialogInterface.OnClickListener {

    private final Transfer2 transfer;

    public TransferConfirmListener(Transfer2 transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        transfer.submitTransfer();
    }
}
