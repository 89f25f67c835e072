package com.drateto.core.network;

import com.drateto.core.util.SseSerializable;

import java.util.Hashtable;

/**
 * What one HTTP request needs: market (serverType) and address, api path and version, headers,
 * the body (kv form fields or bytes b), data types and the callbacks.
 */
public class DratetoHttpParams implements SseSerializable {
    public String serverType;
    public String ip;
    public String api;
    public String version;
    public String[][] headers;
    /** Body type: 0 form fields from kv, 1 raw bytes from b. */
    public int C2SDataType;
    /** Reply type: 2 text, 3 bytes. */
    public int S2CDataType;
    public Hashtable<String, String> kv = new Hashtable<>();
    public byte[] b;
    public String permission;
    public String codeSuffix;
    public String stockid;
    public boolean keepAlive;
    public int maxReconnectCount;
    public int reconnectCount;
    public long requestTime;
    public long callbackTime;
    /** Callback of the request class. */
    public IRequestCallback requestCallback;
    /** Callback of NetworkManager, told by the HTTP runner. */
    public IHttpCallback callback;
}
