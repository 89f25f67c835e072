/*
 * Requests a ranked list from the "pb" service's /hsztsorting endpoint and parses the body with
 * ZTSortingParser into a ZTSortingResponse. Both arguments must be non-empty, and
 * Shanghai/Shenzhen permission is required.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ZTSortingParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.ZTSortingResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ZTSortingRequest extends Request {

    /**
     * Holds the accepted type strings as constants; with SOURCE retention the annotation itself is
     * gone after compiling, leaving only the string values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String TYPE_ALL_ZT = "allzt";
        String TYPE_YZ_ZT = "yzzt";
        String TYPE_ZR_ZT = "zrzt";
    }

    /**
     * @param typeFieldRankLine 作为 Param 发送
     * @param market 作为 Symbol 发送
     */
    public void send(final String typeFieldRankLine, String market, final IResponseInfoCallback<ZTSortingResponse> responseInfoCallback) {

        // Either argument being empty fails with -4 before the permission check.
        if (TextUtils.isEmpty(typeFieldRankLine)|| TextUtils.isEmpty(market)) {
            notifyError(responseInfoCallback, -4, "参数有误");
            return;
        }

        // Checked after argument validation, so bad arguments report -4 even when permission is
        // missing.
        if (!MarketPermission.getInstance().containsShSzPermission()) {
            notifyError(responseInfoCallback, 9999, "No Permission");
            return;
        }

        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                // The parsed result is passed straight to the callback, without going through
                // dispatchResponse.
                ZTSortingResponse response = ZTSortingParser.parse(data.data);
                responseInfoCallback.callback(response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(responseInfoCallback, errorInfo);
            }
        };
        get("pb", "/hsztsorting", new String[][]{{"Token", AppInfo.token}, {"Symbol", market}, {"Param", typeFieldRankLine}}, requestInfoCallback, "v1");
    }
}
