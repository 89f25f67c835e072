package com.android.dazhihui.network;

public interface IDispatchReceive {
	/**
	 * 接收到返回数据
	 * 
	 * @param data
	 *            数据包
	 */
	public void receiveData(byte[] data);

	/**
	 * 网络断开接口
	 */
	public void disConnect();

	/**
	 * 异常包
	 */
	public void exception(int code);
}
