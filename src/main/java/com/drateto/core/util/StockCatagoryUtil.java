package com.drateto.core.util;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;

/**
 * Kinds of instruments, from the code ("600000.sh") and the subtype: 1400 index, 3002 option,
 * 1004 ChiNext and 1006 STAR board (the two with after-hours fixed-price trading).
 */
public class StockCatagoryUtil {
    private static final String INDEX = "1400";
    private static final String OPTION = "3002";

    private static String suffix(String code) {
        if (TextUtils.isEmpty(code) || !code.contains(".")) {
            return "";
        }
        return code.substring(code.lastIndexOf('.') + 1).toLowerCase();
    }

    private static String number(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        return code.contains(".") ? code.substring(0, code.lastIndexOf('.')) : code;
    }

    public static boolean futuresCode(String code) {
        return ExchangeUtil.futuresCode(code);
    }

    public static boolean hkCode(String code) {
        return "hk".equals(suffix(code));
    }

    /** Shanghai options: eight-digit codes starting with 100. */
    public static boolean isHandleShOption(String code) {
        String n = number(code);
        return "sh".equals(suffix(code)) && n.length() == 8 && n.startsWith("100");
    }

    /** Shenzhen options: eight-digit codes starting with 90. */
    public static boolean isHandleSzOption(String code) {
        String n = number(code);
        return "sz".equals(suffix(code)) && n.length() == 8 && n.startsWith("90");
    }

    /** Shanghai indexes: six-digit codes starting with 000 on sh. */
    public static boolean isShIndex(String code) {
        String n = number(code);
        return "sh".equals(suffix(code)) && n.length() == 6 && n.startsWith("000");
    }

    public static boolean isIndex(String subtype) {
        return INDEX.equals(subtype);
    }

    public static boolean isHKIndex(String code, String subtype) {
        return hkCode(code) && isIndex(subtype);
    }

    public static boolean isOptionStock(String code, String subtype) {
        return OPTION.equals(subtype) || isHandleShOption(code) || isHandleSzOption(code);
    }

    /** Plate (sector) codes end in ".bk". */
    public static boolean isPlateCode(String code) {
        return !TextUtils.isEmpty(code) && (code.equalsIgnoreCase("bk") || "bk".equals(suffix(code)));
    }

    public static boolean isShSz(String code) {
        String s = suffix(code);
        return "sh".equals(s) || "sz".equals(s);
    }

    public static boolean isShSz(QuoteItem item) {
        return item != null && isShSz(item.id);
    }

    public static boolean isShSzWithoutIndex(String code, String subtype) {
        return isShSz(code) && !isIndex(subtype) && !isShIndex(code);
    }

    public static boolean isShSzWithoutIndex(QuoteItem item) {
        return item != null && isShSzWithoutIndex(item.id, item.subtype);
    }

    /** ChiNext and STAR board stocks trade after hours at the close price. */
    public static boolean isSupportAfterHours(String subtype) {
        return "1004".equals(subtype) || "1006".equals(subtype);
    }

    /** Items priced with their own number of decimals: global indexes and foreign exchange. */
    public static boolean isDaZhiHui(QuoteItem item) {
        return item != null && (ExchangeUtil.exchangeCode(item.id) || ExchangeUtil.exchangeCode(item.market));
    }
}
