package com.android.dazhihui.network.http;

/**
 * An HTTP answer body as it came.
 */
public class ByteResponse extends Response {

    public byte[] byteContent;

    public ByteResponse(byte[] content) {
        byteContent = content;
    }
}
