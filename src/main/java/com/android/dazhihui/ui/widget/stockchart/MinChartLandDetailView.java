/*
 * Draws one row of texts from left to right, each in its own color and vertically centered in the
 * view. Callers pass parallel text and color arrays through setTextsAndColors, and every color
 * index used must exist for each text index. setTextSize changes the font size, and both setters
 * trigger a redraw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

/**
 * 分时本页横屏底部显示的股票详细信息那一行的View
 */
public class MinChartLandDetailView extends View {

    private Paint mPaint;

    private String[] mTexts;
    private int[] mColors;
    private int mTextSize;
    private int mGap;

    /**
     * Scratch rectangle that is reused to measure each text's width, so onDraw allocates nothing
     * per item.
     */
    private Rect mRect = new Rect();

    public MinChartLandDetailView(Context context) {
        super(context);
        init();
    }

    public MinChartLandDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinChartLandDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTextSize = getResources().getDimensionPixelSize(R.dimen.font14);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mTextSize);
        mGap = getResources().getDimensionPixelSize(R.dimen.dip10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (mTexts == null || mColors == null) {
            return;
        }
        int start = 0;
        // Top edge of the text box: for a height of 40 and a text size of 14 it is (40 - 14) / 2 =
        // 13.
        int y = (height - mTextSize) / 2;
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Ascent is negative, so y - offset moves the baseline down by the ascent and the glyph
        // tops sit near y.
        int offset = (int) mPaint.getFontMetrics().ascent;
        for (int i = 0; i < mTexts.length; i++) {
            mPaint.setColor(mColors[i]);
            canvas.drawText(mTexts[i], start, y - offset, mPaint);
            mPaint.getTextBounds(mTexts[i], 0, mTexts[i].length(), mRect);
            // The next text starts after this text's measured width plus mGap, so spacing follows
            // the actual glyph widths rather than a fixed column.
            start += mRect.width() + mGap;
        }

    }

    /**
     * Size is in pixels and takes effect on the next draw, because onDraw reapplies mTextSize to
     * the paint each time.
     */
    public void setTextSize(int size) {
        mTextSize = size;
        invalidate();
    }

    public void setTextsAndColors(String[] texts, int[] colors) {
        mTexts = texts;
        mColors = colors;
        invalidate();
    }

}
