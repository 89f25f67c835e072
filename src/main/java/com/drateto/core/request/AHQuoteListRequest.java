/*
 * Builds AH quote-list requests. send checks the parameter string, picks endpoint version v1 or v2
 * from a trailing #, gates on containsShSzPermission and issues a GET to /ahquotelist on pb.
 * sendV2 turns an index range into a count and passes the result back into send with the # marker.
 * Successful bodies are parsed by QuoteResponseParser and given paging totals before reaching the
 * callback.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteResponseParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.AHQuoteListResponse;
import com.drateto.core.response.IResponseCallback;

/**
 * <p>ahquotelist  </p>
 */
public class AHQuoteListRequest extends Request {

    public AHQuoteListRequest() {

    }

    /**
     * 获取AH股报价列表（可含分页）<br/>
     * 参数以“#”结尾时使用v2接口，否则使用v1接口
     *
     * @param params   参数
     * @param callback 结果 AHQuoteListResponse
     */
    public void send(String params, final IResponseCallback callback) {
        if (TextUtils.isEmpty(params)) {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                if (callback != null) {
                    QuoteResponseParser parser = new QuoteResponseParser();
                    AHQuoteListResponse result = parser.parseAHQuoteList(httpData.data);
                    // The paging totals come from the pages and totalcount response headers, not
                    // from the body.
                    result.totalPage = httpData.headers.get("pages");
                    result.totalNumber = httpData.headers.get("totalcount");
                    callback.callback(result);
                }
            }
            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        String version = "v1";
        // replace strips every #, not only the final one, before the value is sent as Param. For
        // example, 1,20,x# is sent as 1,20,x with version v2.
        if (params.endsWith("#")) {
            params = params.replace("#", "");
            version = "v2";
        }
        //鉴权
        MarketPermission permission = MarketPermission.getInstance();
        // Without this permission no request is made, and the callback receives error 9999.
        if (permission.containsShSzPermission()) {
            String[][] requestParams = {
                    {
                            "Token", AppInfo.token,
                    }, {
                    "Param", params,
            },
            };
            get("pb", "/ahquotelist", requestParams, requestInfoCallback, version);
        } else {
            notifyError(callback, 9999, "No Permission");
        }

    }


    /**
     * (V2) 获取AH股报价列表（可含分页）<br/>
     * 参数的前两项为起始索引与结束索引，至少需要4项；
     * 结束索引会换算成返回数量后以v2接口请求
     *
     * @param params   参数
     * @param callback 结果 AHQuoteListResponse
     */
    public void sendV2(String params, final IResponseCallback callback) {
        if (TextUtils.isEmpty(params)) {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }
        String[] paramList = params.split(",");
        if (paramList.length >= 4 && !TextUtils.isEmpty(paramList[0]) && !TextUtils.isEmpty(paramList[1])) {
            // For example, 11,30,a,b gives a count of 30 - 11 + 1 = 20, and send receives
            // 11,20,a,b#. Fewer than four fields, or an empty first or second field, yields error
            // -4. A non-numeric index makes Integer.parseInt throw.
            int requestCount = Integer.parseInt(paramList[1]) - Integer.parseInt(paramList[0]) + 1;
            paramList[1] = "" + requestCount;
        } else {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        // Rejoins the fields with commas. split has already dropped any trailing empty fields, so
        // a trailing comma in the input does not survive.
        StringBuilder paramBuilder = new StringBuilder();
        int endIndex = paramList.length - 1;
        for (int i = 0; i < paramList.length; i++) {
            paramBuilder.append(paramList[i]);
            if (i < endIndex) {
                paramBuilder.append(",");
            }
        }
        send(paramBuilder.toString() + "#", callback);
    }
}
