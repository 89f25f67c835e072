/*
 * Sends a ranking query to the "pb" market at /subnewbndranking with API version v1. The request
 * is sent only after MarketPermission reports ShSz permission. The reply is parsed with
 * NewShareParser.parseRankingAlt into a SubNewStockRankingResponse.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.NewShareParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.SubNewStockRankingResponse;

import org.json.JSONException;

/**
 * 注: pb url
 */
public class SubNewBondStockRankingRequest extends Request {

    /**
     * Returns null without sending anything when the permission check fails. Otherwise it returns
     * the same callback object handed to get, so callers must null-check the result.
     */
    public IRequestInfoCallback send(String param, final IResponseCallback callback) {

        if
            (!MarketPermission.getInstance().containsShSzPermission()) {
            notifyError(callback, 9999, "No Permission");
            return null;
        }

        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // A JSONException from the alternate ranking parser is logged and routed
                    // through handleParseError, so the caller's callback never sees a partly
                    // parsed response.
                    SubNewStockRankingResponse response = NewShareParser.parseRankingAlt(data);
                    callback.callback(response);
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, data);
                }
            }

            @Override
            public void exception(ErrorInfo info) {
                dispatchError(callback, info);
            }
        };

        // The token is read from AppInfo at send time, so a token change only affects requests
        // sent afterwards.
        String[][] parameters = new String[][]{{"Token", AppInfo.token}, {"Param", param}};
        get("pb", "/subnewbndranking", parameters, infoCallback, "v1");
        return infoCallback;
    }
}
