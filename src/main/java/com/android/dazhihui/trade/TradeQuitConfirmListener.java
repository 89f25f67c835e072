package com.android.dazhihui.trade;

import android.content.DialogInterface;

/**
 * Confirms leaving the trade menu: the trade ends (TradeMenuNew.exitTrade).
 */
public class TradeQuitConfirmListener implements DialogInterface.OnClickListener {

    private final TradeMenuNew menu;

    public TradeQuitConfirmListener(TradeMenuNew menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menu.exitTrade();
    }
}
