/*
 * Draws the cursor overlay for the K-line container. It draws a vertical line through the selected
 * bar across both the chart and parameter views, a horizontal line at that bar's value, and a
 * boxed date label at the bottom of the chart. All positions, ranges, colors and data come from
 * the IKChartContainer set with setHolder, which must be set before the first draw. The view
 * itself keeps only the paint, label colors and paddings, and changeLookFace switches those
 * colors.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.screen.view.IStockBondFragment;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;

public class StockBondKChartMoveLineView<F extends Fragment & IStockBondFragment> extends View {
    public Paint paint;
    private RectF textRect;
    private int mTextRectColor;
    private int mTextRectFillColor;
    private int mTextColor;
    private int mDip5;
    /**
     * Height of a band at the top that the vertical line starts below. It is 0 unless
     * setAverageViewHeight is called.
     */
    private int mAvgHeight;
    private int timeTextSize;
    private int mBottomInnerPadding;
    private int mInnerPadding;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat format;
    private IKChartContainer<F> mHolder;
    private int mRightDistance;

    public StockBondKChartMoveLineView(Context context) {
        super(context);
        init();
    }

    public StockBondKChartMoveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockBondKChartMoveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Maps a value's distance above the minimum to a y coordinate within the chart area
    private int getTopDistance(long distance, long height, int top, int chartHeight) {
        // Distance 0 maps to the bottom row, top + chartHeight − 1, and distance == height maps to
        // top. With chartHeight 201, top 10, distance 50 and height 100, the result is 200 − 100 +
        // 10 = 110. A height of 0 makes the long division throw ArithmeticException.
        return (int) ((chartHeight - 1) - (chartHeight - 1) * distance / height + top);
    }

    public void init() {
        try {
            // Any exception from switching to a software layer is ignored, and drawing goes on
            // either way.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2.0f);
        // The bottom inner padding starts at the same 5dp size as mDip5.
        mBottomInnerPadding = mDip5 = getResources().getDimensionPixelSize(R.dimen.dip5);
        mInnerPadding = getResources().getDimensionPixelSize(R.dimen.dip10);
        timeTextSize = getResources().getDimensionPixelSize(R.dimen.font10);
        // A transparent background lets the chart beneath show through.
        setBackgroundColor(0x0);
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.BLACK) { // 黑色
            mTextColor = 0xffb4bdce;
            mTextRectColor = 0xff1e263c;
            mTextRectFillColor = 0xff1e263c;
        } else {
            mTextColor = 0xff222222;
            mTextRectColor = 0xff3e6ac5;
            mTextRectFillColor = 0xffffffff;
        }
        // Redraws so the new label colors take effect.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        StockVo stockDataModel = mHolder.getDataModel();
        if (stockDataModel == null) {
            return;
        }
        int[][] kData = stockDataModel.getKData();
        int offset = stockDataModel.getKLineOffset();
        int screenIndex = mHolder.getScreenIndex();
        float width = mHolder.getKLineWidth();
        float leftOffset = mHolder.getKlineLeftMargin();
        long[][] avg_price = mHolder.getAvgPrice();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop() + mAvgHeight;
        // The bottom reserve is the larger of the padding and the label text size, so the date box
        // fits below the plotted area.
        int bottom = getPaddingBottom() + Math.max(mBottomInnerPadding, timeTextSize);
        long max = mHolder.getKLineViewMaxValue();
        long min = mHolder.getKLineViewMinValue();
        paint.setColor(mHolder.getMoveLineColor());
        paint.setStyle(Paint.Style.FILL);
        // The plot height is measured on the price chart view, not on this overlay, which also
        // covers the parameter view.
        int chartHeight = mHolder.getKLineViewHeight() - top - bottom;
        if (screenIndex != -1 && avg_price != null && kData != null) {
            // The x value is the centre of the selected slot. With width 15, index 4, leftOffset 9
            // and left 0, it is 60 + 9 + 7.5 = 76.5.
            float stopX = left + screenIndex * width + leftOffset + width / 2f;
            canvas.drawLine(stopX, mAvgHeight, stopX, mHolder.getKLineViewHeight(), paint);
            int height = mHolder.getKLineViewHeight();
            // A second segment carries the line down through the parameter view stacked below the
            // chart.
            canvas.drawLine(stopX, height, stopX, height + mHolder.getParamsViewHeight(), paint);
            // screenIndex counts from the first visible bar, and adding the offset gives the
            // absolute bar. It is capped at the last average row, then checked against kData.
            int index = screenIndex + offset;
            if (index > avg_price.length - 1) {
                index = avg_price.length - 1;
            }
            if (index < 0 || index >= kData.length) {
                return;
            }
            // The horizontal line is placed at the fifth value of the bar's kData row, mapped with
            // the chart's current max and min.
            int kdata = kData[index][4];

            int top2 = getTopDistance(kdata - min, max - min, top, chartHeight);
            // The line stops mRightDistance short of the right edge, matching the right area the
            // container reserves.
            canvas.drawLine(left + 1, top2, getWidth() - mRightDistance - 1, top2, paint);

            paint.setStyle(Paint.Style.STROKE);
            String text = Functions.getKChartDay(kData[index][0]);
            int textWidth = BaseFuction.stringWidthWithSize(text, timeTextSize);
            paint.setTextSize(timeTextSize);
            paint.setStyle(Paint.Style.STROKE);
            float textX;
            // Keeps the label inside the view with a 5 px margin. With stopX 10 and textWidth 40,
            // 10 − 20 − 5 < 0, so textX becomes 25.
            if (stopX - textWidth / 2f - 5 < 0) {
                textX = textWidth / 2f + 5;
            } else if (stopX + textWidth / 2f + 5 > getWidth() - right) {
                textX = getWidth() - right - (textWidth / 2f + 5);
            } else {
                textX = stopX;
            }
            // The box sits in the reserved strip at the bottom of the chart view, starting
            // timeTextSize above its lower edge.
            int textTop = height - timeTextSize;
            if (textRect == null) {
                textRect = new RectF();
            }
            textRect.set(textX - textWidth / 2f - 5, textTop, textX + textWidth / 2f + 5, textTop + timeTextSize + paint.getFontMetrics().bottom);
            // The box is filled first and then outlined, so the border stays visible over the
            // fill.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mTextRectFillColor);
            canvas.drawRect(textRect, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mTextRectColor);
            canvas.drawRect(textRect, paint);

            paint.setColor(mTextColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            // Subtracting the negative ascent moves the baseline down so the top of the text meets
            // the top of the box.
            canvas.drawText(text, textX, textTop - paint.getFontMetrics().ascent, paint);
        }
        canvas.restore();
    }

    public void setHolder(IKChartContainer<F> holder) {
        mHolder = holder;
    }

    public void setAverageViewHeight(int height) {
        mAvgHeight = height;
    }

    public void setRightDistance(int distance) {
        this.mRightDistance = distance;
    }
}
