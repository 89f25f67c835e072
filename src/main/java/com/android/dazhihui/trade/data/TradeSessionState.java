package com.android.dazhihui.trade.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The login state as the query screens of this package name it, with the default date range of
 * the history queries (the last month up to today, as yyyyMMdd).
 */
public class TradeSessionState extends com.android.dazhihui.trade.protocol.TradeSessionState {

    public static TradeResult createRequest(String function) {
        TradeResult request = new TradeResult(function);
        copyLogin(request);
        return request;
    }

    public static String getDefaultStartDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return format(c);
    }

    public static String getDefaultEndDate() {
        return format(Calendar.getInstance());
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime());
    }
}
