/*
 * Holds raw response body bytes, given at construction or later by processResponseData, which
 * replaces them.
 */
package com.android.dazhihui.network.packet;

public class HttpResponse implements IResponse {
	private byte[] mContent;
	public HttpResponse(){
	}
	public HttpResponse(byte[] content){
		mContent = content;
	}
	

	public byte[] getContent() {
		return mContent;
	}

	@Override
	public void processResponseData(byte[] data) {
		mContent = data;
	}


}
