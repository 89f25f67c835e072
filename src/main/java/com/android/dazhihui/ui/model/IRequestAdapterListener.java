/*
 * Declares five request operations an implementer must supply; it holds no state and fixes no call
 * order.
 */
package com.android.dazhihui.ui.model;

import com.android.dazhihui.network.packet.IRequest;

public interface IRequestAdapterListener {

	public void sendRequest(IRequest ir);

	public void removeRequest(IRequest ir);

	public void setAutoRequest(IRequest ir);

	public void setAutoRequestPeriod(long period);

	public void registRequestListener(IRequest ir);
}
