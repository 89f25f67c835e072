package com.android.dazhihui.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.android.dazhihui.mvp.view.IView;

/**
 * Extends DefaultLifecycleObserver so a presenter can be added to a lifecycle and receive its
 * callbacks.
 */
public interface IPresenter<T extends IView> extends DefaultLifecycleObserver {
    void attachView(T view);

    void detachView();

    void displayDialog(String str);

    void finish();

    Activity getActivity();

    Context getContext();

    void hideLoading();

    void recycle();

    void showLoading();

    void showMsg(String str);
    void showMsg(int resId);
    void showNoCancelLoading();

    /**
     * Takes no owner, so it is not the lifecycle onPause callback and must be called explicitly.
     */
    void onPause();
}
