package com.android.dazhihui.trade;

/**
 * How transfer records are queried (login answer field 1403; "1" when absent).
 */
public class TransferQuiry {
    public static String queryMode = "1";
}
