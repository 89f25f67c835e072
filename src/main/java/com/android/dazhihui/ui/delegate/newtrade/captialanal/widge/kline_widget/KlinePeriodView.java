/*
 * Draws the selected date range as two vertical marker lines and a translucent band that reaches
 * across several stacked chart panes, reading offsets and sizes from the holding KlineView. The
 * band runs from averageViewHeight down to the sum of the K-line view height, the middle layout
 * height and the param view's volume height, so one pass covers all three panes. Its horizontal
 * geometry follows KlineParamView's overlay through the same ChartMath helpers.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;


import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class KlinePeriodView extends View {
    /**
     * Top of the band; initPaint sets it to 20 dip, and setAverageViewHeight can replace it.
     */
    public int averageViewHeight;
    public int bottomMargin;
    public KlineView holder;
    public Paint paint;
    public int topMargin;

    public KlinePeriodView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaint();
    }

    public KlinePeriodView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }

    public KlinePeriodView(Context context) {
        super(context);
        initPaint();
    }

    public void setRightDistance(int distance) {
    }

    public void setAverageViewHeight(int height) {
        this.averageViewHeight = height;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        StockVo dataModel = this.holder.getDataModel();
        if (dataModel == null) {
            canvas.restore();
            return;
        }
        int[][] kData = dataModel.getKData();
        int kLineOffset = dataModel.getKLineOffset();
        int screenIndex = this.holder.getScreenIndex();
        int kLineWidth = this.holder.getKLineWidth();
        int startDateOffset = this.holder.getStartDateOffset();
        int endDateOffset = this.holder.getEndDateOffset();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int kLineViewHeight = this.holder.getKLineViewHeight();
        // Nothing is drawn unless the end offset is set and not left of the first visible item.
        if (!(endDateOffset == -1 || endDateOffset < kLineOffset)) {
            this.paint.setColor(-1430208320);
            int top = this.averageViewHeight;
            int kLineViewHeight2 = this.holder.getKLineViewHeight();
            int middleLayoutHeight = kLineViewHeight2 + this.holder.getMiddleLayoutHeight();
            int paramViewBottom = middleLayoutHeight + this.holder.getParamViewVol();
            // The end marker is drawn while the end offset is at most kLineOffset plus the window
            // size.
            if (endDateOffset <= this.holder.getKLineSize() + kLineOffset) {
                float endX = (float) ChartMath.getItemX(endDateOffset, kLineOffset, kLineWidth, paddingLeft, kLineWidth);
                canvas.drawLine(endX, (float) top, endX, (float) paramViewBottom, this.paint);
            }
            if (!(startDateOffset == -1 || startDateOffset < kLineOffset || startDateOffset > this.holder.getKLineSize() + kLineOffset)) {
                float startX = (float) ChartMath.getItemLeft(startDateOffset, kLineOffset, kLineWidth, paddingLeft);
                canvas.drawLine(startX, (float) top, startX, (float) paramViewBottom, this.paint);
            }
            this.paint.setColor(1441129957);
            // An unset or off-screen start pins the band to the left padding; the right edge is
            // capped at the last visible item.
            float rangeLeft = (startDateOffset == -1 || startDateOffset < kLineOffset)
                    ? (float) paddingLeft
                    : (float) ChartMath.getItemLeft(startDateOffset, kLineOffset, kLineWidth, paddingLeft);
            float rangeRight = (float) ChartMath.getItemX(endDateOffset, kLineOffset, kLineWidth, paddingLeft, kLineWidth);
            canvas.drawRect(rangeLeft, (float) top, Math.min(rangeRight, (float) ((this.holder.getKLineSize() * kLineWidth) + paddingLeft)), (float) paramViewBottom, this.paint);
        }
        canvas.restore();
    }

    /**
     * Anti-aliased paint with a 2-pixel stroke; the view background is made transparent so the
     * panes beneath show through the band.
     */
    public void initPaint() {
        this.paint = new Paint(1);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(2.0f);
        this.averageViewHeight = getResources().getDimensionPixelSize(R.dimen.dip20);
        this.bottomMargin = this.topMargin = getResources().getDimensionPixelSize(R.dimen.dip5);
        getResources().getDimensionPixelSize(R.dimen.dip80);
        setBackgroundColor(0);
    }

    /**
     * Must be set before drawing, because onDraw uses the holder without a null check.
     */
    public void setHolder(KlineView klineView) {
        this.holder = klineView;
    }
}
