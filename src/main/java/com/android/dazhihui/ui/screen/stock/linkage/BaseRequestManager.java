/*
 * Base for request managers bound to a fragment. It owns one StockBondRequestAdapter built from
 * the fragment's activity, forwards every IRequestAdapterListener call to it, and leaves the
 * IRequestListener callbacks empty for subclasses to override. A running flag keeps requestData
 * from being called again while the fragment stays visible.
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.screen.view.IStockBondFragment;

abstract public class BaseRequestManager<F extends Fragment & IStockBondFragment> implements IRequestListener,IRequestAdapterListener{
    public final F fragment;
    public final StockBondRequestAdapter requestAdapter;

    /**
     * Set only by markRunning and cleared by clearRequest; if a subclass never calls markRunning,
     * every visible change or startRequestIfNeed call requests again.
     */
    private boolean running = false;

    public BaseRequestManager(F fragment) {
        this.fragment = fragment;
        requestAdapter = new StockBondRequestAdapter(this, fragment.getActivity());
    }

    public void markRunning() {
        running = true;
    }

    public void clearRequest(){
        running = false;
        requestAdapter.clearRequest();
    }

    /**
     * Hiding the fragment clears the pending requests and the flag, so the next visible change
     * requests afresh.
     */
    public void onFragmentVisibleChange(boolean visible){
        if (visible) {//可见时重新请求数据
            if (!running) {//防止重复发送请求
                requestData();
            }
        } else {
            clearRequest();
        }
    }

    public abstract void requestData();

    //region IRequestListener
    @Override
    public void handleResponse(IRequest request, IResponse response) {
    }

    @Override
    public void handleTimeout(IRequest request) {
    }

    @Override
    public void netException(IRequest request, Exception e) {
    }

    //endregion

    //region IRequestAdapterListener
    @Override
    public void registRequestListener(IRequest packet) {
        requestAdapter.registRequestListener(packet);
    }

    @Override
    public void removeRequest(IRequest packet) {
        requestAdapter.removeRequest(packet);
    }

    @Override
    public void sendRequest(IRequest packet) {
        requestAdapter.sendRequest(packet);
    }

    @Override
    public void setAutoRequest(IRequest packet) {
        requestAdapter.setAutoRequest(packet);
    }
    @Override
    public void setAutoRequestPeriod(long timeInMillis) {
        requestAdapter.setAutoRequestPeriod(timeInMillis);
    }

    /**
     * Same guard as the visible branch of onFragmentVisibleChange, but nothing is cleared when a
     * run is already marked.
     */
    public void startRequestIfNeed() {
        if (!running) {
            requestData();
        }
    }

    //endregion
}
