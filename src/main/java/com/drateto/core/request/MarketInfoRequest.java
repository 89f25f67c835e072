/*
 * Fetches market information from /service/marketinfo on the "pb" site and loads it into
 * MarketInfo through MarketInfo.init. The caller receives a success response carrying the raw
 * HttpData only when the body is non-empty and init returns true. An empty body, a false result or
 * a JSONException all end in handleParseError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.MarketInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MarketInfoResponse;

import org.json.JSONException;

/**
 * 获取市场信息并初始化MarketInfo
 * 
 */
public class MarketInfoRequest extends Request {

	public void send(final IResponseCallback callback) {
		IRequestInfoCallback cb = new IRequestInfoCallback() {

			public void callback(HttpData httpData) {
				try {
					// The response is built before init runs but reaches the caller only on the
					// success path.
					MarketInfoResponse response = new MarketInfoResponse();
					response.success = true;
					response.httpData = httpData;
					if (httpData.data != null && httpData.data.length() > 0) {
						// The return skips the handleParseError call that follows the if block.
						if (MarketInfo.init(httpData.data)) {
							callback.callback(response);
							return;
						}
					}

					handleParseError(callback, httpData);
				} catch (JSONException e) {
					L.printStackTrace(e);
					handleParseError(callback, httpData);
				}
			}

			public void exception(ErrorInfo errorInfo) {
				dispatchError(callback, errorInfo);
			}
		};
		// Only the token is sent.
		String[][] params = new String[][] { { "Token", AppInfo.token } };
		get("pb", "/service/marketinfo", params, cb);
	}
}
