/*
 * Holds a table of fixed string constants and a set of public static flags and values, with no
 * behaviour of its own. The GOTO_ and KEY_ constants never change. The static fields below them
 * are mutable state shared by every class in the process that reads or writes TradeLogin directly;
 * there are no setters, so any class may assign them at any time. Instances carry only the private
 * gotoFlag field.
 */
package com.android.dazhihui.ui.delegate.screen;

public class TradeLogin {
    /**
     * Each GOTO_ value is a distinct, case-sensitive string, so a match with equals needs the
     * exact text: "fund_detail_NO" is not equal to "fund_detail_no". As static final compile-time
     * constants, these values are inlined into any class that uses them, so a changed value
     * reaches that class only after it is recompiled.
     */
    public static final String GOTO_BANK = "bank";
    public static final String GOTO_BUSSINESS_MALL = "bussiness_mall";
    public static final String GOTO_BUSSINESS_MALL_GUOYUAN = "bussiness_mall_for_guoyuan";
    public static final String GOTO_CHICANG = "chicang";
    public static final String GOTO_CUSTOMER_CHECK = "customer_check";
    public static final String GOTO_FUND_DETAIL_NO = "fund_detail_NO";
    public static final String GOTO_FUND_DETAIL_RG = "fund_detail_rg";
    public static final String GOTO_FUND_DETAIL_SG = "fund_detail_sg";
    public static final String GOTO_JG_ONLINEBUSINESSHALL = "onlinejgbusinesshall";
    public static final String GOTO_LOGIN_DEAL_CLOSE = "login_deal_close";
    public static final String GOTO_LOGIN_DEAL_MARGIN = "jz_special_margin";
    public static final String GOTO_LOGIN_DEAL_PUTONG = "jz_special_putong";
    public static final String GOTO_LOGIN_NO_DEAL = "jz_special_no_deal";
    public static final String GOTO_MARGIN_BANK = "margin_bank";
    public static final String GOTO_MARGIN_CHICANG = "margin_chicang";
    public static final String GOTO_MARGIN_MQHK = "margin_mqhk";
    public static final String GOTO_MARGIN_MQHQ = "margin_mqhq";
    public static final String GOTO_MARGIN_NEWSTOCK = "margin_141";
    /**
     * Several values are a prefix plus a bare code. GOTO_QUICKBUY is "138", GOTO_PUTONG_QUICKBUY
     * is "putong_138", this one is "margin_138" and GOTO_SANBAN_QUICKBUY is "sanban_138", so the
     * same code under a different prefix is a different value.
     */
    public static final String GOTO_MARGIN_QUICKBUY = "margin_138";
    public static final String GOTO_MARGIN_QUICKSELL = "margin_139";
    public static final String GOTO_MARGIN_RQMC = "margin_rqmc";
    public static final String GOTO_MARGIN_RZMR = "margin_rzmr";
    public static final String GOTO_NEWSTOCK = "141";
    public static final String GOTO_NEWSTOCK_XGPH = "xgph";
    public static final String GOTO_NEWSTOCK_XGPH_PUTONG = "xgph_putong";
    public static final String GOTO_NEWSTOCK_XGZQ = "xgzq";
    public static final String GOTO_NEWSTOCK_XGZQ_PUTONG = "xgzq_putong";
    public static final String GOTO_NEW_COV_BOND = "315";
    public static final String GOTO_ONLINEBUSINESSHALL = "onlinebusinesshall";
    public static final String GOTO_ONLINE_SERVICE_GUOYUAN = "online_service_for_guoyuan";
    public static final String GOTO_PUTONG_AGREEDREPURCHASE = "putong_ydgh";
    public static final String GOTO_PUTONG_BANK = "putong_bank";
    public static final String GOTO_PUTONG_CASHBAO = "putong_xjb";
    public static final String GOTO_PUTONG_CHICANG = "putong_chicang";
    public static final String GOTO_PUTONG_CNJJ = "putong_cnjj";
    public static final String GOTO_PUTONG_DJLC = "putong_djlc";
    public static final String GOTO_PUTONG_DXJQRMX = "putong_dxjqrmx";
    public static final String GOTO_PUTONG_DZHT = "putong_dzht";
    public static final String GOTO_PUTONG_ETF = "putong_etf";
    /**
     * Not every value follows its name's prefix: this one is plain "fxcp", and GOTO_PUTONG_GGTSELL
     * is "ggtselsul", so a value cannot be derived from its constant name.
     */
    public static final String GOTO_PUTONG_FXCP = "fxcp";
    public static final String GOTO_PUTONG_GGTBUY = "ggtbuy";
    public static final String GOTO_PUTONG_GGTCANCEL = "ggtchedan";
    public static final String GOTO_PUTONG_GGTSELL = "ggtselsul";
    public static final String GOTO_PUTONG_HBJJ = "putong_hbjj";
    public static final String GOTO_PUTONG_HGT = "hgt";
    public static final String GOTO_PUTONG_HGT_BUY = "hgt_buy";
    public static final String GOTO_PUTONG_HGT_SELL = "hgt_sell";
    public static final String GOTO_PUTONG_LCSC = "putong_lcsc";
    public static final String GOTO_PUTONG_LOF = "putong_lof";
    public static final String GOTO_PUTONG_NATIONALDEBT = "national_debt";
    public static final String GOTO_PUTONG_NEWSTOCK = "putong_141";
    public static final String GOTO_PUTONG_OFFERREPURCHASE = "putong_bjhg";
    public static final String GOTO_PUTONG_OTCBUY = "137";
    public static final String GOTO_PUTONG_QUICKBUY = "putong_138";
    public static final String GOTO_PUTONG_QUICKSELL = "putong_139";
    public static final String GOTO_PUTONG_QZXQ = "putong_qzxq";
    public static final String GOTO_PUTONG_REITS = "putong_reits";
    public static final String GOTO_PUTONG_SDXGL = "putong_sdxgl";
    public static final String GOTO_PUTONG_SGT = "sgt";
    public static final String GOTO_PUTONG_SGT_BUY = "sgt_buy";
    public static final String GOTO_PUTONG_SGT_SELL = "sgt_sell";
    public static final String GOTO_PUTONG_WLTP = "putong_wltp";
    public static final String GOTO_PUTONG_XINSANBAN = "xin_san_ban";
    public static final String GOTO_PUTONG_YCFDZD = "putong_ycfdzd";
    public static final String GOTO_PUTONG_YHLC = "putong_yhlc";
    public static final String GOTO_QUICKBUY = "138";
    public static final String GOTO_QUICKCANCEL = "chedan";
    public static final String GOTO_QUICKSELL = "139";
    public static final String GOTO_RISKTEST = "risk_test";
    public static final String GOTO_SANBAN_QUICKBUY = "sanban_138";
    public static final String GOTO_SANBAN_QUICKCANCEL = "sanban_chedan";
    public static final String GOTO_SANBAN_QUICKSELL = "sanban_139";
    public static final String GOTO_SERVICE_CENTER_FOR_DATONG = "service_center_for_datong";
    public static final String GOTO_THREE_CC = "three_chicang";
    public static final String GOTO_THREE_XGSG = "three_xgsg";
    public static final String GOTO_THREE_XJJG_QUERY = "three_xjjg_query";
    public static final String GOTO_YGT_FOR_GUOYUAN = "ygt";
    /**
     * The KEY_ strings are names rather than targets; KEY_GOTO_FLAG spells "gotoFlag", the same
     * text as the private instance field below.
     */
    public static final String KEY_DYNAMIC_MENU = "DynaMenu";
    public static final String KEY_ENTRUST_MODE = "entrust_mode";
    public static final String KEY_GOTO_FLAG = "gotoFlag";
    /**
     * These statics take their initial values each time the class loads in a new process and keep
     * whatever a caller last assigned for the rest of that process. Only isBjsResalePrice and
     * isRequireOwnDealObject start at 1; every other field starts at 0, false, null or an empty
     * string.
     */
    public static int isBjsResalePrice = 1;
    /**
     * isLogin and loginSuccess are separate flags, and nothing in this class keeps them equal, so
     * each one must be set on its own.
     */
    public static boolean isLogin = false;
    public static boolean isNeedHidden = false;
    public static int isRequireOwnDealObject = 1;
    public static int isResponseBjsTypeByService = 0;
    public static int isStr6197 = 0;
    public static boolean loginSuccess = false;
    public static boolean mIsYmdjh = false;
    public static boolean mIsYmdjhSuccess = false;
    public static String mTag = "";
    public static String mYmdAccount = null;
    /**
     * Has no initializer, so Java gives this field and the other uninitialized ints the value 0.
     */
    public static int onlineVotingState;
    public static int sAddDealObjectWay;
    public static int stockOptionsValue;
    public static String str1326 = "";
    public static int str6801 = 0;
    public static int strongPassword = 0;
    public static int threeTradeNewStockValue;
    /**
     * Per-instance and private with no accessor; the empty constructor leaves it null.
     */
    private String gotoFlag;

    public TradeLogin() {
    }

}
