/*
 * Fetches order-quantity data for a code and returns the parsed result through the callback. The
 * request is sent only when the given level passes the level-2 check; every other level gets error
 * 9999. An empty code gets error -4, and a parse exception becomes error -1. The permission for
 * the code sets both the "permis" parameter and the market the request goes to.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.OrderQuantityParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

public class OrderQuantityRequest extends Request {

    private final String tag = OrderQuantityRequest.class.getSimpleName();

    public void send(final String code, final IResponseCallback callback) {
        // Passes null for both level and first10.
        send(code, null, null, callback);
    }

    @Deprecated
    public void send(String symbol, String param, IResponseCallback callback) {
        send(symbol, callback);
    }

    public void send(final String code, final String level, final String first10, final IResponseCallback callback) {
        if (TextUtils.isEmpty(code)) {
            // With no callback, an empty code simply returns without any report.
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }
        // Only a level-2 user sends the request. Level 1 and any other level get 9999.
        if (MarketPermission.getInstance().isLevel2(level)) {
            //L2以上才有
            IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData response) {
                    // Any exception from parsing, or from the caller's own callback, is logged and
                    // reported as -1.
                    try {
                        callback.callback(OrderQuantityParser.parse(response.data, level, first10));
                    } catch (Exception e) {
                        L.printStackTrace(e);
                        notifyError(callback, -1, "数据解析失败");
                    }
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    dispatchError(callback, errorInfo);
                }
            };

            // The market passed to get is derived from the code's permission, not from the level.
            String permis = MarketPermission.getInstance().getPermission(code);
            String market = MarketPermission.getInstance().getMarket(permis);

            String[][] REQUEST_ORDER_QTY = {
                {"Token", AppInfo.token},
                {"Symbol", code},
                {"permis", permis}
            };

            get(market, "/orderQty", REQUEST_ORDER_QTY, infoCallback);
        } else if (MarketPermission.getInstance().isLevel1(level)) {
            notifyError(callback, 9999, "No Permission");
            return;
        } else {
            notifyError(callback, 9999, "No Permission");
        }
    }
}
