/*
 * Builds the qxzd path on the calcv2 endpoint, which asks for output=pb. No period or split is
 * sent.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

import java.util.Locale;

public class QXZDUrlBuilder extends AbstractUrlBuilder {

	@NonNull
	@Override
	public String buildUrl(@NonNull MarketRequestParameter parameter) {
		// A count of 0 becomes 150, so start 0 and count 0 request start=0&count=150.
		return String.format(Locale.getDefault(), parameter.subscribe ? url_qxzd_sub : url_qxzd,
				parameter.stockCode, parameter.start, parameter.count != 0 ? parameter.count : 150, getQid(parameter));
	}

	private static final String
			url_qxzd = "/indicator/calcv2/qxzd?obj=%s&&start=%d&count=%d&qid=%s&output=pb",
	url_qxzd_sub = "/indicator/calcv2/qxzd?obj=%s&sub=1&start=%d&count=%d&qid=%s&output=pb";

}
