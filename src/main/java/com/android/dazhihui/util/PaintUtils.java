/*
 * Drawing and measuring helpers for chart views. They map an index or value to screen coordinates,
 * draw a filled rounded rectangle and centre text in it, shrink text to a width, and sum text
 * widths. Two static scratch rectangles are shared and handed back to callers, so the next call
 * overwrites a returned Rect or RectF. drawTextInRect centres on the rectangle last set by
 * drawRoundRect or drawRoundRect2.
 */
package com.android.dazhihui.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Paint工具类
 */
public class PaintUtils {

    /**
     * Reused by every measuring method; measure returns this same object.
     */
    private static final Rect MEASURE_RECT = new Rect();
    private static final RectF ROUND_CORNER_RECT = new RectF();

    //根据序号计算X坐标
    public static float getX(int i, float startX, float mScrollerOffsetX, float mSpaceXPX) {
        // For startX 10, i 3, spacing 5 and scroll 4 the result is 10 + 15 - 4 = 21.
        return startX + i * mSpaceXPX - mScrollerOffsetX;
    }

    //根据数值计算Y坐标
    public static float getY(float currentValue, long maxValue, long minValue, float topY,
                             float zeroY) {
        // Equal max and min would divide by zero, so zeroY is returned, and values outside the
        // range clamp to topY or zeroY. For max 200, min 100, topY 0, zeroY 100 and value 150 the
        // result is 100 - 100 * 50 / 100 = 50.
        long valueInterval = maxValue - minValue;
        if (Math.abs(valueInterval) == 0) {
            return zeroY;
        }
        if (currentValue >= maxValue) {
            return topY;
        } else if (currentValue <= minValue) {
            return zeroY;
        } else {
            float pxInterval = zeroY - topY;
            return zeroY - pxInterval * 1.0f * (currentValue - minValue) / valueInterval;
        }
    }

    /**
     * 在圆角矩形中居中绘制文字
     */
    public static void drawTextInRect(Canvas canvas, Paint paint, RectF clipRect, String text,
                                      int color, float textSize) {
        // The requested size is set before fitting, so shrinking starts from it, and the paint
        // keeps the final size and style afterwards. Only clipRect's width is used.
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
        autoFitTextSize(paint, text, clipRect.width());
        Rect rect = measure(paint, text);
        paint.setColor(color);
        // Bounds top is negative above the baseline, so subtracting it centres the glyph box. For
        // a rectangle with top 10 and height 20 and text with top -8 and height 10, the baseline
        // is 10 + 5 + 8 = 23.
        canvas.drawText(text, ROUND_CORNER_RECT.centerX(),
                ROUND_CORNER_RECT.top
                        + (ROUND_CORNER_RECT.height() - rect.height()) / 2
                        - rect.top,
                paint);
    }

    /**
     * 自动适配字体大小
     *
     * @param paint    视图画笔
     * @param text     文本字符串
     * @param maxWidth 最大文本宽度
     */
    public static void autoFitTextSize(@NonNull Paint paint, @Nullable String text, float maxWidth) {
        if (text == null) {
            return;
        }
        if (text.length() == 0 || maxWidth <= 0) {
            return;
        }
        paint.getTextBounds(text, 0, text.length(), MEASURE_RECT);
        // Lowers the size by one unit and remeasures until the text fits.
        while (MEASURE_RECT.width() > maxWidth) {
            paint.setTextSize(paint.getTextSize() - 1);
            paint.getTextBounds(text, 0, text.length(), MEASURE_RECT);
        }
    }

    /**
     * 绘制圆角矩形
     *
     * @return {@link RectF}
     */
    public static RectF drawRoundRect(Canvas canvas, Paint paint, int color,
                                      float roundWidth, float roundHeight, float roundRadius,
                                      float boundLeft, float boundTop, float height) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        ROUND_CORNER_RECT.left = boundLeft;
        ROUND_CORNER_RECT.right = boundLeft + roundWidth;
        // Centres the rectangle vertically in a band of the given height starting at boundTop:
        // band top 0, height 40 and roundHeight 20 give top 10 and bottom 30.
        ROUND_CORNER_RECT.top = boundTop + (height - roundHeight) / 2f;
        ROUND_CORNER_RECT.bottom = ROUND_CORNER_RECT.top + roundHeight;
        canvas.drawRoundRect(ROUND_CORNER_RECT, roundRadius, roundRadius, paint);
        return ROUND_CORNER_RECT;
    }

    public static RectF drawRoundRect2(Canvas canvas, Paint paint, int color,
                                       float roundWidth, float roundHeight, float roundRadius,
                                       float boundLeft, float boundTop) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        ROUND_CORNER_RECT.left = boundLeft;
        ROUND_CORNER_RECT.right = boundLeft + roundWidth;
        // Unlike drawRoundRect, the top edge sits at boundTop.
        ROUND_CORNER_RECT.top = boundTop;
        ROUND_CORNER_RECT.bottom = ROUND_CORNER_RECT.top + roundHeight;
        canvas.drawRoundRect(ROUND_CORNER_RECT, roundRadius, roundRadius, paint);
        return ROUND_CORNER_RECT;
    }

    @MainThread
    public static int getTotalWidth(@NonNull Paint paint, @NonNull String[] strings, @NonNull int[] maxWidth) {
        int totalWidth = 0;
        for (int i = 0; i < strings.length; i++) {
            String s = strings[i];
            if (s != null) {
                paint.getTextBounds(s, 0, s.length(), MEASURE_RECT);
                // maxWidth needs an entry for each string and is updated in place, keeping the
                // widest width per column across calls; a null string keeps the previous width.
                // With {30, 50} and measured widths 40 and 20 it becomes {40, 50} and 90 is
                // returned.
                if (MEASURE_RECT.width() > maxWidth[i]) {
                    maxWidth[i] = MEASURE_RECT.width();
                }
            }
            totalWidth += maxWidth[i];
        }
        return totalWidth;
    }

    @MainThread
    public static int getTotalWidth(Paint paint, @NonNull String[] texts) {
        int totalWidth = 0;
        for (String s : texts) {
            paint.getTextBounds(s, 0, s.length(), MEASURE_RECT);
            // Sums glyph-bound widths only, with no spacing between texts.
            totalWidth += MEASURE_RECT.width();
        }
        return totalWidth;
    }

    @MainThread
    @NonNull
    public static Rect measure(@NonNull Paint paint, @Nullable String text) {
        // A null text is measured as empty.
        if (text == null) {
            text = "";
        }
        paint.getTextBounds(text, 0, text.length(), MEASURE_RECT);
        return MEASURE_RECT;
    }

}
