package com.android.dazhihui.network.packet;

import com.android.dazhihui.network.packet.http.HttpMethod;
import com.android.dazhihui.storage.database.MarketDataBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A call of one function (e.g. X300021) of the self stock sync server: a GET of
 * {server}?funcNo={function}&amp;{param}={value}... The server URL is the app setting kept in
 * MarketDataBase under XC_SERVER_URL (XC_SERVER_URL_TEST for the test environment).
 */
public class XCBaseHttpRequest extends XCHttpRequest {

	public static final String SERVER_URL_KEY = "XC_SERVER_URL";
	public static final String SERVER_URL_TEST_KEY = "XC_SERVER_URL_TEST";

	private final String mFunctionNo;
	private final Map<String, String> mParams = new LinkedHashMap<>();

	public XCBaseHttpRequest(String functionNo) {
		mFunctionNo = functionNo;
		setRequestMethod(HttpMethod.GET);
	}

	public void addParam(String key, String value) {
		mParams.put(key, value == null ? "" : value);
	}

	public String getRequestURL(boolean test) {
		MarketDataBase db = MarketDataBase.getInstance();
		String server = db.getString(test ? SERVER_URL_TEST_KEY : SERVER_URL_KEY);
		db.close();
		StringBuilder sb = new StringBuilder(server == null ? "" : server);
		sb.append(sb.indexOf("?") >= 0 ? '&' : '?').append("funcNo=").append(mFunctionNo);
		try {
			for (Map.Entry<String, String> e : mParams.entrySet()) {
				sb.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException ignored) {
		}
		return sb.toString();
	}
}
