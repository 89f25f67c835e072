/*
 * Cancels any Observer's subscription and does nothing for null.
 */
package com.android.dazhihui.ui.delegate.model.observe;

public class ObserveUtil {
	public static final void unSubscribe(Observer requestObserver) {
		if (requestObserver != null) {
			requestObserver.unSubscribe();
		}
	}
}
