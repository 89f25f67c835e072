/*
 * Holds the settings for one HTTP call: URL, method, params, headers and content type. Callers
 * fill it through setters before sending. getRequestMethod falls back to GET when no method is
 * set. Unlike NioRequest, waitResponse always returns false and processOnce does nothing, so no
 * pending responses are counted.
 */
package com.android.dazhihui.network.packet;

import com.android.dazhihui.network.packet.http.HttpHeaders;
import com.android.dazhihui.network.packet.http.HttpMethod;
import com.android.dazhihui.network.packet.http.HttpParams;

public class HttpRequest extends AbstractRequest {
	private String mUrl;
	private HttpMethod mHttpMethod;
	private HttpParams mHttpParams;
	private HttpHeaders mHttpHeaders;
	
	/**
	 * This field is public, so it can be read or written directly as well as through its
	 * accessors.
	 */
	public String contentType;
	public HttpRequest(){
		
	}
		
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public HttpHeaders getHttpHeaders() {
		return mHttpHeaders;
	}

	public HttpParams getHttpParams() {
		return mHttpParams;
	}

	/**
	 * 未设置请求方法时默认为GET
	 */
	public String getRequestMethod()
	{
		return mHttpMethod == null ? HttpMethod.GET.toString():mHttpMethod.toString();
	}

	public String getUrl() {
		return mUrl;
	}

	public void setHttpHeaders(HttpHeaders httpHeaders) {
		mHttpHeaders = httpHeaders;
	}

	public void setHttpParams(HttpParams httpParams) {
		mHttpParams = httpParams;
	}

	public void setRequestMethod(HttpMethod method) {
		this.mHttpMethod = method;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	@Override
	public boolean waitResponse() {
		return false;
	}

	@Override
	public void processOnce() {
		
	}
}
