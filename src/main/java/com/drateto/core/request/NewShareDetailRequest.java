/*
 * Fetches the detail of one new share listing from /stockbonddetail and hands the parsed result to
 * the caller's IResponseCallback. Each send method wraps that callback in an IRequestInfoCallback.
 * The wrapper parses the raw HttpData body with NewShareParser.parseNewShareDetail. A
 * JSONException is printed via L and routed to handleParseError, and a request-level ErrorInfo
 * goes to handleError; both are inherited from F10Request. The two methods differ only in the call
 * they make: sendv2 adds a src pair and passes "v2" to get.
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

public class NewShareDetailRequest extends F10Request
{
    public void send(String symbol, final IResponseCallback callback)
    {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback()
        {
            public void callback(HttpData data)
            {
                try
                {
                    // The parsed object reaches the caller only when parsing finishes without a
                    // JSONException; otherwise the catch below answers the caller.
                    callback.callback(NewShareParser.parseNewShareDetail(data.data));
                }
                catch (JSONException e)
                {
                    L.printStackTrace(e);
                    // The raw HttpData is forwarded with the caller's callback, so the error path
                    // still has the unparsed response.
                    handleParseError(callback, data);
                }
            }

            public void exception(ErrorInfo errorInfo)
            {
                handleError(callback, errorInfo);
            }
        };
        get("nf", "/stockbonddetail", new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol}
        }, requestCallback);
    }

    /**
     * /stockbonddetail[v2]
     */
    public void sendv2(String symbol, String src, final IResponseCallback callback)
    {
        // The parse and error routing match send exactly; only the query array and the extra "v2"
        // argument below differ.
        IRequestInfoCallback requestCallback = new IRequestInfoCallback()
        {
            public void callback(HttpData data)
            {
                try
                {
                    callback.callback(NewShareParser.parseNewShareDetail(data.data));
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
        get("nf", "/stockbonddetail", new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"src", src}
        }, requestCallback, "v2");
    }
}
