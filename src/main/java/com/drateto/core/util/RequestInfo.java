/*
 * Collects a request's api, code and optional param through setters that return this, so calls can
 * be chained. The values derived from the code (suffix, server type and headers) are worked out
 * each time they are asked for.
 */
package com.drateto.core.util;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.permission.MarketPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * A request described by its code: the site (serverType) comes from the code's permission, the
 * code suffix and id travel with the reply, and Token, Symbol and the optional Param go out as
 * headers.
 */
public class RequestInfo {
    private String api;
    private String code;
    private String param;
    /**
     * There is no setter, so every request reports "v1".
     */
    private String version = "v1";

    public RequestInfo setCode(String code) {
        this.code = code;
        return this;
    }

    public RequestInfo setCodeAndParam(String code, String param) {
        this.code = code;
        this.param = param;
        return this;
    }

    /**
     * Changes only param and leaves the code as it was.
     */
    public RequestInfo setParams(String param) {
        this.param = param;
        return this;
    }

    public RequestInfo setApi(String api) {
        this.api = api;
        return this;
    }

    public String getApi() {
        return api;
    }

    public String getVersion() {
        return version;
    }

    public String getStockId() {
        return code;
    }

    public String getCodeSuffix() {
        // A code without a dot gives null; "600000.sh" gives "sh".
        if (TextUtils.isEmpty(code) || !code.contains(".")) {
            return null;
        }
        return code.substring(code.lastIndexOf('.') + 1);
    }

    public String getServerType() {
        MarketPermission permission = MarketPermission.getInstance();
        return permission.getMarket(permission.getPermission(code));
    }

    public String[][] getHeaders() {
        List<String[]> rows = new ArrayList<>();
        // The token is read from AppInfo at call time; Symbol carries the code as set, which may
        // be null.
        rows.add(new String[]{"Token", AppInfo.token});
        rows.add(new String[]{"Symbol", code});
        // An empty or null param leaves the Param header out.
        if (!TextUtils.isEmpty(param)) {
            rows.add(new String[]{"Param", param});
        }
        // Each row is {name, value}, in the order Token, Symbol, then Param when present.
        return rows.toArray(new String[rows.size()][]);
    }
}
