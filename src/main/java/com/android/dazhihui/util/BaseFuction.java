/*
 * Static drawing, measuring and number helpers for chart views, working through three public
 * shared paints and one private measuring paint. Settings made by one call persist into the next:
 * the colour variants of drawString, drawLine, drawRect and fillRect leave their colour on mPaint2
 * or mPaint4. The fill helpers put mPaint4 back into stroke style before returning. Helpers that
 * measure at a given size configure the private paint inside synchronized methods, so the shared
 * paints keep their text size. The split helpers break text into display lines with
 * Paint.breakText.
 */
package com.android.dazhihui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Drawing helpers of the hand-drawn chart views. Text positions give the top of the text (not
 * the baseline); rectangles are x, y, width, height. mPaint2 is the shared text paint of
 * drawString/drawString2, mPaint4 the shared line and shape paint, mPaint a general paint that
 * views set up themselves. Also number formatting and parsing of the entrust screens.
 */
public class BaseFuction {
    /**
     * No method here sets its size or colour, so stringWidth and stringWidth0 measure with
     * whatever setup the calling view last gave it.
     */
    public static Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Text paint of drawString, drawString2 and splitString; a colour set through drawString stays
     * on it afterwards.
     */
    public static Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Line and shape paint; each helper leaves it in stroke style, keeping its last colour.
     */
    public static Paint mPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Measuring-only paint. Size and fake bold are set on every use, and the synchronized methods
     * keep each setting and its measurement together when threads overlap.
     */
    private static final Paint MEASURE = new Paint(Paint.ANTI_ALIAS_FLAG);

    // ---------------------------------------------------------------- numbers

    /** A number in a DecimalFormat pattern, rounded half up ("0.000"). */
    public static String getFormatString(double value, String pattern) {
        // The double goes through String.valueOf before BigDecimal, so 2.675 with "0.00" rounds
        // the decimal text "2.675" to "2.68"; new BigDecimal(2.675) would hold 2.67499... and give
        // "2.67".
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(new BigDecimal(String.valueOf(value)));
    }

