/*
 * Builds the calcv2 zjxf/gegufenshi path from one template that always includes sub=1. Only the
 * stock code and qid vary.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

public class ZJBJUrlBuilder extends AbstractUrlBuilder {

	@NonNull
	@Override
	public String buildUrl(@NonNull MarketRequestParameter parameter) {
		return String.format(url_zjbj_sub, parameter.stockCode, getQid(parameter));
	}
	public static final String
	url_zjbj_sub = "/indicator/calcv2/zjxf/gegufenshi?obj=%s&sub=1&qid=%s";

}
