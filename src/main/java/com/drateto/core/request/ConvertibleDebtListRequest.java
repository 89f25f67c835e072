/*
 * Fetches a convertible-bond quote list from /kzzquotelist on the pb service. It first requires a
 * non-empty param and that MarketPermission.containsShSzPermission holds. The parsed
 * ConvertibleDebtListResponse is passed to the callback directly, not through dispatchResponse.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ConvertibleDebtListParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.ConvertibleDebtListResponse;
import com.drateto.core.response.IResponseInfoCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConvertibleDebtListRequest extends Request {
    /**
     * SortColumn holds sort column codes for callers. With source retention the annotation exists
     * only in source, and send never reads these values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortColumn {
        int ZG_CHANGE_RATE = 11;
        int KZZ_CHANGE_RATE = 4;
        int CONVERSION_PREMIUM_RATE = 14;
    }

    public void send(String param, final IResponseInfoCallback<ConvertibleDebtListResponse> callback) {
        if (TextUtils.isEmpty(param)) {
            notifyError(callback, -4, "参数有误");
            return;
        }

        // Unlike the single-symbol requests, no permis header is sent and the service is fixed to
        // pb.
        if (!MarketPermission.getInstance().containsShSzPermission()) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        IRequestInfoCallback callbackWrapper = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData res) {
                ConvertibleDebtListResponse bean = ConvertibleDebtListParser.parse(res.data);
                callback.callback(bean);
            }

            @Override
            public void exception(ErrorInfo error) {
                dispatchError(callback, error);
            }
        };
        get("pb", "/kzzquotelist", new String[][]{{"Token", AppInfo.token}, {"Param", param}}, callbackWrapper, "v1");
    }
}
