/*
 * Draws a crosshair over a K-line chart for a KlineView holder, which supplies the data, selected
 * screen index, candle width, value range and section heights on each draw. A vertical line marks
 * the selected candle in the chart and in the parameter section below it, and a horizontal line
 * marks that candle's value in the chart. setHolder must be called before the view first draws,
 * since onDraw reads the holder directly.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;


import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class KlineMoveLineView extends View {
    /**
     * Height of the top band above the chart area; the vertical line starts here, and value
     * mapping starts below it plus top padding.
     */
    public int averageViewHeight;
    public int bottomOffset;
    public int defaultBottomOffset;
    public KlineView holder;
    public Paint paint;
    /**
     * Right margin left out of the horizontal line, 80dip unless set.
     */
    public int rightDistance;

    public KlineMoveLineView(Context context) {
        super(context);
        init();
    }

    public KlineMoveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KlineMoveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Flag 1 is anti-aliasing and -1 is opaque white; onDraw replaces this color with the
        // holder's move-line color.
        this.paint = new Paint(1);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(2.0f);
        this.averageViewHeight = getResources().getDimensionPixelSize(R.dimen.dip20);
        this.defaultBottomOffset = getResources().getDimensionPixelSize(R.dimen.dip5);
        this.bottomOffset = this.defaultBottomOffset;
        this.rightDistance = getResources().getDimensionPixelSize(R.dimen.dip80);
        setBackgroundColor(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        this.paint.setColor(this.holder.getMoveLineColor());
        StockVo stockVo = this.holder.getDataModel();
        int[][] kData = stockVo.getKData();
        int K_PLAY_OFF_SET = stockVo.getKLineOffset();
        int viewPosition = this.holder.getScreenIndex();
        int kLineWidth = this.holder.getKLineWidth();
        long[][] avgPrices = this.holder.getAvgPrice();
        int startX = getPaddingLeft();
        int startY = this.averageViewHeight + getPaddingTop();
        int bottomOffset = this.bottomOffset + getPaddingBottom();
        long maxValue = this.holder.getKLineViewMaxValue();
        long minValue = this.holder.getKLineViewMinValue();
        int kLineViewHeight = this.holder.getKLineViewHeight();
        // Drawable chart height for values: the chart height minus the top band with its padding,
        // minus the bottom offset, minus one pixel.
        int descY = ((kLineViewHeight - startY) - bottomOffset) - 1;
        // With no selection (index -1) or missing data, only save and restore run.
        if (!(viewPosition == -1 || avgPrices == null || kData == null)) {
            // Candle centre: kLineWidth 10, viewPosition 3, startX 0 gives 5 + 30 = 35.
            float drawX = (float) (kLineWidth / 2 + (viewPosition * kLineWidth + startX));
            canvas.drawLine(drawX, (float) this.averageViewHeight, drawX, (float) this.holder.getKLineViewHeight(), this.paint);
            // The parameter section starts below the chart and the middle layout, so the second
            // line spans paramsViewHeight from there.
            int startYParam = this.holder.getKLineViewHeight() + this.holder.getMiddleLayoutHeight();
            canvas.drawLine(drawX, (float) startYParam, drawX, (float) (this.holder.getParamsViewHeight() + startYParam), this.paint);
            // Clamps to the last average entry: length 100, offset 60, position 45 gives 105 > 99,
            // so position becomes 39 and drawIndex 99. The vertical lines above keep the unclamped
            // position.
            if (viewPosition + K_PLAY_OFF_SET > avgPrices.length - 1) {
                viewPosition = (avgPrices.length - K_PLAY_OFF_SET) - 1;
            }
            int drawIndex = viewPosition + K_PLAY_OFF_SET;
            // kData is checked on its own, because the clamp only used avgPrices' length.
            if (drawIndex >= 0 && drawIndex < kData.length) {
                // horizontal line at the selected candle's value, mapped into the chart's drawable height
                int height = ((int) ChartMath.scale(((long) kData[drawIndex][4]) - minValue, (long) descY, maxValue - minValue, (long) descY)) + startY;
                // Runs from one pixel inside the left padding to one pixel short of rightDistance
                // from the right edge.
                canvas.drawLine((float) (startX + 1), (float) height, (float) (getWidth() - this.rightDistance - 1), (float) height, this.paint);
            }
        }
        canvas.restore();
    }

    public void setHolder(KlineView holder) {
        this.holder = holder;
    }

    public void setAverageViewHeight(int averageViewHeight) {
        this.averageViewHeight = averageViewHeight;
    }

    public void setRightDistance(int rightDistance) {
        this.rightDistance = rightDistance;
    }
}
