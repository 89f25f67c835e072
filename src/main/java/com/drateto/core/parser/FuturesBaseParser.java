package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.util.FormatUtility;

/**
 * Number formatting of the futures replies. Futures data comes as plain decimal numbers; prices
 * keep the decimals of their market (MarketInfo), other values two, and an empty or zero value is
 * shown as "一".
 */
public abstract class FuturesBaseParser {
    private static final String EMPTY = "一";

    private static boolean missing(String value) {
        return AddValueParser.isInvalid(value) || FormatUtility.formatStringToDouble(value) == 0;
    }

    private static int decimalsOf(String market, String subtype) {
        int decimals = FormatUtility.getSuffixRetainLen(market, subtype == null ? "" : subtype);
        return decimals > 0 ? decimals : 2;
    }

    protected String formatPrice(String value, String market, String subtype) {
        if (missing(value)) {
            return EMPTY;
        }
        return FormatUtility.formatSuffixLen(value, decimalsOf(market, subtype));
    }

    protected String formatVolume(String value, String market, String subtype) {
        if (missing(value)) {
            return EMPTY;
        }
        return FormatUtility.formatVolume(value, market, subtype);
    }

    /** A price of a contract code of the market. */
    protected String parsePrice(String value, String code, String market) {
        return formatPrice(value, market, null);
    }

    protected String parseVolume(String value, String code, String market) {
        return formatVolume(value, market, null);
    }

    /** Open interest (positions), in the volume style. */
    protected String parseOpenInterest(String value) {
        return missing(value) ? EMPTY : FormatUtility.formatVolume(value);
    }

    /** Two decimals. */
    protected String formatDecimal(String value) {
        if (AddValueParser.isInvalid(value)) {
            return EMPTY;
        }
        return FormatUtility.formatSuffixLen(value, 2);
    }

    /** A difference with its sign: "+1.50", "-0.20", "0.00". */
    protected String formatDiff(String value) {
        if (AddValueParser.isInvalid(value)) {
            return EMPTY;
        }
        String formatted = FormatUtility.formatSuffixLen(value, 2);
        if (FormatUtility.formatStringToDouble(value) > 0 && !formatted.startsWith("+")) {
            formatted = "+" + formatted;
        }
        return formatted;
    }

    /** A number of positions (contracts), whole, in the volume style; 0 stays "0". */
    protected String formatPosition(String value) {
        if (AddValueParser.isInvalid(value)) {
            return EMPTY;
        }
        if (TextUtils.equals(value, "0")) {
            return value;
        }
        return FormatUtility.formatVolume(value);
    }
}
