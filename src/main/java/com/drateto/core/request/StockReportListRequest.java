/*
 * Requests a list of research report entries for a symbol from /stockreportlist. sendV2 folds
 * type, interval and size into one Param string. It assembles symbol, Param and source through
 * ParamBuilder and issues a "v2" get. The reply goes through
 * JsonResponseParser.parseStockReportList and then dispatchResponse. A parse failure is logged and
 * sent to handleParseError; a transport failure goes to dispatchError.
 */
package com.drateto.core.request;

import com.drateto.core.request2.ParamBuilder;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.JsonResponseParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * @Description 研究報告 清單 /stockreportlist
 */
public class StockReportListRequest extends F10Request {

    /**
     * 需要source
     * @param symbol   股票代碼EX:2330
     * @param type     -1、5 或 6，決定 Param 的組成
     * @param interval 回傳結果時間區間
     * @param source   來源別
     * @param size     筆數，不大於 0 時為 10
     * @param callback 回應函式
     */
    public void sendV2(String symbol, int type, String interval, String source, int size, IResponseCallback callback) {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // The list result is routed through dispatchResponse rather than invoking the
                    // callback directly.
                    dispatchResponse(callback, JsonResponseParser.parseStockReportList(httpData.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, httpData);
                }

            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback,errorInfo);
            }
        };

        String j_parma = "";
        // Size 0 or below is replaced by 10, so the count written into Param is always positive.
        if (size <= 0) {
            size = 10;
        }

        // 依 type 組成 Param，其他 type 時為空字串
        if (type == -1) {
            // With size 10 and interval "30": type -1 gives "-1, ,10", type 5 gives "30,10", type
            // 6 gives "-1,30,10".
            j_parma = "-1" + ", " + "," + size;
        } else if (type == 5) {
            j_parma = interval + "," + size;
        } else if (type == 6) {
            j_parma = "-1," + interval + "," + size;
        }

        String urlPath = "/stockreportlist";
        String[][] params = ParamBuilder.create()
                .withSymbol(symbol)
                .withParam(j_parma)
                .withSource(source)
                .toArray();

        get("nf", urlPath, params, requestCallback, "v2");
    }

    /**
     * Passes size 0, which the main overload turns into 10.
     */
    public void sendV2(String symbol, int type, String interval, String source, IResponseCallback callback) {
        sendV2(symbol, type, interval, source, 0, callback);
    }

}
