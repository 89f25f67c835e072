package com.android.dazhihui.trade.protocol;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The login of the old trade screens: the fields every later request carries (token, branch,
 * account, password ...), the server's name and time, and the holder accounts.
 */
public class TradeSession {

    /** Holder accounts, one row each: account type (1021), holder account (1019), main flag (1394). */
    public static String[][] accounts = new String[0][];
    public static boolean loggedIn;

    private static TradeData loginData;
    private static String serverName;
    private static String serverTime;

    public static void setLoginData(TradeData data) {
        loginData = data;
        if (data == null) {
            loggedIn = false;
        }
    }

    /** Server name (1215) and server time (1216) of the login answer. */
    public static void setServerInfo(String name, String time) {
        serverName = name;
        serverTime = time;
    }

    /**
     * A request of the given function that carries the login fields.
     */
    public static TradeData newRequest(String function) {
        TradeData request = new TradeData(function);
        copyLogin(request);
        return request;
    }

    protected static void copyLogin(TradeData request) {
        if (loginData == null) {
            return;
        }
        Hashtable head = loginData.fields();
        for (Enumeration e = head.keys(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            request.set(key, (String) head.get(key));
        }
    }

    /**
     * Forgets the login and the accounts.
     */
    public static void clear() {
        loginData = null;
        serverName = null;
        serverTime = null;
        accounts = new String[0][];
        loggedIn = false;
    }
}
