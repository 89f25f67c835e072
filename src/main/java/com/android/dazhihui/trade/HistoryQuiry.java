package com.android.dazhihui.trade;

/**
 * How history is queried (login answer field 1402).
 */
public class HistoryQuiry {
    public static String historySetting;
}
