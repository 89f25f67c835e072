/*
 * Builds the JYB indicator path on the calc/new endpoint, with split fixed at 0 in both templates.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

import java.util.Locale;

public class JYBUrlBuilder extends AbstractUrlBuilder {

	@NonNull
	@Override
	public String buildUrl(@NonNull MarketRequestParameter parameter) {
		String stockCode = encodeParam(parameter.stockCode);
		// A count of 0 becomes 150. With no split argument, five values fill obj, period, start,
		// count and qid, and subscribing requests add sub=1.
		return String.format(Locale.getDefault(), parameter.subscribe ? url_jyb_sub : url_jyb,
				stockCode, parameter.period.period,  parameter.start,  parameter.count != 0 ? parameter.count : 150, getQid(parameter));
	}

	private static final String
			url_jyb = "/indicator/calc/new?obj=%s&name=JYB&period=%s&split=0&start=%d&count=%d&qid=%s",
	url_jyb_sub = "/indicator/calc/new?obj=%s&name=JYB&sub=1&period=%s&split=0&start=%d&count=%d&qid=%s";

}
