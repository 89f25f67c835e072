/*
 * Sends a request for an AB quote list keyed by a code, after checking that the code is non-empty
 * and that MarketPermission reports the SH/SZ permission. If either check fails, it reports
 * through notifyError and returns before any call is made. Otherwise it builds the Token and Param
 * pairs and passes them to get with host "pb", path "/abquotelist" and version "v1". The reply is
 * parsed by ABQuoteParser.parseQuoteList and passed to notifyResponse, and any ErrorInfo goes
 * through dispatchError.
 */
package com.drateto.core.request.ab;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.abquote.ABQuoteParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.Response;
import com.drateto.core.response.ab.ABQuoteListResponse;

public class ABQuoteListRequest extends Request {

    /**
     * Static hooks that let outside code route an ErrorInfo or a Response through this request's
     * own dispatchError or notifyResponse.
     */
    public static void reportError(ABQuoteListRequest request, IResponseCallback callback, ErrorInfo info) {
        request.dispatchError(callback, info);
    }

    public static void reportResponse(ABQuoteListRequest request, IResponseCallback callback, Response response) {
        request.notifyResponse(callback, response);
    }

    public void send(String code, IResponseInfoCallback<ABQuoteListResponse> callback) {
        if (TextUtils.isEmpty(code)) {
            notifyError(callback, -4, "参数有误");
            return;
        }

        // This permission check does not look at the code, so any code is refused with 9999 when
        // the SH/SZ permission is absent.
        if (!MarketPermission.getInstance().containsShSzPermission()) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        IRequestInfoCallback iRequestCallback = new IRequestInfoCallback() {
            public void callback(final HttpData httpData) {
                ABQuoteListResponse resp = ABQuoteParser.parseQuoteList(httpData);
                notifyResponse(callback, resp);
            }

            public void exception(ErrorInfo info) {
                dispatchError(callback, info);
            }
        };

        // AppInfo.token is read each time send runs, so the request carries whatever token is set
        // at that moment.
        String params[][] = new String[][]{new String[]{"Token", AppInfo.token},
                new String[]{"Param", code}};
        get("pb", "/abquotelist", params,
                iRequestCallback, "v1");
    }
}
