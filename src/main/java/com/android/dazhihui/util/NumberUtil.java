package com.android.dazhihui.util;

/**
 * Number parsing that never throws.
 */
public class NumberUtil {

    /** The int of a text, 0 when it is not a number. */
    public static int toInt(String text) {
        return Functions.parseInt(text);
    }
}
