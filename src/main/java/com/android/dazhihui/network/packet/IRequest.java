package com.android.dazhihui.network.packet;

import android.os.Message;

/**
 * A request that NetworkManager sends: the listener that gets its answer, the data the caller
 * keeps with it and its timeout.
 */
public interface IRequest {

	public Object getExtraData();

	public void setExtraData(Object extraData);

	public Object getAttach();

	public void setAttach(Object attach);

	public IRequestListener getRequestListener();

	public void setRequestListener(IRequestListener listener);

	public RequestNextHandler getNextHandlerListener();

	public void setNextHandleListener(RequestNextHandler nextHandler);

	/**
	 * Hands obj to the next handler set with setNextHandleListener, if any.
	 */
	public void requestNextTask(Object obj);

	public long getTimeout();

	public void setTimeout(long timeout);

	public boolean hasSend();

	public void setSendStatus(boolean send);

	public boolean isResponse();

	public void setResponse(boolean response);

	public boolean waitResponse();

	public void processOnce();

	public void sendMessage(Message msg);
}
