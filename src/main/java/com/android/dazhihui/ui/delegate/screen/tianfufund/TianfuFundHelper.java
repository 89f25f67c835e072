/*
 * Shared constants for the fund order screens: the three mode values read through the MARK_ID
 * argument, request ids and argument keys.
 */
package com.android.dazhihui.ui.delegate.screen.tianfufund;

public class TianfuFundHelper {
    /**
     * Purchase
     */
    public static final int TYPE_SG = 0;

    /**
     * Redemption
     */
    public static final int TYPE_SH = 1;

    /**
     * Subscription
     */
    public static final int TYPE_RG = 2;

    /**
     * Of these ids, 12342 is the function number the order screen uses for its order request.
     */
    public static final int ID_QUE_12344 = 12344;

    public static final int ID_QUE_12346 = 12346;

    public static final int ID_WT_12342 = 12342;

    public static final int ID_WT_12348 = 12348;

    public static final String MARK_ID = "mark_id";

    public static final String MARK_NAME = "mark_name";

    public static final String MARK_CANCEL = "mark_Cancel";
}
