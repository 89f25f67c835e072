/*
 * Turns raw volumes and amounts into short display strings. Several methods divide by 100 first
 * (the javadocs call the result hands) and then switch the unit to 万, 亿 or 万亿 by magnitude or by
 * digit count. formatScaledVolume and formatScaledVolumeDigits round by adding half of the last
 * kept place and then cutting digits from the string, so a carry shifts the string length with it.
 * deleteEndPositionZero trims trailing zeros in the small-value branches, and the short public
 * methods at the end are thin wrappers over these.
 */
package com.android.dazhihui.util;

import androidx.annotation.IntRange;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * K线成交量格式相关工具
 */
public class KDealVolUtil {
    /**
     * 是否删除小数点末尾的0
     */
    private static final boolean DELETE_END_ZERO_1 = true;
    private static final boolean DELETE_END_ZERO_2 = true;

    /**
     * Used only by formatCompactNumber: one decimal with DecimalFormat's default HALF_EVEN
     * rounding.
     */
    private static final DecimalFormat df = new DecimalFormat("0.0");

    /**
     * 格式化成交量，10万以上单位：万
     */
    public static String formatWanVolume(long vol) {
        String text;
        // Zero shows "-". From 100000 up the value is divided by 10000 and the remainder is
        // dropped, so 123456 gives "12万"; smaller values, negatives included, print as they are.
        if (vol == 0) {
            // -
            text = "-";
        } else if (vol >= 1000 * 100) {
            // 10万以上，显示单位万，小数直接舍去
            text = vol / (1000 * 10) + "万";
        } else {
            // 小于10万
            text = String.valueOf(vol);
        }
        return text;
    }

    /**
     * 格式化成交量，除以100后显示
     */
    public static String formatVolumeHundreds(long vol) {
        String text;
        // From 100000 up the value is divided by 100 and truncated, so 123456 gives "1234". Below
        // that it keeps two decimals with HALF_UP and loses trailing zeros, so 1250 gives "12.5"
        // and 1200 gives "12".
        if (vol == 0) {
            // -
            text = "-";
        } else if (vol >= 1000 * 100) {
            // 10万以上，取整显示
            text = String.valueOf(vol / 100);
        } else {
            // 小于10万，最多保留两位小数
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            double dV = vol;
            text = deleteEndPositionZero(df.format(dV * 1.0 / 100));
        }
        return text;
    }

    /**
     * 格式化金额单位
     */
    public static String formatAmountUnits(long price) {
        String priceText = String.valueOf(price);
        String mark;
        // Every branch divides by 100 first and only picks the unit and the digit count passed to
        // Drawer.formatNumber: 12345 becomes 123.45 with one digit, and 12345678 becomes 12.345678
        // with two digits plus 万.
        if (price < 10000) {
            // 1w以下，最多保留两位小数
            double v = price;
            v = (v / 100);
            mark = Drawer.formatNumber(v, 2);
            mark = deleteEndPositionZero(mark);
        } else if (price < 100000) {
            // 10w以下，保留1位小数
            mark = Drawer.formatNumber((double) price / 100.0, 1);
        } else if (price < 1000000) {
            // 100w以下，不保留小数
            mark = Drawer.formatNumber((double) price / 100.0, 0);
        } else if (price < 100000000) {
            // 1亿以下，显示单位万
            mark = Drawer.formatNumber((double) price / 10000.0 / 100.0, 2) + "万";
        } else if (price < 1000000000) {
            // 10亿以下，显示单位万
            mark = Drawer.formatNumber((double) price / 10000.0 / 100.0, 1) + "万";
        } else if (price < 10000000000L) {
            // 100亿以下，显示单位万
            mark = Drawer.formatNumber((double) price / 10000.0 / 100.0, 0) + "万";
        } else {
            // 100亿以上，显示单位亿
            if (priceText.length() < 13) {
                // From 100亿 up, the decimals follow the digit count of the raw value: 11 or 12
                // digits keep two, 13 keep one, and 14 or more keep none. For example 12345678901
                // becomes 1.2345678901 with two digits plus 亿.
                mark = Drawer.formatNumber((double) price / 10000.0 / 10000.0 / 100.0, 2)
                        + "亿";
            } else if (priceText.length() == 13) {
                mark = Drawer.formatNumber((double) price / 10000.0 / 10000.0 / 100.0, 1)
                        + "亿";
            } else {
                mark = Drawer.formatNumber((double) price / 10000.0 / 10000.0 / 100.0, 0)
                        + "亿";
            }
        }
        return mark;
    }

