package com.android.dazhihui.ui.delegate.screen;

/**
 * Verification of the mobile number by SMS code before the trade login (the fallback when the
 * one-key verification fails). The screens that verify the number clear verifyFail once it is
 * bound.
 */
public class MobileLogin extends MobileLoginNew {
    /** A mobile number verification failed and has not been redone since. */
    public static boolean verifyFail = false;
}
