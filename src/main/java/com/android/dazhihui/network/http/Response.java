package com.android.dazhihui.network.http;

/**
 * The answer to a BaseRequest.
 */
public abstract class Response {
}
