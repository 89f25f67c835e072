/*
 * Requests core business data from /corebusiness on the nf service and hands the result of
 * JsonResponseParser.parseCoreBusiness to the caller. The entry points differ only in headers and
 * version. send sends Token and Symbol with no version argument. Both sendV2 forms add a src
 * header, F10Request.SRC or the caller's value, and ask for v2. A JSONException is logged and
 * reported through handleParseError, and transport failures go to dispatchError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.JsonResponseParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class CoreBusinessRequest extends F10Request {
    public void send(String quoteId, final IResponseCallback callback) {
        IRequestInfoCallback c = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData res) {
                try {
                    // The parsed result goes straight to callback.callback, so a null callback
                    // throws NullPointerException here.
                    callback.callback(JsonResponseParser.parseCoreBusiness(res.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, res);
                }
            }

            @Override
            public void exception(ErrorInfo error) {
                dispatchError(callback, error);
            }
        };
        get("nf", "/corebusiness", new String[][]{{"Token", AppInfo.token}, {"Symbol", quoteId}}, c);
    }

    /**
     * Uses F10Request.SRC as the src header.
     */
    public void sendV2(String id, final IResponseCallback callback) {
        IRequestInfoCallback c = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData res) {
                try {
                    callback.callback(JsonResponseParser.parseCoreBusiness(res.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, res);
                }
            }

            @Override
            public void exception(ErrorInfo error) {
                dispatchError(callback, error);
            }
        };
        get("nf", "/corebusiness", new String[][]{{"Token", AppInfo.token}, {"Symbol", id}, {"src", F10Request.SRC}}, c, "v2");
    }

    /**
     * Same as the other sendV2, except that src comes from the caller.
     */
    public void sendV2(String id, String src, final IResponseCallback callback) {
        IRequestInfoCallback c = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData res) {
                try {
                    callback.callback(JsonResponseParser.parseCoreBusiness(res.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, res);
                }
            }

            @Override
            public void exception(ErrorInfo error) {
                dispatchError(callback, error);
            }
        };
        get("nf", "/corebusiness", new String[][]{{"Token", AppInfo.token}, {"Symbol", id}, {"src", src}}, c, "v2");
    }
}
