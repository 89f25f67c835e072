/*
 * Each check ignores case and returns false for null. isMinuteK accepts any number of digits, so
 * "m5", "M7" and "ChartType15Min" all count as minute periods.
 */
package com.drateto.core.util;

/**
 * Chart periods by name: "dayk", "weekk", "monthk", "yeark", minute periods "m1" to "m120"
 * (also spelled ChartTypeDayK ... as chart types).
 */
public class ChartTypeUtils {

    private static boolean is(String type, String shortName, String chartType) {
        return type != null && (type.equalsIgnoreCase(shortName) || type.equalsIgnoreCase(chartType));
    }

    public static boolean isDayK(String type) {
        return is(type, "dayk", "ChartTypeDayK");
    }

    public static boolean isWeekK(String type) {
        return is(type, "weekk", "ChartTypeWeekK");
    }

    public static boolean isMonthK(String type) {
        return is(type, "monthk", "ChartTypeMonthK");
    }

    public static boolean isYearK(String type) {
        return is(type, "yeark", "ChartTypeYearK");
    }

    public static boolean isMinuteK(String type) {
        if (type == null) {
            return false;
        }
        // Lower-casing lets "ChartType15Min" match the "charttype\d+min" pattern.
        String t = type.toLowerCase();
        return t.matches("m\\d+") || t.matches("charttype\\d+min");
    }
}
