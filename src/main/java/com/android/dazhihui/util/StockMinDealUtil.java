/*
 * Formats and sizes values for the minute chart: volume strings get 万 or 亿 units, epoch seconds
 * become HH:mm, text sizes shrink to fit a width, and a loading label is drawn. The volume
 * formatters ask StockHelper whether the stock is ChuangYeBan, then KeChuang, and hand those to
 * CybVolManager or KCVolManager. Other stocks are parsed as long and scaled here; input below
 * 10000 or not a number comes back unchanged. The formatters are shared statics, which is why
 * getTime is tied to the UI thread.
 */
package com.android.dazhihui.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.UiThread;

import com.android.dazhihui.ui.model.stock.StockVo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 分时走势的工具类
 *
 */
public class StockMinDealUtil {
    private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINESE);
    /**
     * ".#" and ".##" set no minimum integer digits and drop trailing zeros: 12.3456 becomes "12.3"
     * with df and "12.35" with df2, and 1.0 becomes "1".
     */
    private static DecimalFormat df = new DecimalFormat(".#");
    private static DecimalFormat df2 = new DecimalFormat(".##");

    public static float drawLoading(Canvas canvas, Paint paint, int width, float fixTop, float topLoading) {
        // Draws only when fixTop is positive; otherwise nothing is drawn and fixTop comes back
        // unchanged.
        if (fixTop > 0f) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("loading....", width, fixTop - paint.descent(), paint);
            // Moves down by one text height, so the caller can place the next line below the
            // label.
            fixTop += paint.getTextSize() * 1;
        }
        return fixTop;
    }

    /**
     * @param stockVo 股票
     * @param vol     成交量
     * @return 带单位的美化数字
     */
    public static String formatDealVol(StockVo stockVo, String vol) {
        // ChuangYeBan is tested before KeChuang, so a stock matching both goes to CybVolManager;
        // while allKeChuang is set, every non-ChuangYeBan stock goes to KCVolManager.
        if (StockHelper.isChuangYeBan(stockVo)) {
            vol = CybVolManager.formatMinChartSwitchDealVol(vol);
        } else if (StockHelper.isKeChuang(stockVo)) {
            vol = KCVolManager.formatMinChartSwitchDealVol(vol);
        } else {
            try {
                // For a null or non-numeric vol, parseLong throws, the catch ignores it, and vol
                // is returned as given.
                long v = Long.parseLong(vol);
                // Example: "123456" gives 12.3456, then "12.3万"; "250000000" gives 2 by integer
                // division, so "2亿" drops the remainder; "5000" is left as it is.
                if (v >= 10000 * 1 && v < 10000 * 10000) {
                    vol = df.format(v * 1.0f / 10000) + "万";
                } else if (v >= 10000 * 10000) {
                    vol = (v / (10000 * 10000)) + "亿";
                }
            } catch (Exception e) {
            }
        }
        return vol;
    }

    /**
     * 格式化港股通成交量的格式
     *
     * @param stockVo 股票
     * @param vol     交易量
     * @return 带单位的字符串
     */
    public static String formatGGTVol(StockVo stockVo, String vol) {
        if (StockHelper.isChuangYeBan(stockVo)) {
            vol = CybVolManager.formatMinChartSwitchDealVol(vol);
        } else if (StockHelper.isKeChuang(stockVo)) {
            vol = KCVolManager.formatMinChartSwitchDealVol(vol);
        } else {
            try {
                long v = Long.parseLong(vol);
                // There is no 亿 branch, so "300000000" becomes "30000万".
                if (v >= 10000 * 1) {
                    vol = df2.format(v * 1.0f / 10000) + "万";
                }
            } catch (Exception e) {
            }
        }
        return vol;
    }

    private static final DecimalFormat df3 = new DecimalFormat("0.00");

    public static String formatUSVol(String vol) {
        try {
            long v = Long.parseLong(vol);
            if (v >= 10000 * 1 && v < 10000 * 10000) {
                // "0.00" always keeps two decimals: "10000" becomes "1.00万".
                vol = df3.format(v * 1.0f / 10000) + "万";
            } else if (v >= 10000 * 10000) {
                vol = (v / (10000 * 10000)) + "亿";
            }
        } catch (Exception e) {
        }
        return vol;
    }

    public static String formatVolume(long nowVol) {
        // Zero shows as "--"; any other value below 10000, negatives included, is printed as it
        // is.
        if (nowVol == 0) {
            return "--";
        }
        // Example: 150000 becomes "15万", and 360000000 becomes "3亿" by integer division.
        return nowVol < 10000 ? String.valueOf(nowVol) : (nowVol < 10000 * 10000 ? df.format(nowVol * 1.0f / 10000) + "万" : nowVol / 10000 / 10000 + "亿");
    }

    @UiThread
    public static String getTime(long time) {
        // Input is epoch seconds; multiplying by 1000 gives the milliseconds Date expects, shown
        // in the formatter's default time zone.
        return sdf.format(new Date(time * 1000));
    }

    public static int measureKeChuangTextSize(Paint paint, int defaultFontSize, String strA, int maxWidth, int padding) {
        // The paint keeps whatever size the loop ends on, so after the call it matches the
        // returned value.
        paint.setTextSize(defaultFontSize);
        // Shrinks one step at a time until the width, less a quarter of the width of "00", plus
        // padding fits within maxWidth. Stops at size 0, so the result can be 0.
        while (BaseFuction.stringWidthWithPaint(strA, paint)
                - BaseFuction.stringWidthWithPaint("00", paint)
                * 0.25f + padding > maxWidth && defaultFontSize > 0) {
            defaultFontSize--;
            paint.setTextSize(defaultFontSize);
        }
        return defaultFontSize;
    }

    public static int measureTextSize(Paint paint, int defaultFontSize, String strA, int maxWidth, int padding) {
        paint.setTextSize(defaultFontSize);
        // Same loop without the "00" allowance; the paint keeps the final size, and 0 comes back
        // if even size 1 does not fit.
        while (BaseFuction.stringWidthWithPaint(strA, paint) + padding > maxWidth && defaultFontSize > 0) {
            defaultFontSize--;
            paint.setTextSize(defaultFontSize);
        }
        return defaultFontSize;
    }

    /**
     * 支持盘前交易
     */
    public static boolean supportBeforeTradeData(StockVo stockVo) {
        // True only when call-market support is on, the stock is non-null and it passes one of the
        // three checks.
        boolean isSupport = DzhConstCustom.isSupportCallMarket();
        return isSupport && stockVo != null
                && (StockHelper.isHsAStock(stockVo.getType(), stockVo.getMarketType())
                || StockHelper.isConvertibleBond(stockVo)
                || StockHelper.isBjStock(stockVo.getType(), stockVo.getMarketType()));
    }

    /**
     * 格式化分时走势的成交量
     *
     * @param defaultIsSwitch 默认的是否为实际成交量参数
     **/
    public static String formatDealVol(StockVo stockVo, String vol, boolean defaultIsSwitch) {
        // Same as the two-argument formatDealVol, except that defaultIsSwitch is passed to both
        // managers; other stocks do not use it.
        if (StockHelper.isChuangYeBan(stockVo)) {
            vol = CybVolManager.formatMinChartSwitchDealVol(vol, defaultIsSwitch);
        } else if (StockHelper.isKeChuang(stockVo)) {
            vol = KCVolManager.formatMinChartSwitchDealVol(vol, defaultIsSwitch);
        } else {
            try {
                long v = Long.parseLong(vol);
                if (v >= 10000 * 1 && v < 10000 * 10000) {
                    vol = df.format(v * 1.0f / 10000) + "万";
                } else if (v >= 10000 * 10000) {
                    vol = (v / (10000 * 10000)) + "亿";
                }
            } catch (Exception e) {
            }
        }
        return vol;
    }
}
