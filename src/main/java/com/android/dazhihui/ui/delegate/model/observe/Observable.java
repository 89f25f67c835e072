/*
 * Builds a lazy chain of request callbacks: nothing runs until subscribe hands a subscriber to the
 * stored OnSubscribe. Map wraps this chain in a new Observable whose subscriber converts each
 * typed response with the Transformer before passing it downstream. Timeouts, network exceptions
 * and raw request/response pairs go through unchanged.
 */
package com.android.dazhihui.ui.delegate.model.observe;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;

public class Observable<T> implements Observer {

	public interface OnSubscribe<T> {
		void call(IRequestSubscribe<T> requestObserver);
	}

	public interface Transformer<T, R> {
		R call(T data);
	}

	private OnSubscribe onSubscribe;
	private IRequestSubscribe<T> requestSubscribe;

	private Observable(OnSubscribe onSubscribe) {
		this.onSubscribe = onSubscribe;
	}

	public static Observable create(OnSubscribe onSubscribe) {
		return new Observable(onSubscribe);
	}

	public <R> Observable<R> map(Transformer<T, R> transformer) {

		return create(new OnSubscribe<R>() {

			@Override
			public void call(final IRequestSubscribe<R> subscribe) {
				// The upstream source is subscribed only when the mapped Observable is itself
				// subscribed, so nothing runs while the chain is being built.
				subscribe(new IRequestSubscribe<T>() {

					@Override
					public void handleResponse(T t) {
						subscribe.handleResponse(transformer.call(t));
					}

					@Override
					public void handleTimeout(IRequest request) {
						subscribe.handleTimeout(request);
					}

					@Override
					public void netException(IRequest request, Exception e) {
						subscribe.netException(request, e);
					}

					@Override
					public void handleResponse(IRequest request, IResponse response) {
						subscribe.handleResponse(request, response);
					}
				});
			}
		});
	}

	public Observable subscribe(IRequestSubscribe<T> requestSubscribe) {
		this.requestSubscribe = requestSubscribe;
		// The source runs again on every subscribe call, and each call replaces the stored
		// subscriber.
		onSubscribe.call(this.requestSubscribe);
		return this;
	}

	@Override
	public void unSubscribe() {
		// This only drops both references; nothing here tells the running source to stop.
		requestSubscribe = null;
		onSubscribe = null;
	}
}
