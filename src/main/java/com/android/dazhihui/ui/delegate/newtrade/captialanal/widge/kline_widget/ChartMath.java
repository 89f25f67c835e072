package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Locale;

/**
 * Coordinate and text arithmetic of the capital-analysis K-line views.
 */
public final class ChartMath {

    private ChartMath() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static String concat(StringBuilder sb, String text, String suffix) {
        return sb.append(text).append(suffix).toString();
    }

    public static String concat(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** value with decimals digits after the point, then suffix. */
    public static String formatDecimal(double value, int decimals, StringBuilder sb, String suffix) {
        return sb.append(String.format(Locale.US, "%." + decimals + "f", value)).append(suffix).toString();
    }

    public static String formatWithSuffix(double value, int decimals, StringBuilder sb, String suffix) {
        return formatDecimal(value, decimals, sb, suffix);
    }

    /** Appends text[start, end) and sep to sb. */
    public static void appendRange(String text, int start, int end, StringBuffer sb, String sep) {
        sb.append(text.substring(start, end)).append(sep);
    }

    /** Appends text[start, end) to sb and returns the whole text. */
    public static String appendRangeToString(String text, int start, int end, StringBuffer sb) {
        return sb.append(text.substring(start, end)).toString();
    }

    /** Whether the date (yyyyMMdd) followed by sep reads as target. */
    public static boolean matchesDate(StringBuilder sb, int date, String sep, String target) {
        return sb.append(date).append(sep).toString().equals(target);
    }

    /** The gap between count rows of textHeight when rows of textHeight (rowCount) share height. */
    public static int verticalGap(int textHeight, int rowCount, int height, int count) {
        return (height - textHeight * rowCount) / count;
    }

    /** The step between grid lines when labels of textHeight (labelCount) share height in steps. */
    public static int gridStep(int textHeight, int labelCount, int height, int steps) {
        return (height - textHeight * labelCount) / steps;
    }

    /** x right after the measured text that starts at x, plus gap. */
    public static int rightOf(Rect textBounds, int x, int gap) {
        return x + textBounds.width() + gap;
    }

    /** range minus value scaled by range/max: the y of value in a chart of height range. */
    public static long scaleValue(long value, long range, long max, long base) {
        if (max == 0) {
            return base;
        }
        return base - value * range / max;
    }

    public static long scale(long value, long range, long max, long base) {
        return scaleValue(value, range, max, base);
    }

    /** Left edge of candle index when the chart starts at candle start. */
    public static int candleLeft(int index, int start, int candleWidth, int left) {
        return (index - start) * candleWidth + left;
    }

    /** Left edge of candle index plus two offsets (e.g. the chart left and half a candle). */
    public static float candleCenterX(int index, int start, int candleWidth, float offset1, float offset2) {
        return (index - start) * candleWidth + offset1 + offset2;
    }

    public static int getItemLeft(int index, int start, int itemWidth, int left) {
        return (index - start) * itemWidth + left;
    }

    public static int getItemX(int index, int start, int itemWidth, int offset1, int offset2) {
        return (index - start) * itemWidth + offset1 + offset2;
    }

    /**
     * Clips the canvas to the chart area (left, top, right, height - bottom) and returns the
     * height of that area (height2 - bottom2 - top2).
     */
    public static int clipChartArea(int height, int bottom, Canvas canvas, int left, int top, int right,
                                    int bottom2, int top2, int height2) {
        canvas.clipRect(left, top, right, height - bottom);
        return height2 - bottom2 - top2;
    }
}
