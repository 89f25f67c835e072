package com.drateto.core.util;

import android.text.TextUtils;

/**
 * Tells the kind of market from a code ("IF2312.cff"), a market ("cff") or a permission
 * ("CFF2"): what follows the last dot, in lower case, with trailing digits cut.
 */
public class ExchangeUtil {
    /** Futures exchanges. */
    private static final String[] FUTURES = {"cff", "dce", "shf", "shfe", "czc", "czce", "ine", "gfe"};
    /** Global indexes and foreign exchange (the /giservice endpoints). */
    private static final String[] EXCHANGES = {"gi", "fe"};

    private static String marketOf(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String market = code.toLowerCase().trim();
        if (market.contains(".")) {
            market = market.substring(market.lastIndexOf('.') + 1);
        }
        int end = market.length();
        while (end > 0 && Character.isDigit(market.charAt(end - 1))) {
            end--;
        }
        return market.substring(0, end);
    }

    public static boolean futuresCode(String code) {
        String market = marketOf(code);
        for (String f : FUTURES) {
            if (f.equals(market)) {
                return true;
            }
        }
        return false;
    }

    public static boolean exchangeCode(String code) {
        String market = marketOf(code);
        for (String e : EXCHANGES) {
            if (e.equals(market)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hkCode(String code) {
        return "hk".equals(marketOf(code));
    }

    public static boolean bjCode(String code) {
        return "bj".equals(marketOf(code));
    }
}
