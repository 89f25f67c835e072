package com.android.dazhihui.trade;

/**
 * The user of the self-stock synchronisation: credentials (user name, password) once verified
 * by SMS, and the self-stock codes last exchanged with the server.
 */
public class UserSession {
    public static String[] credentials;
    public static String[] mineCodes;
}
