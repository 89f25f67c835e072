/*
 * Builds the TS indicator path on the calc endpoint with the stock code inserted as given.
 * Subscribing requests take the sub=1 template and subscribe qid.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

import java.util.Locale;

public class JiuZhuanUrlBuilder extends AbstractUrlBuilder {

	@NonNull
	@Override
	public String buildUrl(@NonNull MarketRequestParameter parameter) {
		// A count of 0 becomes 150. Order is obj, period, start, count, split, qid.
		return String.format(Locale.getDefault(), parameter.subscribe ? url_jz_sub : url_jz,
				parameter.stockCode, parameter.period.period, parameter.start,  parameter.count != 0 ? parameter.count : 150, parameter.split.value, getQid(parameter));
	}

	private static final String
			url_jz = "/indicator/calc?obj=%s&name=TS&period=%s&start=%d&count=%d&split=%d&qid=%s",
	url_jz_sub = "/indicator/calc?obj=%s&name=TS&period=%s&start=%d&count=%d&split=%d&sub=1&qid=%s";

}
