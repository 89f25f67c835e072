/*
 * Integer identifiers for the agreed-repurchase query screens and one entrust request, plus a log
 * tag. The menu passes the query ids on as "mark_id".
 */
package com.android.dazhihui.ui.delegate.screen.agreedrepurchase;

public class AgreedRepurchaseHelper {
    public static final int ID_QUE_12388 = 12388;
    public static final int ID_QUE_12390 = 12390;
    public static final int ID_QUE_12394 = 12394;
    public static final int ID_QUE_12396 = 12396;
    public static final int ID_QUE_12398 = 12398;
    public static final int ID_QUE_12400 = 12400;
    public static final int ID_WT_12392 = 12392;
    public static final String TAG = "AgreedRepurchaseHelper";
}
