package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis;

/**
 * Whether the diagnosis data of the logged-in account was prepared in this run; the main screen
 * asks for it only once.
 */
public final class DiagnosisState {
    public static boolean loaded;

    private DiagnosisState() {
    }
}
