/*
 * Adds a mutable header map and an optional Apache HttpEntity body to HttpRequest. addHeader
 * replaces any earlier value for the same key, and getHeader returns the map object itself.
 */
package com.android.dazhihui.network.packet;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**交易中心http入口。
 *
 */
public class TradeHttpRequest extends HttpRequest {

	public  Map<String, String> headers = new HashMap<String, String>();

	private HttpEntity mEntity;

	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	public Map<String, String> getHeader() {
		return headers;
	}

	public HttpEntity getHttpEntity() {
		return mEntity;
	}

	public void setHttpEntity(HttpEntity entity) {
		this.mEntity = entity;
	}
}
