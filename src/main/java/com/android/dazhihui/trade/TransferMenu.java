package com.android.dazhihui.trade;

/**
 * Bank transfer as the login answer allows it: whether it is offered (1563), its kind (1562) and
 * its settings (1570).
 */
public class TransferMenu {
    public static boolean transferEnabled = true;
    public static int transferType;
    public static String transferSetting;

    /** Whether the trade menu offers bank transfer. */
    public static boolean isTransferSupported() {
        return transferEnabled;
    }
}
