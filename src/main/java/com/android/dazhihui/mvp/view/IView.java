/*
 * Display operations a presenter forwards to: dialogs, loading indicators, messages by text or
 * resource id, the host Activity and Context, and finishing.
 */
package com.android.dazhihui.mvp.view;

import android.app.Activity;
import android.content.Context;

public interface IView {
    void displayDialog(String msg);

    void hideLoading();

    void showLoading();

    void showMsg(String msg);
    void showMsg(int resId);
    void showNoCancelLoading();

    Activity getActivity();
    Context getContext();
    void finish();
}
