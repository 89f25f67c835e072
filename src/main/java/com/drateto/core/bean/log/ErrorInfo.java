/*
 * A mutable error record whose setters return the same object, so a caller can build it step by
 * step, for example new ErrorInfo(code, msg).setMarket(m).setIp(ip). toString prints all six
 * fields on one line.
 */
package com.drateto.core.bean.log;

import com.drateto.core.util.SseSerializable;

/**
 * An error as the library reports it: code and message, plus where it happened (market, query,
 * server address and round-trip time). Setters return this so they can be chained.
 */
public class ErrorInfo implements SseSerializable {
    /**
     * With the no-argument constructor the code is 0 and the text fields are null; rtt has no
     * getter, so it is read back only through toString.
     */
    private int err_code;
    private String message;
    private String market;
    private String query;
    private String ip;
    private String rtt;

    public ErrorInfo() {
    }

    public ErrorInfo(int errCode, String message) {
        this.err_code = errCode;
        this.message = message;
    }

    public int getErr_code() {
        return err_code;
    }

    public ErrorInfo setErr_code(int errCode) {
        this.err_code = errCode;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ErrorInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMarket() {
        return market;
    }

    public ErrorInfo setMarket(String market) {
        this.market = market;
        return this;
    }

    public String getQuery() {
        return query;
    }

    public ErrorInfo setQuery(String query) {
        this.query = query;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public ErrorInfo setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public ErrorInfo setRtt(String rtt) {
        this.rtt = rtt;
        return this;
    }

    @Override
    public String toString() {
        // Unset fields print as the word null through string concatenation; for example new
        // ErrorInfo(5, "x") gives ErrorInfo{code=5, message=x, market=null, query=null, ip=null,
        // rtt=null}.
        return "ErrorInfo{code=" + err_code + ", message=" + message + ", market=" + market
                + ", query=" + query + ", ip=" + ip + ", rtt=" + rtt + "}";
    }
}
