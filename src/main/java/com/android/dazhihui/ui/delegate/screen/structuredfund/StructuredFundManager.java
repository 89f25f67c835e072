/*
 * Holds paired constants: numeric function IDs and display labels for the same functions, matched
 * only by name suffix (CHICANG, DRCJ, DRWT, INFO, LSCJ, LSWT). Nothing links a pair in code, so
 * callers must pick matching names, and StructuredFundMenu passes 12912, the DRWT value, as a bare
 * literal.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

public class StructuredFundManager {
    public static final int STRUCTUREFUND_FUNCTION_CHICANG = 12902;
    public static final int STRUCTUREFUND_FUNCTION_DRCJ = 12914;
    public static final int STRUCTUREFUND_FUNCTION_DRWT = 12912;
    public static final int STRUCTUREFUND_FUNCTION_INFO = 18011;
    public static final int STRUCTUREFUND_FUNCTION_LSCJ = 12920;
    public static final int STRUCTUREFUND_FUNCTION_LSWT = 12918;
    public static final String STRUCTUREFUND_CHICANG = "持仓";
    public static final String STRUCTUREFUND_DRCJ = "当日成交";
    public static final String STRUCTUREFUND_DRWT = "当日委托";
    public static final String STRUCTUREFUND_INFO = "分级基金信息查询";
    public static final String STRUCTUREFUND_LSCJ = "历史成交";
    public static final String STRUCTUREFUND_LSWT = "历史委托";
}
