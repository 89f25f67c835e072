/*
 * Draws the values array as a polyline from left to right inside the padded area, with the lowest
 * value on the bottom edge and the highest on the top edge, over five evenly spaced horizontal
 * grid lines. The paints and the path are set up once in the constructor and reused by every
 * onDraw call. Only the grid is drawn until values holds at least two entries.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 资产走势图：按顺序画一组数值的折线（最低点在底、最高点在顶）和四条水平格线
 */
public class CaptialTrendChart extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private double[] values = new double[0];

    public CaptialTrendChart(Context context) {
        this(context, null);
    }

    public CaptialTrendChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
        linePaint.setColor(0xFFE63D3D);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setColor(Color.LTGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        // A zero or negative content size draws nothing, not even the grid. This happens before
        // layout, or when the padding is wider than the view.
        if (width <= 0 || height <= 0) {
            return;
        }
        // i runs from 0 to 4, so five lines are drawn at 0, 1/4, 2/4, 3/4 and 4/4 of the height,
        // which includes the top and bottom edges.
        for (int i = 0; i <= 4; i++) {
            float y = top + height * i / 4f;
            canvas.drawLine(left, y, left + width, y, gridPaint);
        }
        // A single point has no segment to draw, and length - 1 in the x step below would be zero.
        if (values.length < 2) {
            return;
        }
        double min = values[0];
        double max = values[0];
        for (double v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // When all values are equal the span is zero. Using 1 instead keeps the division finite
        // and puts every point on the bottom edge.
        double range = max - min == 0 ? 1 : max - min;
        // Clears the segments of the previous frame so the new line is not appended to the old
        // one.
        path.reset();
        for (int i = 0; i < values.length; i++) {
            // The first point sits at left and the last at left + width. For example, 3 values
            // over a width of 200 give x = left, left + 100 and left + 200.
            float x = left + width * i / (float) (values.length - 1);
            // Canvas y grows downward, so the offset is subtracted from the bottom. With min 10,
            // max 20 and height 100, the value 15 lands 50 px above the bottom.
            float y = (float) (top + height - (values[i] - min) / range * height);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
