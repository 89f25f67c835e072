/*
 * Forwards a request's response, timeout and network-exception callbacks to an IRequestListener
 * that is held only through a weak reference, so a pending request does not keep the listener
 * alive; once the listener has been collected, each callback is dropped.
 */
package com.android.dazhihui.ui.screen;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.model.RequestAdapter;

import java.lang.ref.WeakReference;

public class DefaultRequestAdapter extends RequestAdapter {
  private final WeakReference<IRequestListener> reference;

  public DefaultRequestAdapter(IRequestListener iRequestListener) {
    this.reference = new WeakReference<>(iRequestListener);
  }

  @Override
  public void handleResponseEx(IRequest iRequest, IResponse iResponse) {
    // The referent is read once into a local so the null check and the call use the same object; a
    // second get() could return null after the check.
    IRequestListener iRequestListener = this.reference.get();
    if (iRequestListener != null) {
      iRequestListener.handleResponse(iRequest, iResponse);
    }
  }

  @Override
  public void handleTimeoutEx(IRequest iRequest) {
    IRequestListener iRequestListener = this.reference.get();
    if (iRequestListener != null) {
      iRequestListener.handleTimeout(iRequest);
    }
  }

  @Override
  public void netExceptionEx(IRequest iRequest, Exception exc) {
    IRequestListener iRequestListener = this.reference.get();
    if (iRequestListener != null) {
      iRequestListener.netException(iRequest, exc);
    }
  }
}
