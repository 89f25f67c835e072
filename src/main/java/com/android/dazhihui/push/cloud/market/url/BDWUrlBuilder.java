/*
 * Builds the LDS indicator path on the calc endpoint from the URL-encoded stock code. sub=1 is
 * added for subscribing requests.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

import java.util.Locale;

public class BDWUrlBuilder extends AbstractUrlBuilder {

	@NonNull
	@Override
	public String buildUrl(@NonNull MarketRequestParameter parameter) {
		// A count of 0 becomes 150, so counts 0 and 150 give the same URL. Here split comes after
		// count: obj, period, start, count, split, qid.
		return String.format(Locale.getDefault(), parameter.subscribe ? url_bdw_sub : url_bdw,
				encodeParam(parameter.stockCode), parameter.period.period, parameter.start, parameter.count != 0 ? parameter.count :  150, parameter.split.value, getQid(parameter));
	}

	private static final String
			url_bdw = "/indicator/calc?obj=%s&name=LDS&period=%s&start=%d&count=%d&split=%d&qid=%s",
	url_bdw_sub = "/indicator/calc?obj=%s&name=LDS&period=%s&start=%d&count=%d&split=%d&sub=1&qid=%s";

}
