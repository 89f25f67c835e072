package com.android.dazhihui.network.http;

/**
 * An HTTP GET of url; the answer comes as a ByteResponse.
 */
public class Request extends BaseRequest {
}
