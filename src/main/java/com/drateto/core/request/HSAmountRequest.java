/*
 * Fetches amount data from /hs_amount on the market tied to the default permission and passes
 * HSAmountParser's result to the callback. Only the token is sent as a parameter; the default
 * permission is used just to pick the market.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.DiskCacheLogger;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.HSAmountParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.HSAmountResponse;
import com.drateto.core.response.IResponseCallback;

@Deprecated
public class HSAmountRequest extends Request {

    public HSAmountRequest() {

    }

    public void send(final IResponseCallback callback) {
        // Without a callback there is nobody to deliver to, so no request is made.
        if (callback == null) {
            return;
        }
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    HSAmountResponse response = new HSAmountParser().parseHsAmount(data.data);
                    callback.callback(response);
                } catch (Exception e) {
                    DiskCacheLogger.printStackTrace(e);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        String permission = MarketPermission.getInstance().getDefaultPermission();
        String[][] params = {
                {"Token", AppInfo.token}
        };
        String market = MarketPermission.getInstance().getMarket(permission);

        get(market, "/hs_amount", params, requestInfoCallback);
    }
}
