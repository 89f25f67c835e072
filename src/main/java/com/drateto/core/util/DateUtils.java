/*
 * toCalendar turns the first eight characters into a Calendar whose weeks start on Monday. The
 * year, month and week checks compare the two calendars and return false when either date cannot
 * be parsed.
 */
package com.drateto.core.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Compares K-line dates (yyyyMMdd, longer stamps are cut to their date).
 */
public class DateUtils {

    private static Calendar toCalendar(String date) {
        // Text shorter than eight characters, or text that does not parse, gives null.
        if (TextUtils.isEmpty(date) || date.length() < 8) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month rolls over:
            // "20231301" becomes 1 January 2024.
            Date d = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date.substring(0, 8));
            Calendar c = Calendar.getInstance();
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.setMinimalDaysInFirstWeek(4);
            c.setTime(d);
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSameYear(String date1, String date2) {
        Calendar a = toCalendar(date1);
        Calendar b = toCalendar(date2);
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

    public static boolean isSameMonth(String date1, String date2) {
        Calendar a = toCalendar(date1);
        Calendar b = toCalendar(date2);
        // isSameYear is checked first and fails on a null calendar, so a and b are non-null when
        // their months are compared.
        return isSameYear(date1, date2) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    /** Same Monday-to-Sunday week, also across a year end. */
    public static boolean isSameWeek(String date1, String date2) {
        Calendar a = toCalendar(date1);
        Calendar b = toCalendar(date2);
        if (a == null || b == null) {
            return false;
        }
        // Moves each date to the Monday of its own week. For example, 20241231 (Tuesday) and
        // 20250101 (Wednesday) both become 20241230, so they compare as the same week.
        a.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        b.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
