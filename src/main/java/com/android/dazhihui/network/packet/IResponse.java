/*
 * Contract for response objects that take in raw received bytes.
 */
package com.android.dazhihui.network.packet;

public interface IResponse {
	public void processResponseData(byte[] data);
}
