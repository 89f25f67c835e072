/*
 * Base for handling one network request. The adapter passes network callbacks to this object
 * unless detached is set. A timeout or exception shows a message when showErrorMessage is set,
 * sends an ErrorBean to the net-error listener and the subscriber, then calls complete. complete
 * hides loading and notifies the completion listeners on the main thread. Subclasses supply
 * handleResponse.
 */
package com.android.dazhihui.mvp.pack;

import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.model.IModel;
import com.android.dazhihui.mvp.view.IView;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.torvetor.framework_mvp.R;
import com.torvetor.util.thread.AppExecutors;

import java.util.ArrayList;

/**
 * 网络请求包
 */

public abstract class RequestPack implements IRequestListener, IRequestAdapterListener {
    public ArrayList<IModel> models;
    public boolean showLoading;
    public boolean showErrorMessage;
    public OnNetErrorListener netErrorListener;
    public OnDataErrorListener dataErrorListener;
    public OnResultListener resultListener;
    public OnCompleteListener completeListener;
    public ResponseHandleSubscriber responseSubscriber;
    public int requestType;
    public boolean completed;
    public IView view;
    public Object tag;
    /**
     * Once true, the adapter drops each later response, timeout and exception, so no listener runs
     * for this pack.
     */
    public boolean detached = false;


    public void complete() {

        // View and listener calls are posted to the main thread, so complete may be called from a
        // network thread; they run after complete returns.
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (showLoading && view != null) {
                view.hideLoading();
            }
            if (completeListener != null) {
                completeListener.onComplete();
            }
            if (responseSubscriber != null) {
                responseSubscriber.onComplete();
            }

        });
    }


    /** Ends the request: the same steps as complete(). */
    public void notifyComplete() {
        complete();
    }

    @Override
    public void handleTimeout(IRequest request) {
        // With no view the timeout is ignored: no listener hears of it and complete is not called.
        if (view == null) {
            return;
        }
        if (showErrorMessage && view != null) {
            view.showMsg(R.string.torvetor_framework_mvp_request_data_timeout);
        }
        if (netErrorListener != null) {
            // The listener and the subscriber each get their own ErrorBean carrying the request's
            // extra data.
            netErrorListener.onError(new ErrorBean(ErrorBean.TIMEOUT_ERROR, request.getExtraData()));
        }
        if (responseSubscriber != null) {
            responseSubscriber.onError(new ErrorBean(ErrorBean.TIMEOUT_ERROR, request.getExtraData()));
        }


        complete();

    }

    @Override
    public void netException(IRequest request, Exception e) {
        // Same early exit as a timeout when view is null.
        if (view == null) return;
        if (showErrorMessage && view != null) {
            view.showMsg(R.string.torvetor_framework_mvp_request_data_exception);

        }
        if (netErrorListener != null) {
            netErrorListener.onError(new ErrorBean(ErrorBean.NET_ERROR, e, request.getExtraData()));
        }
        if (responseSubscriber != null) {
            // The subscriber's ErrorBean is built without the exception, so only netErrorListener
            // can read e through getException.
            responseSubscriber.onError(new ErrorBean(ErrorBean.NET_ERROR, request.getExtraData()));
        }

        complete();
    }

    /**
     * Wraps the network callbacks so a detached pack ignores them; the registration and sending
     * methods below all delegate to this same adapter.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            if (!detached) {
                RequestPack.this.handleResponse(request, response);
            }
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            if (!detached) {
                RequestPack.this.handleTimeout(request);
            }
        }

        @Override
        public void netExceptionEx(IRequest request, Exception e) {
            if (!detached) {
                RequestPack.this.netException(request, e);
            }
        }
    };


    @Override
    public void registRequestListener(IRequest request) {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(IRequest request) {
        requestAdapter.removeRequest(request);
    }

    @Override
    public void sendRequest(IRequest request) {
        requestAdapter.sendRequest(request);
    }

    @Override
    public void setAutoRequest(IRequest request) {
        requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long l) {
        requestAdapter.setAutoRequestPeriod(l);
    }

}
