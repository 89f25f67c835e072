package com.android.dazhihui.trade;

import android.view.View;

/**
 * Opens the end date picker (dialog 1) of the lucky-number history.
 */
public class EndDateClickListener implements View.OnClickListener {

    private final LuckyTable_history table;

    public EndDateClickListener(LuckyTable_history table) {
        this.table = table;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        table.showDialog(1);
    }
}
