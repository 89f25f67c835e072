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
 * @Description 新聞 清單 /stocknewslist
 */
public class StockNewsListRequest extends F10Request {

    /**
     * 以 "g" 作為 source
     *
     * @param symbol   股票代碼EX:2330
     * @param type     -1、5 或 6，決定 Param 的組成
     * @param interval 回傳結果時間區間
     * @param callback 回應函式
     */
    public void sendV2(String symbol, int type, String interval, IResponseCallback callback) {
        // Defaults source to "g" and size to 0, which becomes 10.
        sendV2(symbol, type, interval, "g", 0, callback);
    }

    /**
     * 需加source
     *
     * @param symbol   股票代碼EX:2330
     * @param type     -1、5 或 6，決定 Param 的組成
     * @param interval 回傳結果時間區間
     * @param source   來源別
     * @param callback 回應函式
     */
    public void sendV2(String symbol, int type, String interval, String source, IResponseCallback callback) {
        sendV2(symbol, type, interval, source, 0, callback);
    }

    /**
     * 需加source
     *
     * @param symbol   股票代碼EX:2330
     * @param type     -1、5 或 6，決定 Param 的組成
     * @param interval 回傳結果時間區間
     * @param source   來源別
     * @param size     筆數，不大於 0 時為 10
     * @param callback 回應函式
     */
    public void sendV2(String symbol, int type, String interval, String source, int size, IResponseCallback callback) {
        // The result is delivered through dispatchResponse. A JSONException is logged and routed
        // to handleParseError.
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    dispatchResponse(callback, JsonResponseParser.parseStockNewsList(httpData.data));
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
        // A size of zero or less becomes 10.
        if (size <= 0) {
            size = 10;
        }

        // 依 type 組成 Param，其他 type 時為空字串
        if (type == -1) {
            // Type -1 ignores interval. With size 10 the Param is "-1, ,10", including the
            // embedded space.
            j_parma = "-1" + ", " + "," + size;
        } else if (type == 5) {
            // With interval "30" and size 10, the Param is "30,10".
            j_parma = interval + "," + size;
        } else if (type == 6) {
            // With interval "30" and size 10, the Param is "-1,30,10".
            j_parma = "-1," + interval + "," + size;
        }

        String urlPath = "/stocknewslist";
        // Any type other than -1, 5 or 6 leaves Param as an empty string.
        String[][] params = ParamBuilder.create()
                .withSymbol(symbol)
                .withSource(source)
                .withParam(j_parma)
                .toArray();
        get("nf", urlPath, params, requestCallback, "v2");
    }
}
