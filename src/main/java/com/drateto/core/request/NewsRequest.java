/*
 * Fetches the content of one news item from /fininfodetail and passes the object built by
 * JsonResponseParser.parseNews to the caller's IResponseCallback. Each method wraps that callback
 * in an IRequestInfoCallback. A parsed body is delivered, a JSONException is printed via L and
 * handed to handleParseError with the raw HttpData, and a request ErrorInfo goes to handleError.
 * The deprecated send sends only Token and Symbol, without "v2". The sendV2 overloads add src and
 * pass "v2" to get, and the two-argument form delegates to the three-argument one.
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

public class NewsRequest extends F10Request
{
    /**
     * This method is still callable, but it sends no src and does not pass "v2" to get, unlike
     * sendV2.
     */
    @Deprecated
    public void send(String symbol, final IResponseCallback callback)
    {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback()
        {
            public void callback(HttpData data)
            {
                try
                {
                    // The parsed news reaches the caller only when parseNews does not throw; a
                    // JSONException goes to handleParseError instead.
                    callback.callback(JsonResponseParser.parseNews(data.data));
                }
                catch (JSONException e)
                {
                    L.printStackTrace(e);
                    handleParseError(callback, data);
                }
            }

            public void exception(ErrorInfo errorInfo)
            {
                handleError(callback, errorInfo);
            }
        };
        get("nf", "/fininfodetail", new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
        }, requestCallback);
    }

    /***
     * 新聞內容 /fininfodetail[v2]，src 預設為 "d"
     */
    public void sendV2(String symbol, final IResponseCallback callback)
    {
        sendV2(symbol, "d", callback);
    }
    /***
     * 新聞內容 /fininfodetail[v2]
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback)
    {
        // The parse and error routing match the deprecated send; only the query gains the src pair
        // and the call gains "v2".
        IRequestInfoCallback requestCallback = new IRequestInfoCallback()
        {
            public void callback(HttpData data)
            {
                try
                {
                    callback.callback(JsonResponseParser.parseNews(data.data));
                }
                catch (JSONException e)
                {
                    L.printStackTrace(e);
                    handleParseError(callback, data);
                }
            }

            public void exception(ErrorInfo errorInfo)
            {
                handleError(callback, errorInfo);
            }
        };
        get("nf", "/fininfodetail", new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"src", src}
        }, requestCallback, "v2");
    }
}
