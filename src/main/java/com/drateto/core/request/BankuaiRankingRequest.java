/*
 * Requests a board ranking for a symbol as a GET to /bankuairanking on pb, adding Param only when
 * params is not -1. A non-empty body is parsed by BankuaiRankingParser and given paging totals
 * from the pages and totalcount headers. An empty or null body yields a fresh response whose list
 * is null and which gets no header totals.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.BankuaiRankingParser;
import com.drateto.core.response.BankuaiRankingResponse;
import com.drateto.core.response.IResponseCallback;

/**
 * 板块排名
 */
public class BankuaiRankingRequest extends Request {

    public BankuaiRankingRequest() {

    }

    /**
     * 获取板块排名
     *
     * @param symbol   板块代码
     * @param params   为-1时不传Param
     * @param callback BankuaiRankingResponse
     */
    public void send(final String symbol, final int params, final IResponseCallback callback) {
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // The callback is invoked on both branches without a null check, so callers must
                // pass one.
                if (null != httpData.data && httpData.data.length() > 0) {
                    final BankuaiRankingResponse result = BankuaiRankingParser.parseRankingList(httpData.data);
                    result.totalPage = httpData.headers.get("pages");
                    result.totalNumber = httpData.headers.get("totalcount");
                    callback.callback(result);
                } else {
                    final BankuaiRankingResponse result = new BankuaiRankingResponse();
                    result.list = null;
                    callback.callback(result);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }

        };

        String[][] requestParams;
        // For example, params 2 is sent as Param 2, while -1 sends only Token and Symbol. Any
        // other value, including 0, is sent.
        if (params != -1) {
            requestParams = new String[][]{
                    {
                            "Token", AppInfo.token,
                    },
                    {
                            "Symbol", symbol,
                    }, {
                    "Param", String.valueOf(params)
            }};
        } else {
            requestParams = new String[][]{
                    {
                            "Token", AppInfo.token,
                    },
                    {
                            "Symbol", symbol,
                    }};
        }
        get("pb", "/bankuairanking", requestParams, requestInfoCallback);
    }

}
