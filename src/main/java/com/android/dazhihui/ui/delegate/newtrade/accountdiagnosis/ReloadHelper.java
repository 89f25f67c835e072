package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis;

/**
 * Screens that can load their content again (e.g. after a failed request) implement ReloadListener.
 */
public final class ReloadHelper {

    private ReloadHelper() {
    }

    public interface ReloadListener {
        void onReload();
    }
}
