/*
 * Builds the weipanmiracle query path for a stock, choosing among live, subscribing and dated
 * history templates.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

import java.util.Locale;

public class WPDNUrlBuilder extends AbstractUrlBuilder {

	@NonNull
	@Override
	public String buildUrl(@NonNull MarketRequestParameter parameter) {
		// A non-null date takes the history template, which has no sub=1, so the subscribe flag
		// then only affects the qid.
		if (parameter.date != null) {
			return String.format(Locale.getDefault(), url_wpdn_history, parameter.stockCode, parameter.count, parameter.date, getQid(parameter));
		} else {
			// Count is sent as mincount with no default, unlike the builders that turn 0 into 150.
			return String.format(Locale.getDefault(), parameter.subscribe ? url_wpdn_sub : url_wpdn, parameter.stockCode, parameter.count, getQid(parameter));
		}
	}

	private static final String
			url_wpdn = "/weipanmiracle/query?obj=%s&mincount=%d&qid=%s",
	url_wpdn_history = "/weipanmiracle/query?obj=%s&mincount=%d&date=%s&qid=%s",
	url_wpdn_sub = "/weipanmiracle/query?sub=1&obj=%s&mincount=%d&qid=%s";
	
}
