/*
 * Fetches a quote list from /cdrquotelist. category both picks the permission and travels as the
 * Symbol header, and param is sent as the Param header. The body is parsed with
 * DRQuoteParser.parseList. The page count and total count come from the response headers before
 * dispatchResponse.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.DRQuoteParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.DRQuoteListResponse;
import com.drateto.core.response.IResponseCallback;

public class DRQuoteListRequest extends Request {
    /**
     * 发送DR行情列表的請求
     *
     * @param category    代碼，同時用於權限判斷
     * @param param       查詢參數
     * @param callback    回調
     */
    public void send(String category, String param, final IResponseCallback callback) {
        // category and param must both be non-empty; otherwise -4 is reported, but only when a
        // callback exists.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(param)) {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        IRequestInfoCallback callbackWrapper = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData res) {
                if (callback != null) {
                    DRQuoteListResponse response = new DRQuoteParser().parseList(res.data);
                    // totalPage and totalNumber are taken from the pages and totalcount response
                    // headers, not from the body.
                    response.totalPage = res.headers.get("pages");
                    response.totalNumber = res.headers.get("totalcount");
                    dispatchResponse(callback, response);
                }
            }

            @Override
            public void exception(ErrorInfo error) {
                dispatchError(callback, error);
            }
        };

        // 权限
        String permis = MarketPermission.getInstance().getPermission(category);
        // An empty permission for category reports 9999, and nothing is sent.
        if (TextUtils.isEmpty(permis)) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        String[][] cnaHeads = { { "Token", AppInfo.token }, { "Symbol", category }, { "Param", param }, { "permis",  permis} };
        get(MarketPermission.getInstance().getMarket(permis), "/cdrquotelist", cnaHeads, callbackWrapper, "v1");
    }
}
