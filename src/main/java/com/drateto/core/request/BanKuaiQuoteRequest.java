/*
 * Requests a board quote list for a symbol. It validates the symbol, checks permissions through
 * MarketPermission and chooses the permis value, which also selects the host, then issues a v1 GET
 * to /bankuaiquote. The parsed list is sorted by sortBankuaiList before the callback sees it. An
 * empty body yields a response whose list is null.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.BankuaiSortingParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.Bankuaisorting;
import com.drateto.core.response.BankuaisortingResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 板块报价
 * <p>
 * 结果按jzf降序排列, 相同时按ns降序排列;
 * 港股板块不传Param
 * </p>
 */
public class BanKuaiQuoteRequest extends Request {

    public BanKuaiQuoteRequest() {

    }

    public void send(String symbol, IResponseCallback callback) {
        // Same as passing a null param, so no Param is sent.
        send(symbol, null, callback);
    }

    public void send(String symbol, String param, IResponseCallback callback) {
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                BankuaisortingResponse result = null;
                if (null != httpData.data && httpData.data.length() > 0) {
                    result = BankuaiSortingParser.parse(httpData.data);
                    sortBankuaiList(result.list);
                } else {
                    result = new BankuaisortingResponse();
                    result.list = null;
                }
                callback.callback(result);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        // The symbol must contain a dot. An empty symbol or one without a dot gets error -4 before
        // any permission check.
        if (TextUtils.isEmpty(symbol) || !symbol.contains(".")) {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        String permis = null;

        // Symbols for which isShSz is true are blocked with 9999 when containsShSzPermission is
        // false. This check runs before the hk branch.
        if (StockCatagoryUtil.isShSz(symbol)
                && !MarketPermission.getInstance().containsShSzPermission()) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        // A symbol ending in hk always drops param and needs its own permission, failing with -8
        // when none is found. Every other symbol uses the default permission.
        if (symbol.endsWith("hk")) {
            param = null;
            permis = MarketPermission.getInstance().getPermission(symbol);
            if (TextUtils.isEmpty(permis)) {
                if (callback != null) {
                    notifyError(callback, -8, "抱歉,您无该股票类型权限");
                }
                return;
            }
        } else {
            permis = MarketPermission.getInstance().getDefaultPermission();
        }

        String[][] params;

        // Param is added only when non-empty, so an empty param behaves like null.
        if (!TextUtils.isEmpty(param)) {
            params = new String[][]{
                    {
                            "Token", AppInfo.token,
                    },
                    {
                            "Symbol", symbol,
                    }, {
                    "permis", permis
            }, {
                    "Param", param
            }
            };
        } else {
            params = new String[][]{
                    {
                            "Token", AppInfo.token,
                    },
                    {
                            "Symbol", symbol,
                    }, {
                    "permis", permis
            }
            };
        }

        get(MarketPermission.getInstance().getMarket(permis), "/bankuaiquote", params, requestInfoCallback, "v1");
    }


    /**
     * Sorts in place, descending by jzf as parsed by formatStringToDouble, then by ns in reverse
     * natural order when jzf ties. For example, a row with jzf 2.5 comes before one with 1.0.
     */
    private void sortBankuaiList(List<Bankuaisorting> list) {

        if (list == null || list.size() == 0) {
            return;
        }

        Collections.sort(list, new Comparator<Bankuaisorting>() {
            @Override
            public int compare(Bankuaisorting o1, Bankuaisorting o2) {
                double zdf1 = FormatUtility.formatStringToDouble(o1.jzf);
                double zdf2 = FormatUtility.formatStringToDouble(o2.jzf);
                // The arguments are swapped in Double.compare to produce descending order.
                int result = Double.compare(zdf2, zdf1);
                if (result == 0) {
                    result = o2.ns.compareTo(o1.ns);
                }

                return result;
            }
        });

    }
}
