/*
 * Fetches the rise/fall distribution for a symbol from the "pb" service's /updowns endpoint and
 * parses it with UpdownsParser. The call is allowed only when MarketPermission reports
 * Shanghai/Shenzhen permission.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.UpdownsParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

/**
 * 涨跌分布
 * "/updowns",
 */
public class UpdownsRequest extends Request {

    public void send(String symbol, final IResponseCallback responseCallback) {

        if (TextUtils.isEmpty(symbol)) {
            notifyError(responseCallback, -4, "参数有误");
            return;
        }

        // Unlike the per-symbol checks elsewhere, this depends only on whether SH/SZ permission
        // exists, not on the symbol.
        if (!MarketPermission.getInstance().containsShSzPermission()) {
            notifyError(responseCallback, 9999 ,"No Permission");
            return;
        }

        IRequestInfoCallback callback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                if (responseCallback != null) {
                    UpdownsParser parser = new UpdownsParser();
                    responseCallback.callback(parser.parse(httpData.data));
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(responseCallback, errorInfo);
            }
        };

        // "SHSZ" is sent as "BanKuai_SHSZ1001"; every other symbol is sent unchanged.
        if ("SHSZ".equals(symbol)) {
            symbol = "BanKuai_SHSZ1001";
        }

        get("pb", "/updowns", new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol}}, callback, "v1");
    }
}
