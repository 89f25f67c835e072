package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.response.IResponseCallback;

/**
 * Base of the F10 (company and fund data) requests of the "nf" site. SRC is the data source sent
 * in the "src" header when the caller names none.
 */
public class F10Request extends Request {
    public static final String SRC = "f10";

    protected String symbol;
    protected String src = SRC;

    public F10Request() {
    }

    public F10Request(String symbol, String src) {
        this.symbol = symbol;
        this.src = src;
    }

    /** Token and Symbol. */
    public String[][] buildSymbolParams(String symbol) {
        return new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol}};
    }

    /** Token, Symbol and src (SRC when empty). */
    public String[][] buildSymbolSrcParams(String symbol, String src) {
        return new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol},
                {"src", TextUtils.isEmpty(src) ? SRC : src}};
    }

    /** Token and Symbol, plus the date as Param when one is given. */
    public String[][] buildParams(String symbol, String date) {
        if (TextUtils.isEmpty(date)) {
            return buildSymbolParams(symbol);
        }
        return new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol}, {"Param", date}};
    }

    /** Reports a failed F10 request to the caller. */
    public void handleError(IResponseCallback callback, ErrorInfo errorInfo) {
        dispatchError(callback, errorInfo);
    }
}
