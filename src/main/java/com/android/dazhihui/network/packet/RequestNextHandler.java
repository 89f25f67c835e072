/*
 * Abstract base that keeps a request listener for a follow-up step. Subclasses implement
 * invokeNextHandle to act on the object passed to them.
 */
package com.android.dazhihui.network.packet;

public abstract class RequestNextHandler {
	// 请求监听器
	public IRequestListener mRequestListener;

	public RequestNextHandler(IRequestListener requestListener) {
		mRequestListener = requestListener;
	}

	public abstract void invokeNextHandle(Object obj);

	public IRequestListener getRequestListener() {
		return mRequestListener;
	}

}
