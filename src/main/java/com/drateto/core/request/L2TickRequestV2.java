/*
 * Checks a symbol and, when the user holds level-2 rights for its code, requests level-2 tick data
 * from /tickindex_l2. The checks run in a fixed order: empty symbol, futures code, a symbol ending
 * in "hk", then StockCatagoryUtil.isShSzWithoutIndex. Each failed check reports through
 * notifyError and stops the call. The permission string looked up for the symbol picks the market
 * passed to get and is also sent as "permis". The reply is parsed by QuoteResponseParser2.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.L2TickResponseV2;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.StockCatagoryUtil;

public class L2TickRequestV2 extends Request {

	public L2TickRequestV2() {
	}

	public void send(final String symbol, final String param, final String type, final IResponseCallback callback) {

		if (TextUtils.isEmpty(symbol)) {
			notifyError(callback, -4, "参数有误");
			return;
		}

		if (ExchangeUtil.futuresCode(symbol)) {

			if (callback != null) {
				notifyError(callback, -1005, "该接口不支持期货请求");
			}

			return;
		}

		if (symbol.endsWith("hk")) {
			if (callback != null) {
				notifyError(callback, -4, "参数有误");
			}
			return;
		}

		// Keeps the text after the first dot, so "x.600000" gives "600000". With no dot, indexOf
		// returns -1 and the whole symbol is kept.
		String code = symbol.substring(symbol.indexOf(".") + 1);
		
		if (!StockCatagoryUtil.isShSzWithoutIndex(code, type)) {
			notifyError(callback, -4, "参数有误");
			return;
		}

		// Only a level-2 code builds a request; every other code ends with error 9999 below.
		if (MarketPermission.getInstance().isLevel2(code)) {
			IRequestInfoCallback cb = new IRequestInfoCallback() {

				@Override
				public void callback(HttpData httpData) {
					// The code is lower-cased and trimmed before it is cut, so the parser may see
					// a different case than the permission check above.
					String code = symbol.toLowerCase().trim();
					code = code.substring(code.indexOf(".") + 1);
					L2TickResponseV2 response = QuoteResponseParser2.parseL2Tick(httpData.data, code, type);
					// The "params" header is copied only when the reply carries headers.
					if (httpData.headers != null) response.headerParams = httpData.headers.get("params");
					callback.callback(response);
				}

				@Override
				public void exception(ErrorInfo errorInfo) {
					dispatchError(callback, errorInfo);
				}

			};
			
			String permis = null;
			// If getPermission throws, the error is reported as a parameter error (-4), not as a
			// permission error.
			try {
				permis = MarketPermission.getInstance().getPermission(symbol);
				
				if (permis == null) {
					if (callback != null) {
						notifyError(callback, 9999, "No Permission");
					}
					return;
				}
			} catch (Exception e) {
				L.printStackTrace(e);
				notifyError(callback, -4, "参数有误");
				return;
			}
			
			String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", symbol }, { "Param", param }, {"permis", permis}};
			get(MarketPermission.getInstance().getMarket(permis), "/tickindex_l2", params, cb, verSion);
		} else if (MarketPermission.getInstance().isLevel1(code)) {
			notifyError(callback, 9999, "No Permission");
		} else {
			notifyError(callback, 9999, "No Permission");
		}
	}
}
