package com.android.dazhihui;

/**
 * State of the legacy trade login: the trade server, the login time and the last action (for the
 * idle timeout), the account protection switch and the trade menu.
 */
public class Globe {
    public static String tradeIp = "";
    public static long loginTime;
    public static long lastActionTime;
    /** 1 when the account number is kept hidden. */
    public static int protectAccount = 0;
    public static String[] menuItems = MenuData.itemNames;
}
