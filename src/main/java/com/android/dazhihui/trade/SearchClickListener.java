/*
 * Validates the lucky-number history's date fields; a failure reports error code 0, 1 or 2 through
 * showDateError, and only valid input reaches the query.
 */
package com.android.dazhihui.trade;

import android.view.View;

/**
 * Checks the two dates (yyyyMMdd, start not after end) and queries the history again.
 */
public class SearchClickListener implements View.OnClickListener {

    private final LuckyTable_history table;

    public SearchClickListener(LuckyTable_history table) {
        this.table = table;
    }

    @Override
    public void onClick(View v) {
        String start = table.startDateEdit.getText().toString().trim();
        String end = table.endDateEdit.getText().toString().trim();
        if (start.length() == 0 && end.length() == 0) {
            table.showDateError(0);
        } else if (start.length() != 8 || end.length() != 8) {
            // At least one field is filled here, so one empty field also gets code 1.
            table.showDateError(1);
        } else if (start.compareTo(end) > 0) {
            // Both are eight characters long, so text order matches date order; equal dates pass.
            table.showDateError(2);
        } else {
            table.query();
        }
    }
}
