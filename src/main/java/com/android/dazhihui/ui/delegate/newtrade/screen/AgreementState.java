package com.android.dazhihui.ui.delegate.newtrade.screen;

/**
 * Whether the new-trade analysis agreement was accepted in this run: "1" once AgreementScreen's
 * dialog is confirmed.
 */
public final class AgreementState {
    public static String agreedFlag = "0";

    private AgreementState() {
    }
}
