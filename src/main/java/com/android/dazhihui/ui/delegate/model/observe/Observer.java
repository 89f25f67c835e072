/*
 * Contract for objects whose subscription can be dropped by calling unSubscribe.
 */
package com.android.dazhihui.ui.delegate.model.observe;

public interface Observer {
	void unSubscribe();
}
