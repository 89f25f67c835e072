/*
 * The setters only store prices and scale values and never redraw, so a caller sets the data, the
 * y range and the point count and then invalidates the view. onDraw frames the plot area and turns
 * each point into a pixel position. xOf spreads point indexes across the width, and yOf maps
 * prices between mMinPrice and mMaxPrice onto the height. It then draws the price and average
 * paths and the labels. All drawing steps share one Paint, so each step sets its own style, width
 * and colour first.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;

/**
 * Minute price chart of the small index and stock panels: a frame with the previous close as a
 * dashed middle line, the price line and the average price line over the day's minute points
 * ({@link #set2942TotalPoint}), and the high/low prices and their change from the close at the
 * edges. The y range is {@link #setMaxAndMin}; prices are integers of the decimal scale
 * ({@link #setdecLen}).
 */
public class MinutePriceViewNew extends View {

    /**
     * Prices per minute point, as scaled integers. A 0 marks a point with no price, and drawing
     * skips it.
     */
    protected int[] mData;
    protected int[] mDataAverage;
    protected int[] mDataTimes;
    protected long[] mTradeData;
    protected int[] mDataCj;
    protected int mDetailsTag;
    /**
     * Number of leading points of mData that hold data. Drawing reads no further than this and no
     * further than the array's length.
     */
    protected int mLength;
    protected int mDecLen = 2;
    protected int mClosePrice;
    protected int mMaxPrice;
    protected int mMinPrice;
    /**
     * Defaults to 241 points when no count is set.
     */
    protected int mTotalPoint = 241;
    protected int mStockType;
    protected boolean mHistory;

    protected int mLineColor;
    protected int mPriceColor;
    protected int mAverageColor;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mTextSize;

    public MinutePriceViewNew(Context context) {
        this(context, null);
    }

