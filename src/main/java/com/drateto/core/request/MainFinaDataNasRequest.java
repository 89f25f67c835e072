/*
 * Gets main financial indicator data in NAS list form from /mainfinadatanas on the "nf" site.
 * Every public overload ends in requestData. requestData sends Token, Symbol, src and Type and
 * parses the body with JsonResponseParser.parseMainFinaDataNas. The v1 form sends empty src and
 * Type; the v2 forms differ only in which values the caller supplies.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.JsonResponseParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MainFinaDataNasResponse;

/**
 * 获取NAS清单式结构主要财务指标数据接口
 */
public class MainFinaDataNasRequest extends F10Request {
	/**
	 * 获取NAS清单式结构主要财务指标数据
	 * 
	 * @param code
	 *            请求数据代码
	 * @param callback
	 *            获取NAS清单式结构主要财务指标数据回调
	 */
	private void requestData(final String code, final String src, final String type, final String apiVersion, final IResponseCallback callback) {
		IRequestInfoCallback cb = new IRequestInfoCallback() {

			@Override
			public void callback(HttpData httpData) {
				MainFinaDataNasResponse response;
				// Any exception from parsing, not only a JSON error, is logged and reported as a
				// parse error.
				try {
					response = JsonResponseParser.parseMainFinaDataNas(httpData.data);
				} catch (Exception e) {
					L.printStackTrace(e);
					handleParseError(callback, httpData);
					// Returning here keeps the caller from also receiving an unassigned response.
					return;
				}
				callback.callback(response);
			}

			@Override
			public void exception(ErrorInfo errorInfo) {
				dispatchError(callback, errorInfo);
			}
		};
		// All four keys are always sent, even when src or type is an empty string.
		String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", code }, { "src", src }, { "Type", type } };
		get("nf", "/mainfinadatanas", params, cb, apiVersion);
	}

	public void send(String code, final IResponseCallback callback) {
		// v1 passes empty strings for both src and type.
		requestData(code, "", "", "v1", callback);
	}

	public void sendV2(String code, final IResponseCallback callback) {
		// Routes through the three-argument sendV2 with the shared default source.
		sendV2(code, F10Request.SRC, callback);
	}

	public void sendV2(String code, String src, final IResponseCallback callback) {
		requestData(code, src, "", "v2", callback);
	}

	public void sendV2(String code, String src, String type, final IResponseCallback callback) {
		// Most specific form; the caller sets both src and type.
		requestData(code, src, type, "v2", callback);
	}
}
