/*
 * Holds the pinged address string and a long time value.
 */
package com.drateto.core.response;

public class PingResponse extends Response {
    public String pingIp;
    public long time;
}
