package com.android.dazhihui.trade;

import android.view.View;

/**
 * Opens the start date picker (dialog 0) of the lucky-number history.
 */
public class StartDateClickListener implements View.OnClickListener {

    private final LuckyTable_history table;

    public StartDateClickListener(LuckyTable_history table) {
        this.table = table;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        table.showDialog(0);
    }
}
