package com.android.dazhihui.trade;

/**
 * Fund settings the login answer sends (fields 1336, 1322 and 1393).
 */
public class FundMenu {
    public static String fundSetting1336;
    public static String fundSetting1322;
    public static String fundSetting1393;
}
