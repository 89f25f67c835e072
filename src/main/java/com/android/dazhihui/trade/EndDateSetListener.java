package com.android.dazhihui.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Takes the picked end date (month from 0) and writes it into the end field.
 */
public class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final LuckyTable_history table;

    public EndDateSetListener(LuckyTable_history table) {
        this.table = table;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        table.endYear = year;
        table.endMonth = month;
        table.endDay = dayOfMonth;
        LuckyTable_history.showEndDate(table);
    }
}
