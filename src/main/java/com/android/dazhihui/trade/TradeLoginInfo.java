package com.android.dazhihui.trade;

/**
 * Whether the old trade screens are logged in.
 */
public class TradeLoginInfo {

    public static boolean loggedIn;

    public static void reset() {
        loggedIn = false;
    }
}
