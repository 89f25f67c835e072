/*
 * Fetches one convertible bond's quote from /kzzquote. The market and the permis header come from
 * the symbol's permission, and the ConvertibleDebtParser result goes to dispatchResponse.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ConvertibleDebtParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseInfoCallback;

public class ConvertibleDebtRequest extends Request {

    public void send(String symbol, final IResponseInfoCallback callback) {
        IRequestInfoCallback callbackWrapper = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData res) {
                // A new parser is created for each response.
                ConvertibleDebtParser parser = new ConvertibleDebtParser();
                dispatchResponse(callback, parser.parse(res.data));
            }

            @Override
            public void exception(ErrorInfo error) {
                dispatchError(callback, error);
            }
        };

        // 权限
        String permis = MarketPermission.getInstance().getPermission(symbol);
        // The permission lookup is the only check: an empty permission reports 9999 and nothing is
        // sent.
        if (TextUtils.isEmpty(permis)) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        // The Symbol and permis headers carry the symbol and its permission, and the market from
        // getMarket picks the service.
        String[][] cnaHeads = {{"Token", AppInfo.token}, {"Symbol", symbol}, {"permis", permis}};
        get(MarketPermission.getInstance().getMarket(permis), "/kzzquote", cnaHeads, callbackWrapper, "v1");
    }
}
