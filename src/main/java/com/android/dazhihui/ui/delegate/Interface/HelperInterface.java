/*
 * Gathers shared constants in one interface: string keys under which values are stored and looked
 * up, default values, and integer codes that pick a kind of operation or query. Interface fields
 * are implicitly public static final, and these are compile-time constants, so their values are
 * copied into every class that uses them. Changing a value therefore takes effect only after each
 * user is recompiled.
 */
package com.android.dazhihui.ui.delegate.Interface;

public interface HelperInterface {
    public static final String CATEGORY_KEY = "category";
    public static final String CHOICE_TYPE = "CHOICE_TYPE";
    public static final String DEFAULT_VALUE_STRING = "";
    /**
     * The four fast sell/buy keys share an "s" prefix, and only the price key has a capital
     * letter. String lookups are case-sensitive, so the exact spelling must be used.
     */
    public static final String FAST_SELLBUY_ACCOUNT_KEY = "saccount";
    public static final String FAST_SELLBUY_CODE_KEY = "scode";
    public static final String FAST_SELLBUY_NUM_KEY = "snum";
    public static final String FAST_SELLBUY_PRICE_KEY = "sPrice";
    public static final String FILTER_KEY = "filter";
    /**
     * The two fragment defaults differ in type, an int zero and a boolean false, so a caller uses
     * the one that matches the type of the value it reads.
     */
    public static final int FRAGMENT_DEFAULT_VALUE = 0;
    public static final boolean FRAGMENT_DEFAULT_VALUE2 = false;
    public static final String GOTOFLAG_KEY = "gotoFlag";
    public static final String INLET_TYPE = "inletType";
    public static final String MARK_ACCOUNT = "account";
    public static final String MARK_ACCOUNT_TYPE = "account_type";
    public static final String MARK_CALLBACK = "callback";
    public static final String MARK_CANCEL = "cancel_Mark";
    public static final String MARK_CJ_DATE = "cjdate";
    public static final String MARK_CJ_ID = "cjid";
    public static final String MARK_CODE = "code_mark";
    public static final String MARK_CODEQUERY = "Code_query_Mark";
    public static final String MARK_DES = "des";
    public static final String MARK_ENTRUST_DATE = "owtdate";
    public static final String MARK_HISTORY = "History_Mark";
    public static final String MARK_ID = "id_Mark";
    public static final String MARK_ISGGTOPEN = "isggtopen";
    public static final String MARK_ISJHZCGLJHDZHT = "isjhzcgljhdzht";
    public static final String MARK_ISNEWGGTOPEN = "isnewggtopen";
    public static final String MARK_ISXWRSIGN = "isxwrsign";
    /**
     * MARK_NAME and NAME_KEY hold different strings, so a value stored under one is not found
     * under the other.
     */
    public static final String MARK_NAME = "name_Mark";
    /**
     * MARK_NUM and MARK_NUMBER are separate keys as well, differing only in the longer spelling.
     */
    public static final String MARK_NUM = "num";
    public static final String MARK_NUMBER = "number";
    public static final String MARK_PROTOCOLTYPE = "protocoltype";
    public static final String MARK_QUERY = "query_Mark";
    public static final String MARK_SDXJYM = "sdxjym";
    public static final String MARK_SHOW_STYLE = "showstyle";
    public static final String MARK_TIME = "time";
    public static final String MARK_TRADE = "trade_trade";
    public static final String MARK_TRADE_ID = "tradeid";
    public static final String MARK_TRADE_NUM = "tradenum";
    public static final String MARK_TYPE = "mark_type";
    public static final String MARK_XIWEI_ID = "xiweiid";
    public static final String MENU_KEY = "menu";
    public static final String MODE_KEY = "mode";
    public static final String NAME_KEY = "name_key";
    public static final String OTC_SIGN = "otc_sign";
    public static final String PRODUCT_BUY_AMOUNT = "product_buy_amount";
    public static final String PRODUCT_DETAIL = "product_detail";
    public static final String SPECIAL_FLAG_KEY = "special_flag";
    /**
     * The values of these two keys are their constant names in lower case.
     */
    public static final String STR1738 = "str1738";
    public static final String STR6225 = "str6225";
    public static final String TAB_INDEX_KEY = "tabIndex";
    public static final String TAB_KEY = "tab";
    public static final String TAG = "tag";
    public static final String TITLE_KEY = "title";
    /**
     * All integer type codes in this interface are distinct and run from 1 to 52, with gaps at 10
     * to 15, 26 to 31 and 42 to 47. Each one therefore identifies a single case when compared or
     * switched on, and a new code must avoid the values already taken.
     */
    public static final int TYPE_ATONE_NORMAL = 3;
    public static final int TYPE_ATONE_NORMAL_NEW = 18;
    public static final int TYPE_BJS_TRADE = 52;
    public static final int TYPE_CANCEL_NEW = 19;
    public static final int TYPE_CAPITAL = 7;
    public static final int TYPE_DIVIDEND_NEW = 33;
    public static final int TYPE_DIVIDEND_NORMAL = 5;
    /**
     * Each query kind has a new and an old code on adjacent numbers, the new one even and the old
     * one odd. For example, DRCJ uses 22 and 23, DRWT uses 16 and 17, and LSWT uses 20 and 21.
     */
    public static final int TYPE_DRCJ_QUERY_NEW = 22;
    public static final int TYPE_DRCJ_QUERY_OLD = 23;
    public static final int TYPE_DRWT_QUERY_NEW = 16;
    public static final int TYPE_DRWT_QUERY_OLD = 17;
    public static final int TYPE_ENTRUST_NEW = 9;
    public static final int TYPE_ENTRUST_NORMAL = 2;
    public static final int TYPE_FUND_ACCOUNT_QUERY = 34;
    public static final int TYPE_FUND_CASH_RG = 51;
    public static final int TYPE_FUND_ETF_CROSS_BORDER_BUY = 49;
    public static final int TYPE_FUND_ETF_CROSS_BORDER_SELL = 50;
    public static final int TYPE_FUND_ETF_CROSS_MARKET_BUY = 41;
    public static final int TYPE_FUND_ETF_CROSS_MARKET_SELL = 48;
    public static final int TYPE_FUND_ETF_CURRENCY_BUY = 39;
    public static final int TYPE_FUND_ETF_CURRENCY_SELL = 40;
    public static final int TYPE_FUND_ETF_SG = 37;
    public static final int TYPE_FUND_ETF_SH = 38;
    public static final int TYPE_FUND_ITONE_CF = 35;
    public static final int TYPE_FUND_ITONE_HB = 36;
    /**
     * TYPE_KEY is a String placed among the int codes, so it cannot be compared with them.
     */
    public static final String TYPE_KEY = "type";
    public static final int TYPE_LSCJ_QUERY_NEW = 24;
    public static final int TYPE_LSCJ_QUERY_OLD = 25;
    public static final int TYPE_LSWT_QUERY_NEW = 20;
    public static final int TYPE_LSWT_QUERY_OLD = 21;
    public static final int TYPE_NEWSTOCK_ZQFQ = 4;
    public static final int TYPE_QUERY_NORMAL = 1;
    public static final int TYPE_RESALE_NORMAL = 8;
    public static final int TYPE_TRANSFER_NEW = 32;
    public static final int TYPE_TRANSFER_NORMAL = 6;
    /**
     * These two keys fall outside the alphabetical order of the rest, and the first must be
     * matched exactly as spelled here.
     */
    public static final String APPRORIATENESS_CODE = "approriateness_code_mark";
    public static final String ISELECTRIC = "iselectric";
}
