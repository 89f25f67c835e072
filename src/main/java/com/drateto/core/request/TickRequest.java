/*
 * Routes tick requests by symbol. Futures symbols go to TickFuturesRequest and external-market
 * symbols go to TickExchangeRequest. All others are sent to /tick on the market chosen from the
 * symbol's permission string and parsed by QuoteResponseParser2.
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
import com.drateto.core.response.TickResponse;
import com.drateto.core.util.ExchangeUtil;

public class TickRequest extends Request {
	
	public void send(final String symbol, String para, final String type, final IResponseCallback cb) {
		if (TextUtils.isEmpty(symbol)) {
			if (cb != null)
				notifyError(cb, -4, "参数有误");
			return;
		}
		//期权期货此处判断, 交给 TickFuturesRequest
		if (ExchangeUtil.futuresCode(symbol)) {
			new TickFuturesRequest().send(symbol, para, type, cb);
			return;
		}
		//外盘此处判断, 交给 TickExchangeRequest
		else if(ExchangeUtil.exchangeCode(symbol)) {
			new TickExchangeRequest().send(symbol, para, type, cb);
			return;
		}
		// A non-empty type is required only on this direct path. The delegated requests are not
		// checked for it.
		if (TextUtils.isEmpty(type)) {
			if (cb != null)
				notifyError(cb, -4, "参数有误");
			return;
		}
		IRequestInfoCallback callback = new IRequestInfoCallback() {
			@Override
			public void callback(HttpData data) {
				// For "SH.600000" the parser gets "600000". A symbol without a dot is passed
				// whole.
				String code = symbol.toLowerCase().trim();
				code = code.substring(code.indexOf(".") + 1);
				TickResponse response = QuoteResponseParser2.parseTickResponse(data.data, code, type);
				if (data.headers != null) {
					// Only the params header is copied, and only when headers are present.
					response.headerParams = data.headers.get("params");
				}
				cb.callback(response);
			}

			@Override
			public void exception(ErrorInfo info) {
				dispatchError(cb, info);
			}
		};
		
		String permission;
		try {
			// A null permission means no rights (9999), while an exception is reported as bad
			// input (-4).
			permission = MarketPermission.getInstance().getPermission(symbol);
			if (permission == null) {
				if (cb != null)
					notifyError(cb, 9999, "No Permission");
				return;
			}
		} catch (Exception e) {
			L.printStackTrace(e);
			notifyError(cb, -4, "参数有误");
			return;
		}

		String[][] parameters = new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol}, {"Param", para}, {"permis", permission}};
		get(MarketPermission.getInstance().getMarket(permission), "/tick", parameters, callback, verSion);
	}
}
