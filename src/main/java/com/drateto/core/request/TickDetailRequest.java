/*
 * Requests tick detail for a symbol from /tickdetail_l2. send gates on MarketPermission.isLevel2
 * for the part of the symbol after the first dot. sendV3 gates on AppInfo.getInfoLevel() being "2"
 * and asks for version v3. Both resolve a permission string with getPermission, which picks the
 * market host and is sent as permis. In the callbacks, QuoteResponseParser2 parses the body with
 * the lower-cased code and type, and selected header values are copied onto the response before it
 * is delivered.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.TickDetailResponse;

public class TickDetailRequest extends Request {

    /**
     *
     * @param symbol 商品标识
     */
    public void send(final String symbol, String param, final String type, final IResponseCallback callback) {
        if (TextUtils.isEmpty(symbol)) {
            notifyError(callback, -4, "参数有误");
            return;
        }

        // If the symbol has no dot, indexOf returns -1 and the whole symbol is kept. For
        // "SH.600000" the code is "600000". The case is kept as given here, while the callback
        // lower-cases it.
        String code = symbol.substring(symbol.indexOf(".") + 1);
        // check level2 permission
        if (MarketPermission.getInstance().isLevel2(code)) {

            // Only built on the level-2 path. If the code is neither level 2 nor level 1, nothing
            // is sent and the callback gets 9999.
            IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData data) {
                    // The symbol is trimmed and lower-cased before the prefix is stripped, so "
                    // SH.600000" becomes "600000" for the parser.
                    String code = symbol.toLowerCase().trim();
                    code = code.substring(code.indexOf(".") + 1);
                    TickDetailResponse response = QuoteResponseParser2.parseTickDetail(data.data, code, type);
                    if (data.headers != null) {
                        // These header values are copied only when headers exist. Otherwise the
                        // fields keep whatever parseTickDetail left in them.
                        response.totalPage = data.headers.get("pages");
                        response.totalNumber = data.headers.get("totalcount");
                        response.headerParams = data.headers.get("params");
                    }
                    callback.callback(response);
                }

                @Override
                public void exception(ErrorInfo info) {
                    dispatchError(callback, info);
                }
            };

            String permission;
            try {
                // A thrown exception is treated as a malformed symbol (-4), while a null
                // permission is treated as missing rights (9999).
                permission = MarketPermission.getInstance().getPermission(symbol);
                if (permission == null) {
                    // On the null-permission path, notifyError is skipped when no callback was
                    // given.
                    if (callback != null)
                        notifyError(callback, 9999, "No Permission");
                    return;
                }
            } catch (Exception e) {
                L.printStackTrace(e);
                notifyError(callback, -4, "参数有误");
                return;
            }

            // The same permission string is sent as permis and passed to getMarket to choose the
            // host. verSion is the inherited version field.
            String[][] parameters = new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol}, {"Param", param}, {"permis", permission}};
            get(MarketPermission.getInstance().getMarket(permission), "/tickdetail_l2", parameters, infoCallback, verSion);

        }
        // check level1 permission
        else if (MarketPermission.getInstance().isLevel1(code)) {
            // Level-1 and unknown codes get the same 9999 error, and no request is made.
            notifyError(callback, 9999, "No Permission");
        } else {
            notifyError(callback, 9999, "No Permission");
        }
    }

    /**
     * numberOfTrade is ignored, and the call is forwarded unchanged to the four-argument send.
     */
    @Deprecated
    public void send(String symbol, String param, String numberOfTrade, String type, IResponseCallback callback) {
       send(symbol, param, type, callback);
    }

    public void sendV3(final String symbol, String param, final String type, final IResponseCallback callback) {
        if (TextUtils.isEmpty(symbol)) {
            notifyError(callback, -4, "参数有误");
            return;
        }

        // This gate uses the app-wide info level string instead of the per-code level check that
        // send uses.
        if (AppInfo.getInfoLevel().equals("2")) {
            IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData data) {
                    String code = symbol.toLowerCase().trim();
                    code = code.substring(code.indexOf(".") + 1);
                    // Only the params header is copied here, so totalPage and totalNumber are not
                    // filled from headers on this path.
                    TickDetailResponse response = QuoteResponseParser2.parseTickDetailRaw(data.data, code, type);
                    if (data.headers != null) {
                        response.headerParams = data.headers.get("params");
                    }
                    callback.callback(response);
                }

                @Override
                public void exception(ErrorInfo info) {
                    dispatchError(callback, info);
                }
            };

            String permission;
            try {
                String code = symbol.toLowerCase().trim();
                code = code.substring(code.indexOf(".") + 1);
                permission = MarketPermission.getInstance().getPermission(symbol);
                if (permission == null) {
                    if (callback != null)
                        notifyError(callback, -8, "抱歉,您无该股票类型权限");
                    return;
                }
            } catch (Exception e) {
                L.printStackTrace(e);
                notifyError(callback, -4, "参数有误");
                return;
            }

            String[][] parameters = new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol}, {"Param", param}, {"permis", permission}};
            get(MarketPermission.getInstance().getMarket(permission), "/tickdetail_l2", parameters, infoCallback, "v3");

        }
        // check level1 permission
        else if (AppInfo.getInfoLevel().equals("1")) {
            // Any info level other than "1" or "2" falls through both branches, so nothing is sent
            // and no callback is made.
            notifyError(callback, 9999, "No Permission");
        }
    }
}
