/*
 * Holds constants for cash-bao trading: two operation types, a key string, a marker string, and
 * numeric request IDs grouped as queries (查询) and orders (委托).
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import com.android.dazhihui.ui.delegate.Interface.HelperInterface;

public class CashBaoHelper implements HelperInterface {

    //操作类型
    public final static int TYPE_0 = 0;
    public final static int TYPE_1 = 1;

    public final static String ISELECTRIC = "iselectric";

    //查询
    public final static int ID_QUE_12292 = 12292;
    /**
     * Each query ID's value equals the digits in its name; keep the two in step when adding or
     * changing one.
     */
    public final static int ID_QUE_12294 = 12294;
    public final static int ID_QUE_12454 = 12454;
    public final static int ID_QUE_12456 = 12456;
    public final static int ID_QUE_12318 = 12318;
    public final static int ID_QUE_12298 = 12298;
    public final static int ID_QUE_12300 = 12300;
    public final static int ID_QUE_12302 = 12302;
    public final static int ID_QUE_12314 = 12314;
    public final static int ID_QUE_12310 = 12310;
    public final static int ID_QUE_12520 = 12520;
    public final static int ID_QUE_12376 = 12376;
    public final static int ID_QUE_12382 = 12382;
    public final static int ID_QUE_12976 = 12976;

    //委托
    public final static int ID_WT_12296 = 12296;
    /**
     * Order IDs follow the same rule: the value matches the number in the name.
     */
    public final static int ID_WT_12384 = 12384;
    public final static int ID_WT_11104 = 11104;
    public final static int ID_WT_12386 = 12386;
    public final static int ID_WT_12312 = 12312;
    public final static int ID_WT_12316 = 12316;
    public final static int ID_WT_12308 = 12308;
    public final static int ID_WT_12304 = 12304;
    public final static int ID_WT_12306 = 12306;
    public final static int ID_WT_12378 = 12378;
    public final static int ID_WT_12380 = 12380;
    public final static int ID_WT_12008 = 12008;
    public final static int ID_WT_12492 = 12492;
    public final static int ID_WT_22030 = 22030;
    /**
     * Unlike the int IDs, this marker is a string whose text ends in 1026.
     */
    public final static String MARK_1026 = "str1026";
}
