/*
 * Holds one subscriber that callers fetch later through the getter; after unSubscribe the getter
 * returns null.
 */
package com.android.dazhihui.ui.delegate.model.observe;

@Deprecated
public class RequestObserver<T> implements Observer {
	private IRequestSubscribe<T> requestSubscribe = null;

	public IRequestSubscribe<T> getRequestSubscribe() {
		return requestSubscribe;
	}

	/**
	 * Replaces any earlier subscriber and returns this so calls can be chained.
	 */
	public RequestObserver<T> subscribe(IRequestSubscribe<T> requestObserver) {
		this.requestSubscribe = requestObserver;
		return this;
	}

	@Override
	public void unSubscribe() {
		requestSubscribe = null;
	}
}
