package com.drateto.core.util;

import android.text.TextUtils;

/**
 * Futures codes as the futures site wants them.
 */
public class FuturesCodeUtil {

    /** The contract without its exchange suffix: "IF2312.cff" gives "IF2312". */
    public static String toEddCode(String code) {
        if (TextUtils.isEmpty(code) || !code.contains(".")) {
            return code;
        }
        return code.substring(0, code.lastIndexOf('.'));
    }

    /** Exchange of a comma-separated code list, taken from its last code: "a.dce,b.dce" gives "dce". */
    public static String toQueryCodes(String query) {
        if (TextUtils.isEmpty(query)) {
            return query;
        }
        String[] codes = query.split(",");
        String last = codes[codes.length - 1];
        return last.contains(".") ? last.substring(last.lastIndexOf('.') + 1) : last;
    }
}
