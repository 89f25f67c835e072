/*
 * Builds the minute-period TT indicator path with submod=2. Only stock code, start and qid vary,
 * and the subscribe flag adds sub=1.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

import java.util.Locale;

public class ShuangTuUrlBuilder extends AbstractUrlBuilder {

	@NonNull
	@Override
	public String buildUrl(@NonNull MarketRequestParameter parameter) {
		// The parameter's period, split and count take no part in this URL.
		return String.format(Locale.getDefault(), parameter.subscribe ? url_st_sub : url_st,
				parameter.stockCode,  parameter.start, getQid(parameter));
	}
	private static final String
			url_st = "/indicator/calc?obj=%s&name=TT&period=min&start=%d&submod=2&qid=%s",
	url_st_sub = "/indicator/calc?obj=%s&name=TT&period=min&start=%d&submod=2&sub=1&qid=%s";

}
