/*
 * Static helpers that turn raw integer quote values into display text and pick display colours for
 * a stock chart. Prices arrive as scaled integers, and format inserts a decimal point a given
 * number of digits from the right. The rate helpers first turn a value and a base into a change in
 * hundredths of a percent through getRate, then pass that to format. Zero inputs mostly come back
 * as "--". The colour helpers choose fixed ARGB ints from the sign of a difference or from the
 * look face, and getStockType sorts a StockVo into a chart category from its type and market
 * codes.
 */
package com.android.dazhihui.ui.widget.stockchart;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.StockHelper;

import java.text.DecimalFormat;

public class StockChartUtility {
    /**
     * Under WHITE the first value of each pair is replaced. Under BLACK the switch falls out to
     * the code below, which maps the other way. Any other face returns the colour unchanged, and a
     * null face throws NullPointerException at the switch.
     */
    public static int changeColor(LookFace face, int color) {
        switch (face) {
            default:
                return color;
            case WHITE:
                if (color == -12866727)
                    return -16668101;
                if (color == -48566)
                    return -1099463;
                return color;
            case BLACK:
        }
        if (color == -16668101)
            return -12866727;
        if (color == -1099463)
            return -48566;
        return color;
    }

    public static String format(int value, int decimals)
    {
        // Padding works on the magnitude, so the sign goes on after the digits, and the loop keeps
        // at least one digit before the point: format(-5, 2) goes "5", "05", "005", "-005" and
        // returns "-0.05".
        String str = String.valueOf(Math.abs(value));
        while (str.length() <= decimals)
            str = "0" + str;
        if (value < 0)
            str = "-" + str;
        if (decimals <= 0)
            return str;
        return str.substring(0, str.length() - decimals) + "." + str.substring(str.length() - decimals);
    }


    /**
     * Splits the digits into slash-separated groups: 4 digits as 2/2, 6 as 2/2/2 and 8 as 4/2/2,
     * so 12345678 gives "1234/56/78". Other lengths stay plain, and zero gives "0" where
     * formatHistoryMinDateTime gives "". Leading zeros are lost in the int, so 0512 arrives as
     * "512" and is left unsplit.
     */
    public static String formatBondDateTime(int date) {
        String str = String.valueOf(date);
        while (date == 0)
            return str;
        if (str.length() == 4)
            return str.substring(0, 2) + "/" + str.substring(2, 4);
        if (str.length() == 6)
            return str.substring(0, 2) + "/" + str.substring(2, 4) + "/" + str.substring(4, 6);
        if (str.length() == 8)
            return str.substring(0, 4) + "/" + str.substring(4, 6) + "/" + str.substring(6, 8);
        return str;
    }

    /**
     * Shows the signed difference value - base with format, so value 1050, base 1000 and decimals
     * 2 give "0.50". Either input being zero, or no change, gives "--".
     */
    public static String formatDelta2(int value, int base, int decimals) {
        if ((value == 0) || (base == 0))
            return "--";
        value -= base;
        if (value == 0)
            return "--";
        return "" + format(value, decimals);
    }

    public static String formatHistoryMinDateTime(int date) {
        if (date == 0)
            return "";
        String str = String.valueOf(date);
        if (str.length() == 4)
            return str.substring(0, 2) + "/" + str.substring(2, 4);
        if (str.length() == 6)
            return str.substring(0, 2) + "/" + str.substring(2, 4) + "/" + str.substring(4, 6);
        if (str.length() == 8)
            return str.substring(0, 4) + "/" + str.substring(4, 6) + "/" + str.substring(6, 8);
        return str;
    }

    /**
     * Only the text for a zero price depends on the flag being 1, 2 or anything else. A non-zero
     * price is always formatted with the flag as the decimal count.
     */
    public static String formatLeve2Price(int price, int flag) {
        if (flag == 1)//小数点一位
            return price == 0 ? "0.0" : format(price, flag);
        if (flag == 2)//小数点二位
            return price == 0 ? "0.00" : format(price, flag);
        return price == 0 ? "0.000" : format(price, flag);//小数点三位
    }