    /** As getFormatString(double, ...) for a number text; text that is not a number gives "". */
    public static String getFormatString(String value, String pattern) {
        // A null value throws NullPointerException at trim, and text such as "abc" throws
        // NumberFormatException in BigDecimal; both give "".
        try {
            DecimalFormat format = new DecimalFormat(pattern);
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(new BigDecimal(value.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    public static double getTransStrToDouble(String value) {
        // Functions.parseDouble gives 0 for null or non-number text and strips commas and '%', so
        // "1,234.5%" gives 1234.5.
        return Functions.parseDouble(value);
    }

    public static float getTransStrToFloat(String value) {
        return Functions.parseFloat(value);
    }

    public static int getTransStrToInt(String value) {
        // Functions.parseInt falls back to the truncated double value: "12.7" gives 12.
        return Functions.parseInt(value);
    }

    // ---------------------------------------------------------------- measuring

    public static int stringWidthWithPaint(String text, Paint paint) {
        // Rounded up so a box sized by it never cuts the text: 31.2 pixels gives 32. Null text is
        // 0 wide.
        return text == null ? 0 : (int) Math.ceil(paint.measureText(text));
    }

    public static int stringWidthWithSize(String text, int size) {
        return stringWidthWithSize(text, (float) size);
    }

    public static int stringWidthWithSize(String text, float size) {
        return stringWidthWithSize(text, size, false);
    }

    public static int stringWidthWithSize(String text, int size, boolean bold) {
        return stringWidthWithSize(text, (float) size, bold);
    }

    private static synchronized int stringWidthWithSize(String text, float size, boolean bold) {
        MEASURE.setTextSize(size);
        // Fake bold is set on every call, false included, so a bold measurement is not carried
        // into the next call.
        MEASURE.setFakeBoldText(bold);
        return stringWidthWithPaint(text, MEASURE);
    }

    /** The line height of the font of this size. */
    public static synchronized int stringHeightWithSize(String text, int size) {
        MEASURE.setTextSize(size);
        MEASURE.setFakeBoldText(false);
        Paint.FontMetrics fm = MEASURE.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height: ascent -22.3 and
        // descent 5.9 give ceil(28.2) = 29.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /** The height of the ink of this text at this size. */
    public static synchronized int stringWidthHeightSize(String text, int size) {
        MEASURE.setTextSize(size);
        MEASURE.setFakeBoldText(false);
        Rect bounds = new Rect();
        // Only the bounds of the drawn glyphs count, so the result changes with the text, unlike
        // stringHeightWithSize.
        MEASURE.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /** Width in the shared paint mPaint. */
    public static int stringWidth(String text) {
        return stringWidthWithPaint(text, mPaint);
    }

    public static int stringWidth0(String text) {
        return stringWidthWithPaint(text, mPaint);
    }

    /** Width in the text paint mPaint2. */
    public static int stringWidth2(String text) {
        return stringWidthWithPaint(text, mPaint2);
    }

    /** Breaks text into lines no wider than width in this paint; "\n" also breaks. */
    public static List<String> spliteMultiLine(String text, int width, Paint paint) {
        List<String> lines = new ArrayList<>();
        if (text == null) {
            return lines;
        }
        // The limit -1 keeps trailing empty parts, so "a\n" gives the lines "a" and "".
        for (String paragraph : text.split("\n", -1)) {
            int start = 0;
            while (start < paragraph.length()) {
                // breakText counts the characters from start that fit the width; a width of 0 or
                // less is raised to 1 pixel.
                int count = paint.breakText(paragraph, start, paragraph.length(), true, Math.max(width, 1), null);
                // A first character wider than the width still makes a one-character line, so the
                // loop always advances.
                if (count <= 0) {
                    count = 1;
                }
                lines.add(paragraph.substring(start, start + count));
                start += count;
            }
            // An empty paragraph, such as the one between "\n\n", still yields one empty line.
            if (paragraph.isEmpty()) {
                lines.add("");
            }
        }
        return lines;
    }

    /** As spliteMultiLine with mPaint2, the first line no wider than firstWidth, the others width. */
    public static ArrayList<String> splitString(String text, int firstWidth, int width) {
        ArrayList<String> lines = new ArrayList<>();
        if (text == null) {
            return lines;
        }
        int start = 0;
        while (start < text.length()) {
            // Only the first line gets firstWidth; a first line ended early by '\n' uses it too.
            int limit = lines.isEmpty() ? firstWidth : width;
            int count = mPaint2.breakText(text, start, text.length(), true, Math.max(limit, 1), null);
            int newline = text.indexOf('\n', start);
            // A '\n' inside the span that fits ends the line there and is dropped. A trailing '\n'
            // adds no empty line, unlike spliteMultiLine.
            if (newline >= 0 && newline < start + count) {
                lines.add(text.substring(start, newline));
                start = newline + 1;
                continue;
            }
            // Forced to one character so the loop advances even when nothing fits.
            if (count <= 0) {
                count = 1;
            }
            lines.add(text.substring(start, start + count));
            start += count;
        }
        return lines;
    }

    // ---------------------------------------------------------------- drawing

    public static void drawStringWithP(String text, int x, int y, Align align, Canvas canvas, Paint paint) {
        if (text == null || canvas == null) {
            return;
        }
        // The paint's alignment is put back afterwards, so other callers of the shared paint keep
        // their own.
        Align old = paint.getTextAlign();
        paint.setTextAlign(align);
        // y is the top of the text and ascent is negative, so with ascent -20 and y 100 the
        // baseline is 120.
        canvas.drawText(text, x, y - paint.ascent(), paint);
        paint.setTextAlign(old);
    }

    public static void drawString(String text, int x, int y, Align align, Canvas canvas) {
        drawStringWithP(text, x, y, align, canvas, mPaint2);
    }

    public static void drawString(String text, int x, int y, int color, Align align, Canvas canvas) {
        // The colour stays on mPaint2 for later drawString and drawString2 calls.
        mPaint2.setColor(color);
        drawStringWithP(text, x, y, align, canvas, mPaint2);
    }

    public static void drawString2(String text, int x, int y, Align align, Canvas canvas) {
        drawStringWithP(text, x, y, align, canvas, mPaint2);
    }

    public static void drawLinePaint(int x1, int y1, int x2, int y2, Canvas canvas, Paint paint) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /** A line in mPaint4's current colour. */
    public static void drawLine(int x1, int y1, int x2, int y2, Canvas canvas) {
        mPaint4.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1, y1, x2, y2, mPaint4);
    }

    public static void drawLine(int x1, int y1, int x2, int y2, int color, Canvas canvas) {
        mPaint4.setColor(color);
        drawLine(x1, y1, x2, y2, canvas);
    }

    public static void drawLine(float x1, int y1, float x2, int y2, int color, Canvas canvas) {
        mPaint4.setColor(color);
        mPaint4.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1, y1, x2, y2, mPaint4);
    }

    /** A rectangle outline in mPaint4's current colour. */
    public static void drawRect(int x, int y, int w, int h, Canvas canvas) {
        mPaint4.setStyle(Paint.Style.STROKE);
        // Width and height become the right and bottom edges: (10, 20, 30, 40) draws from (10, 20)
        // to (40, 60).
        canvas.drawRect(x, y, x + w, y + h, mPaint4);
    }

    public static void drawRect(int x, int y, int w, int h, int color, Canvas canvas) {
        mPaint4.setColor(color);
        drawRect(x, y, w, h, canvas);
    }

    public static void fillRect(int x, int y, int w, int h, int color, Canvas canvas) {
        mPaint4.setColor(color);
        mPaint4.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + w, y + h, mPaint4);
        // Back to stroke style so later drawRect calls through mPaint4 still draw outlines.
        mPaint4.setStyle(Paint.Style.STROKE);
    }

    public static void fillRoundRect(int x, int y, int w, int h, int rx, int ry, int color, Canvas canvas) {
        mPaint4.setColor(color);
        mPaint4.setStyle(Paint.Style.FILL);
        // rx and ry are the corner radii in x and y.
        canvas.drawRoundRect(new RectF(x, y, x + w, y + h), rx, ry, mPaint4);
        mPaint4.setStyle(Paint.Style.STROKE);
    }

    public static void drawBitmap(Bitmap bitmap, int x, int y, Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x, y, null);
        }
    }

    /** Draws the w x h part of the bitmap at (sx, sy) to (dx, dy). */
    public static void drawBitmap(Bitmap bitmap, int sx, int sy, int w, int h, int dx, int dy, Canvas canvas) {
        if (bitmap != null) {
            // Source and destination rectangles have the same size, so the part is copied
            // unscaled.
            canvas.drawBitmap(bitmap, new Rect(sx, sy, sx + w, sy + h), new Rect(dx, dy, dx + w, dy + h), null);
        }
    }

    public static void setClip(int x, int y, int w, int h, Canvas canvas) {
        // clipRect intersects with the current clip, so repeated calls only shrink it; callers
        // need Canvas.save and restore to widen it again.
        canvas.clipRect(x, y, x + w, y + h);
    }
}
