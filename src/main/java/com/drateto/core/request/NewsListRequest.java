/*
 * Builds /fininfolist queries for news headline lists and delivers the parsed result to the
 * caller's IResponseCallback. The first two send overloads turn a datatype code into the Param
 * value, leave out Symbol when the symbol is "000", and parse with
 * JsonResponseParser.parseNewsList. The third overload sends only Token, Symbol and src and parses
 * with NewsIdListParser.parseResponse. In all three, a JSONException is printed via L and routed
 * to handleParseError with the raw HttpData, and request errors go to handleError, both from
 * F10Request.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.JsonResponseParser;
import com.drateto.core.parser.NewsIdListParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class NewsListRequest extends F10Request
{
    /**
     * 取得新聞標題清單 /fininfolist
     * @param symbol 代碼
     * @param datatype 資料類型 (-1, 5, 6)
     * @param param 參數
     */
    public void send(String symbol, int datatype, String param, final IResponseCallback callback)
    {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback()
        {
            public void callback(HttpData data)
            {
                try
                {
                    // The result is delivered only when parseNewsList succeeds; a JSONException
                    // sends the raw response to handleParseError instead.
                    callback.callback(JsonResponseParser.parseNewsList(data.data));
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


        // Param is rewritten by datatype. -1 sends "-1" and ignores the given param. 6 prefixes
        // "-1,", so param "abc" becomes "-1,abc". 5 keeps param as given, and any other value,
        // such as 0, sends an empty Param. The request then drops the Symbol pair when symbol
        // equals "000", so symbol must be non-null because equals is called on it.
        if (datatype == -1)
            param = "-1";
        else if (datatype == 6)
            param = "-1," + param;
        else if (datatype != 5) // 5 沿用 param
            param = "";

        get("nf", "/fininfolist",
                symbol.equals("000") ? new String[][]{
                        {"Token", AppInfo.token},
                        {"Param", param}
                } : new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                        {"Param", param}
                }, requestCallback);
    }

    /**
     * 取得新聞標題清單 /fininfolist[v2]
     * @param symbol 代碼
     * @param datatype 資料類型 (-1, 5, 6)
     * @param param 參數
     * @param src
     */
    public void send(String symbol, int datatype, String param, String src, final IResponseCallback callback)
    {
        // This handler is identical to the one in the four-argument send; only the query and the
        // "v2" argument differ.
        IRequestInfoCallback requestCallback = new IRequestInfoCallback()
        {
            public void callback(HttpData data)
            {
                try
                {
                    callback.callback(JsonResponseParser.parseNewsList(data.data));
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


        // This applies the same datatype rewrite as the unversioned overload. In the request
        // below, a symbol of "000" sends only Token and Param, so src is left out in that case as
        // well as Symbol.
        if (datatype == -1)
            param = "-1";
        else if (datatype == 6)
            param = "-1," + param;
        else if (datatype != 5) // 5 沿用 param
            param = "";

        get("nf", "/fininfolist",
                symbol.equals("000") ? new String[][]{
                        {"Token", AppInfo.token},
                        {"Param", param}
                } : new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                        {"Param", param},
                        {"src", src}
                }, requestCallback, "v2");
    }

    /***
     * 新聞標題清單 /fininfolist[v2]
     */
    public void send(String symbol, String src, final IResponseCallback callback)
    {
        // This overload builds no Param and ignores datatype entirely. Its body is read by
        // NewsIdListParser.parseResponse rather than parseNewsList, and Symbol is always sent,
        // even for "000".
        IRequestInfoCallback requestCallback = new IRequestInfoCallback()
        {
            public void callback(HttpData data)
            {
                try
                {
                    callback.callback(NewsIdListParser.parseResponse(data.data));
                }
                catch (JSONException e)
                {
                    L.printStackTrace(e);
                    // Parse failures follow the same route as in the other overloads: the raw
                    // HttpData goes to handleParseError.
                    handleParseError(callback, data);
                }
            }

            public void exception(ErrorInfo errorInfo)
            {
                handleError(callback, errorInfo);
            }
        };

        get("nf", "/fininfolist", new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"src", src},
        }, requestCallback, "v2");
    }
}
