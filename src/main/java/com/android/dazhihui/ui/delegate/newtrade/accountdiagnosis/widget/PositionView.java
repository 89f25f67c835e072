/*
 * Draws a position gauge: a 280-degree ring open at the bottom, blue for most of its length and
 * red near the right-hand end, with tick marks, a percentage readout in the middle and a needle.
 * setMyPostion stores a fraction and asks for a redraw. The geometry is worked out from size and
 * padding on the first draw with a non-zero width and kept after that. Ticks, end caps and the
 * needle are drawn upright at 12 o'clock on a canvas rotated about the center. The tick rotations
 * add up to -360 and the needle rotation is undone, so later steps start from an unrotated canvas.
 */
package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.util.BaseFuction;

import com.android.dazhihui.R;

import java.text.NumberFormat;

/**
 * 仓位图
 */
public class PositionView extends View {

    public Paint paint = new Paint();
    public int viewHeight, viewWidth;
    public int paddingLeft, paddingRight, paddingTop, paddingBottom;
    /**
     * Position on the scale as a fraction: 0 is the left end of the ring, 1 the right end and 0.5
     * the top, and 0.75 is where the red band begins.
     */
    public float value;
    public int normalColor;
    public int warningColor;
    public int radius;
    public int strokeWidth;
    public int subTextSize;
    public int valueTextSize;
    public int textColor;
    public int centerX, centerY;
    public Path pointerPath;
    public int pointerRadius;
    public int scaleColor;
    public int labelColor;
    public int labelTextSize;
    public int tickLength;
    public int tickGap;

    public PositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public PositionView(Context context) {
        super(context);
        initResources();
    }

