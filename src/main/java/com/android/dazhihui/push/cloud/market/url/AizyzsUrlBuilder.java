/*
 * Builds the YXDS_HYC indicator path on the calc/new endpoint. The subscribe flag picks the sub=1
 * template and the type's subscribe qid.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

import java.util.Locale;

public class AizyzsUrlBuilder extends AbstractUrlBuilder {

	@NonNull
	@Override
	public String buildUrl(@NonNull MarketRequestParameter parameter) {
		// Count is passed as given with no default, so a count of 0 is sent as count=0.
		return String.format(Locale.getDefault(), parameter.subscribe ? SUBSCRIBE : HISTORY,
				encodeParam(parameter.stockCode), parameter.period.period, parameter.split.value,
				parameter.start, parameter.count, getQid(parameter));
	}

	private static final String
			HISTORY = "/indicator/calc/new?name=YXDS_HYC&obj=%s&period=%s&split=%d&start=%d&count=%d&qid=%s",
			SUBSCRIBE = "/indicator/calc/new?name=YXDS_HYC&obj=%s&period=%s&split=%d&start=%d&count=%d&sub=1&qid=%s";
}
