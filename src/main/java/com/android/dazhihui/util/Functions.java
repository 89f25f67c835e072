package com.android.dazhihui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.widget.ImageViewCompat;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MarketGGTScreen;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.adv.AdAction;
import com.torvetor.market.MarketNewGGTScreen;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.util.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Helpers shared by the whole app: safe parsing, decimal arithmetic on strings, the Chinese
 * number units (万/亿) used for volumes and amounts, stock-code and market helpers, K-line time
 * packing, colours for rises and falls, dp conversion and the user-action statistics.
 *
 * <p>Stock codes carry a two-letter market prefix ("SH600000"); {@link #getMarket(String)} maps
 * the prefix to the market number the quote code tests (0 Shanghai, 1 Shenzhen, 4 plates, 11
 * NEEQ, 19 Beijing).
 *
 * <p>Intraday K-line times are packed into an int: minute in bits 0-5, hour 6-10, day 11-15,
 * month 16-19 and (year - 1990) from bit 20 (see {@link #getServerDay(int[])}). Daily and longer
 * K-lines use yyyyMMdd.
 */
public class Functions {

    /** Set while the Shanghai / Shenzhen cloud Level-2 feed is broken; the chart then falls back. */
    public static boolean isSzyLevel2ShBreak = false;
    public static boolean isSzyLevel2SzBreak = false;

    /** Rights of the member products (set from the member-product reply on the home page). */
    private static boolean sBxb;
    private static boolean sQsht;
    private static boolean sWpjqb;
    private static boolean sCdsq;

    private static final String[] MARKET_PREFIX = {"SH", "SZ", "HK", "BI", "SO", "BJ"};
    private static final int[] MARKET_ID = {0, 1, 2, 4, 11, 19};

    // ---------------------------------------------------------------- parsing

    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static int parseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static long parseLong(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static float parseFloat(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim().replace(",", "").replace("%", ""));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double parseDouble(String s) {
        if (s == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(s.trim().replace(",", "").replace("%", ""));
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static float toFloat(String s) {
        return parseFloat(s);
    }

    /** An Integer for a number text, 0 for anything else. */
    public static Integer getSafeInteger(String s) {
        return parseInt(s);
    }

    /** The text as a decimal, or the default text as one when it is not a number. */
    public static BigDecimal parseNumber(String s, String defaultValue) {
        return toDecimal(TextUtils.isEmpty(s) ? defaultValue : s, defaultValue);
    }

    private static BigDecimal toDecimal(String s) {
        return toDecimal(s, "0");
    }

    private static BigDecimal toDecimal(String s, String defaultValue) {
        try {
            return new BigDecimal(nonNull(s).trim().replace(",", ""));
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(nonNull(defaultValue).trim());
            } catch (NumberFormatException e2) {
                return BigDecimal.ZERO;
            }
        }
    }

    // ---------------------------------------------------------------- decimal arithmetic

    public static BigDecimal add(String a, String b) {
        return toDecimal(a).add(toDecimal(b));
    }

    public static BigDecimal sub(String a, String b) {
        return toDecimal(a).subtract(toDecimal(b));
    }

    public static BigDecimal subtract(String a, String b) {
        return sub(a, b);
    }

    public static BigDecimal multiply(String a, String b) {
        return toDecimal(a).multiply(toDecimal(b));
    }

    /** a / b with 10 decimals (half up); a zero divisor gives 0. */
    public static BigDecimal divide(String a, String b) {
        return divide(a, b, 10);
    }

    public static BigDecimal divide(String a, String b, int scale) {
        BigDecimal divisor = toDecimal(b);
        if (divisor.signum() == 0) {
            return BigDecimal.ZERO.setScale(scale);
        }
        return toDecimal(a).divide(divisor, scale, RoundingMode.HALF_UP);
    }

    /** Sign of a - b as -1, 0 or 1. */
    public static Integer compareValues(String a, String b) {
        return toDecimal(a).compareTo(toDecimal(b));
    }

    /** The amount left after a trade: base minus the traded amount. */
    public static BigDecimal calcBalance(String base, String traded) {
        return sub(base, traded);
    }

    /** A total with fees: amount plus fee. */
    public static BigDecimal calcTotal(String amount, String fee) {
        return add(amount, fee);
    }

    /** The quantity an amount buys at a price, rounded down to a whole share. */
    public static BigDecimal calcVolume(String amount, String price) {
        return divide(amount, price, 4).setScale(0, RoundingMode.DOWN);
    }

    /** Keeps at most dec decimals of a number text (rounded half up); other text is returned as is. */
    public static String keepDataDec(String value, int dec) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return new BigDecimal(value.trim()).setScale(dec, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** An amount in yuan with two decimals and thousands separators, "--" when not a number. */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "--";
        }
        try {
            return new DecimalFormat("#,##0.00").format(new BigDecimal(amount.trim()));
        } catch (NumberFormatException e) {
            return "--";
        }
    }

    /** A capital figure for display: two decimals, "0.00" for empty or non-number text. */
    public static String caculateValue(String value) {
        return toDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getFloatString(float value, int decimals) {
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f", value);
    }

    public static String formatPrice(float price, int decimals) {
        return getFloatString(price, decimals);
    }

    // ---------------------------------------------------------------- number units

    /** value / 10000 with two decimals (the caller appends 万). */
    public static String StringToWan(String value) {
        return divide(value, "10000", 2).toPlainString();
    }

    /** A number in 万 or 亿 with two decimals; "--" for zero or non-number text. */
    public static String StringToWanYi(String value) {
        BigDecimal v = toDecimal(value);
        if (v.signum() == 0) {
            return "--";
        }
        return withUnit(v, 2);
    }

    private static String withUnit(BigDecimal v, int decimals) {
        BigDecimal abs = v.abs();
        if (abs.compareTo(new BigDecimal(100000000)) >= 0) {
            return v.divide(new BigDecimal(100000000), decimals, RoundingMode.HALF_UP).toPlainString() + "亿";
        }
        if (abs.compareTo(new BigDecimal(10000)) >= 0) {
            return v.divide(new BigDecimal(10000), decimals, RoundingMode.HALF_UP).toPlainString() + "万";
        }
        return v.setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount or volume with the 万/亿 unit and two decimals; below 10000 it is shown whole. */
    public static String formatNumStringBase(long value) {
        return withUnit(BigDecimal.valueOf(value), 2);
    }

    public static String formatNumStringBase(int value) {
        return formatNumStringBase((long) value);
    }

    /** The older volume format: 万/亿 with one decimal, "-" for zero. */
    public static String formatNumStringBaseOld(long value) {
        if (value == 0) {
            return "-";
        }
        return withUnit(BigDecimal.valueOf(value), 1);
    }

    /** Like formatNumStringBase, "--" for zero. */
    public static String formatNumString(long value) {
        return value == 0 ? "--" : formatNumStringBase(value);
    }

    public static String formatNumString(String value) {
        return formatNumString(parseLong(value));
    }

    /** An amount given in 万: "300万", or "1.23亿" from 10000万 up. */
    public static String formatNumString2(long wan) {
        BigDecimal v = BigDecimal.valueOf(wan);
        if (v.abs().compareTo(new BigDecimal(10000)) >= 0) {
            return v.divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP).toPlainString() + "亿";
        }
        return v.toPlainString() + "万";
    }

    /** A fund flow given in 万, in 万 or 亿 with two decimals. */
    public static String formatNumStringWan(long wan) {
        BigDecimal v = BigDecimal.valueOf(wan);
        if (v.abs().compareTo(new BigDecimal(10000)) >= 0) {
            return v.divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP).toPlainString() + "亿";
        }
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString() + "万";
    }

    public static String formatNumStringWan(int wan) {
        return formatNumStringWan((long) wan);
    }

    /** A Stock Connect flow given in 万 (Hong Kong dollars): as formatNumStringWan, "--" for zero. */
    public static String formatNumStringHK(long wan) {
        return wan == 0 ? "--" : formatNumStringWan(wan);
    }

    /** A volume: whole below 10000, otherwise 万/亿 with two decimals; "--" for zero. */
    public static String formatVol(String volume) {
        return formatVol(volume, true);
    }

    /** With keepDecimals false the 万/亿 values lose trailing zeros ("12.50万" -> "12.5万"). */
    public static String formatVol(String volume, boolean keepDecimals) {
        BigDecimal v = toDecimal(volume);
        if (v.signum() == 0) {
            return "--";
        }
        String text = withUnit(v, 2);
        if (!keepDecimals && (text.endsWith("万") || text.endsWith("亿"))) {
            String unit = text.substring(text.length() - 1);
            text = new BigDecimal(text.substring(0, text.length() - 1)).stripTrailingZeros().toPlainString() + unit;
        }
        return text;
    }

    /** A total volume: as formatVol with one decimal in 万/亿. */
    public static String formatTotalVol(int volume) {
        if (volume == 0) {
            return "--";
        }
        return withUnit(BigDecimal.valueOf(volume), 1);
    }

    // ---------------------------------------------------------------- codes and markets

    /** The market number of a prefixed code, -1 when the prefix is unknown. */
    public static int getMarket(String code) {
        if (code == null || code.length() < 2) {
            return -1;
        }
        String prefix = code.substring(0, 2).toUpperCase(Locale.US);
        for (int i = 0; i < MARKET_PREFIX.length; i++) {
            if (MARKET_PREFIX[i].equals(prefix)) {
                return MARKET_ID[i];
            }
        }
        return -1;
    }

    /** The code without its two-letter market prefix ("SH600000" -> "600000"). */
    public static String getRealCode(String code) {
        if (code == null) {
            return "";
        }
        if (code.length() > 2 && Character.isLetter(code.charAt(0)) && !Character.isDigit(code.charAt(1))) {
            return code.substring(2);
        }
        return code;
    }

    public static String getShowCode(String code) {
        return getRealCode(code);
    }

    /** The code the cloud Level-2 feed (the quote library) knows a SH/SZ stock by, e.g. "600000.sh". */
    public static String getSzyCode(String code) {
        return getRealCode(code) + (getMarket(code) == 0 ? ".sh" : getMarket(code) == 1 ? ".sz" : "");
    }

    /** Index codes whose constituents' contributions are requested (SH and SZ indexes); null otherwise. */
    public static String getIndexContributeMarketCode(String code) {
        if (code == null) {
            return null;
        }
        if (code.startsWith("SH000") || code.startsWith("SZ399")) {
            return code;
        }
        return null;
    }

    /**
     * A trade code with its quote market prefix, from the trade account type: "1" Shanghai,
     * "2" Shenzhen, "3" NEEQ, "4" Beijing. Codes that already carry a prefix are returned as they are.
     */
    public static String getCodeWithMarketCode(String code, String accountType) {
        code = nonNull(code).trim();
        if (code.length() > 2 && Character.isLetter(code.charAt(0))) {
            return code;
        }
        String type = nonNull(accountType).trim();
        if ("1".equals(type) || "11".equals(type)) {
            return "SH" + code;
        }
        if ("2".equals(type) || "12".equals(type)) {
            return "SZ" + code;
        }
        if ("3".equals(type)) {
            return "SO" + code;
        }
        if ("4".equals(type)) {
            return "BJ" + code;
        }
        return code;
    }

    /** As getCodeWithMarketCode, with the exchange area deciding when the type gives no prefix. */
    public static String getCodeWithMarketCode(String code, String accountType, String area) {
        String result = getCodeWithMarketCode(code, accountType);
        if (result.equals(nonNull(code).trim()) && !TextUtils.isEmpty(area)) {
            result = getCodeWithMarketCode(code, area);
        }
        return result;
    }

    /** A trade code in the 6-digit form the trade screens show. */
    public static String formatStockCode(String code) {
        code = getRealCode(nonNull(code).trim());
        if (code.length() > 0 && code.length() < 6 && TextUtils.isDigitsOnly(code)) {
            StringBuilder sb = new StringBuilder(code);
            while (sb.length() < 6) {
                sb.insert(0, '0');
            }
            return sb.toString();
        }
        return code;
    }

    /** A stock name without the padding spaces the trade server sends. */
    public static String formatStockName(String name) {
        return nonNull(name).replace("\u3000", "").trim();
    }

    public static String formatName(String name) {
        return formatStockName(name);
    }

    /** Whether a reply for code belongs to the stock shown (codes compared without case). */
    public static boolean isSameStock(String code, StockVo vo) {
        return vo != null && code != null && code.equalsIgnoreCase(vo.getCode());
    }

    /** The quote type a bare code belongs to: 1 stocks, 2 funds, 3 bonds, 0 indexes, -1 unknown. */
    public static int getCodeType(String code) {
        String real = getRealCode(code);
        if (real.length() != 6 || !TextUtils.isDigitsOnly(real)) {
            return -1;
        }
        int market = getMarket(code);
        String head = real.substring(0, 2);
        if (market == 0) {
            if (real.startsWith("000")) {
                return 0;
            }
            if (head.equals("60") || head.equals("68")) {
                return 1;
            }
            if (head.equals("50") || head.equals("51") || head.equals("52") || head.equals("56") || head.equals("58")) {
                return 2;
            }
            if (head.startsWith("1")) {
                return 3;
            }
        } else if (market == 1) {
            if (head.equals("39")) {
                return 0;
            }
            if (head.equals("00") || head.equals("30")) {
                return 1;
            }
            if (head.equals("15") || head.equals("16") || head.equals("18")) {
                return 2;
            }
            if (head.equals("10") || head.equals("11") || head.equals("12") || head.equals("13")) {
                return 3;
            }
        }
        return -1;
    }

    public static boolean isTypeOf(int type, int codeType) {
        return codeType >= 0 && type == codeType;
    }

    /** Codes whose detail page is always shown in the stock style (the exchange's composite indexes). */
    public static boolean isSpecialCode(String code) {
        return "SH000001".equals(code) || "SZ399001".equals(code) || "SZ399006".equals(code);
    }

    /** Stocks (type 1) of the A-share markets (market types 0, 1 and 19: SH, SZ and BJ). */
    public static boolean isStockType(int type, int marketType) {
        return type == 1 && (marketType == 0 || marketType == 1 || marketType == 19);
    }

    /** The ex-right switch of the K-line is offered for A-share stocks and funds. */
    public static boolean showExRightBtn(int type, int marketType) {
        return (marketType == 0 || marketType == 1 || marketType == 19) && (type == 1 || type == 2 || type == 19);
    }

    /** The full-depth order book is offered for A-share stocks and funds. */
    public static boolean isSuportQXPK(int type, int marketType) {
        return (marketType == 0 || marketType == 1 || marketType == 19) && (type == 1 || type == 2 || type == 19);
    }

    /** Commodity futures and their options (types 5 and 8). */
    public static boolean isCommFutures(int type) {
        return type == 5 || type == 8;
    }

    /** K-line period values run from 1 (1 minute) to 12 (year). */
    public static boolean isValidPeriodValue(int period) {
        return period >= 1 && period <= 12;
    }

    /** Stocks on the cloud Level-2 feed: SH and SZ stocks while the user has its right. */
    public static boolean checkSzy(StockVo vo) {
        if (vo == null) {
            return false;
        }
        int market = getMarket(vo.getCode());
        return (market == 0 || market == 1) && StockChartFragment.getSzyLevel2Limit(vo);
    }

    /** Whether the cloud feed of the stock's exchange is reported broken. */
    public static boolean checkSzyIsBreak(StockVo vo) {
        if (vo == null) {
            return false;
        }
        int market = getMarket(vo.getCode());
        return (market == 0 && isSzyLevel2ShBreak) || (market == 1 && isSzyLevel2SzBreak);
    }

    /** A convertible bond whose forced redemption was triggered (bit 35 of its extended status). */
    public static boolean isMeetForceRedem(StockVo vo) {
        return vo != null && (vo.getStockExtendedStatus() >>> 35 & 1L) == 1L;
    }

    /**
     * The trading-state text of a quote: deal state 'S' is suspended, otherwise a resumption type
     * of 'R' marks a resumed stock; anything else has no text.
     */
    public static String getSuspensionResumption(char dealState, char resumptionType) {
        if (dealState == 'S' || dealState == 'P') {
            return "停牌";
        }
        if (resumptionType == 'R') {
            return "复牌";
        }
        return "";
    }

    /** 2941 trade prices carry the buy/sell direction in the sign bit; this gives the price. */
    public static int process2941Price(int price) {
        return price & 0x7FFFFFFF;
    }

    /** The market (board) name of a ranking-list kind. */
    public static String getMarketNameWithKind(int kind) {
        switch (kind) {
            case 124:
                return "沪股通";
            case 125:
                return "深股通";
            case 2316:
                return "外汇";
            default:
                return "沪深A股";
        }
    }

    // ---------------------------------------------------------------- 2990 ranking lists

    /** The 2990 property: the list base bit 29 with the field bits of the list. */
    public static int get2990RequestType(int fields) {
        return (1 << 29) | fields;
    }

    public static int get2990RequestType(short fields) {
        return get2990RequestType((int) fields);
    }

    /** Adds field group 30 (the extended status of each row) to a 2990 property. */
    public static int addListType30(int property) {
        return property | (1 << 30);
    }

    /** Adds field group 34 (the net fund flow of each row) to a 2990 property. */
    public static long addListType34(long property) {
        return property | (1L << 34);
    }

    // ---------------------------------------------------------------- time

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** The hour of the server clock (StockController), or of the device when none is known. */
    public static int getTimeHour() {
        int hour = StockController.getInstance().getHour();
        return hour > 0 ? hour : getCurrentHour();
    }

    /** Packs {minute, hour, day, month, year} into the intraday K-line time. */
    public static int getServerDay(int[] dd) {
        return ((((dd[4] - 1990) * 16 + dd[3]) * 32 + dd[2]) * 32 + dd[1]) * 64 + dd[0];
    }

    private static int[] unpack(int time) {
        return new int[]{time & 63, (time >> 6) & 31, (time >> 11) & 31, (time >> 16) & 15, (time >> 20) + 1990};
    }

    /** "MM/dd HH:mm" of an intraday K-line time. */
    public static String getKChartTime(int time) {
        int[] t = unpack(time);
        return String.format(Locale.US, "%02d/%02d %02d:%02d", t[3], t[2], t[1], t[0]);
    }

    /** "yyyy/MM/dd" of an intraday K-line time. */
    public static String getKChartDay(int time) {
        int[] t = unpack(time);
        return String.format(Locale.US, "%04d/%02d/%02d", t[4], t[3], t[2]);
    }

    /** The yyyyMMdd day of a K-line time of the given period (intraday periods are below 7). */
    public static int getKChartDay(int time, int period) {
        if (period >= 7) {
            return time;
        }
        int[] t = unpack(time);
        return t[4] * 10000 + t[3] * 100 + t[2];
    }

    /** "HH:mm" of an intraday K-line time. */
    public static String getDay(int time) {
        int[] t = unpack(time);
        return String.format(Locale.US, "%02d:%02d", t[1], t[0]);
    }

    /** The key K-line data is stored under: yyyyMMdd for daily and longer periods, else yyyyMMddHHmm. */
    public static String getDate(int time, int period) {
        if (period >= 7) {
            return String.valueOf(time);
        }
        int[] t = unpack(time);
        return String.format(Locale.US, "%04d%02d%02d%02d%02d", t[4], t[3], t[2], t[1], t[0]);
    }

    /**
     * The index of an HHmm time on the A-share trading day (0 at 9:30, 120 at 11:30 and again at
     * 13:00, 240 at 15:00); times before the open give 0.
     */
    public static int getTimeIndex(int hhmm) {
        int minutes = hhmm / 100 * 60 + hhmm % 100;
        int open = 9 * 60 + 30;
        int noon = 11 * 60 + 30;
        int afternoon = 13 * 60;
        if (minutes <= open) {
            return 0;
        }
        if (minutes <= noon) {
            return minutes - open;
        }
        if (minutes <= afternoon) {
            return noon - open;
        }
        return Math.min(240, noon - open + minutes - afternoon);
    }

    /** Days from start to end, both yyyyMMdd; -1 when a date does not parse. */
    public static int daysBetween(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        try {
            Date s = format.parse(nonNull(start).replace("-", ""));
            Date e = format.parse(nonNull(end).replace("-", ""));
            return (int) TimeUnit.MILLISECONDS.toDays(e.getTime() - s.getTime());
        } catch (ParseException ex) {
            return -1;
        }
    }

    /**
     * A news time "yyyy-MM-dd HH:mm:ss" for lists: "HH:mm" today, "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd". Text that does not parse is returned as it is.
     */
    public static String handleTimeFormat(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = parseNewsTime(time);
        if (date == null) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            if (c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return new SimpleDateFormat("HH:mm", Locale.US).format(date);
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** A news time as "MM-dd HH:mm". */
    public static String handleTimeFormat3(String time) {
        if (time == null) {
            return "";
        }
        Date date = parseNewsTime(time);
        return date == null ? nonNull(time) : new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
    }

    private static Date parseNewsTime(String time) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- colours

    /** The rise/fall colour of current against the previous close. */
    public static int getColor(int current, int close) {
        return Drawer.getColor(current, close);
    }

    public static int getColor(int value) {
        return Drawer.getColor(value);
    }

    /** The text colour of a change text ("+1.2%", "-0.5%", "--") under a skin. */
    public static int getTextcolorValue(String change, LookFace lookFace) {
        int sign = changeSign(change);
        if (sign > 0) {
            return 0xFFEF3939;
        }
        if (sign < 0) {
            return 0xFF4CA92A;
        }
        return lookFace == LookFace.BLACK ? 0xFFE6E6E6 : 0xFF333333;
    }

    /**
     * The tile colour of a plate by its change, under the tile's texts in the rise/fall colours of
     * getTextcolorValue: a light tint on the white face, a dark one on the black face, deeper red or
     * green the larger the move.
     */
    public static int getBKNewcolorValue(String change) {
        boolean black = SettingManager.getInstance().getLookFace() == LookFace.BLACK;
        int sign = changeSign(change);
        if (sign == 0) {
            return black ? 0xFF272936 : 0xFFF5F6F9;
        }
        float absChange = Math.abs(parseFloat(change));
        if (sign > 0) {
            return black ? (absChange >= 3 ? 0xFF5A2A2E : absChange >= 1 ? 0xFF46282D : 0xFF36272F)
                    : (absChange >= 3 ? 0xFFFBCACA : absChange >= 1 ? 0xFFFCDCDC : 0xFFFDEDED);
        }
        return black ? (absChange >= 3 ? 0xFF1F4A2A : absChange >= 1 ? 0xFF223D2C : 0xFF25312D)
                : (absChange >= 3 ? 0xFFCDEBD2 : absChange >= 1 ? 0xFFDDF2E0 : 0xFFEEF8EF);
    }

    private static int changeSign(String change) {
        if (TextUtils.isEmpty(change) || change.startsWith("--")) {
            return 0;
        }
        return Float.compare(parseFloat(change), 0f);
    }

    public static void tintImageView(ImageView view, int color) {
        if (view != null) {
            ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color));
        }
    }

    /** Redraws a view, from any thread. */
    public static void invalidateView(View view) {
        if (view == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.invalidate();
        } else {
            view.postInvalidate();
        }
    }

    // ---------------------------------------------------------------- units of the screen

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return (int) (dp * displayDensity() + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private static float displayDensity() {
        DzhApplication app = DzhApplication.getAppInstance();
        Resources res = app != null ? app.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    // ---------------------------------------------------------------- text

    /** Server text for display: "\r\n" and "\r" become line breaks, runs of blanks at the ends go. */
    public static String normalizeText(String text) {
        return nonNull(text).replace("\r\n", "\n").replace('\r', '\n').trim();
    }

    /** A quote-server message: the "\\n" escapes it carries become line breaks. */
    public static String formatSpecString(String text) {
        return nonNull(text).replace("\\n", "\n").replace("\\r", "");
    }

    /** Replaces every digit with the mask ("tel 12345" -> "tel *****" for mask "*"). */
    public static String replaceDigital(String text, String mask) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(Character.isDigit(c) ? mask : String.valueOf(c));
        }
        return sb.toString();
    }

    /** A phone number with its middle four digits hidden ("138****1234"). */
    public static String rePhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return nonNull(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The parts of text between separators, trimmed, empty parts left out. */
    public static ArrayList<String> splitTrimString(String text, String separator) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /** Throws IllegalArgumentException unless the code is six digits (with or without its prefix). */
    public static void validateCode(String code) {
        String real = getRealCode(code);
        if (real.length() != 6 || !TextUtils.isDigitsOnly(real)) {
            throw new IllegalArgumentException("invalid stock code: " + code);
        }
    }

    /**
     * The volume unit of a stock: 股 for STAR-market stocks when KCVolManager shows their volumes in
     * shares (the tip data's kcbshougu), 张 for bonds, else 手 (a Hong Kong stock's volume comes in
     * hands as well: 换手 divides it by the circulating hands of 2939).
     */
    private static String volumeUnit(StockVo vo) {
        if (vo == null) {
            return "手";
        }
        if (StockHelper.isKeChuang(vo.getStockExtendedStatus()) && KCVolManager.shouldChangeLable()) {
            return "股";
        }
        if (vo.getType() == 3 || vo.getType() == 12) {
            return "张";
        }
        return "手";
    }

    /**
     * A label in the stock's volume unit ("现手:" -> "现股:", "总手" -> "总股" for STAR stocks); the
     * 手 of 换手 (turnover rate) is no volume unit and stays.
     */
    public static String translateLabel(String label, StockVo vo) {
        if (label == null) {
            return null;
        }
        return label.replaceAll("(?<!换)手", volumeUnit(vo));
    }

    /** With unitOnly the label is the unit itself, which is returned in the stock's unit. */
    public static String translateLabel(String label, StockVo vo, boolean unitOnly) {
        if (unitOnly) {
            return volumeUnit(vo);
        }
        return translateLabel(label, vo);
    }

    /** translateLabel on every label, in place. */
    public static void translateLabels(String[] labels, StockVo vo) {
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.length; i++) {
            labels[i] = translateLabel(labels[i], vo);
        }
    }

    public static String readInputSreamToString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Hex SHA-1 of the UTF-8 text. */
    public static String sha1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(nonNull(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- versions

    /** Whether version a is newer than b, comparing dot-separated numbers ("9.10" > "9.9"). */
    public static boolean versionCompair(String a, String b) {
        return compareVersion(a, b) > 0;
    }

    /** Whether the current version is below the minimum version. */
    public static boolean isVersionNeedUpdate(String current, String minimum) {
        return compareVersion(current, minimum) < 0;
    }

    private static int compareVersion(String a, String b) {
        String[] pa = nonNull(a).trim().split("\\.");
        String[] pb = nonNull(b).trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parseInt(pa[i]) : 0;
            int y = i < pb.length ? parseInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- screens

    /** The market list screen (the new style when the market tab uses it). */
    public static Intent getMarketListIntent(Context context) {
        return new Intent(context, DzhConstCustom.isSupportNewMarketStyle()
                ? MarketNewListActivity.class : MarketListScreenActivity.class);
    }

    /** The money-flow list: the market list opened on its fund-flow ranking. */
    public static Intent getMoneyListIntent(Context context) {
        Intent intent = getMarketListIntent(context);
        Bundle bundle = new Bundle();
        bundle.putParcelable("market_vo", new MarketVo("资金流向", false, false, -1));
        intent.putExtras(bundle);
        return intent;
    }

    /** The Hong Kong Stock Connect market screen. */
    public static Intent getGgtIntent(Context context) {
        return new Intent(context, DzhConstCustom.isSupportNewMarketStyle()
                ? MarketNewGGTScreen.class : MarketGGTScreen.class);
    }

    /** Opens a plate (code "BI...") on the stock chart screen, with its market entry. */
    public static void goToPlateScreen(Context context, MarketVo vo, String code) {
        if (context == null || TextUtils.isEmpty(code)) {
            return;
        }
        StockVo stockVo = new StockVo(vo != null ? vo.getName() : "", code, 0, false);
        Bundle bundle = new Bundle();
        bundle.putParcelable("market_vo", vo);
        LinkageJumpUtil.gotoStockChart(context, stockVo, bundle);
    }

    /** Puts a home-screen shortcut that opens the stock's chart. */
    public static void addStockShortCut(Context context, StockVo vo) {
        if (context == null || vo == null || TextUtils.isEmpty(vo.getCode())) {
            return;
        }
        Intent intent = new Intent(context, StockChartScreen.class);
        intent.setAction(Intent.ACTION_VIEW);
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", vo);
        intent.putExtras(bundle);
        String label = TextUtils.isEmpty(vo.getName()) ? vo.getCode() : vo.getName();
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "stock_" + vo.getCode())
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, R.drawable.icon))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }

    /** The bundled icon of a home function id, 0 when it has none. */
    public static int getDrawId(int id) {
        Context context = DzhApplication.getAppInstance();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier("home_func_" + id, "drawable", context.getPackageName());
    }

    /** Home functions the app can open: those whose id is a function number. */
    public static boolean isHomeFunctionSupport(String funid) {
        return !TextUtils.isEmpty(funid) && TextUtils.isDigitsOnly(funid);
    }

    /** The news keys of the build's special home entries (the HOME_FUNC_WHITE_LIST_SPECIAL_* strings). */
    public static boolean isHomeInWhiteList(String key) {
        Context context = DzhApplication.getAppInstance();
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        int[] ids = {R.string.HOME_FUNC_WHITE_LIST_SPECIAL_20031, R.string.HOME_FUNC_WHITE_LIST_SPECIAL_22001,
                R.string.HOME_FUNC_WHITE_LIST_SPECIAL_30004};
        for (int id : ids) {
            if (key.equals(context.getString(id).trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Member-product home functions need the product's right: 20031 the stock insurance (bxb),
     * 20032 the research reports (qsht), 20033 the special scheme (wpjqb), 20034 the order plan
     * (cdsq); other functions are open.
     */
    public static boolean checkPermit(String funid) {
        switch (parseInt(funid)) {
            case 20031:
                return sBxb;
            case 20032:
                return sQsht;
            case 20033:
                return sWpjqb;
            case 20034:
                return sCdsq;
            default:
                return true;
        }
    }

    public static void setBxb(boolean value) {
        sBxb = value;
    }

    public static void setQsht(boolean value) {
        sQsht = value;
    }

    public static void setWpjqb(boolean value) {
        sWpjqb = value;
    }

    public static void setCdsq(boolean value) {
        sCdsq = value;
    }

    /** Legacy menus: entry needs the user logged in; otherwise the login prompt is shown. */
    public static boolean checkAccess(int level, Activity activity) {
        if (com.android.dazhihui.UserManager.getInstance().isLogin()) {
            return true;
        }
        if (activity != null) {
            android.widget.Toast.makeText(activity, "请先登录", android.widget.Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** The index of the stock's price warning in the warning list, -1 when it has none. */
    public static int isExistWarnCode(String code) {
        List<WarningItem> items = StockController.getInstance().getWarningSets();
        if (items == null || code == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (code.equalsIgnoreCase(items.get(i).getmWarningCode())) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- statistics and logs

    /** Counts a user action (a countid, for a stock or advert code) for the statistics report. */
    public static void statisticsUserAction(String code, int id) {
        StockController controller = StockController.getInstance();
        UserActionStruct struct = controller.getUserActionStruct(code, id);
        if (struct == null) {
            struct = new UserActionStruct(code, id);
            controller.addUserActionStruct(struct);
        }
        struct.count++;
        DzhApplication app = DzhApplication.getAppInstance();
        if (app != null) {
            app.buryPointClick(id);
        }
    }

    /** Counts the shows and clicks of an advert list, one user action each. */
    public static void statisticsAdAction(ArrayList<AdAction> actions) {
        if (actions == null) {
            return;
        }
        for (AdAction action : actions) {
            statisticsUserAction(String.valueOf(action.code), action.countId);
        }
    }

    /**
     * Counts one advert show or click like statisticsAdAction. now: the caller is about to leave
     * (start-up advert), so the record is also logged at once rather than left for the list.
     */
    public static void sendAdvertStat(AdAction record, boolean now) {
        if (record == null) {
            return;
        }
        ArrayList<AdAction> actions = new ArrayList<AdAction>(1);
        actions.add(record);
        statisticsAdAction(actions);
        if (now) {
            log("advert stat " + record);
        }
    }

    /** Counts one view of an advert. */
    public static void countAdvertView(String pcode, int countId) {
        statisticsUserAction(pcode, countId);
    }

    /** Records the app entering (true) or leaving the home page. */
    public static void buryPointApp(boolean enter) {
        DzhApplication app = DzhApplication.getAppInstance();
        if (app != null) {
            app.buryPointScreen(0, enter ? 1 : 2);
        }
    }

    public static void log(String msg) {
        LogUtil.log(msg);
    }

    public static void logVSsl(String msg) {
        LogUtil.logVSsl(msg);
    }

    public static void logVSsl2(String msg) {
        LogUtil.logVSsl(msg);
    }

    public static void logVSsl3(String msg) {
        LogUtil.logVSsl(msg);
    }
}
