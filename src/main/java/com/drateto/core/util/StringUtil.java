package com.drateto.core.util;

import android.text.TextUtils;

public class StringUtil {

    /** Full-width characters to their half-width forms (the ideographic space to a space). */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /** An adjustment date as yyyyMMdd: separators dropped, a longer stamp cut to its date. */
    public static String handleFqDateTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return dateTime;
        }
        String digits = dateTime.replaceAll("[^0-9]", "");
        return digits.length() > 8 ? digits.substring(0, 8) : digits;
    }
}
