/*
 * Sends a keyword search to the /search service as one request and parses the reply with
 * SearchParser.parseSearchResult. The count sent is bounded by maxCount, which setMaxCount changes
 * for later calls.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.SearchParser;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.SearchResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchRequestV2 extends Request {

    private int maxCount = 100;

    public void send(final String keyword, String codes,
                     int topCount,
                     final IResponseInfoCallback<SearchResponse> responseCallback) {
        // An empty keyword is reported as -4 through notifyError, which drops the error when the
        // callback is null.
        if (TextUtils.isEmpty(keyword)) {
            notifyError(responseCallback, -4, "参数有误");
            return;
        }
        // A count of zero or less becomes 20, and one above maxCount becomes maxCount; with the
        // default of 100, 0 sends 20 and 150 sends 100.
        if (topCount <= 0) {
            topCount = 20;
        } else if (topCount > maxCount) {
            topCount = maxCount;
        }
        IRequestInfoCallback br = new IRequestInfoCallback() {

            @Override
            public void callback(HttpData httpData) {
                SearchResponse searchResponse = SearchParser.parseSearchResult(httpData.data, keyword);
                if (responseCallback != null) {
                    responseCallback.callback(searchResponse);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(responseCallback, errorInfo);
            }
        };
        String[][] parameroup;
        String k = keyword;
        if (k == null) {
            k = "0";
        } else {
            k = urlEncode(k);
        }
        // The count is always appended, e.g. keyword "abc" gives Symbol "abc,20"; Param carries
        // the codes only when they are non-empty.
        k += "," + topCount;
        if (TextUtils.isEmpty(codes)) {
            parameroup = new String[][]{{"Token", AppInfo.token},
                    {"Symbol", k}};
        } else {
            parameroup = new String[][]{{"Token", AppInfo.token},
                    {"Symbol", k}, {"Param", codes}};
        }
        get("pb", "/search", parameroup, br, "v2");
    }

    /**
     * Uses the default count of 20.
     */
    public void send(final String keyword, String codes,
                     final IResponseInfoCallback<SearchResponse> responseCallback) {
        send(keyword, codes, 20, responseCallback);
    }

    private String urlEncode(String content) {
        try {
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            L.printStackTrace(e);
        }
        return content;
    }

    /**
     * There is no range check; the new bound applies from the next send.
     */
    public void setMaxCount(int count) {
        maxCount = count;
    }
}
