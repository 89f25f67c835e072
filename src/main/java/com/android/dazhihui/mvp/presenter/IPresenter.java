/*
 * Contract for a presenter bound to an IView: it mirrors the view's display methods and adds
 * attach, detach and recycling. Extending DefaultLifecycleObserver lets it observe a lifecycle.
 */
package com.android.dazhihui.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.android.dazhihui.mvp.view.IView;

public interface IPresenter<T extends IView> extends DefaultLifecycleObserver {
    void attachView(T view);

    void detachView();

    void displayDialog(String msg);

    void finish();

    Activity getActivity();

    Context getContext();

    void hideLoading();

    void recycle();

    void showLoading();

    void showMsg(String msg);
    void showMsg(int resId);
    void showNoCancelLoading();

    /**
     * Takes no LifecycleOwner, so it is separate from the observer's onPause and the lifecycle
     * does not call it.
     */
    void onPause();
}
