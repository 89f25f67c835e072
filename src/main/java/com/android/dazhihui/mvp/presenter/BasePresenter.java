/*
 * Mediates between a view and network callbacks. attachView stores the view, and the display
 * methods forward to it only while it is non-null. Recyclable requests are gathered in a lazily
 * created Collector, which detachView recycles and discards, and a lifecycle onDestroy triggers
 * detachView. As an OnNetworkListener, a request start shows loading and completion hides it,
 * while error and result handling are left empty for subclasses.
 */
package com.android.dazhihui.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.pack.Collector;
import com.android.dazhihui.mvp.pack.OnNetworkListener;
import com.android.dazhihui.mvp.pack.Recyclable;
import com.android.dazhihui.mvp.view.IView;
import com.android.dazhihui.network.packet.IRequest;

public abstract class BasePresenter<T extends IView> implements IPresenter<T>, OnNetworkListener {
    public final String tag = getClass().getSimpleName();
    public Collector collector = null;
    public T view;

    /**
     * Null items are ignored; the first non-null item creates the Collector, so no collector
     * exists until something is collected.
     */
    public void collect(Recyclable recyclable) {
        if (recyclable == null) {
            return;
        }
        if (collector == null) {
            collector = new Collector();
        }
        collector.collect(recyclable);
    }

    /** A sent request (e.g. a committed TR/HttpR builder), kept to be recycled with the presenter. */
    public void addRequest(Recyclable request) {
        collect(request);
    }

    /** Same as addRequest: the request is recycled when the view detaches. */
    public void addDisposable(Recyclable disposable) {
        collect(disposable);
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Recycles everything collected and drops the collector, so items collected after
        // detaching go into a fresh one.
        if (collector != null) {
            collector.recycle();
            collector = null;
        }
        view = null;
    }

    @Override
    public void displayDialog(String msg) {
        if (view != null) {
            view.displayDialog(msg);
        }
    }

    @Override
    public void finish() {
        if (view != null) {
            view.finish();
        }
    }

    @Override
    public Activity getActivity() {
        // Unlike the forwarding methods, this reads view without a null check, so it needs an
        // attached view.
        return view.getActivity();
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    /**
     * When this presenter is registered as a lifecycle observer, destruction of the owner recycles
     * collected requests and releases the view.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        detachView();
    }

    @Override
    public void onError(ErrorBean error) {

    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void onStart(IRequest iRequest) {
        showLoading();
    }

    @Override
    public void onPause() {
        // Delegates only if something has been collected; unlike detachView, it keeps the
        // collector.
        if(collector != null) {
            collector.onPauseRecycle();
        }
    }

    @Override
    public void recycle() {
        // Recycles without discarding the collector or the view, so the presenter stays attached
        // and can keep collecting.
        if(collector != null) {
            collector.recycle();
        }
    }

    @Override
    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void showMsg(String msg) {
        if (view != null) {
            view.showMsg(msg);
        }
    }

    @Override
    public void showNoCancelLoading() {
        if (view != null) {
            view.showNoCancelLoading();
        }
    }

    @Override
    public void showMsg(int resId) {
        if (view != null) {
            view.showMsg(resId);
        }
    }
}
