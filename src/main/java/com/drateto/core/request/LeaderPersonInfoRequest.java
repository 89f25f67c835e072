/*
 * Fetches leader position data for a symbol from /leaderposition on the "nf" site, in three forms.
 * The forms differ only in query parameters and API version. Each builds its own callback that
 * passes the body to JsonParser2.parseResponse and hands the result straight to the caller. A
 * JSONException is logged and becomes a parse error through handleParseError. Transport failures
 * go through dispatchError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.JsonParser2;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 获取领导人信息数据接口
 */
public class LeaderPersonInfoRequest extends F10Request {
	/**
	 * 获取领导人信息数据
	 * 
	 * @param code
	 *            请求数据代码
	 * @param callback
	 *            获取领导人信息数据回调
	 */
	public void send(String code, final IResponseCallback callback) {
		// Same callback shape as both sendV2 forms; only the query built after it differs.
		IRequestInfoCallback cb = new IRequestInfoCallback() {

			@Override
			public void callback(HttpData httpData) {
				try {
					callback.callback(JsonParser2.parseResponse(httpData.data));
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
		// No "src" key is sent, and get is called without a version argument.
		String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", code } };
		get("nf", "/leaderposition", params, cb);
	}

	/**
	 * Requests v2 with the shared default source F10Request.SRC.
	 */
	public void sendV2(String code, final IResponseCallback callback) {
		IRequestInfoCallback cb = new IRequestInfoCallback() {

			@Override
			public void callback(HttpData httpData) {
				try {
					callback.callback(JsonParser2.parseResponse(httpData.data));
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
		// The "src" key carries F10Request.SRC.
		String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", code }, { "src", F10Request.SRC } };
		get("nf", "/leaderposition", params, cb, "v2");
	}

	/**
	 * Identical to the two-argument sendV2, except the caller chooses src.
	 */
	public void sendV2(String code, String src, final IResponseCallback callback) {
		IRequestInfoCallback cb = new IRequestInfoCallback() {

			@Override
			public void callback(HttpData httpData) {
				try {
					callback.callback(JsonParser2.parseResponse(httpData.data));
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
		// The caller's src is sent unchanged.
		String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", code }, { "src", src } };
		get("nf", "/leaderposition", params, cb, "v2");
	}
}
