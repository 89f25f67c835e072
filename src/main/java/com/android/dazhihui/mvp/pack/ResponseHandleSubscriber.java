/*
 * Forwards each callback to the wrapped OnNetworkListener, if there is one. Built with the
 * no-argument constructor, it drops every call. RequestPack sends it errors and completion.
 */
package com.android.dazhihui.mvp.pack;

import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.network.packet.IRequest;

/**
 * 请求结果处理中心
 * 将各回调转发给所持有的OnNetworkListener
 */

public class ResponseHandleSubscriber<R> implements OnNetworkListener<R> {
    /**
     * Null when built with the no-argument constructor; each forwarding method checks for that.
     */
    private OnNetworkListener mOnNetworkListener;


    public ResponseHandleSubscriber(OnNetworkListener mOnNetworkListener) {
        this.mOnNetworkListener = mOnNetworkListener;
    }

    public ResponseHandleSubscriber() {
    }

    @Override
    public void onComplete() {
        if (mOnNetworkListener != null) {
            mOnNetworkListener.onComplete();
        }
    }

    @Override
    public void onError(ErrorBean errorBean) {
        if (mOnNetworkListener != null) {
            mOnNetworkListener.onError(errorBean);
        }
    }

    @Override
    public void onResult(R o) {
        if (mOnNetworkListener != null) {
            mOnNetworkListener.onResult(o);
        }
    }

    @Override
    public void onStart(IRequest request) {
        if (mOnNetworkListener != null) {
            mOnNetworkListener.onStart(request);
        }
    }
}
