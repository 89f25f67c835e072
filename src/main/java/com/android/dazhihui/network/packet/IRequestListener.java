/*
 * Callback for request outcomes: a response, a timeout, or a network exception.
 */
package com.android.dazhihui.network.packet;

public interface IRequestListener {
	public void handleResponse(IRequest request, IResponse response);

	public void handleTimeout(IRequest request);

	public void netException(IRequest request, Exception exception);
}