    public final void initResources() {
        pointerPath = new Path();
        strokeWidth = getResources().getDimensionPixelOffset(R.dimen.dip15);
        pointerRadius = getResources().getDimensionPixelOffset(R.dimen.dip2);
        normalColor = getResources().getColor(R.color.position_diagosis_ring_blue);
        warningColor = getResources().getColor(R.color.position_diagosis_ring_red);
        textColor = getResources().getColor(R.color.captial_stock_gray);
        scaleColor = getResources().getColor(R.color.position_diagosis_scale_color);
        labelColor = getResources().getColor(R.color.captial_stock_gray);
        tickLength = getResources().getDimensionPixelOffset(R.dimen.dip8);
        tickGap = getResources().getDimensionPixelOffset(R.dimen.dip2);
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.font_smaller);
        valueTextSize = getResources().getDimensionPixelSize(R.dimen.font_28sp);
        subTextSize = getResources().getDimensionPixelSize(R.dimen.font_smaller);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() != 0) {
            // Geometry is measured only while viewWidth is still 0. After the first measured draw,
            // a size change keeps the first values.
            if (viewWidth == 0) {
                viewHeight = getHeight();
                viewWidth = getWidth();
                paddingLeft = getPaddingLeft();
                paddingRight = getPaddingRight();
                paddingTop = getPaddingTop();
                paddingBottom = getPaddingBottom();
                int contentHeight = viewHeight - paddingTop - paddingBottom;
                // For example, a content height of 200 and a stroke of 30 give (200 - 60) / 1.8 =
                // 77 after truncation. centerY is then 123, so the ring's lowest point reaches the
                // content bottom.
                radius = (int) ((contentHeight - strokeWidth * 2) / 1.8);
                centerX = (viewWidth - paddingLeft - paddingRight) / 2;
                centerY = contentHeight - radius;
            }


            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            RectF rect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            // With the canvas rotated by 50 degrees, the invisible 0..80 arc covers the open
            // bottom (50..130 on screen). The blue arc runs from 130 to 342 and the red one from
            // 340 to 50, which gives a 280-degree scale from lower left, over the top, to lower
            // right.
            canvas.rotate(50, centerX, centerY);
            paint.setAlpha(0);
            canvas.drawArc(rect, 0, 80, false, paint);
            paint.setAlpha(255);
            paint.setColor(normalColor);
            // Blue sweeps 212 degrees, two more than the 210 that reach the red band's start, so
            // the two bands overlap slightly.
            canvas.drawArc(rect, 80, 212, false, paint);
            paint.setColor(warningColor);
            // Red starts 70 degrees clockwise from 12 o'clock, which is the needle angle for a
            // value of 0.75.
            canvas.drawArc(rect, 290, 70, false, paint);
            canvas.rotate(-50, centerX, centerY);
            canvas.save();
            canvas.restore();


            paint.setStrokeWidth(getResources().getDimension(R.dimen.dip1));
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(scaleColor);
            paint.setTextSize(labelTextSize);

            // Upright means 0.5, and each -70 step moves a quarter of the scale to the left, so
            // this first tick marks 0.25.
            canvas.rotate(-70, centerX, centerY);
            // Each tick starts tickGap inside the band's inner edge and runs tickLength toward the
            // center. Its label sits below it, one more gap plus the label height further in.
            canvas.drawLine(centerX, centerY - radius + strokeWidth / 2 + tickGap, centerX, centerY - radius + strokeWidth / 2 + tickGap + tickLength, paint);
            paint.setColor(labelColor);
            int labelHeight = BaseFuction.stringWidthHeightSize("", labelTextSize);
            canvas.drawText("", centerX, centerY - radius + strokeWidth / 2 + tickLength + tickGap * 2 + labelHeight, paint);

            // Cumulative rotation -140: the left end, value 0.
            canvas.rotate(-70, centerX, centerY);
            canvas.drawLine(centerX, centerY - radius + strokeWidth / 2 + tickGap, centerX, centerY - radius + strokeWidth / 2 + tickGap + tickLength, paint);
            paint.setColor(labelColor);
            canvas.drawText("", centerX, centerY - radius + strokeWidth / 2 + tickLength + tickGap * 2 + labelHeight, paint);

            paint.setColor(normalColor);
            // A filled circle half the stroke width across rounds off the start of the blue band.
            canvas.drawCircle(centerX, centerY - radius, strokeWidth / 2, paint);
            paint.setColor(scaleColor);

            // Cumulative rotation -220, the same as +140: the right end, value 1. The red circle
            // drawn after it rounds off the end of the red band.
            canvas.rotate(-80, centerX, centerY);
            canvas.drawLine(centerX, centerY - radius + strokeWidth / 2 + tickGap, centerX, centerY - radius + strokeWidth / 2 + tickGap + tickLength, paint);
            paint.setColor(labelColor);
            canvas.drawText("", centerX, centerY - radius + strokeWidth / 2 + tickLength + tickGap * 2 + labelHeight, paint);

            paint.setColor(warningColor);
            canvas.drawCircle(centerX, centerY - radius, strokeWidth / 2, paint);
            paint.setColor(scaleColor);

            // Cumulative rotation -290, the same as +70: value 0.75, the start of the red band.
            canvas.rotate(-70, centerX, centerY);
            canvas.drawLine(centerX, centerY - radius + strokeWidth / 2 + tickGap, centerX, centerY - radius + strokeWidth / 2 + tickGap + tickLength, paint);
            paint.setColor(labelColor);
            canvas.drawText("", centerX, centerY - radius + strokeWidth / 2 + tickLength + tickGap * 2 + labelHeight, paint);
            paint.setColor(scaleColor);
            // Cumulative rotation -360 returns the canvas to its starting angle and puts this last
            // tick at 12 o'clock, value 0.5.
            canvas.rotate(-70, centerX, centerY);
            canvas.drawLine(centerX, centerY - radius + strokeWidth / 2 + tickGap, centerX, centerY - radius + strokeWidth / 2 + tickGap + tickLength, paint);
            paint.setColor(labelColor);
            canvas.drawText("", centerX, centerY - radius + strokeWidth / 2 + tickLength + tickGap * 2 + labelHeight, paint);

            canvas.save();
            canvas.restore();
        }

        // Runs only once the geometry exists. The readout and needle are drawn on the unrotated
        // canvas.
        if (getWidth() != 0 && viewWidth != 0) {
            BaseFuction.stringWidthHeightSize("", labelTextSize);

            paint.setTextSize(subTextSize);
            paint.setColor(textColor);

            int subHeight = BaseFuction.stringWidthHeightSize("", subTextSize);
            canvas.drawText("", centerX, centerY + subHeight + tickGap, paint);


            paint.setTextSize(valueTextSize);
            NumberFormat percent = NumberFormat.getPercentInstance();
            // Whole percents only, so 0.756 shows as 76%.
            percent.setMaximumFractionDigits(0);
            BaseFuction.stringWidthHeightSize(percent.format(value), valueTextSize);
            canvas.drawText(percent.format(value), centerX, centerY - tickGap, paint);


            // the pointer is drawn upright on a canvas rotated by the value, mapping 0..1 to -140..140 degrees
            int angle = (int) (value * 280) - 140;

            paint.setColor(warningColor);
            // The cast truncates before the offset is applied: 0.756 gives (int) 211.68 = 211,
            // minus 140 = 71 degrees, just past the red band's start at 70.
            canvas.rotate(angle, centerX, centerY);
            paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dip3));
            canvas.drawCircle(centerX, centerY, pointerRadius, paint);
            // The needle is a triangle whose base is two pointerRadius wide across the center and
            // whose tip reaches the radius where the tick marks start.
            pointerPath.moveTo(centerX - pointerRadius, centerY);
            pointerPath.lineTo(centerX, centerY - radius + strokeWidth / 2 + tickGap);
            pointerPath.lineTo(centerX + pointerRadius, centerY);
            pointerPath.lineTo(centerX - pointerRadius, centerY);
            canvas.drawPath(pointerPath, paint);
            // Undoing the needle rotation leaves the canvas unrotated for the next draw step.
            canvas.rotate(-angle, centerX, centerY);
        }
    }

    /**
     * Expects a fraction on the 0..1 scale. The same value drives both the percentage text and the
     * needle angle.
     */
    public void setMyPostion(float value) {
        this.value = value;
        invalidate();
    }

}
