/*
 * Shared constants for trade query screens, most named after their request numbers, plus the
 * currency selection values and one static field. It contains no methods.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import com.android.dazhihui.ui.delegate.Interface.HelperInterface;

public class TradeCommonHelper implements HelperInterface {
    public static final int ID_QUE_11124_YZZZ = 11124;
    public static final int ID_QUE_11132_CDCX = 11132;
    public static final int ID_QUE_11134_DRWT = 11134;
    public static final int ID_QUE_11136_LSWT = 11136;
    public static final int ID_QUE_11140_DRCJ = 11140;
    public static final int ID_QUE_11142_LSCJ = 11142;
    public static final int ID_QUE_11148_XGPH = 11148;
    public static final int ID_QUE_11150_ZJLS = 11150;
    public static final int ID_QUE_11152_JGD = 11152;
    public static final int ID_QUE_11164_DZD = 11164;
    public static final int ID_QUE_12024_XGZQ = 12024;
    public static final int ID_QUE_12410_WDQHG = 12410;
    /**
     * These ids are small values rather than request numbers; 1, 2, 3 and 4 must stay distinct
     * from each other.
     */
    public static final int ID_QUE_22064_CDCX = 2;
    public static final int ID_QUE_22064_LSWT = 3;
    public static final int ID_QUE_22064_WTCX = 22064;
    public static final int ID_QUE_22066_CJCX = 22066;
    public static final int ID_QUE_22066_LSCJ = 4;
    public static final int ID_QUE_22240_JGCX = 22240;
    public static final int ID_QUE_22242_WTCX = 22242;
    public static final int ID_QUE_22262_GZNHGCC = 22262;
    public static final int ID_QUE_22266_SXJC = 22266;
    public static final int ID_QUE_22268_EA = 22268;
    public static final int ID_QUE_DEBT_11132_CDCX = 1;
    /**
     * The two currency selections are strings: "1" for a selected currency and "0" for all
     * currencies.
     */
    public static final String SELECT_CURRENCY = "1";
    public static final String ALL_CURRENCY = "0";
    /**
     * A mutable static, so every user of this class shares a single value.
     */
    public static String sJiaoGenDanSelectCurrrency;
}
