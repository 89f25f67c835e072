/*
 * Turns raw quote numbers, most of them held as strings of integer-scaled values, into display
 * text: shifted and rounded prices, changes and percentages, volumes and amounts abbreviated with
 * 万 or 亿, and a few date and time strings. Every method is static. The price and volume paths look
 * up a MarketInfoItem for the market key and then one for market plus subtype, and the second
 * replaces driftLen, suffixRetainLen or unit when its value is positive. The parsing helpers
 * formatStringToFloat, formatStringToDouble and zero sit under almost every method, so empty
 * strings, "一", the text "null" and unparsable input all behave like zero, and zero mostly turns
 * into the placeholder "一". The one shared state is dataConvertEnabled: it makes the price paths
 * return null instead of "一" for zero and skips their placeholder step, so it must be set before
 * formatting starts.
 */
package com.drateto.core.util;

import android.text.TextUtils;

import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.parser.AddValueParser;
import com.drateto.core.parser.GBItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class FormatUtility implements SseSerializable {

    /**
     * Matches an optional sign, one or more digits and an optional fraction that must have digits
     * after the point, so "-12.5" and "+3" match while ".5" and "12." do not.
     */
    private static Pattern numberPattern = Pattern.compile("[-+]?[0-9]+(\\.[0-9]+)?");

    /**
     * Process-wide switch read by the formatPrice and formatPriceForChange families and by
     * formatCffPriceByMarketInfo; setDataConvertEnabled is the only writer, and the value applies
     * to every later call from any caller.
     */
    private static boolean dataConvertEnabled = false;

    /**
     * Code strings kept as constants. Several share one value: SHENA1, BJA, HUA and GB_EXCHANGE
     * are all "1001", SHENA3 and CYB_SUBTYPE are both "1004", and GB_INDEX and ALL_INDEX are both
     * "1400", so a comparison against them cannot tell those names apart.
     */
    public static final String SHENA1 = "1001";
    public static final String SHENA2 = "1003";
    public static final String SHENA3 = "1004";
    public static final String SHENB = "1002";
    public static final String CYB_SUBTYPE = "1004";// 創業版
    public static final String KCB_SUBTYPE = "1006";// 科創版
    public static final String HK1600 = "1600";

    /**
     * String forms of 10^4 and 10^8, in the shape that divide and multiply accept as arguments.
     */
    public static final String TEN_THOUSAND = "10000";
    public static final String BILLION = "100000000";

    public static final String BJA = "1001";
    public static final String BJB = "1002";
    public static final String BJXY = "1003";
    public static final String BJZS = "1004";
    public static final String BJCX = "1005";
    public static final String BJJC = "1006";

    public static final String DERIVATE = "1503";
    public static final String ENTERPRISE = "1502";
    public static final String MASTER = "1501";
    public static final String WARRANT = "1500";
    public static final String OPTION = "3002";
    public static final String HUA = "1001";
    public static final String HUB = "1002";
    public static final String XIN = "1011";
    public static final String HK = "1010";
    public static final String PEI = "1012";

    public static final String LOF = "1110";
    public static final String FUND = "1100";
    public static final String ETF = "1120";
    public static final String FUNDA = "1131";
    public static final String FUNDB = "1132";
    public static final String BOND = "1300";
    public static final String BOND_1311 = "1311";
    public static final String CEF = "1140";

    public static final String SH1530 = "1530";
    public static final String GB_INDEX = "1400";

    public static final String GZ_INDEX = "1410";

    public static final String SH1540 = "1540";
    public static final String ALL_INDEX = "1400";
    public static final String UK1530 = "1530";
    public static final String UK1540 = "1540";
    public static final String GB_EXCHANGE = "1001";

    /**
     * Unscaled absolute difference: subtract(second, first) with every minus sign removed, so
     * ("12.5", "10") gives "-2.5" and then "2.5". If either side is zero, empty or unparsable the
     * result is "一".
     */
    private static String formatAbsoluteDifference(String first, String second) {
        return !isZero(first) && !isZero(second) ? subtract(second, first).replace("-", "") : "一";
    }

    /**
     * Returns the gb of the first entry, in list order, whose date is not later than datetime,
     * comparing both as longs. An unparsable date becomes 0, so such an entry matches any
     * non-negative datetime. An empty or null list, or no match, gives null.
     */
    private static String findGbByDate(String datetime, ArrayList<GBItem> gbList) {
        if (gbList != null && !gbList.isEmpty()) {
            for (GBItem gbItem : gbList) {
                if (formatStringToLong(datetime) >= formatStringToLong(gbItem.date)) {
                    return gbItem.gb;
                }
            }
        }
        return null;
    }

    /**
     * True when Float.parseFloat accepts the text; null, empty and non-numeric strings land in the
     * catch and give false.
     */
    private static boolean isParsableFloat(String value) {
        try {
            Float.parseFloat(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sums two decimal strings exactly with BigDecimal. A side that is empty, "一", "null",
     * unparsable or numerically zero is replaced by "0" first, so add("1.5", "一") gives "1.5".
     * toPlainString keeps the result free of exponent notation.
     */
    public static String add(String first, String second) {
        if (formatStringToFloat(first) == 0.0f) {
            first = "0";
        }

        if (formatStringToFloat(second) == 0.0f) {
            second = "0";
        }

        return (new BigDecimal(second)).add(new BigDecimal(first)).toPlainString();
    }

    /**
     * Advances a yyyyMMdd string by one calendar day, letting Calendar carry into the next month
     * or year; text that SimpleDateFormat cannot parse is returned unchanged.
     */
    public static String addOneDay(String dateStr) {
        SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd");
        Date date;
        try {
            date = parser.parse(dateStr);
        } catch (ParseException e) {
            return dateStr;
        }

        Format formatter = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        dateStr = formatter.format(calendar.getTime());
        return dateStr;
    }

    /**
     * Difference of two integer raw values, scaled for the market. Both must pass the
     * AddValueParser.isInvalid check as false, and current minus base then goes to
     * formatPriceForChange(String, String, String). For example, current "1050" and base "1000"
     * give "50", which a market with driftLen 2 and suffixRetainLen 2 shows as "0.50". Either
     * check failing gives null.
     */
    public static String calculateChange(String current, String base, String market,
                                         String subtype) {
        if (!AddValueParser.isInvalid(current) && !AddValueParser.isInvalid(base)) {

            // Long.parseLong accepts only whole numbers, so a raw value with a decimal point
            // throws NumberFormatException here unless isInvalid has already rejected it.
            long difference = Long.parseLong(current)
                    - Long.parseLong(base);
            return (formatPriceForChange(difference == 0L ? "0" : Long.toString(difference), market,
                    subtype));
        } else {
            return null;
        }
    }

    /**
     * Percentage change computed in doubles as (current - base) / base * 100, then padded or
     * rounded to two decimals by formatSuffixLen: current "1050" and base "1000" give 5.0 and then
     * "5.00". Returns null when either value fails the isInvalid check.
     */
    public static String calculateChangeRate(String current, String base) {
        if (!AddValueParser.isInvalid(current) && !AddValueParser.isInvalid(base)) {
            long difference = Long.parseLong(current)
                    - Long.parseLong(base);

            String rate = Double.toString(formatStringToDouble(difference == 0L ? "0" : Long.toString(difference))
                    / formatStringToDouble(base) * 100.0D);
            return formatSuffixLen(rate, 2);
        } else {
            return null;
        }
    }

    /**
     * Turnover percentage for one bar. The first eight characters of item.datetime choose a gb
     * figure through findGbByDate, and the trade volume is divided by that figure and multiplied
     * by 100, so volume "500000" over gb "10000000" gives "5.00". A datetime shorter than eight
     * characters, an empty volume or no matching gb gives null.
     */
    public static String calculateTurnoverRate(OHLCItem item, ArrayList<GBItem> gbList) {
        if (TextUtils.isEmpty(item.datetime) || item.datetime.length() < 8) {
            return null;
        }
        String datetime = item.datetime.substring(0, 8);
        String gb = findGbByDate(datetime, gbList);
        if (TextUtils.isEmpty(item.tradeVolumeRawData) || TextUtils.isEmpty(gb)) {
            return null;
        }
        String value = String.valueOf((formatStringToDouble(item.tradeVolumeRawData)
                / formatStringToDouble(gb) * 100.0D));
        return formatSuffixLen(value, 2);
    }

    /**
     * Plain-digit text for a double. Double.toString switches to exponent form below 10^-3 and
     * from 10^7 up, and this method rewrites such text without the exponent.
     */
    public static String checkECalculate(double value) {
        return toPlainNumberString(value);
    }

    /**
     * 将科学计数法表示的数字转换为普通数字字符串.
     */
    private static String toPlainNumberString(Object value) {
        // Only Double, Float, Integer and String are handled; any other type, like null, yields
        // null.
        if (value == null) {
            return null;
        }

        String text = null;
        if (value instanceof Double) {
            text = Double.toString(((Double) value).doubleValue());
        } else if (value instanceof Float) {
            text = Float.toString(((Float) value).floatValue());
        } else if (value instanceof Integer) {
            text = Integer.toString(((Integer) value).intValue());
        } else if (value instanceof String) {
            text = (String) value;
        }

        if (text == null) {
            return null;
        }
        // Text without an uppercase "E" is returned as it is. The sign is split off first, so the
        // "-" test below sees only the exponent's minus.
        if (text.contains("E")) {
            String sign = "";
            if (text.startsWith("-")) {
                sign = "-";
                text = text.substring(1);
            }

            // Negative exponent: the loop writes as many zeros as the exponent, with the point
            // after the first one, and then appends all mantissa digits. For "1.5E-5" the exponent
            // is 5 and the digits are "15"; the loop writes "0.0000", and the result is
            // "0.000015".
            if (text.contains("-")) {
                int exponent = Integer.parseInt(text.substring(text.indexOf("-") + 1));
                String digits = text.substring(0, text.indexOf("E")).replace(".", "");
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < exponent; ++i) {
                    if (i == 1) {
                        builder.append(".");
                    }

                    builder.append("0");
                }

                builder.append(digits);
                text = sign + builder.toString();
            } else {
                // Positive exponent: the point moves right by exponent places. If there are more
                // mantissa digits than the exponent, a point is placed before the digit at
                // pointIndex + exponent, so "1.23456789E7" becomes "12345678.9". Otherwise zeros
                // are padded: "1.2345E7" has 4 fraction digits, gets 7 - 4 = 3 zeros and becomes
                // "12345000".
                int pointIndex = text.indexOf(".");
                int exponent = Integer.parseInt(text.substring(text.indexOf("E") + 1));
                int newPointIndex = pointIndex + exponent;
                String digits = text.substring(0, text.indexOf("E")).replace(".", "");
                char[] digitChars = digits.toCharArray();
                StringBuilder builder = new StringBuilder();
                if (digitChars.length > exponent) {
                    for (int i = 0; i < digitChars.length; ++i) {
                        if (i == newPointIndex) {
                            builder.append(".");
                            builder.append(digitChars[i]);
                        } else {
                            builder.append(digitChars[i]);
                        }
                    }
                } else {
                    int zeroCount = exponent - text.substring(text.indexOf(".") + 1, text.indexOf("E")).length();
                    builder.append(digits);

                    for (int i = 0; i < zeroCount; ++i) {
                        builder.append("0");
                    }
                }

                text = sign + builder.toString();
            }
        }

        return text;
    }

    /**
     * Rounds value half up to scale places; the 4 passed to setScale is BigDecimal.ROUND_HALF_UP.
     * "12.345" with scale 2 gives "12.35". A result whose float value is zero, like "0.004" at
     * scale 2, becomes "一", as do empty input and "一" itself. Unparsable text is logged and
     * returned unchanged.
     */
    public static String convertToSpecificDecimal(String value, int scale) {
        if (TextUtils.isEmpty(value) || "一".equals(value)) {
            return "一";
        } else {
            try {
                BigDecimal decimal = (new BigDecimal(value)).setScale(scale, 4);
                if (decimal.floatValue() != 0.0f) {
                    value = decimal.toString();
                } else {
                    value = "一";
                }

                return value;
            } catch (Exception e) {
                L.printStackTrace(e);
                return value;
            }
        }
    }

    /**
     * Same test as isParsableFloat, but public: false for null, empty or non-numeric text.
     */
    public static boolean couldNum(String value) {
        try {
            Float.parseFloat(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Divides two decimal strings with BigDecimal, rounding half up to scale places: ("12345",
     * "100", 2) gives "123.45" and ("1", "3", 2) gives "0.33". An empty dividend gives null, and
     * so does a divisor that is empty, "一", unparsable or zero. The dividend is parsed outside the
     * try block, so a non-empty non-numeric dividend such as "一" throws NumberFormatException to
     * the caller.
     */
    public static String divide(String dividend, String divisor, int scale) {
        if (TextUtils.isEmpty(dividend)) {
            return null;
        } else if (formatStringToFloat(divisor) == 0.0F) {
            return null;
        } else {
            BigDecimal dividendDecimal = new BigDecimal(dividend);
            BigDecimal divisorDecimal = new BigDecimal(divisor);

            try {
                return dividendDecimal.divide(divisorDecimal, scale, 4).toString();
            } catch (Exception e) {
                L.printStackTrace(e);
                return null;
            }
        }
    }

    /**
     * Fixed-decimal text through the default-locale NumberFormat, with grouping off and half-up
     * rounding. digits 1 to 6 give that many decimals, and 0 and 99 give none. 2 and every other
     * value, including negatives and 7 upward, give two. format(3.14159, 3) gives "3.142" and
     * format(2.5, 99) gives "3". The decimal separator follows the device locale.
     */
    public static String format(double value, int digits) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setGroupingUsed(false);
        if (digits != 99) {
            int fractionDigits;
            switch (digits) {
                case 0:
                    numberFormat.setMaximumFractionDigits(0);
                    numberFormat.setMinimumFractionDigits(0);
                    numberFormat.setRoundingMode(RoundingMode.HALF_UP);
                    return numberFormat.format(value);
                case 1:
                    fractionDigits = 1;
                    break;
                case 2:
                default:
                    numberFormat.setMaximumFractionDigits(2);
                    numberFormat.setMinimumFractionDigits(2);
                    numberFormat.setRoundingMode(RoundingMode.HALF_UP);
                    return numberFormat.format(value);
                case 3:
                    fractionDigits = 3;
                    break;
                case 4:
                    fractionDigits = 4;
                    break;
                case 5:
                    fractionDigits = 5;
                    break;
                case 6:
                    fractionDigits = 6;
                    break;
            }

            numberFormat.setMaximumFractionDigits(fractionDigits);
            numberFormat.setMinimumFractionDigits(fractionDigits);
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            return numberFormat.format(value);
        } else {
            numberFormat.setMaximumFractionDigits(0);
            numberFormat.setMinimumFractionDigits(0);
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            return numberFormat.format(value);
        }
    }

    /**
     * Goes through String.valueOf so that the float's short decimal text is parsed rather than its
     * widened binary value: 0.1f becomes 0.1, not 0.10000000149011612, before rounding.
     */
    public static String format(float value, int digits) {
        return format(formatStringToDouble(String.valueOf(value)), digits);
    }

    /**
     * Unparsable or placeholder text is formatted as 0, so format("一", 2) gives "0.00".
     */
    public static String format(String value, int digits) {
        return format(formatStringToDouble(value), digits);
    }

    /**
     * 依 outstanding 的量级，将 priceRawData 换算为以“亿”或“万”为单位的字符串.
     */
    public static String formatAccordMax(float priceRawData, float outstanding) {
        // The unit follows outstanding, not priceRawData. An outstanding of at least 10^8 picks 亿
        // and one of at least 10^4 picks 万, with fewer decimals the larger outstanding is. For
        // priceRawData 123456789 and outstanding 5×10^9, the 10^9 branch divides by 10^8 and keeps
        // two decimals, giving "1.23亿". Below 10^4 the value is shown whole with no unit, and a
        // zero priceRawData gives "一".
        if (priceRawData == 0.0f) {
            return "一";
        }
        StringBuilder builder = new StringBuilder();
        if (outstanding >= 100000000000.f) {
            builder.append(format(priceRawData / 100000000.0f, 99)).append("亿");
        } else if (outstanding >= 10000000000.f) {
            builder.append(format(priceRawData / 100000000.0f, 1)).append("亿");
        } else if (outstanding >= 1000000000.f) {
            builder.append(format(priceRawData / 100000000.0f, 2)).append("亿");
        } else if (outstanding >= 100000000.f) {
            builder.append(format(priceRawData / 100000000.0f, 2)).append("亿");
        } else if (outstanding >= 10000000.f) {
            builder.append(format(priceRawData / 10000.0f, 99)).append("万");
        } else if (outstanding >= 1000000.f) {
            builder.append(format(priceRawData / 10000.0f, 1)).append("万");
        } else if (outstanding >= 100000.f) {
            builder.append(format(priceRawData / 10000.0f, 2)).append("万");
        } else if (outstanding >= 10000.f) {
            builder.append(format(priceRawData / 10000.0f, 3)).append("万");
        } else {
            return format(priceRawData, 99);
        }
        return builder.toString();
    }

    /**
     * Divides a rate by 100 to two decimals, so "1234" gives "12.34". Empty input gives null, and
     * zero or unparsable input gives "0.00".
     */
    public static String formatAddValueRate(String AddValueRate) {

        if (!TextUtils.isEmpty(AddValueRate)) {
            if (formatStringToFloat(AddValueRate) == 0.0f) {
                return "0.00";
            }
            AddValueRate = divide(AddValueRate, "100", 2);
        } else {
            AddValueRate = null;
        }

        return AddValueRate;
    }

    /**
     * @see #formatAmountV3(String)
     */
    @Deprecated
    public static String formatAmount(String money) {
        return formatAmountV3(money);
    }

    @Deprecated
    public static String formatAmountV2(String money) {
        return formatAmountV3(money);
    }

    /**
     * Amount text with a 万 or 亿 unit. The input is parsed as a double, rewritten without exponent
     * and split from its sign; the digits go to formatChineseAmountWithValue and the minus is put
     * back. "-123456789" passes through "-1.23456789E8" and "123456789" to "-1.23亿", and "12345"
     * passes through "12345.0" to "1.235万". Empty, zero or unparsable input gives "一".
     */
    public static String formatAmountV3(String money) {
        if (!TextUtils.isEmpty(money)) {
            double dAmount = formatStringToDouble(money);
            if (dAmount == 0.0D) {
                return "一";
            } else {
                String plain = checkECalculate(dAmount);
                String sign = "";
                StringBuilder builder;
                if (plain.startsWith("-")) {
                    sign = "-";
                    builder = new StringBuilder(plain.substring(1));
                } else if (plain.startsWith("+")) {
                    sign = "";
                    builder = new StringBuilder(plain.substring(1));
                } else {
                    sign = "";
                    builder = new StringBuilder(plain);
                }

                return sign + formatChineseAmountWithValue(builder);
            }

        } else {
            return "一";
        }

    }

    /**
     * Rounds an average price to the market's decimals without moving the point. suffixRetainLen
     * comes from the market item and is replaced by the market-plus-subtype value when that is
     * positive; formatPrice then runs with a drift of 0. Markets flagged by
     * ExchangeUtil.futuresCode or exchangeCode get the price back unchanged. A zero price, or a
     * null market or subtype, gives "一".
     */
    public static String formatAveFormatPrice(String price, String market, String subtype) {
        if (!TextUtils.isEmpty(market) && ExchangeUtil.futuresCode(market)) {
            return price;
        } else if (ExchangeUtil.exchangeCode(market)) {
            return price;
        } else if (price != null && !isZero(price) && market != null && subtype != null) {
            int driftLen = 0;
            int suffixLen = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                suffixLen = item.suffixRetainLen;
            }

            item = MarketInfo.get(market + subtype);
            if (item != null) {
                driftLen = item.driftLen;
                if (item.suffixRetainLen > 0) {
                    suffixLen = item.suffixRetainLen;
                }
            }

            return formatPrice(price, 0, suffixLen);
        } else {
            return "一";
        }
    }

    /**
     * Uses driftLen both for the shift and for the decimals kept: with driftLen 3, "123456" is
     * divided by 1000 and kept to three places as "123.456". driftLen comes from the market item
     * and is replaced by the subtype value when that is positive. Futures and exchange markets
     * return the price unchanged, and zero or missing arguments give "一".
     */
    public static String formatAvePrice(String price, String market, String subtype) {
        if (!TextUtils.isEmpty(market) && ExchangeUtil.futuresCode(market)) {
            return price;
        } else if (ExchangeUtil.exchangeCode(market)) {
            return price;
        } else if (price != null && !isZero(price) && market != null && subtype != null) {
            int driftLen = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                driftLen = item.driftLen;
            }

            item = MarketInfo.get(market + subtype);
            if (item != null) {
                if (item.driftLen > 0) {
                    driftLen = item.driftLen;
                }
            }

            return formatPrice(price, driftLen, driftLen);
        } else {
            return "一";
        }
    }

    /**
     * Pads or rounds avg to as many decimals as the market's driftLen (see getSuffixRetainLen2);
     * an empty market or subtype returns avg untouched.
     */
    public static String formatAvgSuffixLen(String avg, String market, String subtype) {
        if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype)) {
            int decimalCount = getSuffixRetainLen2(market, subtype);
            return formatSuffixLen(avg, decimalCount);
        } else {
            return avg;
        }
    }

    /**
     * Divides by 10^power to two decimals, so ("12345", 2) gives "123.45". Zero, empty or
     * placeholder values are returned as they came. (int) Math.pow saturates at Integer.MAX_VALUE,
     * so power must stay at 9 or below for the divisor to be exact.
     */
    public static String formatByPower(String value, int power) {
        if (formatStringToFloat(value) != 0.0F) {
            value = divide(value, String.valueOf((int) Math.pow(10.0D, (double) power)), 2);
        }

        return value;
    }

    /**
     * Same as the two-argument form, with the number of decimals given by scale.
     */
    public static String formatByPower(String value, int power, int scale) {
        if (formatStringToFloat(value) != 0.0F) {
            value = divide(value, String.valueOf((int) Math.pow(10.0D, (double) power)), scale);
        }

        return value;
    }

    /**
     * 在倒数第四位前插入小数点.
     */
    public static String formatCR(String crString) {
        // "123456" becomes "12.3456" and "1234" becomes ".1234"; null, empty and strings shorter
        // than four characters come back unchanged.
        String result = crString;
        if (!TextUtils.isEmpty(crString) && crString.length() >= 4) {
            StringBuffer sb = new StringBuffer(crString);
            result = sb.insert(crString.length() - 4, ".").toString();
        }
        return result;
    }

    /**
     * Rounds a price that already carries its decimal point to suffixRetainLen places; no shift is
     * applied. The value comes from the market-plus-subtype item or, failing that, the market
     * item, and with neither item the raw text is returned. Zero gives null when
     * dataConvertEnabled is set and "一" otherwise. convertToSpecificDecimal also turns a value
     * that rounds to zero into "一".
     */
    public static String formatCffPriceByMarketInfo(String priceRawData, String market, String subtype) {
        if (isZero(priceRawData)) {
            if (getDataConvertEnabled()) {
                return null;
            }
            return "一";
        }

        MarketInfoItem item = MarketInfo.get(market + subtype);
        if (item == null) {
            item = MarketInfo.get(market);
            if (item == null) {
                return priceRawData;
            }
        }

        String price = convertToSpecificDecimal(priceRawData, item.suffixRetainLen);
        return price;
    }

    /**
     * market and subtype are not read. The raw volume comes back unchanged unless it is empty,
     * zero or unparsable, in which case the result is "一".
     */
    public static String formatCffVolume(String volumeRawData, String market, String subtype) {
        if (TextUtils.isEmpty(volumeRawData)) {
            return "一";
        }
        try {
            if (formatStringToFloat(volumeRawData) == 0.0f) {
                return "一";
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return volumeRawData;
    }

    /**
     * Absolute change between two raw values. For items where StockCatagoryUtil.isDaZhiHui holds,
     * the difference is rounded to quoteItem.decimal places; other items use the market-scaled
     * form below. That form names its arguments in the opposite order, which does not matter
     * because the result is unsigned. A null item or a zero value gives "一".
     */
    public static String formatChange(String recentRawData, String closeRawData,
                                      QuoteItem quoteItem) {
        if (!isZero(recentRawData) && !isZero(closeRawData) && quoteItem != null) {
            if (StockCatagoryUtil.isDaZhiHui(quoteItem)) {
                String re = subtract(closeRawData, recentRawData).replace("-", "");
                return formatExchangePrice(re, quoteItem.decimal);
            }
            return formatChange(recentRawData, closeRawData, quoteItem.market, quoteItem.subtype);
        }
        return "一";
    }

    /**
     * Each raw value is rounded to a whole long before the difference is taken, so fractions are
     * dropped; formatPrice then shifts and rounds the absolute difference. For close "10500",
     * recent "10230", driftLen 2 and suffixRetainLen 2, the difference 270 becomes "2.70". Market
     * values are read first and replaced by positive subtype values. Zero inputs, or a null market
     * or subtype, give "一".
     */
    public static String formatChange(String closeRawData, String recentRawData, String market, String subtype) {
        if (!isZero(closeRawData) && !isZero(recentRawData) && market != null && subtype != null) {
            int suffixLen = 0;
            int driftLen = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                driftLen = item.driftLen;
                suffixLen = item.suffixRetainLen;
            }

            item = MarketInfo.get(market + subtype);
            if (item != null) {
                if (item.driftLen > 0) {
                    driftLen = item.driftLen;
                }

                if (item.suffixRetainLen > 0) {
                    suffixLen = item.suffixRetainLen;
                }
            }

            Double closeValue = formatStringToDouble(closeRawData);
            Double recentValue = formatStringToDouble(recentRawData);
            return formatPrice(Long.toString(Math.abs(Math.round(closeValue) - Math.round(recentValue))),
                    driftLen, suffixLen);
        } else {
            return "一";
        }
    }

    /**
     * 四舍五入保留两位小数.
     *
     * @param decimal
     * @return
     */
    public static String formatChangeRate(String decimal) {
        // Rounds half up to two decimals, so "3.14159" gives "3.14". Empty input gives null, and
        // unparsable text is logged and returned as it came.
        if (TextUtils.isEmpty(decimal)) {
            return null;
        }
        try {
            return new BigDecimal(decimal).setScale(2, 4).toString();
        } catch (Exception e) {
            L.printStackTrace(e);
            return decimal;
        }

    }

    /**
     * 漲跌幅方法.
     *
     * @param close
     * @param recent
     * @return
     */
    public static String formatChangeRate(String close, String recent) {
        // Unsigned percentage |recent - close| / close * 100 with two decimals, so close "10" and
        // recent "10.5" give "5.00". A null close, a close that is just "-" or "一", or a zero
        // value on either side gives "一". String.format uses the default locale; the padding below
        // acts only when a point is found one or zero places from the end.
        if (close != null
                && ((!close.startsWith("-") && !close.startsWith("一")) || close
                .length() >= 2)) {
            if (!isZero(close) && !isZero(recent)) {
                close = String.format("%.2f",
                        formatStringToDouble(subtract(recent, close).replace("-", ""))
                                / formatStringToDouble(close) * 100);
                int point = close.length() - close.indexOf(".") - 1;

                return point < 2 && point >= 1 ?
                        close + "0" :
                        (point < 1 && point >= 0 ? close + ".00" : close);
            } else {
                return "一";
            }
        } else {
            return "一";
        }
    }

    /**
     * Signed percentage change / close * 100, computed in floats, with two decimals: close "20"
     * and change "-1" give "-5.00". A close that is a single "-" or "一", or a null change, market
     * or subtype, gives "一".
     */
    @Deprecated
    public static String formatChangeRate(String close, String change, String market,
                                          String subtype) {
        if ((close.startsWith("-") || close.startsWith("一")) && close.length() < 2) {
            return "一";
        } else if (change != null && market != null && subtype != null) {
            MarketInfoItem marketItem = MarketInfo.get(market);
            MarketInfoItem subtypeItem = MarketInfo.get(market + subtype);
            if (subtypeItem != null) {
                int driftLen = subtypeItem.driftLen;
                int suffixLen = subtypeItem.suffixRetainLen;
            }

            float closeValue = formatStringToFloat(close);
            float changeValue = formatStringToFloat(change);
            close = String.format("%.2f", changeValue / closeValue * 100);
            int point = close.length() - close.indexOf(".") - 1;
            return point < 2 && point >= 1 ?
                    close + "0" :
                    (point < 1 && point >= 0 ? close + ".00" : close);
        } else {
            return "一";
        }
    }

    /**
     * Like formatChange with a QuoteItem, but outside the isDaZhiHui case the difference stays in
     * raw units with no market scaling: "10500" and "10230" give "270".
     */
    public static String formatChangeV2(String recentRawData, String closeRawData, QuoteItem quoteItem) {
        if (!isZero(recentRawData) && !isZero(closeRawData) && quoteItem != null) {
            if (StockCatagoryUtil.isDaZhiHui(quoteItem)) {
                String re = subtract(closeRawData, recentRawData).replace("-", "");
                return formatExchangePrice(re, quoteItem.decimal);

            }
            return formatAbsoluteDifference(recentRawData, closeRawData);
        }
        return "一";
    }

    /**
     * Picks 万 or 亿 by the count of integer digits. Text with a point counts the digits before it;
     * text without one first loses a single leading "0", so "0" alone gives "一". Nine digits or
     * more divide by 10^8, keeping 2 decimals at nine or ten digits, 1 at eleven and none above.
     * Five to eight digits divide by 10^4, keeping 3, 2, 1 and 0 decimals as the count rises. So
     * "12345678" gives "1235万" and "1234567890" gives "12.35亿". Up to four digits the value is
     * shown bare, rounded to a whole number if it has a fraction.
     */
    public static String formatChineseAmountWithValue(StringBuilder amount) {
        if (TextUtils.isEmpty(amount)) {
            return "一";
        } else {
            String text = amount.toString();
            int length;
            if (text.contains(".")) {
                length = text.substring(0, text.indexOf(".")).length();
            } else if (text.startsWith("0")) {
                text = text.substring(1);
                length = text.length();
                if (length == 0) {
                    return "一";
                }
            } else {
                length = text.length();
            }

            byte unitType;
            String value;
            if (length > 11) {
                value = divide(text, "100000000", 0);
                unitType = 0;
            } else if (length > 10) {
                value = divide(text, "100000000", 1);
                unitType = 0;
            } else if (length > 9) {
                value = divide(text, "100000000", 2);
                unitType = 0;
            } else if (length > 8) {
                value = divide(text, "100000000", 2);
                unitType = 0;
            } else if (length > 7) {
                value = divide(text, "10000", 0);
                unitType = 1;
            } else if (length > 6) {
                value = divide(text, "10000", 1);
                unitType = 1;
            } else if (length > 5) {
                value = divide(text, "10000", 2);
                unitType = 1;
            } else if (length > 4) {
                value = divide(text, "10000", 3);
                unitType = 1;
            } else if (text.contains(".")) {
                text = Long.toString(Math.round(formatStringToDouble(text)));
                value = text;
                unitType = 2;
            } else {
                value = text;
                unitType = 2;
            }

            switch (unitType) {
                case 0:
                    return value + "亿";
                case 1:
                    return value + "万";
                case 2:
                    return value;
                default:
                    return text;
            }
        }
    }

    /**
     * Counts digits the same way as formatChineseAmountWithValue but uses other steps. Ten digits
     * or more give 亿, with 0, 1 or 2 decimals for 12 or more, 11 and 10 digits. Seven to nine
     * digits give whole 万, and five or six digits give 万 with two decimals. So "123456789" gives
     * "12346万" and "12345" gives "1.23万". Four digits or fewer are shown bare; a fraction is
     * rounded to a whole number, and if that gives 0, as for "0.4", the result is "一".
     */
    public static String formatChineseUnitWithValue(StringBuilder amount) {
        if (TextUtils.isEmpty(amount)) {
            return "一";
        } else {
            String text = amount.toString();
            int length;
            if (text.contains(".")) {
                length = text.substring(0, text.indexOf(".")).length();
            } else if (text.startsWith("0")) {
                text = text.substring(1);
                length = text.length();
                if (length == 0) {
                    return "一";
                }
            } else {
                length = text.length();
            }

            String unit = "亿";
            String value;
            StringBuilder builder;
            if (length > 11) {
                value = divide(text, "100000000", 0);
                builder = new StringBuilder();
            } else if (length > 10) {
                value = divide(text, "100000000", 1);
                builder = new StringBuilder();
            } else if (length > 9) {
                value = divide(text, "100000000", 2);
                builder = new StringBuilder();
            } else if (length > 8) {
                unit = "万";
                value = divide(text, "10000", 0);
                builder = new StringBuilder();
            } else if (length > 7) {
                unit = "万";
                value = divide(text, "10000", 0);
                builder = new StringBuilder();
            } else if (length > 6) {
                unit = "万";
                value = divide(text, "10000", 0);
                builder = new StringBuilder();
            } else if (length > 5) {
                unit = "万";
                value = divide(text, "10000", 2);
                builder = new StringBuilder();
            } else {
                if (length <= 4) {
                    if (text.contains(".")) {
                        text = Long.toString(Math.round(formatStringToDouble(text)));
                        if ("0".equals(text)) {
                            return "一";
                        }
                    }

                    return text;
                }

                unit = "万";
                value = divide(text, "10000", 2);
                builder = new StringBuilder();
            }

            return builder.append(value).append(unit).toString();
        }
    }

    /**
     * @return 两值之差的绝对值
     */
    public static String formatDayChange(String first, String second) {
        // Unlike the market form below, the difference stays in raw units with no rounding. Zero,
        // empty or unparsable input on either side gives "一".
        return !isZero(first) && !isZero(second) ? subtract(second, first).replace("-", "") : "一";
    }

    /**
     * Absolute difference of two already-scaled values, rounded through format to the market's
     * suffixRetainLen, with the subtype value winning when positive. "10.5" and "10.123" with two
     * places give "-0.38" and then "0.38". A suffixRetainLen of 0 rounds to a whole number, and
     * one above 6 falls back to two places.
     */
    public static String formatDayChange(String first, String second, String market, String subtype) {
        if (!isZero(first) && !isZero(second) && market != null && subtype != null) {
            int suffixLen = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                suffixLen = item.suffixRetainLen;
            }

            item = MarketInfo.get(market + subtype);
            if (item != null) {
                if (item.suffixRetainLen > 0) {
                    suffixLen = item.suffixRetainLen;
                }
            }

            return format(subtract(second, first), suffixLen).replace("-", "");
        } else {
            return "一";
        }
    }

    /**
     * Share base for the rate: circulatingShares, or hs when the market string is exactly "hk". A
     * null item or market gives "一".
     */
    public static String formatDayChangeHand(String dayChange, QuoteItem quoteItem) {
        if (quoteItem != null && quoteItem.market != null) {
            /*港股*/
            String capital = quoteItem.circulatingShares;
            if (quoteItem.market.equals("hk")) {
                capital = quoteItem.hs;
            }
            return formatDayChangeHand(dayChange, capital, quoteItem.market, quoteItem.subtype);
        }
        return "一";
    }

    /**
     * Unsigned rate dayChange / capital * 100 * unit with two decimals. unit starts at 1, takes
     * the market item's unit, and is replaced by the subtype item's unit only when that is above
     * 1. For dayChange 5000, capital 1000000 and unit 100, the rate is 50 and the result "50.00".
     * Zero inputs, or a null market or subtype, give "一".
     */
    public static String formatDayChangeHand(String dayChange, String capital, String market, String subtype) {
        if (!isZero(dayChange) && !isZero(capital) && market != null && subtype != null) {
            int unit = 1;
            MarketInfoItem marketItem = MarketInfo.get(market);
            if (marketItem != null) {
                unit = marketItem.unit;
            }
            MarketInfoItem subtypeItem = MarketInfo.get(market + subtype);
            if (subtypeItem != null) {
                if (subtypeItem.unit > 1) {
                    unit = subtypeItem.unit;
                }
            }
            float changeValue = formatStringToFloat(dayChange);
            float capitalValue = formatStringToFloat(capital);

            String hand = String.format("%.2f", changeValue / capitalValue * 100 * unit);
            int point = hand.length() - hand.indexOf(".") - 1;

            if (point < 2 && point >= 1) {
                hand += "0";
            } else if (point < 1 && point >= 0) {
                hand += ".00";
            }
            hand = hand.replace("-", "");

            return hand;
        }
        return "一";
    }


    /**
     * (base - other) * 100 / (base * 100) * 100 reduces to (base - other) / base * 100, formatted
     * to two decimals with the sign removed, so base "20" and other "19" give "5.00".
     */
    public static String formatDayChangeRate(String base, String other) {
        // 任一值为0时不进行计算
        if (!isZero(base) && !isZero(other)) {
            String hand = String.format("%.2f",
                    (formatStringToDouble(subtract(base, other)) * 100 / (formatStringToDouble(base) * 100) * 100));
            int point = hand.length() - hand.indexOf(".") - 1;

            if (point < 2 && point >= 1) {
                hand += "0";
            } else if (point < 1 && point >= 0) {
                hand += ".00";
            }
            hand = hand.replace("-", "");

            return hand;
        }
        return "一";
    }

    /**
     * Same unsigned rate, computed in floats as (recent - close) / close * 100. market and subtype
     * are only checked for null, so close "20" and recent "21" give "5.00" whatever the market.
     */
    public static String formatDayChangeRate(String close, String recent, String market,
                                             String subtype) {
        if (!isZero(close) && !isZero(recent) && market != null && subtype != null) {
            float closeValue = formatStringToFloat(close);
            float recentValue = formatStringToFloat(recent);
            close = String.format("%.2f", ((recentValue - closeValue) / closeValue) * 100);
            int point = close.length() - close.indexOf(".") - 1;

            if (point < 2 && point >= 1) {
                close += "0";
            } else if (point < 1 && point >= 0) {
                close += ".00";
            }
            close = close.replace("-", "");

            return close;
        }
        return "一";
    }

    /**
     * decimal is the number of places written as text, and unparsable text counts as 0.
     * convertToSpecificDecimal does the rounding and returns "一" for empty, placeholder or zero
     * results.
     */
    public static String formatExchangePrice(String price, String decimal) {
        int scale = formatStringToInt(decimal);
        price = convertToSpecificDecimal(price, scale);
        return price;
    }

    /**
     * Divides by volumeUnit and rounds half up to a whole number, so "12345" over "100" gives
     * "123". An empty volume, or an empty, zero or unparsable unit, gives null.
     */
    public static String formatExchangeVolume(String volumeRawData, String volumeUnit) {
        volumeRawData = divide(volumeRawData, volumeUnit, 0);
        return volumeRawData;
    }

    /**
     * Any value starting with "0", such as "0" or "0.5", is treated as empty and gives "一"; other
     * text goes to formatChineseUnitWithValue.
     */
    public static String formatGu(String value) {
        if (value != null && value.length() > 0 && value.indexOf("0") != 0) {
            return formatChineseUnitWithValue(new StringBuilder(value));
        } else {
            return "一";
        }
    }

    /**
     * Like formatPrice(String, String, String), but the driftLen override is read from market plus
     * driftSubtype and the suffixRetainLen override from market plus suffixSubtype; each applies
     * only when positive. An empty market returns the price unchanged, as do futures and exchange
     * markets. A zero price or a null driftSubtype gives "一".
     */
    public static String formatOptionExePrice(String price, String market, String driftSubtype, String suffixSubtype) {
        if (TextUtils.isEmpty(market)) {
            return price;
        } else if (!ExchangeUtil.exchangeCode(market) && !ExchangeUtil.futuresCode(market)) {
            if (price != null && !isZero(price) && driftSubtype != null) {
                int driftLen = 0;
                int suffixLen = 0;
                MarketInfoItem item = MarketInfo.get(market);
                if (item != null) {
                    driftLen = item.driftLen;
                    suffixLen = item.suffixRetainLen;
                }

                item = MarketInfo.get(market + driftSubtype);
                if (item != null && item.driftLen > 0) {
                    driftLen = item.driftLen;
                }

                item = MarketInfo.get(market + suffixSubtype);
                if (item != null && item.suffixRetainLen > 0) {
                    suffixLen = item.suffixRetainLen;
                }

                return formatPrice(price, driftLen, suffixLen);
            } else {
                return "一";
            }
        } else {
            return price;
        }
    }

    /**
     * 格式价格，若源数据为0，返回“一”； 其余都需要进行小数点移位,再进行尾数保留位数处理.
     *
     * @param value 源数据 value  = value *10^driftLen
     * @param driftLen 需要向左移位的个数
     * @param suffixLen 保留的小数位数
     * @return
     */
    public static String formatPrice(String value, int driftLen, int suffixLen) {
        // Divides value by 10^driftLen and rounds to suffixLen places. BigDecimal drops a leading
        // "+", so the sign is read here and put back: "+12345" with driftLen 2 and suffixLen 2
        // gives "+123.45". value must not be null, and a driftLen above 9 saturates the int
        // divisor at Integer.MAX_VALUE.
        String sign = "";
        if (value.contains("+")) {
            sign = "+";
        }
        // With dataConvertEnabled, zero input gives null and any other result is returned even
        // when it rounds to zero. Without it, a result that reads as zero becomes "一".
        if (getDataConvertEnabled() && isZero(value)) {
            return null;
        }
        value = sign + divide(value, "" + (int) Math.pow(10.0D, driftLen), suffixLen);
        if (getDataConvertEnabled()) {
            return value;
        }
        // An empty value makes divide return null, and the concatenated text "null" counts as zero
        // in zero(), so it also ends as "一".
        if (formatStringToFloat(value) == 0.0f) {
            value = "一";
        }

        return value;
    }

    /**
     * Uses only the market item's driftLen and suffixRetainLen, with no subtype override. An empty
     * market, or a futures or exchange market, returns the price as it is, and a null or zero
     * price gives "一".
     */
    public static String formatPrice(String price, String market) {
        if (TextUtils.isEmpty(market)) {
            return price;
        } else if (!ExchangeUtil.exchangeCode(market) && !ExchangeUtil.futuresCode(market)) {
            if (price != null && !isZero(price)) {
                MarketInfoItem item = MarketInfo.get(market);
                int driftLen = 0;
                int suffixLen = 0;
                if (item != null) {
                    driftLen = item.driftLen;
                    suffixLen = item.suffixRetainLen;
                }

                price = formatPrice(price, driftLen, suffixLen);
            } else {
                price = "一";
            }

            return price;
        } else {
            return price;
        }
    }

    /**
     * 依市場及商品類型格式化价格.
     *
     * @param priceRawData
     * @param market
     * @param subtype
     * @return
     */
    public static String formatPrice(String priceRawData, String market, String subtype) {
        // A zero price short-circuits before any lookup: null when dataConvertEnabled is set, "一"
        // otherwise. For other prices, market values are read first and replaced by positive
        // subtype values, so raw "123456" with driftLen 3 and suffixRetainLen 3 gives "123.456".
        if (isZero(priceRawData)) {
            if (dataConvertEnabled) {
                return null;
            }
            return "一";
        }
        if (TextUtils.isEmpty(market)) {
            return priceRawData;
        } else if (ExchangeUtil.exchangeCode(market) || ExchangeUtil.futuresCode(market)) {
            return priceRawData;
        } else {
            int driftLen = 0;
            int suffixLen = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                driftLen = item.driftLen;
                suffixLen = item.suffixRetainLen;
            }
            item = MarketInfo.get(market + subtype);
            if (item != null) {
                if (item.driftLen > 0) {
                    driftLen = item.driftLen;
                }
                if (item.suffixRetainLen > 0) {
                    suffixLen = item.suffixRetainLen;
                }
            }
            priceRawData = formatPrice(priceRawData, driftLen, suffixLen);
        }
        return priceRawData;
    }

    /**
     * 格式化价格字段(除以10的driftLen次方)
     *
     * @param value 数据源
     * @param driftLen 需要向左移位的个数
     * @param suffixLen 需要保留几位小數点
     * @return
     */
    public static String formatPriceForChange(String value, int driftLen, int suffixLen) {

        // With conversion off this is formatPrice. With it on, no zero check is made, so a zero
        // change keeps its numeric form: "0" with suffixLen 2 gives "0.00" rather than null or
        // "一".
        if (!dataConvertEnabled) {
            return formatPrice(value, driftLen, suffixLen);
        } else {
            String sign = "";
            if (value.contains("+")) {
                sign = "+";
            }
            value = sign + divide(value, "" + (int) Math.pow(10.0D, driftLen), suffixLen);
            return value;
        }
    }

    /**
     * 使用formatPriceForChange的封装方法,依市場,商品类型取得位移及保留小數点的參數
     *
     * @return 格式化后的字段
     */
    public static String formatPriceForChange(String value, String market, String subtype) {
        // With conversion off this is formatPrice(String, String, String). With it on, text that
        // Float.parseFloat rejects gives null, and an empty market or a futures or exchange market
        // returns the value unchanged. Other markets use the looked-up driftLen and
        // suffixRetainLen with the three-int form above.
        if (!dataConvertEnabled) {
            return formatPrice(value, market, subtype);
        } else if (!isParsableFloat(value)) {
            return null;
        } else if (TextUtils.isEmpty(market)) {
            return value;
        } else if (!ExchangeUtil.exchangeCode(market) && !ExchangeUtil.futuresCode(market)) {
            int driftLen = 0;
            int suffixLen = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                driftLen = item.driftLen;
                suffixLen = item.suffixRetainLen;
            }

            item = MarketInfo.get(market + subtype);
            if (item != null) {
                if (item.driftLen > 0) {
                    driftLen = item.driftLen;
                }

                if (item.suffixRetainLen > 0) {
                    suffixLen = item.suffixRetainLen;
                }
            }

            value = formatPriceForChange(value, driftLen, suffixLen);
            return value;
        } else {
            return value;
        }
    }

    /**
     * Placeholder text ("一", "null", empty, null) gives 0 without logging. Text that
     * Double.parseDouble rejects is logged and also gives 0, so callers cannot tell "0" from bad
     * input.
     */
    public static double formatStringToDouble(String value) {
        try {
            if (zero(value)) {
                return 0.0D;
            } else {
                double result = Double.parseDouble(value);
                return result;
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            return 0.0D;
        }
    }

    /**
     * 转换错误就传回0
     *
     * @param value
     * @return
     */
    public static float formatStringToFloat(String value) {
        // zero() catches placeholders first, so they are not logged as failures.
        try {
            if (zero(value)) {
                return 0.0F;
            } else {
                float result = Float.parseFloat(value);
                return result;
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            return 0.0F;
        }
    }

    /**
     * Integer.parseInt accepts no decimal point, so "12.5" is logged and gives 0.
     */
    public static int formatStringToInt(String value) {
        try {
            if (zero(value)) {
                return 0;
            } else {
                int result = Integer.parseInt(value);
                return result;
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            return 0;
        }
    }

    /**
     * findGbByDate uses this on yyyyMMdd strings, where the numeric order of the longs matches
     * date order.
     */
    public static long formatStringToLong(String dateStr) {
        try {
            if (zero(dateStr)) {
                return 0L;
            } else {
                long longValue = Long.parseLong(dateStr);
                return longValue;
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            return 0L;
        }
    }

    /**
     * 将字串补足或四舍五入到指定的小数位数.
     *
     * @param value
     * @param suffixLen
     * @return
     */
    public static String formatSuffixLen(String value, int suffixLen) {
        // Pads or rounds value to exactly suffixLen decimals; a suffixLen of 0 or less, or a null
        // or empty value, returns the value unchanged. "12" with 2 becomes "12.00", "1.5" with 3
        // becomes "1.500", and "1.236" with 2 is rounded by fourOutButFiveInWithPoint to "1.24".
        if (value != null && value.length() > 0) {
            if (suffixLen <= 0) {
                return value;
            } else {
                StringBuilder sbAmountField = new StringBuilder(value);
                int moveLeftIndex = sbAmountField.indexOf(".");
                if (moveLeftIndex == -1) {
                    sbAmountField.append(".");

                    for (int i = 0; i < suffixLen; ++i) {
                        sbAmountField.append("0");
                    }
                } else {
                    int decimalCount = sbAmountField.length() - moveLeftIndex - 1;
                    // Rounding goes through format, so here a suffixLen above 6 is rounded to two
                    // places and the locale's separator applies.
                    if (decimalCount > suffixLen) {
                        sbAmountField = fourOutButFiveInWithPoint(sbAmountField.toString(), suffixLen);
                    } else {
                        int zeroCount = suffixLen - decimalCount;

                        for (int i = 0; i < zeroCount; ++i) {
                            sbAmountField.append("0");
                        }
                    }
                }

                return sbAmountField.toString();
            }
        } else {
            return value;
        }
    }

    /**
     * 依市場及商品類型的小数位数格式化.
     *
     * @param priceRawData
     * @param market
     * @param subtype
     * @return
     */
    public static String formatSuffixLen(String priceRawData, String market, String subtype) {
        // Takes the decimal count from getSuffixRetainLen; an empty market or subtype returns the
        // input unchanged.
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(subtype)) {
            return priceRawData;
        } else {
            int decimalCount = getSuffixRetainLen(market, subtype);
            return formatSuffixLen(priceRawData, decimalCount);
        }

    }

    /**
     * 转化为图表时间 HHmm
     *
     * @param datetime
     * @return
     */
    public static String formatToChartTime(String datetime) {
        // Takes a yyyyMMddHHmmss string and returns its HHmm part, rounding any nonzero seconds up
        // to the next minute. The seconds are replaced with "60" and the default lenient
        // SimpleDateFormat carries them over, so a time of 093015 becomes 093060, parses as 093100
        // and gives "0931". A string of exactly twelve characters has no seconds and is cut
        // directly; shorter or empty input comes back unchanged.
        if (!TextUtils.isEmpty(datetime) && datetime.length() >= 12) {
            if (formatStringToInt(datetime.substring(12)) > 0) {
                datetime = datetime.substring(0, 12) + "60";
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

                try {
                    datetime = dateFormat.format(dateFormat.parse(datetime));
                } catch (ParseException e) {
                    L.printStackTrace(e);
                }
            }

            // If parsing failed, datetime still holds the original minute, since only the seconds
            // were replaced.
            datetime = datetime.substring(8, 12);
        }

        return datetime;
    }

    /**
     * 四舍五入保留指定位数的小数，空值返回“0.00”.
     *
     * @param value
     * @return
     */
    public static String formatToSpecificDecimal(String value, int scale) {
        // Unlike convertToSpecificDecimal, zero stays numeric: "0" with scale 2 gives "0.00".
        // Empty input gives "0.00" whatever the scale, and unparsable text is logged and returned
        // unchanged.
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        try {
            value = (new BigDecimal(value)).setScale(scale, 4).toString();
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return value;
    }

    /**
     * Follows formatAmountV3 step for step but uses the thresholds of formatChineseUnitWithValue,
     * so "123456789" gives "12346万" here instead of "1.23亿".
     */
    public static String formatVolume(String volumeRawData) {

        if (!TextUtils.isEmpty(volumeRawData)) {
            double volume = formatStringToDouble(volumeRawData);
            if (volume == 0.0D) {
                return "一";
            } else {
                String plain = checkECalculate(volume);
                String sign = "";
                StringBuilder builder;
                if (plain.startsWith("-")) {
                    sign = "-";
                    builder = new StringBuilder(plain.substring(1));
                } else if (plain.startsWith("+")) {
                    sign = "";
                    builder = new StringBuilder(plain.substring(1));
                } else {
                    sign = "";
                    builder = new StringBuilder(plain);
                }

                return sign + formatChineseUnitWithValue(builder);
            }
        } else {
            return "一";
        }
    }


    /**
     * market and subtype are not read.
     */
    public static String formatVolume(String volumeRawData, String market, String subtype) {
        return formatVolume(volumeRawData);
    }

    /**
     * For isDaZhiHui items, an empty volume gives "一" and other volumes are rounded to
     * quoteItem.decimal places; all other items go to the market form.
     */
    public static String formatVolumeK(String volume, QuoteItem quoteItem) {
        if (StockCatagoryUtil.isDaZhiHui(quoteItem)) {
            if (TextUtils.isEmpty(volume)) {
                volume = "一";
            } else {
                volume = formatExchangePrice(volume, quoteItem.decimal);
            }
            return volume;
        } else {
            return formatVolumeK(volume, quoteItem.market, quoteItem.subtype);
        }
    }

    /**
     * Rounds a volume to the market's suffixRetainLen through fourOutButFiveInWithPoint, with the
     * subtype value winning when positive. Unlike most methods here, zero is not turned into "一":
     * "0" with two places gives "0.00". A null or empty volume, or a null market or subtype, gives
     * "一".
     */
    public static String formatVolumeK(String volume, String market, String subtype) {
        if (volume == null) {
            return "一";
        } else if (volume.length() > 0 && market != null && subtype != null) {
            int suffixLen = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                suffixLen = item.suffixRetainLen;
            }

            item = MarketInfo.get(market + subtype);
            if (item != null && item.suffixRetainLen > 0) {
                suffixLen = item.suffixRetainLen;
            }

            return fourOutButFiveInWithPoint(volume, suffixLen).toString();
        } else {
            return "一";
        }
    }

    /**
     * Divides by the market item's unit to two decimals, so "12345" with unit 100 gives "123.45".
     * With no item, or a unit below 1, the volume is returned as it came. Zero, unparsable input
     * or a null market gives "一".
     */
    public static String formatVolumeRowData(String volume, String market) {
        if (formatStringToFloat(volume) != 0.0F && market != null) {
            int unit = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                unit = item.unit;
            }
            if (unit >= 1) {
                volume = divide(volume, String.valueOf(unit), 2);
                if (TextUtils.isEmpty(volume)) {
                    volume = "一";
                }
            }
            return volume;
        } else {
            return "一";
        }
    }

    /**
     * Adds the subtype override, which applies when the subtype unit is positive.
     */
    public static String formatVolumeRowData(String volume, String market, String subtype) {
        if (formatStringToFloat(volume) != 0.0F && market != null && subtype != null) {
            int unit = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                unit = item.unit;
            }

            item = MarketInfo.get(market + subtype);
            if (item != null && item.unit > 0) {
                unit = item.unit;
            }

            if (unit >= 1) {
                volume = divide(volume, String.valueOf(unit), 2);
                if (TextUtils.isEmpty(volume)) {
                    volume = "一";
                }
            }

            return volume;
        } else {
            return "一";
        }
    }

    /**
     * Same as the three-argument formatVolumeRowData, except that zero, unparsable or
     * missing-argument input is returned as it came instead of "一".
     */
    public static String formatVolumeRowData1(String volume, String market, String subtype) {
        if (formatStringToFloat(volume) != 0.0F && market != null && subtype != null) {
            int unit = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                unit = item.unit;
            }

            item = MarketInfo.get(market + subtype);
            if (item != null && item.unit > 0) {
                unit = item.unit;
            }

            if (unit >= 1) {
                volume = divide(volume, String.valueOf(unit), 2);
                if (TextUtils.isEmpty(volume)) {
                    volume = "一";
                }
            }

            return volume;
        } else {
            return volume;
        }
    }

    /**
     * Adds 5 × 10^(digits - 1) to the whole-number value, carrying a five into that digit
     * position; no digits are dropped. A leading "0" is kept by prefixing "1" before the sum and
     * cutting that character off afterwards: "0123" with digits 2 becomes 10123 + 50 = 10173 and
     * then "0173". digits 0 adds nothing, because 0.5 truncates to 0, and unparsable text counts
     * as 0.
     */
    public static StringBuilder fourOutButFiveIn(StringBuilder value, int digits) {
        int prefixLen = 0;
        if (value.toString().startsWith("0")) {
            value = new StringBuilder("1" + value.toString());
            prefixLen = 1;
        }

        long rounded = formatStringToLong(value.toString()) + (long) (Math.pow(10.0D, (double) (digits - 1)) * 5.0D);

        return new StringBuilder(Long.toString(rounded).substring(prefixLen));
    }

    /**
     * Rounds value half up to suffixLen decimals through format. "∞" is returned as it is, while
     * "一" is treated as "0" and gives a formatted zero, as does unparsable text. The value is
     * first rewritten with checkECalculate. A result without a point, as for whole numbers of 10^7
     * and more such as "12345678", is returned without rounding or padding. A suffixLen of 0 gives
     * a whole number, and values above 6 give two decimals.
     */
    public static StringBuilder fourOutButFiveInWithPoint(String value, int suffixLen) {
        try {
            if (TextUtils.isEmpty(value)) {
                return new StringBuilder();
            } else if ("∞".equals(value)) {
                return new StringBuilder(value);
            } else {
                if ("一".equals(value)) {
                    value = "0";
                }

                value = checkECalculate(formatStringToDouble(value));
                if (value.contains(".")) {
                    value = format(formatStringToDouble(value), suffixLen);
                    return new StringBuilder(value);
                }
            }

        } catch (Exception e) {
            L.printStackTrace(e);
        }
        if (TextUtils.isEmpty(value)) {
            return new StringBuilder();
        }
        return new StringBuilder(value);
    }

    /**
     * Looks up suffixRetainLen the same way as the other market forms and rounds with the method
     * above. Null, zero or placeholder values and a null market come back unchanged, with null
     * returned as an empty builder.
     */
    public static StringBuilder fourOutButFiveInWithPoint(String value, String market, String subtype) {
        if (value != null && !isZero(value) && market != null) {
            int suffixLen = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                suffixLen = item.suffixRetainLen;
            }

            item = MarketInfo.get(market + subtype);
            if (item != null && item.suffixRetainLen > 0) {
                suffixLen = item.suffixRetainLen;
            }

            return fourOutButFiveInWithPoint(value, suffixLen);
        } else {
            return value == null ? new StringBuilder() : new StringBuilder(value);
        }
    }

    public static boolean getDataConvertEnabled() {
        return dataConvertEnabled;
    }

    /**
     * 取得小数点长度
     *
     * @param market
     * @param subType
     * @return
     */
    public static int getSuffixRetainLen(String market, String subType) {
        // A subtype value of 0 does not override the market's value, so a subtype cannot bring the
        // count down to zero. A null market or subtype gives 0.
        int result = 0;
        if (market != null && subType != null) {
            MarketInfoItem marketItem = MarketInfo.get(market);
            if (marketItem != null) {
                result = marketItem.suffixRetainLen;
            }

            MarketInfoItem subtypeItem = MarketInfo.get(market + subType);
            if (subtypeItem != null && subtypeItem.suffixRetainLen > 0) {
                result = subtypeItem.suffixRetainLen;
            }
        }
        return result;
    }

    /**
     * 以driftLen屬性長度為小數點長度
     *
     * @param market
     * @param subType
     * @return
     */
    public static int getSuffixRetainLen2(String market, String subType) {
        // Same lookup as getSuffixRetainLen but returns driftLen, so the number of decimals equals
        // the number of places the point is shifted.
        int result = 0;
        if (market != null && subType != null) {
            MarketInfoItem marketItem = MarketInfo.get(market);
            if (marketItem != null) {
                result = marketItem.driftLen;
            }

            MarketInfoItem subtypeItem = MarketInfo.get(market + subType);
            if (subtypeItem != null && subtypeItem.driftLen > 0) {
                result = subtypeItem.driftLen;
            }
        }

        return result;
    }

    /**
     * 取得升跌标志.
     *
     * @param value 源数据(不处理小数点).
     * @return 依源数据值 value > 0,返回"+", value = 0,返回"=", value < 0,返回"-".
     */
    public static String getUpDownFlag(String value) {
        // Unparsable or placeholder text counts as zero and gives "="; only null gives null.
        String flag;
        float number;
        if (value != null) {
            number = formatStringToFloat(value);
            if (number == 0.0F) {
                flag = "=";
            } else if (number < 0.0F) {
                flag = "-";
            } else {
                flag = "+";
            }
        } else {
            flag = null;
        }

        return flag;
    }

    /**
     * 去掉升跌标志: a leading "+" is dropped, so "+1.25%" gives "1.25%"; a "-" stays.
     */
    public static String removeChangeFlag(String value) {
        if (value != null && value.startsWith("+")) {
            return value.substring(1);
        }
        return value;
    }

    /**
     * 取得單位.
     *
     * @param market
     * @param subtype
     * @return
     */
    public static int getVolumeUnit(String market, String subtype) {
        // Starts at 1, but a market item overwrites it even with 0, and the subtype item replaces
        // it only when positive. So a missing market item gives 1, while a market item with unit 0
        // and no subtype override gives 0.
        int unit = 1;
        MarketInfoItem item = MarketInfo.get(market);
        if (item != null) {
            unit = item.unit;
        }
        item = MarketInfo.get(market + subtype);
        if (item != null) {
            if (item.unit > 0) {
                unit = item.unit;
            }
        }
        return unit;
    }

    /**
     * 判断字段是否符合規定: 1.字段長度不为0 2.字段不為-999999999,9999999999 3.不含小数点
     *
     * @param value
     * @return
     */
    public static boolean isOk(String value) {
        // Only the form is checked, not the digits: "abc" passes. A lone "-" or "+" fails because
        // nothing follows the sign, and any text with a point fails.
        return value != null && value.length() != 0 && !value.equals("-999999999")
                && !value.equals("9999999999") ?
                (value.contains(".") ?
                        false :
                        (value.indexOf("-") != 0 && value.indexOf("+") != 0 ?
                                true :
                                value.substring(1).length() >= 1)) :
                false;
    }

    /**
     * True for null, empty, "一", "null", unparsable text and any text whose float value is zero,
     * such as "0.00". Also true for values so small that they underflow to 0 as a float.
     */
    public static boolean isZero(String value) {
        return formatStringToFloat(value) == 0.0F;
    }

    /**
     * 依市場及商品類型保留小数位数
     *
     * @param recent 源数据,最新价
     * @param market 市場
     * @param subType 商品類型
     * @return
     */
    public static String keepdecimal(String recent, String market, String subType) {
        // Rounds an already-scaled price to the market's suffixRetainLen, with the subtype value
        // winning when positive, and keeps a leading "+". If the rounding gives zero,
        // convertToSpecificDecimal returns "一" and the "+" may make it "+一"; the check below turns
        // either into "一" because that text does not parse. Futures and exchange markets return
        // the value unchanged.
        if (!TextUtils.isEmpty(market) && ExchangeUtil.futuresCode(market)) {
            return recent;
        } else if (ExchangeUtil.exchangeCode(market)) {
            return recent;
        } else if (recent != null && !isZero(recent) && market != null && subType != null) {
            int suffixRetainLen = 0;
            MarketInfoItem item = MarketInfo.get(market);
            if (item != null) {
                suffixRetainLen = item.suffixRetainLen;
            }

            item = MarketInfo.get(market + subType);
            if (item != null) {
                if (item.suffixRetainLen > 0) {
                    suffixRetainLen = item.suffixRetainLen;
                }
            }

            recent = (recent.contains("+") ? "+" : "") + convertToSpecificDecimal(recent, suffixRetainLen);
            if (formatStringToFloat(recent) == 0.0F) {
                return "一";
            } else {
                return recent;
            }
        } else {
            return "一";
        }
    }

    /**
     * Exact BigDecimal product, so "1.5" times "2" gives "3.0". A placeholder on either side ("一",
     * "null", empty) gives "0"; other non-numeric text throws NumberFormatException.
     */
    public static String multiply(String first, String second) {
        return !zero(first) && !zero(second) ? (new BigDecimal(second))
                .multiply(new BigDecimal(first)).toString() : "0";
    }

    /**
     * Changes the behaviour of every later formatPrice-family call in the process, not just calls
     * made by the code that set it.
     */
    public static void setDataConvertEnabled(boolean enabled) {
        dataConvertEnabled = enabled;
    }

    /**
     * 采用 BigDecimal 计算，避免浮点误差
     *
     * @param first
     * @param second
     * @return
     */
    public static float subtract(float first, float second) {
        // Each float goes through its shortest decimal text first, Float.toString(0.1f) being
        // "0.1", so the printed values are subtracted rather than their binary expansions.
        return (new BigDecimal(Float.toString(first))).subtract(
                new BigDecimal(Float.toString(second))).floatValue();
    }

    /**
     * Zero-like sides become "0" as in add. BigDecimal.toString is used here, not toPlainString,
     * so very small differences can come back in exponent form: "0.0000002" minus "0.0000001"
     * gives "1E-7".
     */
    public static String subtract(String first, String second) {
        String minuend = first;
        String subtrahend = second;
        if (formatStringToFloat(first) == 0.0F) {
            minuend = "0";
        }

        if (formatStringToFloat(second) == 0.0F) {
            subtrahend = "0";
        }

        return (new BigDecimal(minuend)).subtract(new BigDecimal(subtrahend)).toString();
    }

    /**
     * Only the placeholders count: null, empty, "一" and the literal text "null"; "0" is not zero
     * here.
     */
    public static boolean zero(String str) {
        return TextUtils.isEmpty(str) || "一".equals(str) || "null".equals(str);
    }
}
