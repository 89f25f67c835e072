/*
 * Fetches add-value data for a symbol. send validates the symbol, turns keyArray into a
 * comma-separated Param plus matching int indices, and checks permission on pushParam. It then
 * issues a v3 GET to /addvalue on the host that getMarket picks from the add-value permission.
 * AddValueParser later receives those same indices together with symbol and group.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.AddValueParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.AddValueResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;

public class AddValueRequest extends Request {

    public AddValueRequest() {

    }

    public void send(final String pushParam, final String symbol, final String group, final int[] keyArray, final IResponseCallback callback) {
        if (TextUtils.isEmpty(pushParam) || TextUtils.isEmpty(symbol) || !StockCatagoryUtil.isShSzWithoutIndex(symbol, group)) {
            notifyError(callback, -4, "参数有误");
            return;
        }

        // keyArray has three cases. Null or empty gives Param "" and null indices; exactly {-1}
        // gives no Param and AddValueParser.defaultIndexes; anything else, such as {3, 5, 7},
        // gives Param 3,5,7 and indices {3, 5, 7}.
        String param = joinIndexes(keyArray);
        final int[] indices = parseIndexes(param);

        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                final AddValueResponse result = AddValueParser.parse(httpData.data, symbol, group, indices);
                callback.callback(result);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        MarketPermission permission = MarketPermission.getInstance();
        // The permission check uses pushParam, while symbol selects the add-value permission that
        // is sent as permis and also chooses the host.
        String permis = permission.getPermission(pushParam);
        if (TextUtils.isEmpty(permis)) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        String addValuePermis = MarketPermission.getInstance().getAddValuePermission(symbol);
        String[][] params;
        // Only the {-1} case reaches this branch. An empty keyArray still sends Param with an
        // empty value.
        if (param == null) {
            params = new String[][]{
                    {
                            "Token", AppInfo.token,
                    }, {
                    "Symbol", pushParam
            }, {
                    "permis", addValuePermis,
            }
            };
        } else {
            params = new String[][]{
                    {
                            "Token", AppInfo.token,
                    }, {
                    "Symbol", pushParam
            }, {
                    "permis", addValuePermis,
            }, {
                    "Param", param
            }
            };
        }

        get(MarketPermission.getInstance().getMarket(addValuePermis), "/addvalue", params, requestInfoCallback, "v3");
    }

    private String joinIndexes(int[] keyArray) {
        String param;

        if (keyArray == null || keyArray.length == 0) {
            param = "";
        } else if (keyArray.length == 1 && keyArray[0] == -1) {
            param = null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int each : keyArray) {
                sb.append(each);
                sb.append(",");
            }
            // Drops the comma appended after the last index, so 3,5, becomes 3,5.
            String temp = sb.substring(0, sb.length() - 1);
            param = temp;
        }

        return param;
    }

    private int[] parseIndexes(String param) {
        int[] indexes;
        if (param == null) {
            indexes = AddValueParser.defaultIndexes;
        } else if ("".equals(param)) {
            indexes = null;
        } else {
            String[] keyIndexes = param.split(",");
            indexes = new int[keyIndexes.length];
            for (int i = 0, size = keyIndexes.length; i < size; i++) {
                indexes[i] = FormatUtility.formatStringToInt(keyIndexes[i]);
            }
        }

        return indexes;
    }
}
