package com.android.dazhihui.trade.f;

import android.content.DialogInterface;

/**
 * Drops the margin entrust: the dialog closes and nothing is sent.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    private final MarEntrust2 entrust;

    public CancelClickListener(MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
