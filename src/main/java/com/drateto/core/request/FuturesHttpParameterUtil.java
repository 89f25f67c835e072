/*
 * Collects the api, code, selected columns and range of a futures request through chained setters,
 * then gives the site, headers and version that the request call needs. getMarket and getCommand
 * both look up the code's permission through MarketPermission, so the code must be set before
 * either is called.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.permission.MarketPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of a futures request: api, code, selected columns and a begin/end range. The market
 * (site) follows from the code's permission; the rest goes out as headers.
 */
public class FuturesHttpParameterUtil {
    private String api;
    private String code;
    private String select;
    private String begin;
    private String end;

    public FuturesHttpParameterUtil setApi(String api) {
        this.api = api;
        return this;
    }

    public FuturesHttpParameterUtil setCode(String code) {
        this.code = code;
        return this;
    }

    public FuturesHttpParameterUtil setSelect(String select) {
        this.select = select;
        return this;
    }

    public FuturesHttpParameterUtil setBegin(String begin) {
        this.begin = begin;
        return this;
    }

    public FuturesHttpParameterUtil setEnd(String end) {
        this.end = end;
        return this;
    }

    public String getApi() {
        return api;
    }

    /** Site of the code's exchange (futures codes map to "cf", financial futures to "cff"). */
    public String getMarket() {
        // The site comes from the permission of the code, not from the code itself.
        String permission = MarketPermission.getInstance().getPermission(code);
        return MarketPermission.getInstance().getMarket(permission);
    }

    public String getVersion() {
        // The version is fixed for every futures request.
        return "v1";
    }

    /**
     * Token and Symbol always come first; Param, begin, end and permis follow only when non-empty,
     * in that order. Example: with code and select set and no range, the rows are Token, Symbol,
     * Param, plus permis if the code has a permission.
     */
    public String[][] getCommand() {
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"Token", AppInfo.token});
        rows.add(new String[]{"Symbol", code});
        if (!TextUtils.isEmpty(select)) {
            rows.add(new String[]{"Param", select});
        }
        if (!TextUtils.isEmpty(begin)) {
            rows.add(new String[]{"begin", begin});
        }
        if (!TextUtils.isEmpty(end)) {
            rows.add(new String[]{"end", end});
        }
        String permission = MarketPermission.getInstance().getPermission(code);
        if (!TextUtils.isEmpty(permission)) {
            rows.add(new String[]{"permis", permission});
        }
        // The array has exactly as many rows as were added.
        return rows.toArray(new String[rows.size()][]);
    }
}
