/*
 * Requests stock info for one symbol after checking that a market permission exists for it. send
 * first builds the response handler, then asks MarketPermission for the symbol's permission; a
 * null permission ends with error -8 and an exception ends with error -4, and in both cases no
 * request is sent. Otherwise the permission is sent as permis and also selects the market that
 * receives the GET on /hk_stockinfo.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.DiskCacheLogger;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class HKStockInfoRequest extends Request {

    public HKStockInfoRequest() {

    }

    /**
     * @param symbol   證券代碼
     * @param listener 回應監聽器
     */
    public void send(final String symbol, final String type, final IResponseCallback listener) {

        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // The parser gets the part of symbol after the first dot, e.g. "00700.hk"
                    // gives "hk". Without a dot, indexOf is -1 and the whole symbol is passed.
                    // Parse failures are logged and reported to the listener as an error.
                    listener.callback(QuoteResponseParser2.parseHkStockInfo(data.data, symbol.substring(symbol.indexOf(".") + 1), type));
                } catch (JSONException e) {
                    DiskCacheLogger.printStackTrace(e);
                    handleParseError(listener, data);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(listener, errorInfo);
            }
        };
        String permission;
        try {
            permission = MarketPermission.getInstance().getPermission(symbol);
            if (permission == null) {
                if (listener != null) {
                    notifyError(listener, -8, "抱歉,您无该股票类型权限");
                }
                // Returning here leaves the handler built above unused, so the listener receives
                // exactly one error and nothing else.
                return;
            }
        } catch (Exception e) {
            DiskCacheLogger.printStackTrace(e);
            notifyError(listener, -4, "参数有误");
            return;
        }
        String[][] params = {
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"permis", permission}
        };
        // The market is derived from the permission, not from the symbol, so symbols sharing a
        // permission go to the same market.
        String market = MarketPermission.getInstance().getMarket(permission);
        get(market, "/hk_stockinfo", params, requestInfoCallback, "v1");
    }

}
