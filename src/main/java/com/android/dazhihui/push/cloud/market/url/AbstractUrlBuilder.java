/*
 * Base for the market URL builders. Each instance takes the next COUNTER value when constructed
 * and getQid returns it for non-subscribing requests, while subscribing ones use the type's
 * subscribeQid. encodeParam UTF-8 URL-encodes and returns the input unchanged if encoding throws.
 */
package com.android.dazhihui.push.cloud.market.url;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.CloudRequest;
import com.android.dazhihui.push.cloud.market.MarketRequestParameter;

import java.net.URLEncoder;

public abstract class AbstractUrlBuilder implements CloudRequest.CloudRequestUrlBuilder<MarketRequestParameter> {
	private final int qid;
	public AbstractUrlBuilder() {
		qid = COUNTER.getAndIncrement();
	}

	public String encodeParam(String param) {
		try {
			param = URLEncoder.encode(param, "UTF-8");
		} catch (Exception e) {
		}
		return param;
	}

	@Override
	@NonNull
	public String getQid(@NonNull MarketRequestParameter parameter) {
		if (parameter.subscribe) {
			return parameter.type.subscribeQid;
		}
		return String.valueOf(qid);
	}

}