    /**
     * The "0" before the point keeps a leading zero for values below one, and any point other than
     * 1 or 3 uses two decimals. For example, 3.14159 with point 3 gives "3.142".
     */
    public static String formatNumberWithDecimal(float value, int point) {
        //数字转换格式
        String format = "###0.00";// 2位小数
        if (point == 3) // 3位小数
            format = "###0.000";
        else if (point == 1) {// 1位小数
            format = "###0.0";
        }
        DecimalFormat bb = new DecimalFormat(format);
        return String.valueOf(bb.format(value));
    }

    /**
     * Adds delta back onto base to rebuild the current value for getRate. Delta 5 on base 200
     * becomes 205, getRate gives 250, and the result is "2.50%".
     */
    public static String formatPercent2(int delta, int base) {
        if ((base == 0) || (delta == 0))
            return "--";
        return format(getRate(delta + base, base), 2) + "%";
    }

    public static String formatPrice(int price, int decimals) {
        if (price == 0)
            return "--";
        return format(price, decimals);
    }

    public static String formatRate(long value, long base) {
        if ((value == 0L) || (base == 0L))
            return "--";
        return format(getRate(value, base), 2) + "%";
    }

    public static String formatRate4(int value, int base) {
        if ((value == 0) || (base == 0))
            return "--";
        return "" + format(getRate(value, base), 2);
    }

    /**
     * Four decimals on a rate in hundredths of a percent show the change as a fraction rather than
     * a percent: value 110, base 100 gives 1000 and "0.1000".
     */
    public static String formatRate5(int value, int base) {
        if ((value == 0) || (base == 0))
            return "--";
        return "" + format(getRate(value, base), 4);
    }

