/*
 * Parses a reply once, in the constructor, into a Status of its error_no and error_info; getStatus
 * never returns null, because both branches of the constructor set mStatus.
 */
package com.android.dazhihui.network.packet;

import org.json.JSONObject;

/**
 * The JSON reply of the self stock sync server: {"error_no":"0","error_info":"...","results":[...]}.
 */
public class XCParseResponse {

	public static class Status {
		private final String mErrorNo;
		private final String mErrorInfo;

		Status(String errorNo, String errorInfo) {
			mErrorNo = errorNo;
			mErrorInfo = errorInfo;
		}

		public String getError_no() {
			return mErrorNo;
		}

		public String getError_info() {
			return mErrorInfo;
		}
	}

	private Status mStatus;
	private JSONObject mJson;

	public XCParseResponse(String json) {
		try {
			mJson = new JSONObject(json);
			mStatus = new Status(mJson.optString("error_no", null), mJson.optString("error_info", null));
		} catch (Exception e) {
			// Text that is not a JSON object, including null, gives a Status with both values
			// null, the same as a reply that lacks those keys.
			mStatus = new Status(null, null);
		}
	}

	public Status getStatus() {
		return mStatus;
	}
}
