/*
 * Builds the string columns of a date picker: years end in 年, months in 月 and days in 日, and there
 * are also lists for a fixed-investment deduction day and today's date. The range methods are
 * meant to be used in a chain. First, getYearRangeList gives the years. The year the user picks
 * goes into getMonthRangeList, and the picked month then goes into getMinDayList. A min or max
 * bound only trims the list when it falls in that same year, or in the same year and month.
 * Calendar months start at 0 and these lists start at 1, which is why the code shifts by one.
 */
package com.android.dazhihui.ui.delegate.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择框的各列数据：年带“年”，月带“月”，日带“日”；可按最小、最大日期截取范围。
 */
public class DatePackerUtil {

    /**
     * 今年往前100年到今年
     */
    public static List<String> getNormalYearList() {
        // The current calendar year Y gives entries from Y-100 through Y, which is 101 entries.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> list = new ArrayList<String>();
        for (int y = year - 100; y <= year; y++) {
            list.add(y + "年");
        }
        return list;
    }

    public static List<String> getBirthMonthList() {
        List<String> list = new ArrayList<String>();
        for (int m = 1; m <= 12; m++) {
            list.add(m + "月");
        }
        return list;
    }

    /**
     * Gives 1日 up to days日, and an empty list when days is zero or negative.
     */
    private static List<String> dayList(int days) {
        List<String> list = new ArrayList<String>();
        for (int d = 1; d <= days; d++) {
            list.add(d + "日");
        }
        return list;
    }

    /**
     * The four fixed lengths let the caller swap the day column by month length; they do not look
     * at any month themselves.
     */
    public static List<String> getBirthDay28List() {
        return dayList(28);
    }

    public static List<String> getBirthDay29List() {
        return dayList(29);
    }

    public static List<String> getBirthDay30List() {
        return dayList(30);
    }

    public static List<String> getBirthDay31List() {
        return dayList(31);
    }

    /**
     * 闰年（可带“年”字）
     */
    public static boolean isRunYear(String year) {
        // A null or unparsable year returns false instead of throwing.
        if (year == null) {
            return false;
        }
        try {
            // Removing the 年 suffix lets entries from the year lists parse directly.
            int y = Integer.parseInt(year.replace("年", "").trim());
            // Gregorian rule: 1996 and 2000 are leap years, 1900 is not (it divides by 100 but not
            // by 400).
            return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 最小与最大日期之间的年份；缺省时取今年往前100年到今年
     */
    public static List<String> getYearRangeList(Calendar min, Calendar max) {
        // A null bound falls back to the same default as getNormalYearList; if min's year is after
        // max's year, the list is empty.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int from = min == null ? thisYear - 100 : min.get(Calendar.YEAR);
        int to = max == null ? thisYear : max.get(Calendar.YEAR);
        List<String> list = new ArrayList<String>();
        for (int y = from; y <= to; y++) {
            list.add(y + "年");
        }
        return list;
    }

    /**
     * year 年中落在最小与最大日期之间的月份
     */
    public static List<String> getMonthRangeList(int year, Calendar dst, Calendar min, Calendar max) {
        int from = 1;
        int to = 12;
        // For example, a min in March of the requested year gives from = 2 + 1 = 3; any other year
        // keeps 1 to 12.
        if (min != null && min.get(Calendar.YEAR) == year) {
            from = min.get(Calendar.MONTH) + 1;
        }
        if (max != null && max.get(Calendar.YEAR) == year) {
            to = max.get(Calendar.MONTH) + 1;
        }
        List<String> list = new ArrayList<String>();
        for (int m = from; m <= to; m++) {
            list.add(m + "月");
        }
        return list;
    }

    /**
     * year 年 month 月中（不超过 days 天及当月天数）落在最小与最大日期之间的日
     */
    public static List<String> getMinDayList(int year, int month, int days, Calendar dst, Calendar min, Calendar max) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields so that getActualMaximum depends only on the year
        // and month set here.
        c.clear();
        // Converts the 1-based month to 0-based; a month of 0 or below is clamped to January.
        c.set(year, Math.max(0, month - 1), 1);
        // For example, February of a non-leap year with days 31 gives min(31, 28) = 28.
        int to = Math.min(days, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        int from = 1;
        // A min on day 10 of this same month starts the list at 10日; if from ends up past to, the
        // list is empty.
        if (min != null && min.get(Calendar.YEAR) == year && min.get(Calendar.MONTH) + 1 == month) {
            from = min.get(Calendar.DAY_OF_MONTH);
        }
        if (max != null && max.get(Calendar.YEAR) == year && max.get(Calendar.MONTH) + 1 == month) {
            to = Math.min(to, max.get(Calendar.DAY_OF_MONTH));
        }
        List<String> list = new ArrayList<String>();
        for (int d = from; d <= to; d++) {
            list.add(d + "日");
        }
        return list;
    }

    /**
     * 定投的每周扣款日
     */
    public static List<String> getSelfWeek() {
        List<String> list = new ArrayList<String>();
        // Only the five weekdays are offered, with no weekend.
        String[] days = { "周一", "周二", "周三", "周四", "周五" };
        for (String d : days) {
            list.add(d);
        }
        return list;
    }

    /**
     * 定投的每月扣款日（1到28号）
     */
    public static List<String> getSelfControl() {
        List<String> list = new ArrayList<String>();
        // Plain numbers with no 日 suffix, capped at 28 because every month has a 28th.
        for (int d = 1; d <= 28; d++) {
            list.add(String.valueOf(d));
        }
        return list;
    }

    public static String getToday() {
        // Uses the device's default time zone, so the date follows the local clock.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
    }
}
