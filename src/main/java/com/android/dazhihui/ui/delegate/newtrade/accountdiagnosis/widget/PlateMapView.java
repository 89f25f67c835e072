/*
 * Draws a ring chart of sector shares with a legend inside it. setData stores a list of items,
 * each with a name and a ratio used as a fraction of the whole, and asks for a redraw. On each
 * draw the ring geometry is recomputed from the current size and padding, a background ring is
 * stroked, and one colored arc per item is laid clockwise from the top. Finally, a column of
 * colored dots with "name:percent" labels is drawn, centered vertically on the ring's center.
 */
package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.util.BaseFuction;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 板块图
 */
public class PlateMapView extends View {

    public Paint paint = new Paint();
    /**
     * Percent format capped at one fraction digit, so a ratio of 0.011 prints as 1.1%.
     */
    public NumberFormat percentFormat;
    public int viewHeight, viewWidth;
    public int paddingLeft, paddingRight, paddingTop, paddingBottom;
    public ArrayList<PlateItem> items;
    /**
     * Segment and legend-dot colors, picked by item index in getColorForIndex.
     */
    public int color1, color2, color3, color4, color5, color6;
    public int ringBackgroundColor;
    public int ringStrokeWidth;
    public int progressStrokeWidth;
    public int ringRadius;
    public int centerX, centerY;
    public int textColor;
    public int dotRadius;
    public int labelGap;
    public int textSize;

    public PlateMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public PlateMapView(Context context) {
        super(context);
        initResources();
    }

    public final void initResources() {
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(1);
        color1 = getResources().getColor(R.color.plate_no1_color);
        color2 = getResources().getColor(R.color.plate_no2_color);
        color3 = getResources().getColor(R.color.plate_no3_color);
        color4 = getResources().getColor(R.color.plate_no4_color);
        color5 = getResources().getColor(R.color.plate_no5_color);
        color6 = getResources().getColor(R.color.plate_no6_color);
        ringBackgroundColor = getResources().getColor(R.color.plate_ring_bg_color);
        textColor = getResources().getColor(R.color.captial_stock_gray);
        ringStrokeWidth = getResources().getDimensionPixelOffset(R.dimen.dip30);
        progressStrokeWidth = getResources().getDimensionPixelOffset(R.dimen.dip15);
        dotRadius = getResources().getDimensionPixelOffset(R.dimen.dip3);
        labelGap = getResources().getDimensionPixelOffset(R.dimen.dip5);
        textSize = getResources().getDimensionPixelSize(R.dimen.font_smallest);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() != 0) {
            if (getWidth() != 0) {
                viewHeight = getHeight();
                viewWidth = getWidth();
                paddingLeft = getPaddingLeft();
                paddingRight = getPaddingRight();
                paddingTop = getPaddingTop();
                paddingBottom = getPaddingBottom();
                int contentHeight = viewHeight - paddingTop - paddingBottom;
                // Geometry is redone on every draw, so size changes are picked up. For example, a
                // content height of 300, a stroke of 60 and a computed radius of 100 put centerY
                // at 300 - 60 - 100 = 140.
                ringRadius = ChartMath.computeRadius(ringStrokeWidth, 2, contentHeight, 2);
                centerX = (viewWidth - paddingLeft - paddingRight) / 2;
                centerY = contentHeight - ringStrokeWidth - ringRadius;
            }

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringStrokeWidth);
            paint.setColor(ringBackgroundColor);
            // A full 360-degree sweep with the wide stroke forms the background band that the
            // segments are drawn over.
            RectF rect = new RectF(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
            canvas.drawArc(rect, 0, 360, false, paint);
            if(items != null && items.size() != 0) {
                // Segments use the narrower progress stroke on the same rect, so they run along
                // the middle of the wider background band.
                paint.setStrokeWidth(progressStrokeWidth);
                // Rotating by -90 moves angle 0 from 3 o'clock to 12 o'clock, so the first segment
                // starts at the top and the rest follow clockwise. The rotate(90) below undoes
                // this before the legend is drawn on the unrotated canvas.
                canvas.rotate(-90, centerX, centerY);
                float startAngle = 0;
                for (int i = 0; i < items.size(); i++) {
                    // A ratio of 0.25 gives 90 degrees. The segments close the ring only when the
                    // ratios add up to 1.
                    float angle = Functions.multiply(items.get(i).ratio, "360").floatValue();
                    paint.setColor(getColorForIndex(i));
                    // Each arc sweeps one degree past its share and overlaps the start of the next
                    // one. For example, 0.25 draws 0..91 and the next segment begins at 90. Later
                    // arcs paint over earlier ones.
                    canvas.drawArc(rect, startAngle, angle + 1, false, paint);
                    startAngle += angle;
                }
                canvas.rotate(90, centerX, centerY);
                canvas.save();
                canvas.restore();
            }
        }

        if (getWidth() != 0) {
            //绘制板块提示 比如白色家电:1.1%
            if (items == null || items.size() == 0) {
                // With a null or empty list, only the background ring is drawn.
                return;
            }

            paint.setStrokeWidth(getResources().getDimension(R.dimen.dip1));
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(textSize);
            // The size measured from the first item's name sets the row pitch for every row, so
            // the rows are spaced evenly whatever the other names are.
            int maxLabelHeight = BaseFuction.stringWidthHeightSize(items.get(0).name, textSize);
            int maxValueWidth = BaseFuction.stringWidthWithSize("", textSize);
            // Centers the stack of rows on centerY. With a row height of 20, a gap of 5 and 3
            // items, the block is 20*3 + 5*2 = 70 tall and starts 35 above centerY; labelY then
            // puts the first row's middle 10 below that.
            int topHeight = centerY - (maxLabelHeight * items.size() + labelGap * (items.size() - 1)) / 2;
            int labelY = topHeight + maxLabelHeight / 2;
            for (int i = 0; i < items.size(); i++) {
                int labelX = centerX - dotRadius * 2 - labelGap - maxValueWidth / 3;
                paint.setColor(getColorForIndex(i));
                canvas.drawCircle(labelX + dotRadius, labelY, dotRadius, paint);
                paint.setColor(textColor);
                // The dot is centered on the row's middle, while the text baseline sits half a row
                // lower, at the row's bottom.
                canvas.drawText(items.get(i).name + ":" + percentFormat.format(new BigDecimal(items.get(i).ratio).floatValue()), labelX + dotRadius * 2 + labelGap, labelY + maxLabelHeight / 2, paint);
                labelY += maxLabelHeight + labelGap;
            }
        }
    }

    /**
     * Indices 0..4 get color1..color5. Index 5, every later index and any negative index get
     * color6.
     */
    public final int getColorForIndex(int i) {
        int color = color6;
        switch (i) {
            case 0:
                color = color1;
                break;

            case 1:
                color = color2;
                break;

            case 2:
                color = color3;
                break;

            case 3:
                color = color4;
                break;

            case 4:
                color = color5;
                break;

            case 5:
                color = color6;
                break;

            default:
                break;
        }
        return color;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show up on the next
     * redraw.
     */
    public void setData(ArrayList<PlateItem> items) {
        this.items = items;
        invalidate();
    }

}
