/*
 * Holds a success flag and the raw HttpData of the reply.
 */
package com.drateto.core.response;

import com.drateto.core.network.HttpData;

public class MarketInfoResponse extends Response {
    public boolean success;
    public HttpData httpData;
}
