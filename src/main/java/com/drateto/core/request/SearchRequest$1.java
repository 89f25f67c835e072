/*
 * Collects per-market search results into one shared SearchResponse. Each success appends its
 * results, and when the SearchRequest counter reports finished, the merged list is saved to
 * HkCodesStore and delivered to responseCallback. A failure also asks the counter, so a failing
 * last market still triggers the save and delivery, and the error is then forwarded with its
 * market attached.
 */
package com.drateto.core.request;

import com.drateto.core.SearchResultItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.HkCodesStore;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.Response;
import com.drateto.core.response.SearchResponse;

public class SearchRequest$1 extends IResponseInfoCallback {

    public SearchResponse searchResponse;

    public String market;

    public IResponseInfoCallback responseCallback;

    public SearchRequest request;

    @Override
    public void callback(Response response) {
        if (response != null) {
            // A null response adds nothing but still reaches the counter check below.
            searchResponse.results.addAll(((SearchResponse) response).results);
        }
        L.i(SearchRequest.getTag(request), "market: " + market + "---success");
        if (SearchRequest.getCounter(request).isDecrementFinished()) {
            HkCodesStore.getInstance().saveList(null, searchResponse.results, SearchResultItem.class, "");
            L.i(SearchRequest.getTag(request), "database save success......");
            if (responseCallback != null) {
                responseCallback.callback(searchResponse);
            }
        }
    }

    @Override
    public void exception(ErrorInfo errorInfo) {
        // The merged results are delivered before the error is forwarded, so for the last market
        // the caller's callback can receive both.
        if (SearchRequest.getCounter(request).isDecrementFinished()) {
            HkCodesStore.getInstance().saveList(null, searchResponse.results, SearchResultItem.class, "");
            L.i(SearchRequest.getTag(request), "database save success......");
            if (responseCallback != null) {
                responseCallback.callback(searchResponse);
            }
        }
        if (responseCallback != null) {
            errorInfo.setMarket(market);
            responseCallback.exception(errorInfo);
        }
        L.i(SearchRequest.getTag(request), "market: " + market + "---"
                + errorInfo.toString());
    }

}
