/*
 * Gets additional NAS indicator data from /mainfinaindexnas on the "nf" site. It follows the same
 * pattern as the main financial data request. Every public overload calls requestIndex, which
 * sends Token, Symbol, src and Type and parses the body with
 * JsonResponseParser.parseMainFinaIndexNas. The overloads differ only in the src, type and API
 * version they pass.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.JsonResponseParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MainFinaIndexNasResponse;

/**
 * 获取NAS附加指标数据接口
 */
public class MainFinaIndexNasRequest extends F10Request {

	/**
	 * Shared worker for all overloads. apiVersion is "v1" for send and "v2" for every sendV2.
	 */
	private void requestIndex(final String code, final String src, final String type, final String apiVersion, final IResponseCallback callback) {
		IRequestInfoCallback cb = new IRequestInfoCallback() {

			public void callback(HttpData httpData) {
				MainFinaIndexNasResponse response;
				// Any exception thrown while parsing becomes a parse error; the return stops a
				// second callback.
				try {
					response = JsonResponseParser.parseMainFinaIndexNas(httpData.data);
				} catch (Exception e) {
					L.printStackTrace(e);
					handleParseError(callback, httpData);
					return;
				}
				callback.callback(response);
			}

			public void exception(ErrorInfo errorInfo) {
				dispatchError(callback, errorInfo);
			}
		};

		// Empty src and type are still sent as keys.
		String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", code }, { "src", src }, { "Type", type } };
		get("nf", "/mainfinaindexnas", params, cb, apiVersion);
	}

	/**
	 * 获取NAS附加指标数据
	 * 
	 * @param code
	 *            请求数据代码
	 * @param callback
	 *            获取NAS附加指标回调
	 */
	public void send(String code, final IResponseCallback callback) {
		// v1 sends empty src and type.
		requestIndex(code, "", "", "v1", callback);
	}

	public void sendV2(String code, final IResponseCallback callback) {
		// Calls requestIndex directly with F10Request.SRC rather than through another overload.
		requestIndex(code, F10Request.SRC, "", "v2", callback);
	}

	public void sendV2(String code, String src, final IResponseCallback callback) {
		requestIndex(code, src, "", "v2", callback);
	}

	public void sendV2(String code, String src, String type, final IResponseCallback callback) {
		requestIndex(code, src, type, "v2", callback);
	}
}
