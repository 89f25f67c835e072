/*
 * Dismisses the dialog whose button was pressed, whichever button it was.
 */
package com.android.dazhihui.view;

import android.content.DialogInterface;

/**
 * Closes the notice of the self stock list.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final StockMineListScreen screen;

    public ConfirmClickListener(StockMineListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
