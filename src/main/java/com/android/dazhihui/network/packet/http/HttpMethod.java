package com.android.dazhihui.network.packet.http;

/**
 * HTTP request methods; toString() gives the name that HttpURLConnection takes.
 */
public enum HttpMethod {
	GET, POST, PUT, DELETE, HEAD
}
