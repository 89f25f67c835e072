package com.android.dazhihui.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Takes the picked start date (month from 0) and writes it into the start field.
 */
public class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final LuckyTable_history table;

    public StartDateSetListener(LuckyTable_history table) {
        this.table = table;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        table.startYear = year;
        table.startMonth = month;
        table.startDay = dayOfMonth;
        LuckyTable_history.showStartDate(table);
    }
}
