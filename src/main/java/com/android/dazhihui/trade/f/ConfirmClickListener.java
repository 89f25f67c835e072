/*
 * Sends the margin entrust once the user confirms: any button of the dialog passes the screen it
 * was built with to MarEntrust2.submitEntrust.
 */
package com.android.dazhihui.trade.f;

import android.content.DialogInterface;

/**
 * Confirms the margin entrust: it is sent.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final MarEntrust2 entrust;

    public ConfirmClickListener(MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MarEntrust2.submitEntrust(entrust);
    }
}