    public MinutePriceViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinutePriceViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Label text size: 10sp, converted to pixels once for this display.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        initColor(SettingManager.getInstance().getLookFace());
    }

    private void initColor(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            mLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
            mPriceColor = 0xFF3D8BFF;
            mAverageColor = 0xFFF9A701;
        } else {
            mLineColor = getResources().getColor(R.color.minute_bg_line_color);
            mPriceColor = 0xFFFFFFFF;
            mAverageColor = 0xFFF9C201;
        }
    }

    /**
     * postInvalidate queues the redraw, so this can be called off the UI thread.
     */
    public void changeLookFace(LookFace lookFace) {
        initColor(lookFace);
        postInvalidate();
    }

    /**
     * The close price, decimal length, point count and flags keep their values. No redraw is
     * requested, so the caller invalidates.
     */
    public void clearData() {
        mData = null;
        mDataAverage = null;
        mDataTimes = null;
        mTradeData = null;
        mDataCj = null;
        mLength = 0;
        mMaxPrice = 0;
        mMinPrice = 0;
    }

    public void setdecLen(int decLen) {
        mDecLen = decLen;
    }

    public void setData(int[] data) {
        mData = data;
    }

    public void setDataAverage(int[] data) {
        mDataAverage = data;
    }

    public void setDataTimes(int[] times) {
        mDataTimes = times;
    }

    public void setTradeData(long[] trade) {
        mTradeData = trade;
    }

    /**
     * Widens each int into a new long array. A null argument clears the trade data.
     */
    public void setTradeData(int[] trade) {
        if (trade == null) {
            mTradeData = null;
            return;
        }
        long[] t = new long[trade.length];
        for (int i = 0; i < trade.length; i++) {
            t[i] = trade[i];
        }
        mTradeData = t;
    }

    /** Traded prices per point (read when the details tag is 1). */
    public void setDataCj(int[] dataCj) {
        mDataCj = dataCj;
    }

    /** 1 when the traded prices of setDataCj are filled. */
    public void setDetailstag(int tag) {
        mDetailsTag = tag;
    }

    /** Number of points that hold data. */
    public void setLength(int length) {
        mLength = length;
    }

    public void setClosePrice(int closePrice) {
        mClosePrice = closePrice;
    }

    public void setMaxAndMin(int max, int min) {
        mMaxPrice = max;
        mMinPrice = min;
    }

    /** Minute points of the whole day (the x axis); must not be 0. */
    public void set2942TotalPoint(int totalPoint) {
        // Zero or negative counts are ignored, and the previous count stays.
        if (totalPoint > 0) {
            mTotalPoint = totalPoint;
        }
    }

    public void setStockType(int stockType) {
        mStockType = stockType;
    }

    /** A chart of a past day: the latest price label is left out. */
    public void setHistoryMinChartView(boolean history) {
        mHistory = history;
    }

    /**
     * Point 0 lands on the left edge and point mTotalPoint - 1 on the right. With 241 points,
     * index 120 gives left + width * 120 / 240, the middle. Math.max keeps a one-point day from
     * dividing by zero.
     */
    protected float xOf(int index, float left, float width) {
        return left + width * index / Math.max(1, mTotalPoint - 1);
    }

    /**
     * The max price maps to the top and the min price to the bottom. With max 1100, min 900 and
     * price 1000, the result is top + height * 100 / 200, halfway down. An empty or inverted range
     * puts every price on the middle line.
     */
    protected float yOf(int price, float top, float height) {
        int range = mMaxPrice - mMinPrice;
        if (range <= 0) {
            return top + height / 2f;
        }
        return top + height * (mMaxPrice - price) / (float) range;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The one-pixel inset on each side keeps the one-pixel frame stroke inside the view.
        float left = getPaddingLeft() + 1;
        float top = getPaddingTop() + 1;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2;
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2;
        paintFrame(canvas, left, top, width, height);
        // Bounding by both mLength and the array length lets a longer buffer serve a day that has
        // only partly traded.
        int count = mData == null ? 0 : Math.min(mLength, mData.length);
        // Lines need a positive range; otherwise yOf would put every point on the middle line.
        if (count > 0 && mMaxPrice > mMinPrice) {
            paintLine(canvas, mData, count, mPriceColor, left, top, width, height);
            if (mDataAverage != null) {
                // The average line is cut to the price line's count, so it never runs past the
                // last price.
                paintLine(canvas, mDataAverage, Math.min(count, mDataAverage.length), mAverageColor, left, top, width, height);
            }
        }
        paintLabels(canvas, left, top, width, height, count);
    }

    private void paintFrame(Canvas canvas, float left, float top, float width, float height) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(mLineColor);
        canvas.drawRect(left, top, left + width, top + height, mPaint);
        // The dashed line sits at the close price within the range, or at mid-height when no range
        // is set.
        float mid = mMaxPrice > mMinPrice ? yOf(mClosePrice, top, height) : top + height / 2f;
        // Dashes are 2 pixels long, one every 6 pixels, starting 3 pixels in.
        for (float x = left + 3; x < left + width; x += 6) {
            canvas.drawLine(x, mid, x + 2, mid, mPaint);
        }
    }

    private void paintLine(Canvas canvas, int[] values, int count, int color, float left, float top, float width, float height) {
        mPath.reset();
        boolean started = false;
        for (int i = 0; i < count; i++) {
            // Zero values are skipped, so the path joins the points on either side of a gap with
            // one straight segment.
            if (values[i] == 0) {
                continue;
            }
            float x = xOf(i, left, width);
            float y = yOf(values[i], top, height);
            if (!started) {
                mPath.moveTo(x, y);
                started = true;
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        // The line width is 1dp, so it scales with screen density.
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
    }

    private void paintLabels(Canvas canvas, float left, float top, float width, float height, int count) {
        // Without a range there are no prices to label.
        if (mMaxPrice <= mMinPrice) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(Drawer.getColor(mMaxPrice, mClosePrice));
        // Subtracting the negative ascent puts the top of the text at the frame's top edge. The
        // low label below is lifted by the descent so it stays inside the bottom edge.
        canvas.drawText(Drawer.formatPrice(mMaxPrice, mDecLen), left + 2, top - fm.ascent, mPaint);
        mPaint.setColor(Drawer.getColor(mMinPrice, mClosePrice));
        canvas.drawText(Drawer.formatPrice(mMinPrice, mDecLen), left + 2, top + height - fm.descent, mPaint);
        // Change rates are relative to the close, so they are drawn only when a close is set.
        if (mClosePrice > 0) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setColor(Drawer.getColor(mMaxPrice, mClosePrice));
            canvas.drawText(Drawer.formatRate(mMaxPrice, mClosePrice), left + width - 2, top - fm.ascent, mPaint);
            mPaint.setColor(Drawer.getColor(mMinPrice, mClosePrice));
            canvas.drawText(Drawer.formatRate(mMinPrice, mClosePrice), left + width - 2, top + height - fm.descent, mPaint);
        }
        // count > 0 guarantees that mData is non-null and that count - 1 is in bounds. The latest
        // price is centred at the top, and it is left out when its point has no price.
        if (!mHistory && count > 0 && mData[count - 1] != 0) {
            int last = mData[count - 1];
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(Drawer.getColor(last, mClosePrice));
            canvas.drawText(Drawer.formatPrice(last, mDecLen), left + width / 2f, top - fm.ascent, mPaint);
        }
    }
}
