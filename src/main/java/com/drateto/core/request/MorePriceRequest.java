/*
 * Requests the price-by-volume table for a symbol. Futures codes are sent through
 * MorePriceFuturesRequest; every other symbol goes to the /pv endpoint. For non-futures symbols,
 * the MarketPermission string picks the market and is sent as "permis"; a null permission ends
 * with 9999. sendV2 adds a "Param" line count, copies the "params" response header, and falls back
 * to send when the line count is empty. The deprecated overloads only forward.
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
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.StockCatagoryUtil;

/**
 * 获取逐价成交表数据
 */
public class MorePriceRequest extends Request {

	/**
	 * 获取逐价成交表数据
	 * 
	 * @param symbol
	 *            请求数据代码
	 * @param callback
	 *            获取逐价成交数据回调
	 */
	@Deprecated
	public void send(final String symbol, final IResponseCallback callback) {

		// Forwards with an empty param, so the futures parser gets "" where the newer methods pass
		// the type.
		MorePriceFuturesRequest request = new MorePriceFuturesRequest();
		request.sendCff(symbol, "", callback);
	}

	public void send(String symbol, String type, final IResponseCallback callback) {

		if (TextUtils.isEmpty(symbol)) {
			if (callback != null) {
				notifyError(callback, -4, "参数有误");
			}
			return;
		}

		// Only non-empty, non-index types continue.
		if (TextUtils.isEmpty(type) || StockCatagoryUtil.isIndex(type)) {
			if (callback != null) {
				notifyError(callback, -4, "参数有误");
			}
			return;
		}

		if (ExchangeUtil.futuresCode(symbol)) {
			// Futures pass the type in the param slot. sendCff repeats its own futures check.
			MorePriceFuturesRequest request = new MorePriceFuturesRequest();
			request.sendCff(symbol, type, callback);

			return;
		}

		try {
			// The parser gets the lower-cased, trimmed code after the first dot. The permission
			// lookup and the Symbol parameter use symbol as given.
			String lowerSymbol = symbol.toLowerCase().trim();
			String code = lowerSymbol.substring(lowerSymbol.indexOf(".") + 1);

			String permis = MarketPermission.getInstance().getPermission(symbol);
			if (permis == null) {
				if (callback != null) {
					notifyError(callback, 9999, "No Permission");
				}
				return;
			}

			IRequestInfoCallback cb = new IRequestInfoCallback() {
				@Override
				public void callback(HttpData httpData) {
					// This path does not copy the "params" header.
					callback.callback(QuoteResponseParser2.parseMorePrice(httpData.data, code, type));
				}

				@Override
				public void exception(ErrorInfo errorInfo) {
					dispatchError(callback, errorInfo);
				}
			};

			String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", symbol }, { "permis", permis } };
			get(MarketPermission.getInstance().getMarket(permis), "/pv", params, cb, verSion);

		} catch (Exception e) {
			// Any exception from cutting the symbol, the permission lookup or sending is reported
			// as a parameter error.
			L.printStackTrace(e);
			notifyError(callback, -4, "参数有误");
			return;
		}
	}

	@Deprecated
	public void send(String symbol, String defaultLineNumber, String type, final IResponseCallback callback) {
		// The line-number argument is dropped.
		this.send(symbol, type, callback);
	}

	public void sendV2(String symbol, String type, String defaultLineNumber, final IResponseCallback callback) {

		if (TextUtils.isEmpty(symbol) || (TextUtils.isEmpty(type) || StockCatagoryUtil.isIndex(type))) {
			notifyError(callback, -4, "参数有误");
			return;
		}


		// Futures ignore defaultLineNumber.
		if (ExchangeUtil.futuresCode(symbol)) {
			MorePriceFuturesRequest request = new MorePriceFuturesRequest();
			request.sendCff(symbol, type, callback);

			return;
		}

		// With no line count this becomes the plain /pv request. send never calls sendV2, so no
		// loop arises.
		if (TextUtils.isEmpty(defaultLineNumber)) {
			send(symbol, type, callback); //此方法不做recursion
			return;
		}
		
		// Unlike send, the normalised symbol here is also used for the permission lookup and the
		// Symbol parameter.
		symbol = symbol.toLowerCase().trim();
		String code = symbol.substring(symbol.indexOf(".") + 1);

		// Outside any try block, so an exception here propagates to the caller.
		String permis = MarketPermission.getInstance().getPermission(symbol);
		if (permis == null) {
			notifyError(callback, 9999, "No Permission");
			return;
		}
		
		IRequestInfoCallback cb = new IRequestInfoCallback() {
			public void callback(HttpData httpData) {
				MorePriceResponse response = QuoteResponseParser2.parseMorePrice(httpData.data, code, type);
				if (httpData.headers != null) response.headerParams = httpData.headers.get("params");
				callback.callback(response);
			}
			
			public void exception(ErrorInfo errorInfo) {
				dispatchError(callback, errorInfo);
			}
		};
		
		// "Param" carries defaultLineNumber to the server.
		String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", symbol }, {"permis", permis}, { "Param", defaultLineNumber } };
		get(MarketPermission.getInstance().getMarket(permis), "/pv", params, cb, verSion);
	}
}
