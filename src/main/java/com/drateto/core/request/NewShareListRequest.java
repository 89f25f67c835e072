/*
 * Requests the new-share calendar from /newsharescal and hands the list parsed by
 * NewShareParser.parseNewShareList to the caller's IResponseCallback. Every method wraps the
 * caller's callback in an IRequestInfoCallback. A successful body is parsed and delivered. A
 * JSONException is printed via L and sent to handleParseError with the raw HttpData, and an
 * ErrorInfo from the request goes to handleError. send makes the unversioned call, while the
 * sendV2 overloads add src and Type pairs and pass "v2" to get.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.NewShareParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class NewShareListRequest extends F10Request
{
    public void send(String symbol, final IResponseCallback callback)
    {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback()
        {
            public void callback(HttpData data)
            {
                try
                {
                    // Delivery happens only if parseNewShareList returns without throwing; a
                    // JSONException skips this call and goes to handleParseError instead.
                    callback.callback(NewShareParser.parseNewShareList(data.data));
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
        get("nf", "/newsharescal", new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol}
        }, requestCallback);
    }

    /***
     * 新股日曆 /newsharescal
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback)
    {
        // Delegates with a null type, so the Type pair in the four-argument overload's parameter
        // array holds null.
        sendV2(symbol, src, null, callback);
    }
    /**
     * type is placed unchanged into the Type pair, including null. Success and failure handling is
     * the same as in send.
     */
    public void sendV2(String symbol, String src, String type, final IResponseCallback callback)
    {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback()
        {
            public void callback(HttpData data)
            {
                try
                {
                    callback.callback(NewShareParser.parseNewShareList(data.data));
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
        get("nf", "/newsharescal", new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"src", src},
                {"Type", type}
        }, requestCallback, "v2");
    }
}
