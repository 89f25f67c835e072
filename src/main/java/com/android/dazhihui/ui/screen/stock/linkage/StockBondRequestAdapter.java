/*
 * Forwards request responses, timeouts and network exceptions to a listener, but only while the
 * associated activity still exists and is not finishing. Both the listener and the activity are
 * held through weak references, so a collected listener or activity makes each callback a silent
 * no-op.
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.model.RequestAdapter;

import java.lang.ref.WeakReference;

public class StockBondRequestAdapter extends RequestAdapter {

    /**
     * Weak references, so this adapter does not keep the listener or the activity alive.
     */
    private final WeakReference<IRequestListener> reference;
    private final WeakReference<FragmentActivity> activityReference;

    public StockBondRequestAdapter(IRequestListener stockBondRequestManager, FragmentActivity fragmentActivity) {
        this.reference = new WeakReference<>(stockBondRequestManager);
        this.activityReference = new WeakReference<>(fragmentActivity);
    }

    @Override
    public void handleResponseEx(IRequest request, IResponse response) {
        FragmentActivity activity = activityReference.get();
        // The activity check comes first; if the activity is gone or finishing, the listener is
        // never called, even if it still exists.
        if(activity != null && !activity.isFinishing()){
            IRequestListener requestListener = reference.get();
            if(requestListener != null){
                requestListener.handleResponse(request, response);
            }
        }
    }

    @Override
    public void handleTimeoutEx(IRequest request) {
        FragmentActivity activity = activityReference.get();
        if(activity != null && !activity.isFinishing()){
            IRequestListener requestListener = reference.get();
            if(requestListener !=null){
                requestListener.handleTimeout(request);
            }
        }
    }

    @Override
    public void netExceptionEx(IRequest request, Exception e) {
        FragmentActivity activity = activityReference.get();
        if(activity != null && !activity.isFinishing()){
            IRequestListener requestListener = reference.get();
            if(requestListener != null){
                requestListener.netException(request, e);
            }
        }
    }
}
