package com.drateto.core.network;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One HTTP reply as the request classes see it: status code, body (text or bytes), the reply
 * headers (names in lower case) and what the request was (api, market, symbol, permission, key).
 */
public class HttpData implements SseSerializable {
    /** Key of the request in the NetworkManager queue. */
    public String key;
    public int code;
    public String message;
    /** Body as text (S2CDataType 2). */
    public String data;
    /** Body as bytes (S2CDataType 3). */
    public byte[] b;
    public ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
    public String api;
    public String serverType;
    public String permission;
    public String codeSuffix;
    public String stockid;
    /** Server address without the version path. */
    public String requestIp;
    /** Milliseconds from sending to the answer. */
    public long requesTtime;
    public IRequestCallback requestCallback;
}
