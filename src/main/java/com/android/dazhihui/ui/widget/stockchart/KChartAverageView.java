/*
 * Draws a one-line legend strip for a K-line chart. If setIndexDetailViewData supplied values, it
 * draws each name+value pair in its own color from left to right. Otherwise it draws
 * moving-average values taken from the KChartContainer holder for the bar under the holder's
 * screen index, or for the last bar. Nothing is drawn until setHolder is called. In both modes the
 * text size is reduced step by step until the text fits the width.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Drawer;

public class KChartAverageView extends View {
    public Paint paint;
    private int mTextSize;
    private int mDip10;
    private KChartContainer mHolder;
    private StockVo mStockVo;
    /**
     * Each row is {name, value}; mCurrentIndexColor is indexed by the same row number and must be
     * at least as long.
     */
    private String[][] mCurrentIndexValues;
    private int[] mCurrentIndexColor;
    private Rect mRect = new Rect();

    public KChartAverageView(Context context) {
        super(context);
        init();
    }

    public KChartAverageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartAverageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        paint.setTextSize(mTextSize);
        mDip10 = getResources().getDimensionPixelSize(R.dimen.dip10);
    }

    /**
     * 设置父容器
     *
     * @param holder
     */
    public void setHolder(KChartContainer holder) {
        this.mHolder = holder;
    }

    /**
     * 显示当前k线的数据。
     */
    public void setIndexDetailViewData(String[][] values, int[] colors) {
        mCurrentIndexValues = values;
        mCurrentIndexColor = colors;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (mHolder != null) {
            // Non-empty index values take precedence over the MA legend.
            if (mCurrentIndexValues != null && mCurrentIndexValues.length > 0) {
                paintIndex(canvas);
            } else {
                paintMA(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * 绘制指标信息
     *
     * @param canvas
     */
    private void paintIndex(Canvas canvas) {
        if (mCurrentIndexValues == null || mCurrentIndexValues.length <= 0) {
            return;
        }

        int textSize = this.mTextSize;

        paint.setTextSize(textSize);
        // Vertical centering uses the unreduced mTextSize, because it is computed before the
        // shrink loop.
        int top = (getHeight() - 2 - textSize) >> 1;

        int left = getPaddingLeft() + 3;

        // All pairs are measured as one joined string, and the n-1 gaps of mDip10/2 are added on
        // top.
        StringBuffer sb = new StringBuffer();
        for (String[] value : mCurrentIndexValues) {
            sb.append(value[0] + value[1]);
        }
        paint.getTextBounds(sb.toString(), 0, sb.length(), mRect);
        int width = mRect.width();
        int diff = mDip10 / 2;
        int sum = diff * (mCurrentIndexValues.length - 1);
        // Shrinks by 1px per pass. For example, with a 300px view, 290px of text and 3 gaps of 5px
        // the total is 305, so the size is cut until the sum drops below 300.
        while (width + sum >= getWidth()) {
            textSize--;
            paint.setTextSize(textSize);
            paint.getTextBounds(sb.toString(), 0, sb.length(), mRect);
            width = mRect.width();
            diff = mDip10 / 2;
            sum = diff * (mCurrentIndexValues.length - 1);
        }

        paint.setTextAlign(Paint.Align.LEFT);

        for (int i = 0; i < mCurrentIndexValues.length; i++) {
            String str = mCurrentIndexValues[i][0] + mCurrentIndexValues[i][1];
            paint.setColor(mCurrentIndexColor[i]);
            float y = top - paint.getFontMetrics().ascent;
            canvas.drawText(str, left, y, paint);
            paint.getTextBounds(str, 0, str.length(), mRect);
            int stringW = mRect.width();
            // Advances by this pair's measured width plus one gap, which matches the total the
            // shrink loop checked.
            left += stringW + mDip10 / 2;
        }

    }

    /**
     * 绘制均线
     *
     * @param canvas
     */
    private void paintMA(Canvas canvas) {
        long[][] avgPrice = mHolder.getAvgPrice();
        int[] avgsColors = mHolder.getAvgsColors();
        int[] mAs = mHolder.getMAs();
        mStockVo = mHolder.getDataModel();
        if (avgPrice == null || avgPrice.length == 0 || mStockVo == null) {
            return;
        }

        // Defaults to the newest bar; a set screen index is shifted by the K-line offset into
        // avgPrice. With 100 entries, screen index 30 and offset 80, the result 110 is clamped to
        // 99.
        int index = avgPrice.length - 1;
        if (mHolder.getScreenIndex() != -1) {
            index = mHolder.getScreenIndex() + mStockVo.getKLineOffset();
        }
        if (index > avgPrice.length - 1) {
            index = avgPrice.length - 1;
        } else if (index < 0) {
            index = 0;
        }

        long[] maArray = avgPrice[index];

        int textSize = this.mTextSize;

        int width = getWidth();
        int count = mAs.length;
        // The "MA" label gets 1.5 times its own width, and the rest is split into one equal slot
        // per period.
        paint.getTextBounds("MA", 0, 2, mRect);
        double temp = mRect.width();
        int i = 2;
        int tw = (int) (temp * 1.5);
        int stringWidth = (width - tw) / count;

        // The largest MA value, written with a "10:" prefix, is the sample that sets one text size
        // for every slot.
        long maxValue = maArray[0];
        for (long j : maArray) {
            if (maxValue < j) {
                maxValue = j;
            }
        }
        StringBuffer sb = new StringBuffer();
        int ma10 = (int) Drawer.format56(maxValue);
        sb.append("10:" + StockChartUtility.format(ma10, mStockVo.getmDecimalLen()));

        paint.setTypeface(Typeface.DEFAULT);
        paint.setFakeBoldText(false);
        paint.setTextSize(textSize);
        paint.getTextBounds(sb.toString(), 0, sb.length(), mRect);
        width = mRect.width();
        // Shrinks by 2px until the sample is narrower than a slot.
        while (width >= stringWidth) {
            textSize -= 2;
            paint.setTextSize(textSize);
            paint.getTextBounds(sb.toString(), 0, sb.length(), mRect);
            width = mRect.width();
        }
        paint.setTextAlign(Paint.Align.LEFT);
        // The "MA" label takes the first average's color.
        paint.setColor(avgsColors[0]);
        // y uses the shrunk textSize, unlike paintIndex.
        float y = (getHeight() - 2 - textSize) >> 1;
        canvas.drawText("MA", i, y - paint.getFontMetrics().ascent, paint);
        i += tw;
        // With CENTER alignment, x must be the slot's middle, so half a slot is added after the
        // label area.
        i += stringWidth / 2;
        paint.setTextAlign(Paint.Align.CENTER);

        for (int j = 0; j < count; j++) {
            sb = new StringBuffer();
            // There are index+1 bars up to this point; fewer than the period shows "--". For
            // example, MA20 at index 10 has 11 bars, giving "20:--".
            if (index + 1 < mAs[j]) {
                sb.append(mAs[j] + ":--");
            } else {
                int pxm = (int) Drawer.format56(maArray[j]);
                sb.append(mAs[j] + ":" + StockChartUtility.format(pxm, mStockVo.getmDecimalLen()));
            }

            paint.setColor(avgsColors[j]);
            canvas.drawText(sb.toString(), i + stringWidth * j, y - paint.getFontMetrics().ascent, paint);
        }

    }

}