    /**
     * 格式化大单动向显示Value
     */
    public static String formatCompactNumber(String number) {
        String result = number;
        try {
            long num = Long.parseLong(number);
            // From 10000 up to below 100000000 one decimal in 万 is shown, so 123456 gives "12.3万".
            // From 100000000 up, integer division drops the remainder, so 250000000 gives "2亿".
            // Smaller values and text that does not parse come back unchanged.
            if (num >= 10000 && num < 100000000) {
                result = df.format(num * 1.0f / 10000) + "万";
            } else if (num >= 100000000) {
                // 亿
                result = num / 100000000 + "亿";
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 去掉小数点最后面的0
     */
    private static String deleteEndPositionZero(String s) {
        // This runs only when a dot comes after the first character, so an integer string such as
        // "100" keeps its zeros. "12.50" becomes "12.5", and "12.00" becomes "12." and then "12".
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 格式化量能，变成精简形式输出
     *
     * @param originalNumber      K线accum原始数据
     * @param deleteEndPositionOx 是否删除末尾的（0，x）
     * @param isFiveCeiling       是否四舍五入
     */
    public static String formatScaledVolume(final String originalNumber,
                                            boolean deleteEndPositionOx, boolean isFiveCeiling) {
        String mark = originalNumber;
        // The input "0" and any text Long.valueOf rejects are returned as given.
        if ("0".equals(originalNumber))
            return mark;

        // The branch is chosen by the length of the string, not by the numeric value.
        int digits = originalNumber.length();
        long originalValue;
        try {
            originalValue = Long.valueOf(originalNumber);
        } catch (NumberFormatException e) {
            return mark;
        }

        // Below 5 digits the value is divided by 100 and kept to two decimals with HALF_UP, so
        // "1234" gives "12.34" and "50" gives "0.50", or "0.5" with trimming. Only this branch and
        // the 5-digit one honour deleteEndPositionOx.
        if (digits < 5) {// 0<value<=99.99手 保留两位位小数
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            double dV = originalValue;
            mark = df.format(dV * 1.0 / 100);
            if (deleteEndPositionOx) mark = deleteEndPositionZero(mark);
        } else if (digits == 5) {// 100<=value<=999.99手 保留1位小数
            // isFiveCeiling adds half of the last kept digit's place before cutting. "12345" gives
            // "123.5" with rounding and "123.4" without. Positions count from the end of the rounded
            // digits, so a carry lands correctly: 99999 gives "1000.0".
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 5 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 2, sb.length());
            int sz = sb.length();
            mark = sb.append(".").append(tempStringValue.substring(sz, sz + 1)).toString();
            if (deleteEndPositionOx) mark = deleteEndPositionZero(mark);
        } else if (digits == 6) {// 1000<=value<=9999.99手 不保留小数
            // Adds 50 when rounding, then drops the last two digits: "123456" becomes 123506 and
            // then "1235".
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 50 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 2, sb.length());// 直接舍去
            mark = sb.toString();
        } else if (digits <= 8) {// 1万<=value<=99.99万手 保留两位小数 单位:万
            // For 7 or 8 digits the integer part is the value over 1000000, and the next two
            // rounded digits follow the dot: "1234567" plus 5000 is 1239567, giving "1.23万". A
            // carry shifts everything together, so "9999999" gives "10.00万".
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 5000 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 6, sb.length());
            int sz = sb.length();
            sb.append(".").append(tempStringValue.substring(sz, sz + 2)).append("万");
            mark = sb.toString();
        } else if (digits == 9) {// 100万<=value<=999.9万手 保留1位小数 单位:万
            // Same scheme with one decimal: "123456789" plus 50000 is 123506789, giving "123.5万".
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 50000 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 6, sb.length());
            int sz = sb.length();
            sb.append(".").append(tempStringValue.substring(sz, sz + 1)).append("万");
            mark = sb.toString();
        } else if (digits == 10) {// 1000万<=value<=9999万手 不保留小数 单位:万
            // Drops six digits after adding 500000, so "1234567890" gives "1235万".
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 500000 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 6, sb.length());// 直接舍去
            sb.append("万");
            mark = sb.toString();
        } else if (digits <= 12) {// 1亿<=value<=99.99亿手 保留两位小数 单位:亿
            // For 11 and 12 digits the value is divided by 10^10 with two decimals in 亿:
            // "12345678901" plus 50000000 is 12395678901, giving "1.23亿".
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 50000000 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 10, sb.length());
            int sz = sb.length();
            sb.append(".").append(tempStringValue.substring(sz, sz + 2)).append("亿");
            mark = sb.toString();
        } else if (digits == 13) {// 100亿<=value<=999.9亿手 保留1位小数 单位:亿
            // One decimal in 亿, with 500000000 added when rounding.
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 500000000 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 10, sb.length());
            int sz = sb.length();
            sb.append(".").append(tempStringValue.substring(sz, sz + 1)).append("亿");
            mark = sb.toString();
        } else if (digits == 14) {// 1000亿<=value<=9999亿手 不保留小数 单位:亿
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 5000000000L : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 10, sb.length());// 直接舍去
            sb.append("亿");
            mark = sb.toString();
        } else {// 1w亿以上 保留两位位小数, 单位:万亿
            // From 15 digits up, 14 digits are cut and two decimals are kept in 万亿. Values too
            // large for a long never reach here, because the parse fails and the input comes back
            // unchanged.
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 500000000000L : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 14, sb.length());
            int sz = sb.length();
            sb.append(".").append(tempStringValue.substring(sz, sz + 2)).append("万亿");
            mark = sb.toString();
        }
        return mark;

    }

    /**
     * 格式化量能，变成精简形式输出
     *
     * @param originalNumber    K线accum原始数据
     * @param deleteEndZero     是否删除末尾的（0，x）
     * @param isFiveCeiling     是否四舍五入
     * @param roundUpThresholds 不缩写时的最大位数，不小于5
     */
    public static String formatScaledVolumeDigits(final String originalNumber,
                                                  boolean deleteEndZero, boolean isFiveCeiling,
                                                  @IntRange(from = 5) int roundUpThresholds) {
        String mark = originalNumber;
        if ("0".equals(originalNumber))
            return mark;

        int digits = originalNumber.length();
        long originalValue;
        try {
            originalValue = Long.valueOf(originalNumber);
        } catch (NumberFormatException e) {
            return mark;
        }

        // Any length up to roundUpThresholds shows the value over 100 with two decimals. The later
        // branches are tested in order, so a threshold of 6 or more makes the 6-digit branch
        // unreachable, and a threshold of 8 turns "12345678" into "123456.78" rather than a 万
        // value. With a threshold of 5, a 5-digit value gets two decimals where formatScaledVolume
        // gives one.
        if (digits <= roundUpThresholds) {// <=阈值 保留两位位小数
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            double dV = originalValue;
            mark = df.format(dV * 1.0 / 100);
            if (deleteEndZero) mark = deleteEndPositionZero(mark);
        } else if (digits == 6) {// 6位 不保留小数
            // Apart from the first branch, the rest mirror formatScaledVolume, with the same
            // rounding offsets.
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 50 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 2, sb.length());// 直接舍去
            mark = sb.toString();
        } else if (digits <= 8) {// 1万<=value<=99.99万手 保留两位小数 单位:万
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 5000 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 6, sb.length());
            int sz = sb.length();
            sb.append(".").append(tempStringValue.substring(sz, sz + 2)).append("万");
            mark = sb.toString();
        } else if (digits == 9) {// 100万<=value<=999.9万手 保留1位小数 单位:万
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 50000 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 6, sb.length());
            int sz = sb.length();
            sb.append(".").append(tempStringValue.substring(sz, sz + 1)).append("万");
            mark = sb.toString();
        } else if (digits == 10) {// 1000万<=value<=9999万手 不保留小数 单位:万
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 500000 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 6, sb.length());// 直接舍去
            sb.append("万");
            mark = sb.toString();
        } else if (digits <= 12) {// 1亿<=value<=99.99亿手 保留两位小数 单位:亿
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 50000000 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 10, sb.length());
            int sz = sb.length();
            sb.append(".").append(tempStringValue.substring(sz, sz + 2)).append("亿");
            mark = sb.toString();
        } else if (digits == 13) {// 100亿<=value<=999.9亿手 保留1位小数 单位:亿
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 500000000 : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 10, sb.length());
            int sz = sb.length();
            sb.append(".").append(tempStringValue.substring(sz, sz + 1)).append("亿");
            mark = sb.toString();
        } else if (digits == 14) {// 1000亿<=value<=9999亿手 不保留小数 单位:亿
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 5000000000L : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 10, sb.length());// 直接舍去
            sb.append("亿");
            mark = sb.toString();
        } else {// 1w亿以上 保留两位位小数, 单位:万亿
            String tempStringValue = String.valueOf(originalValue + (isFiveCeiling ? 500000000000L : 0));
            StringBuffer sb = new StringBuffer(tempStringValue);
            sb.delete(sb.length() - 14, sb.length());
            int sz = sb.length();
            sb.append(".").append(tempStringValue.substring(sz, sz + 2)).append("万亿");
            mark = sb.toString();
        }
        return mark;
    }


    /** A volume in shares shown in hands (formatScaledVolume). */
    public static String formatVolumeToHand(String volume, boolean deleteEndZero, boolean isFiveCeiling) {
        return formatScaledVolume(volume, deleteEndZero, isFiveCeiling);
    }

    /** A volume in shares shown in hands, whole below the digit threshold (formatScaledVolumeDigits). */
    public static String formatVolumeToHandWithDigits(String volume, boolean deleteEndZero, boolean isFiveCeiling,
                                                      @IntRange(from = 5) int roundUpThresholds) {
        return formatScaledVolumeDigits(volume, deleteEndZero, isFiveCeiling, roundUpThresholds);
    }

    /** A long volume in shares shown in hands, rounded. */
    public static String formatLongNumToHand(long volume) {
        // Always rounds and trims trailing zeros, so 1250 gives "12.5".
        return formatScaledVolume(String.valueOf(volume), true, true);
    }

    /** A minute-chart deal volume kept in shares, 万/亿 from 10000 up. */
    public static String formatMinChartDealVolume(String volume) {
        return Functions.formatVol(volume, false);
    }

    /**
     * Same result as formatMinChartDealVolume.
     */
    public static String formatMinChartSwitchDealVol(String volume) {
        return formatMinChartDealVolume(volume);
    }

    /** An order-queue volume in shares (万 from 10万 up). */
    public static String formatDealQueueVol(long volume) {
        return formatWanVolume(volume);
    }

    /**
     * Same result as formatDealQueueVol.
     */
    public static String formatDealQueueVolume(long volume) {
        return formatWanVolume(volume);
    }

    /** An order-queue volume in shares shown in hands. */
    public static String formatDealQueueVolumeToHand(long volume) {
        return formatVolumeHundreds(volume);
    }
}
