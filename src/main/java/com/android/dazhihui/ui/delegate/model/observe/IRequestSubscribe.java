/*
 * Request listener that also receives the response already converted to type T.
 */
package com.android.dazhihui.ui.delegate.model.observe;

import com.android.dazhihui.network.packet.IRequestListener;

public interface IRequestSubscribe<T> extends IRequestListener {

	void handleResponse(T response);
}
