/*
 * Callback contract: implementers receive each IRequest after it has been sent.
 */
package com.android.dazhihui.network;

import com.android.dazhihui.network.packet.IRequest;

public interface ISendPacketListener {

	/**
	 * 当发送数据包成功后的回调
	 * 
	 * @param request
	 *            请求包
	 */
	public void sendPacket(IRequest request);
}
