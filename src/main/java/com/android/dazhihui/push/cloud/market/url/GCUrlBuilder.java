/*
 * Builds the GC indicator path on the calc endpoint with the stock code inserted as given. sub=1
 * is added for subscribing requests.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

import java.util.Locale;

public class GCUrlBuilder extends AbstractUrlBuilder {

	@NonNull
	@Override
	public String buildUrl(@NonNull MarketRequestParameter parameter) {
		// A count of 0 becomes 150, e.g. start 0 and count 0 yield start=0&count=150. Order is
		// obj, period, start, count, split, qid.
		return String.format(Locale.getDefault(), parameter.subscribe ? url_gc_sub : url_gc,
				parameter.stockCode, parameter.period.period, parameter.start, parameter.count != 0 ? parameter.count : 150,  parameter.split.value, getQid(parameter));
	}

	private static final String
			url_gc = "/indicator/calc?obj=%s&name=GC&period=%s&start=%d&count=%d&split=%d&qid=%s",
	url_gc_sub = "/indicator/calc?obj=%s&name=GC&period=%s&start=%d&count=%d&split=%d&sub=1&qid=%s";

}
