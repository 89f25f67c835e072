/*
 * Fetches tick-by-tick trade rows from /rv at API version v2. The symbol must contain a dot, pass
 * StockCatagoryUtil.isShSz, and have level-2 rights for the code after the dot. The permission
 * string for the symbol picks the market and is sent as "permis". RowDataParser.parseRows turns
 * the reply into rows, using lineNumber, and the rows are wrapped in a MoreVolumeResponse for a
 * typed callback.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.RowDataParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.MoreVolumeResponse;
import com.drateto.core.util.StockCatagoryUtil;

/**
 * 获取逐笔成交表数据
 * 
 */
public class MoreVolumeRequest extends Request {

	/**
	 * 获取逐笔成交表数据
	 * 
	 * @param symbol
	 *            请求数据代码
	 * @param lineNumber
	 *            传给解析器的参数
	 * @param callback
	 *            获取逐笔成交表数据回调
	 */
	public void send(String symbol, final String lineNumber, final IResponseInfoCallback<MoreVolumeResponse> callback) {
		// Requiring a dot means the cut below never falls back to the whole symbol.
		if (TextUtils.isEmpty(symbol) || !symbol.contains(".") || !StockCatagoryUtil.isShSz(symbol)) {
			notifyError(callback, -4, "参数有误");
			return;
		}

		String code = symbol.substring(symbol.indexOf(".") + 1);

		// Permission is checked by code, while the permission string below is looked up by the
		// full symbol.
		if (!MarketPermission.getInstance().isLevel2(code)) {
			notifyError(callback, 9999, "No Permission");
			return;
		}

		IRequestInfoCallback cb = new IRequestInfoCallback() {

			@Override
			public void callback(HttpData httpData) {
				// The code is cut again from the captured symbol, which is effectively final, when
				// the reply arrives.
				String code = symbol.substring(symbol.indexOf(".") + 1);
				MoreVolumeResponse response = new MoreVolumeResponse();
				// lineNumber is passed to the parser only; it is never sent to the server.
				response.values = RowDataParser.parseRows(httpData.data, code, lineNumber);
				callback.callback(response);
			}

			@Override
			public void exception(ErrorInfo errorInfo) {
				dispatchError(callback, errorInfo);
			}
		};

		// Looked up only after the level-2 check has passed.
		String permis = MarketPermission.getInstance().getPermission(symbol);
		String[][] params = new String[][] { { "Token", AppInfo.token }, { "Symbol", symbol },  {"permis", permis}};
		get(MarketPermission.getInstance().getMarket(permis), "/rv", params, cb, "v2");
	}
}
