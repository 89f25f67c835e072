/*
 * Draws a table of recent deals as lines and text on a canvas. It has a title row of five
 * headings, then one row per deal with a time, a price, two numbers and a deal-type label. Every
 * row is itemHeight tall and followed by a divider line. onDraw gets the rows and the price
 * decimals from the model reached through the holder given to setHolder, draws them, and then sets
 * its own height in the LinearLayout to the drawn total. The view therefore grows or shrinks with
 * the number of rows, using the width from onSizeChanged and the colours from initColor.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.List;

public class MinDealDetailsView extends View {
    private Rect mRect;
    private int mTextSize;
    private int mTextColor;
    private int mLineColor;
    private Paint mPaint;
    private MinChartContainer mHolder;
    private int mWidth;
    private int mHeight;
    private Paint.FontMetricsInt fontMetrics;
    private String[] mDealsItemChar;
    private String[] mDealsMoreItemChar;
    private String[] mDealsType;
    private int itemHeight;
    private int mPadding;                    //左右边距
    private List<int[]> mDealsData;
    /**
     * Prices use 2 decimals until onDraw reads the count from the model.
     */
    private int mDecLen = 2;
    private int mGapLenth;                    //间距
    private int mTitleTextSize;
    private LookFace mLookFace;
    private int mDdxColor;

    private int mType;

    public MinDealDetailsView(Context context) {
        this(context, null, 0);
    }

    public MinDealDetailsView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public MinDealDetailsView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initColor(SettingManager.getInstance().getLookFace());
        mDealsItemChar = getResources().getStringArray(R.array.minute_index_item);
        mDealsMoreItemChar = getResources().getStringArray(R.array.minute_deals_item);
        mDealsType = getResources().getStringArray(R.array.minute_deals_type);
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.dip45);
        mPadding = getResources().getDimensionPixelOffset(R.dimen.dip5);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.dip12);
        mTitleTextSize = getResources().getDimensionPixelSize(R.dimen.dip15);
        mGapLenth = getResources().getDimensionPixelSize(R.dimen.dip35);
    }

    /**
     * Columns sit at mPadding, at width/2 and 2*mGapLenth on each side of it, and at
     * width-mPadding. The return value is the bottom y, (rows+1)*itemHeight; with 3 deals and an
     * itemHeight of 135 pixels that is 540.
     */
    public int drawDealsContent(Canvas canvas) {
        int start = 0;
        int width = mWidth;
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(mTitleTextSize);
        mPaint.setColor(mLineColor);
        canvas.drawLine(0, start, width, start, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = mPaint.getFontMetricsInt();
        mPaint.setColor(mTextColor);
        mPaint.getTextBounds(mDealsMoreItemChar[0], 0, mDealsMoreItemChar[0].length(), mRect);
        // The baseline centres the first heading's measured height in the row, then shifts down by
        // the ascent; all five headings use that one measurement.
        canvas.drawText(mDealsMoreItemChar[0], mPadding, start + (itemHeight - mRect.height()) / 2 - fontMetrics.ascent, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mDealsMoreItemChar[2], width / 2, start + (itemHeight - mRect.height()) / 2 - fontMetrics.ascent, mPaint);
        canvas.drawText(mDealsMoreItemChar[1], width / 2 - mGapLenth * 2, start + (itemHeight - mRect.height()) / 2 - fontMetrics.ascent, mPaint);
        canvas.drawText(mDealsMoreItemChar[3], width / 2 + mGapLenth * 2, start + (itemHeight - mRect.height()) / 2 - fontMetrics.ascent, mPaint);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDealsMoreItemChar[4], width - mPadding, start + (itemHeight - mRect.height()) / 2 - fontMetrics.ascent, mPaint);
        start += itemHeight;
        mPaint.setColor(mLineColor);
        canvas.drawLine(0, start, width, start, mPaint);

        mPaint.setTextSize(mTextSize);
        // Per row, [0] is the time, [1] the price with mDecLen decimals, [2] the centre value and
        // [5] the value right of centre. [6] is a 1-based index into mDealsType, so 1 shows
        // mDealsType[0].
        for (int i = 0; i < mDealsData.size(); i++) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            fontMetrics = mPaint.getFontMetricsInt();
            mPaint.setColor(mTextColor);

            String time = StockChartUtility.formatTime(mDealsData.get(i)[0]);
            // Each row's baseline is put at the middle of the row plus half the text size.
            canvas.drawText(time, mPadding, start + (itemHeight - mTextSize) / 2 + mTextSize
                    , mPaint);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mDealsData.get(i)[2] + "", width / 2, start + (itemHeight - mTextSize) / 2 + mTextSize, mPaint);
            String temp = StockChartUtility.formatPrice(mDealsData.get(i)[1], mDecLen);
            canvas.drawText(temp, width / 2 - mGapLenth * 2, start + (itemHeight - mTextSize) / 2 + mTextSize, mPaint);
            canvas.drawText(mDealsData.get(i)[5] + "", width / 2 + mGapLenth * 2, start + (itemHeight - mTextSize) / 2 + mTextSize, mPaint);

            mPaint.setTextAlign(Paint.Align.RIGHT);
            // In the white look the deal type gets its own colour; in the black look it keeps the
            // text colour.
            if (mLookFace == LookFace.WHITE) {
                mPaint.setColor(mDdxColor);
            }
            canvas.drawText(mDealsType[mDealsData.get(i)[6] - 1], width - mPadding, start + (itemHeight - mTextSize) / 2 + mTextSize, mPaint);

            start += itemHeight;
            mPaint.setColor(mLineColor);
            canvas.drawLine(0, start, width, start, mPaint);
        }
        return start;
    }

    public void initColor(LookFace lookFace) {
        mLookFace = lookFace;
        if (lookFace == LookFace.BLACK) {
            // The black look leaves mDdxColor unset, which is fine because it is read only in the
            // white look.
            mLineColor = 0xFF3A3A3B;
            mTextColor = getResources().getColor(R.color.gray);
        } else {
            mTextColor = 0xFF222222;
            mLineColor = 0xFFD6D6D6;
            mDdxColor = 0xFF666666;
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MinChartContainer container = mHolder;
        // setHolder must have been called before the first draw. If the model is null, the rows
        // from the last draw are kept.
        StockVo stockData = container.getHolder().getDataModel();
        if (stockData != null) {
            mDealsData = stockData.getOptionMinDealData();
            mDecLen = stockData.getmDecimalLen();
        }
        if (mDealsData == null || mDealsData.size() == 0) {
            return;
        }
        int nowHeight = drawDealsContent(canvas);
        // 高度随明细条数变化时更新布局
        if (nowHeight != mHeight) {
            // mHeight is updated first, so a later draw with the same row count does not request
            // another layout.
            mHeight = nowHeight;
            // The cast requires the parent to hand out LinearLayout.LayoutParams.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            lp.height = mHeight;
            requestLayout();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width is kept for the column positions in drawDealsContent.
        mWidth = w;
        mHeight = h;
    }

    public void setDataMode() {
    	
    }

    public void setHolder(MinChartContainer holder) {
        mHolder = holder;
    }

    public void setStockType(int type) {
        mType = type;

    }

    public void clearData() {
        // Zeroing mHeight makes the next draw that has rows reset the layout height, since any
        // drawn table is at least one row tall.
        mHeight = 0;
    }
}
