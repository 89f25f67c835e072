/*
 * Builds a /list/self query for one or more comma-separated futures codes, sends it through
 * FuturesHttpParameterUtil, and parses the reply with QuoteFuturesParser against the same columns.
 * Each code is converted to its EDD form and joined with underscores, and a single market suffix
 * is appended. More than 50 codes yields error 444 and no request.
 */
package com.drateto.core.request;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteFuturesParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.util.FuturesCodeUtil;

public class QuoteFuturesRequest extends Request {
    public void send(final String query, final String[] columns,
                     final IResponseCallback callback) {
        FuturesHttpParameterUtil apiUtil = new FuturesHttpParameterUtil();
        StringBuilder apiColumns = new StringBuilder();
        // columns must be non-null and non-empty, since the trailing comma is cut off below;
        // {"a","b"} becomes "a,b".
        for (String column : columns) {
            apiColumns.append(column);
            apiColumns.append(",");
        }

        String apiLastColumns = apiColumns.substring(0, apiColumns.length() - 1);
        String[] splitQuery = query.split(",");

        StringBuilder apiMarket = new StringBuilder();
        String market = "";
        // Each code's suffix overwrites market, so only the last code's suffix is appended;
        // "X.cf,Y.cf" becomes EDD(X.cf)_EDD(Y.cf) followed by ".cf".
        for (int i = 0; i < splitQuery.length; i++) {
            market = splitQuery[i].substring(splitQuery[i].lastIndexOf(".") + 1);
            apiMarket.append(FuturesCodeUtil.toEddCode(splitQuery[i]));
            if (i != splitQuery.length - 1) {
                apiMarket.append("_");
            }
        }
        apiMarket.append("." + market);

        apiUtil.setApi("/list/self")
                .setCode(apiMarket.toString()) // EDD的code必須有特別轉換
                .setSelect(apiLastColumns);
        IRequestInfoCallback info_call_back = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // A parse exception is logged and the finally block still dispatches, so the
                // caller receives a null response.
                QuoteResponse response = null;
                try {
                    response = new QuoteFuturesParser().parserQuote(httpData.data,
                            FuturesCodeUtil.toQueryCodes(query), columns);
                } catch (Exception e) {
                    L.printStackTrace(e);
                } finally {
                    // 解析異常時仍要回應, 此時response為null
                    dispatchResponse(callback, response);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        String api = apiUtil.getApi();
        // The limit counts comma-separated codes and is checked only after the query is built, so
        // an oversized list still reports the api path.
        if (splitQuery.length > 50) {
            ErrorInfo errorInfo = new ErrorInfo(444, "超过自选股个数上限");
            errorInfo.setMarket(market);
            errorInfo.setQuery(api);
            dispatchError(callback, errorInfo);
        } else {
            get(apiUtil.getMarket(), api, apiUtil.getCommand(), info_call_back, apiUtil.getVersion());
        }
    }
}
