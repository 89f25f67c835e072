/*
 * Requests restored tick-by-tick trade data from /tick_res. This runs only for symbols that pass
 * StockCatagoryUtil.isShSzWithoutIndex and whose code has level-2-plus rights. The code after the
 * first dot drives the category check, both permission lookups and the parser. Both the "permis"
 * value and the site passed to get come from the level-2-plus lookups on that code.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.L2TickRestoreResponse;
import com.drateto.core.util.StockCatagoryUtil;

public class L2TickRestoreRequest extends Request {

	/**
	 * 获取逐笔成交还原数据
	 * 
	 * @param symbol
	 *            请求数据代码
	 * @param param
	 *            请求参数
	 * @param type
	 *            证券类别
	 * @param callback
	 *            获取逐笔成交还原数据回调
	 */
	public void send(final String symbol, final String param, final String type, final IResponseCallback callback) {

		if (TextUtils.isEmpty(symbol)) {
			notifyError(callback, -4, "参数有误");
			return;
		}

		// The code is not lower-cased or trimmed. With no dot the whole symbol is used.
		String code = symbol.substring(symbol.indexOf(".") + 1);

		if (!StockCatagoryUtil.isShSzWithoutIndex(code, type)) {
			notifyError(callback, -4, "参数有误");
			return;
		}

		if (MarketPermission.getInstance().isLevel2Plus(code)) {
			IRequestInfoCallback cb = new IRequestInfoCallback() {

				@Override
				public void callback(HttpData httpData) {
					// The parser receives the code as cut from the raw symbol. A "params" header,
					// when present, is copied onto the response.
					L2TickRestoreResponse response = QuoteResponseParser2.parseL2TickRestore(httpData.data, code, type);
					if (httpData.headers != null) response.headerParams = httpData.headers.get("params");
					callback.callback(response);
				}

				@Override
				public void exception(ErrorInfo errorInfo) {
					dispatchError(callback, errorInfo);
				}
			};

			// The permission and the site are both keyed by the code, not by the full symbol.
			String permission = MarketPermission.getInstance().getLevel2PlusPermission(code);
			String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", symbol }, { "Param", param }, { "permis", permission } };
			get(MarketPermission.getInstance().getLevel2PlusSiteType(code), "/tick_res", params, cb, verSion);
		} else {
			// A code without level-2-plus rights never reaches the network.
			notifyError(callback, 9999, "No Permission");
		}
	}
}
