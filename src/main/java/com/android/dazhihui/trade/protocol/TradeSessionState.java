package com.android.dazhihui.trade.protocol;

import android.graphics.Color;

/**
 * What the old trade screens read from the login (TradeSession): requests that carry it, the
 * table colours and the currency codes.
 */
public class TradeSessionState extends TradeSession {

    /** Currency names by code: 0 RMB, 1 US dollar, 2 HK dollar. */
    private static final String[] CURRENCIES = {"人民币", "美元", "港币"};

    /** Text colour of each table column: the first column white, the others in turn. */
    private static final int[] COLUMN_COLORS = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.WHITE};

    /**
     * A request of the given function that carries the login fields.
     */
    public static TradeResult createRequest(String function) {
        TradeResult request = new TradeResult(function);
        copyLogin(request);
        return request;
    }

    public static TradeResult newRequest(String function) {
        return createRequest(function);
    }

    public static int getColumnColor(int column) {
        if (column <= 0) {
            return COLUMN_COLORS[0];
        }
        return COLUMN_COLORS[1 + (column - 1) % (COLUMN_COLORS.length - 1)];
    }

    /**
     * The name of a currency code (field 1028); "" for an unknown code.
     */
    public static String getCurrencyName(String code) {
        if (code == null) {
            return "";
        }
        try {
            int n = Integer.parseInt(code.trim());
            return n >= 0 && n < CURRENCIES.length ? CURRENCIES[n] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The code of a currency name; 0 (RMB) for an unknown name.
     */
    public static int getCurrencyCode(String name) {
        for (int i = 0; i < CURRENCIES.length; i++) {
            if (CURRENCIES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
