package com.drateto.core.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the exchange (global index / foreign exchange) site. Its times come as Unix seconds or
 * milliseconds, or as digits yyyyMMddHHmmss; the quote library works with yyyyMMddHHmmss in
 * GMT+8.
 */
public class TimeFormatUtil {
    private static final String FULL = "yyyyMMddHHmmss";

    private static SimpleDateFormat format(String pattern, boolean china) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        if (china) {
            f.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        }
        return f;
    }

    private static Date toDate(String time) throws ParseException {
        String digits = time.replaceAll("[^0-9]", "");
        if (digits.length() == 10) {
            return new Date(Long.parseLong(digits) * 1000L);
        }
        if (digits.length() == 13) {
            return new Date(Long.parseLong(digits));
        }
        while (digits.length() < 14) {
            digits = digits + "0";
        }
        return format(FULL, true).parse(digits.substring(0, 14));
    }

    /** A time as yyyyMMddHHmmss. Text that is no time is returned as it is. */
    public static String formatTime(String time) {
        return formatTime(time, FULL);
    }

    /**
     * A time in the given pattern (yyyyMMddHHmmss when the pattern is empty or no pattern, such as
     * a point count). Text that is no time is returned as it is.
     */
    public static String formatTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        if (TextUtils.isEmpty(pattern) || !pattern.matches(".*[yMdHms].*")) {
            pattern = FULL;
        }
        try {
            return format(pattern, true).format(toDate(time));
        } catch (Exception e) {
            return time;
        }
    }

    /** A yyyyMMddHHmmss time written in another pattern, e.g. "yyyyMMdd-HHmmss". */
    public static String format(String time, String pattern) {
        return formatTime(time, pattern);
    }

    /** The exchange of a code: the suffix after its last dot, "IF2312.cff" gives "cff". */
    public static String getExchange(String code) {
        if (TextUtils.isEmpty(code) || !code.contains(".")) {
            return code;
        }
        return code.substring(code.lastIndexOf('.') + 1);
    }
}
