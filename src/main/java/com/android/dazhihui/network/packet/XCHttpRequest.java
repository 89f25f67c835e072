package com.android.dazhihui.network.packet;

/**
 * An HTTP request to the self stock sync server. The server's session cookie (JSESSIONID), which
 * NetworkManager takes from each reply, is sent with every later request.
 */
public class XCHttpRequest extends HttpRequest {

	private static String sCookie;

	public static synchronized String getCookie() {
		return sCookie;
	}

	public static synchronized void setCookie(String cookie) {
		sCookie = cookie;
	}
}
