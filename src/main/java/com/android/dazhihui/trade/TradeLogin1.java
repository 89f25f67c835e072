package com.android.dazhihui.trade;

import com.android.dazhihui.trade.protocol.TradeSession;

/**
 * The login of the old trade screens: the account and password last logged in with, the trade
 * mode (1 margin, else ordinary) and the account picked, and the column titles and field numbers
 * of the query answers. The server sends the columns of each query function at login
 * (headersNNNNN / fieldIdsNNNNN); the tables of the query screens start from the defaults below.
 */
public class TradeLogin1 {

    public static String account;
    public static String password;
    /** 1 margin trading, any other value ordinary trading. */
    public static int tradeMode;
    /** Index of the holder account picked; -1 for none. */
    public static int accountIndex = -1;

    /** Today's trades (11140): titles and field numbers. */
    public static String[] bargainTitles = {"证券名称", "证券代码", "买卖标志", "成交价格", "成交数量", "成交时间", "委托编号"};
    public static String[] bargainKeys = {"1037", "1036", "1026", "1048", "1047", "1046", "1042"};

    /** Lucky-number history (11148): titles and field numbers. */
    public static String[] luckyTitles = {"股票名称", "证券代码", "配号日期", "起始配号", "配号数量"};
    public static String[] luckyKeys = {"1037", "1036", "1045", "1226", "1227"};

    public static String[] headers11133;
    public static String[] fieldIds11133;
    public static String[] headers11105;
    public static String[] fieldIds11105;
    public static String[] headers11147;
    public static String[] fieldIds11147;
    public static String[] headers11135;
    public static String[] fieldIds11135;
    public static String[] headers11141;
    public static String[] fieldIds11141;
    public static String[] headers11143;
    public static String[] fieldIds11143;
    public static String[] headers11149;
    public static String[] fieldIds11149;
    public static String[] headers11151;
    public static String[] fieldIds11151;
    public static String[] headers11165;
    public static String[] fieldIds11165;
    public static String[] headers11125;
    public static String[] fieldIds11125;
    public static String[] headers11927;
    public static String[] fieldIds11927;
    public static String[] headers11917;
    public static String[] fieldIds11917;
    public static String[] headers12093;
    public static String[] fieldIds12093;
    public static String[] headers12097;
    public static String[] fieldIds12097;
    public static String[] headers12099;
    public static String[] fieldIds12099;
    public static String[] headers11909;
    public static String[] fieldIds11909;
    public static String[] headers11913;
    public static String[] fieldIds11913;
    public static String[] headers11907;
    public static String[] fieldIds11907;
    public static String[] headers11137;
    public static String[] fieldIds11137;
    public static String[] headers12075;
    public static String[] fieldIds12075;
    public static String[] headers12025;
    public static String[] fieldIds12025;

    /**
     * Forgets the login: account, password and account picked, and the session's logged-in state.
     */
    public static void resetLogin() {
        account = null;
        password = null;
        accountIndex = -1;
        TradeSession.loggedIn = false;
        TradeLoginInfo.loggedIn = false;
    }
}
