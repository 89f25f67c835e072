/*
 * Requests /newindex data for a symbol from the "nf" site and parses it with
 * JsonResponseParser.parseNewIndex. The three entry points build identical callbacks and differ
 * only in the query. send has no src and uses the default version; sendV2 adds F10Request.SRC and
 * asks for v2; the three-argument sendV2 takes src from the caller. A JSONException is logged and
 * becomes a parse error, and network failures pass through dispatchError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.JsonResponseParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 获取揭示时常数据接口
 */
public class NewIndexRequest extends F10Request {
	/**
	 * 获取揭示时常数据
	 * 
	 * @param code
	 *            请求数据代码
	 * @param callback
	 *            获取揭示时常数据回调
	 */
	public void send(String code, final IResponseCallback callback) {
		IRequestInfoCallback cb = new IRequestInfoCallback() {

			@Override
			public void callback(HttpData httpData) {
				// The body is passed as is; no empty check happens before parsing.
				String jsonData = httpData.data;
				try {
					callback.callback(JsonResponseParser.parseNewIndex(jsonData));
				} catch (JSONException e) {
					L.printStackTrace(e);
					handleParseError(callback, httpData);
				}
			}

			@Override
			public void exception(ErrorInfo errorInfo) {
				dispatchError(callback, errorInfo);
			}
		};
		// Token and Symbol only; get uses its default version.
		String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", code } };
		get("nf", "/newindex", params, cb);
	}

	/**
	 * Same parsing as send, with a src key and version v2.
	 */
	public void sendV2(String code, final IResponseCallback callback) {
		IRequestInfoCallback cb = new IRequestInfoCallback() {

			@Override
			public void callback(HttpData httpData) {
				String jsonData = httpData.data;
				try {
					callback.callback(JsonResponseParser.parseNewIndex(jsonData));
				} catch (JSONException e) {
					L.printStackTrace(e);
					handleParseError(callback, httpData);
				}
			}

			@Override
			public void exception(ErrorInfo errorInfo) {
				dispatchError(callback, errorInfo);
			}
		};
		// Sends the shared default source.
		String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", code }, { "src", F10Request.SRC } };
		get("nf", "/newindex", params, cb, "v2");
	}

	/**
	 * Like the two-argument sendV2, except the caller's src is sent instead of the default.
	 */
	public void sendV2(String code, String src, final IResponseCallback callback) {
		IRequestInfoCallback cb = new IRequestInfoCallback() {

			@Override
			public void callback(HttpData httpData) {
				String jsonData = httpData.data;
				try {
					callback.callback(JsonResponseParser.parseNewIndex(jsonData));
				} catch (JSONException e) {
					L.printStackTrace(e);
					handleParseError(callback, httpData);
				}
			}

			@Override
			public void exception(ErrorInfo errorInfo) {
				dispatchError(callback, errorInfo);
			}
		};
		// src goes out unchanged, whatever the caller passed.
		String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", code }, { "src", src } };
		get("nf", "/newindex", params, cb, "v2");
	}
}
