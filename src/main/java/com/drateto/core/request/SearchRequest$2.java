/*
 * Turns one HTTP reply covering a list of markets into a SearchResponse through
 * SearchParser.parseMarketStockList and passes it to responseCallback; errors are forwarded
 * unchanged.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.SearchParser;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.SearchResponse;

public class SearchRequest$2 extends IRequestInfoCallback {

    public String[] markets;

    public String keyword;

    public SearchRequest request;

    public IResponseInfoCallback responseCallback;

    @Override
    public void callback(HttpData httpData) {
        try {
            SearchResponse searchResponse = null;
            // An empty body skips parsing, so the callback then receives null rather than an empty
            // SearchResponse.
            if (!TextUtils.isEmpty(httpData.data)) {
                try {
                    searchResponse = SearchParser.parseMarketStockList(markets,
                            httpData.data, null, keyword);
                } catch (Exception e) {
                    // A body that cannot be parsed also leaves searchResponse null.
                    L.printStackTrace(e);
                }
            }
            if (responseCallback != null) {
                responseCallback.callback(searchResponse);
            }
            L.i(SearchRequest.getTag(request), "SearchRequest:callback: [tttt]= ");
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    @Override
    public void exception(ErrorInfo errorInfo) {
        // No market is attached here, unlike in the per-market callback.
        if (responseCallback != null) {
            responseCallback.exception(errorInfo);
        }
    }

}
