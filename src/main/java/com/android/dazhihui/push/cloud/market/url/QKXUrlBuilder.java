/*
 * Builds the QKX indicator path from the URL-encoded stock code, period, split, start and count.
 * The subscribe flag adds sub=1 and chooses the qid.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

import java.util.Locale;

public class QKXUrlBuilder extends AbstractUrlBuilder {

	@NonNull
	@Override
	public String buildUrl(@NonNull MarketRequestParameter parameter) {
		// Both templates expect obj, period, split, start, count, qid in that order.
		return String.format(Locale.getDefault(), parameter.subscribe ? SUBSCRIBE : HISTORY,
				encodeParam(parameter.stockCode), parameter.period.period, parameter.split.value,
				parameter.start, parameter.count, getQid(parameter));
	}


	private static final String
			HISTORY = "/indicator/calc/new?obj=%s&name=QKX&period=%s&split=%d&start=%d&count=%d&qid=%s",
	SUBSCRIBE = "/indicator/calc/new?obj=%s&name=QKX&sub=1&period=%s&split=%d&start=%d&count=%d&qid=%s";

}
