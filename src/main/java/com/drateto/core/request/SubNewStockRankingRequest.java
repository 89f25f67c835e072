/*
 * Sends a ranking query to the "pb" market at /subnewstockranking with API version v1, after
 * MarketPermission reports ShSz permission. The reply is parsed by NewShareParser.parseRanking
 * into a SubNewStockRankingResponse, the same response type the bond variant produces.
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
public class SubNewStockRankingRequest extends Request {

    /**
     * Returns null when permission is missing and nothing is sent. Otherwise it returns the
     * callback that was registered with get.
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
                    // Parse failures are logged and turned into handleParseError instead of
                    // reaching the caller as a response.
                    SubNewStockRankingResponse response = NewShareParser.parseRanking(data);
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

        // Token comes from AppInfo at the moment of sending, and param is passed through
        // unchanged.
        String[][] parameters = new String[][]{{"Token", AppInfo.token},{"Param", param}};
        get("pb", "/subnewstockranking", parameters, infoCallback, "v1");
        return infoCallback;
    }
}
