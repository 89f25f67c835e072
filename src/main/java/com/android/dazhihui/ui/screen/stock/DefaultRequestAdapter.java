/*
 * Passes the three network callbacks (response, timeout, network exception) on to an
 * IRequestListener that is held only through a weak reference. The adapter therefore does not keep
 * the listener reachable. Once the listener has been collected, each callback is dropped without
 * error.
 */
package com.android.dazhihui.ui.screen.stock;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.model.RequestAdapter;

import java.lang.ref.WeakReference;

public class DefaultRequestAdapter extends RequestAdapter{
	/**
	 * Cleared by the garbage collector once nothing else references the listener.
	 */
	private final WeakReference<IRequestListener> reference;
	
    public DefaultRequestAdapter(IRequestListener requestReceiver) {
    	reference = new WeakReference<IRequestListener>(requestReceiver);
    }

	@Override
	public void handleResponseEx(IRequest request, IResponse response) {
		// get() returns null after collection, and the null check turns the callback into a no-op
		// instead of throwing.
		IRequestListener requestReceiver = reference.get();
		if (requestReceiver != null) {
			requestReceiver.handleResponse(request, response);
		}
	}
	
	@Override
	public void handleTimeoutEx(IRequest request) {
		IRequestListener requestReceiver = reference.get();
		if (requestReceiver != null) {
			requestReceiver.handleTimeout(request);
		}
	}

	@Override
	public void netExceptionEx(IRequest request, Exception exception) {
		IRequestListener requestReceiver = reference.get();
		if (requestReceiver != null) {
			requestReceiver.netException(request, exception);
		}
	}

}
