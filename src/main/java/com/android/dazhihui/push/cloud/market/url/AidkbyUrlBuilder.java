/*
 * Builds a minute-period, split-1 YXDS_ACE_BSC indicator path whose template always carries sub=1.
 * The qid still follows the request's subscribe flag through getQid.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

import java.util.Locale;

public class AidkbyUrlBuilder extends AbstractUrlBuilder {

	@NonNull
	@Override
	public String buildUrl(@NonNull MarketRequestParameter parameter) {
		return String.format(Locale.getDefault(), url_aidkby, parameter.stockCode, getQid(parameter));
	}
	private static final String
			url_aidkby = "/indicator/calc/new?name=YXDS_ACE_BSC&obj=%s&period=min&split=1&qid=%s&sub=1";
}
