/*
 * Dismisses the trade menu's quit dialog without calling exitTrade, so the trade goes on.
 */
package com.android.dazhihui.trade;

import android.content.DialogInterface;

/**
 * Stays in the trade menu: the dialog closes.
 */
public class TradeQuitCancelListener implements DialogInterface.OnClickListener {

    private final TradeMenuNew menu;

    public TradeQuitCancelListener(TradeMenuNew menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