    /**
     * Pads lengths 3, 5 and 7 with one zero, then reads HH:MM:SS from the first six characters or
     * HH:MM from the first four. So 93015 becomes "093015" and "09:30:15", and 930 becomes
     * "09:30". One- or two-digit input leaves fewer than four characters, substring throws, and
     * the catch returns "-".
     */
    public static String formatSecondTime(int time) {
        try {
            String str = String.valueOf(time);
            if (str.length() < 4)
                str = "0" + str;
            if ((str.length() > 4) && (str.length() < 6))
                str = "0" + str;
            if ((str.length() > 6) && (str.length() < 8))
                str = "0" + str;
            if (str.length() >= 6)
                str = str.substring(0, 2) + ":" + str.substring(2, 4) + ":" + str.substring(4, 6);
            else
                str = str.substring(0, 2) + ":" + str.substring(2, 4);
            return str;
        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * The loop pads any short input to four digits, and only hours and minutes are kept: 5 gives
     * "00:05", and 93015 is padded to "093015" and gives "09:30".
     */
    public static String formatTime(long time) {
        try {
            String str = String.valueOf(time);
            while (str.length() < 4)
                str = "0" + str;
            if ((str.length() > 4) && (str.length() < 6))
                str = "0" + str;
            else if ((str.length() > 6) && (str.length() < 8))
                str = "0" + str;
            else if ((str.length() > 8) && (str.length() < 10))
                str = "0" + str;
            return str.substring(0, 2) + ":" + str.substring(2, 4);
        } catch (Exception e) {
            return "-";
        }
    }

    public static String formatVolumn(int volume) {
        if (volume == 0)
            return "--";
        return String.valueOf(volume);
    }

    public static String formatVolumn(long volume) {
        if (volume == 0L)
            return "--";
        return String.valueOf(volume);
    }

    /**
     * Zero value or base counts as no change and takes the zero-delta colour of getColor_.
     */
    public static int getColor3(int value, int base) {
        if ((value == 0) || (base == 0))
            return getColor_(0);
        return getColor_(value - base);
    }

    public static int getColor_(int delta) {
        if (delta == 0)
            return -6776680;
        if (delta > 0)
            return -2293760;
        return -15878144;
    }

    /**
     * Codes 1 to 13 map to fixed Chinese status labels; any other code, including 0, gives the
     * empty string.
     */
    public static String getCostStatusString(int status) {
        switch (status) {
            default:

                return "";
            case 1:
                return "低位吸筹";
            case 2:
                return "单峰突破";
            case 3:
                return "高位派发";
            case 4:
                return "变盘在即";
            case 5:
                return "回踩反抽";
            case 6:
                return "涨停吸筹";
            case 7:
                return "涨停派发";
            case 8:
                return "跌停吸筹";
            case 9:
                return "跌停派发";
            case 10:
                return "拉升吸筹";
            case 11:
                return "打压吸筹";
            case 12:
                return "下跌派发";
            case 13:
                return "拉升派发";
        }
    }

    public static int getFiveColor(int value, int base) {
        if ((value == 0) || (base == 0))
            return getFiveColor(0);
        return getFiveColor(value - base);
    }

    public static int getFiveColor(int delta) {
        if (delta == 0)
            return -8616044;
        if (delta > 0)
            return -1099463;
        return -11753174;
    }

    /**
     * First step gives the change in millionths of base, and dropping two digits leaves hundredths
     * of a percent. Value 110, base 100 gives 100000, then (100000 + 50) / 100 = 1000, which
     * format shows as "10.00".
     */
    public static int getRate(int value, int base) {
        if ((value == 0) || (base == 0))
            return 0;
        long rate = 1000000L * (value - base) / base;
        // round half away from zero when dropping the last two digits
        return (int) ((rate + (rate >= 0L ? 50 : -50)) / 100L);
    }

    /**
     * Checks run in order, and the first match wins. Types 1 and 16 in markets 0, 1 and 19 are
     * stocks before StockHelper's fund test is reached. Type 0 is an index only after that test,
     * in markets 0, 1, 4 and 19. Items failing these fall to market-only rules, and a null StockVo
     * or no match gives OTHERS.
     */
    public static StockChartFragment.StockType getStockType(StockVo stockVo) {
        StockChartFragment.StockType stockType = StockChartFragment.StockType.OTHERS;
        if (stockVo == null)
            return stockType;
        int marketType = stockVo.getMarketType();
        int type = stockVo.getType();
        if (((type == 1) || (type == 16)) && ((marketType == 0) || (marketType == 1) || (marketType == 19)))
            return StockChartFragment.StockType.STOCK;
        if (StockHelper.isFundStock(type))
            return StockChartFragment.StockType.FUND;
        if ((type == 0) && ((marketType == 0) || (marketType == 1) || (marketType == 4) || (marketType == 19)))
            return StockChartFragment.StockType.INDEX;
        if ((marketType == 12) || (marketType == 14) || (marketType == 11))
            return StockChartFragment.StockType.STOCKH;
        if ((marketType == 2) || (marketType == 16))
            return StockChartFragment.StockType.STOCK_HK;
        if (marketType == 15)
            return StockChartFragment.StockType.STOCK_US;
        if (marketType == 9) {
            return StockChartFragment.StockType.STOCK_GOLD;
        }
        return stockType;
    }

    /**
     * Same millionths-then-hundredths steps on longs; the result is cast to int.
     */
    public static int getRate(long value, long base) {
        if ((value == 0L) || (base == 0L))
            return 0;
        value = 1000000L * (value - base) / base;
        // round half away from zero when dropping the last two digits
        return (int) ((value + (value >= 0L ? 50 : -50)) / 100L);
    }

    public static String format(long num, int decimals) {
        String str = String.valueOf(Math.abs(num));
        while (str.length() <= decimals)
            str = "0" + str;
        if (num < 0L)
            str = "-" + str;
        if (decimals <= 0)
            return str;
        return str.substring(0, str.length() - decimals) + "." + str.substring(str.length() - decimals);
    }

    /**
     * When the top two bits hold a scale of 1 to 3, the low 30 bits are shifted left 4 bits per
     * step, which multiplies by 16, 256 or 4096. Scale 1 with mantissa 5 gives 80. Scale 0 means
     * the int is already plain and non-negative.
     */
    public static  long parseLong(int value) {
        // the top two bits give the scale, the rest the mantissa
        int scale = value >>> 30 & 0x3;
        if (scale == 0)
            return value;
        return (long) (value & 0x3FFFFFFF) << scale * 4;
    }
}
