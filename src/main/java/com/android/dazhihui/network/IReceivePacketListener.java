package com.android.dazhihui.network;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;

public interface IReceivePacketListener {
	/**
	 * 当收到普通返回包时的回调
	 * 
	 * @param response
	 *            返回包
	 */
	public void receivePacket(IResponse response);

	/**
	 * 当收到带请求对应关系的返回包时的回调 <br/>
	 * {@link IRequest} <br/>
	 * {@link IResponse}
	 * 
	 * @param request
	 *            请求包
	 * @param response
	 *            返回包
	 */
	public void receiveCorrespondingPacket(IRequest request,
			IResponse response);
}
