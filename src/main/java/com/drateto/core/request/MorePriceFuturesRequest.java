/*
 * Sends the price-by-volume request for futures symbols. FuturesHttpParameterUtil supplies the
 * market, command and version for the /trd2 API. Empty or non-futures symbols are refused with -4
 * before any request is built. The reply is parsed by a new MorePriceParser, given the symbol, the
 * body and param.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.MorePriceParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.ExchangeUtil;

public class MorePriceFuturesRequest extends Request {

	public void sendCff(final String symbol, final String param, final IResponseCallback callback) {
		if (TextUtils.isEmpty(symbol) || !ExchangeUtil.futuresCode(symbol)) {
			if (callback != null) {
				notifyError(callback, -4, "参数有误");
			}
			return;
		}

		IRequestInfoCallback cb = new IRequestInfoCallback() {

			@Override
			public void callback(HttpData httpData) {
				// Parsing is skipped entirely when there is no callback.
				if (callback != null) {
					MorePriceParser parser = new MorePriceParser();
					callback.callback(parser.parseMorePrice(symbol, httpData.data, param));
				}
			}

			@Override
			public void exception(ErrorInfo errorInfo) {
				dispatchError(callback, errorInfo);
			}
		};

		FuturesHttpParameterUtil param1 = new FuturesHttpParameterUtil();
		// The chained setters fill in the API path and symbol; the four getters then supply every
		// argument of get.
		param1.setApi("/trd2").setCode(symbol);

		get(param1.getMarket(), param1.getApi(), param1.getCommand(), cb, param1.getVersion());

	}

}
