package com.android.dazhihui.trade;

/**
 * Whether the user passed the extra security check of the old trade screens in this session.
 */
public class Security {

    public static boolean verified;

    public static void reset() {
        verified = false;
    }
}
