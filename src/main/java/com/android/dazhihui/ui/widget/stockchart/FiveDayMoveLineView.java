/*
 * Draws the crosshair for the five-day minute chart: a vertical line at the selected minute, a
 * horizontal line at that minute's price, and a boxed date-time label along the bottom edge. The
 * data model, the selected page (day) and index (minute), and the price range all come from the
 * FiveDayChartContainer passed to setHolder. The container's price view height is used to turn
 * prices into y, so setHolder must be called before the view draws. Colours and line width follow
 * the theme through initColor.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BaseFuction;

/**
 * 分时的移动线
 */
public class FiveDayMoveLineView extends View {

    private FiveDayChartContainer mHolder;

    /** 移动线的颜色 */
    private int mLineColor;

    /** 时间文字的颜色 */
    private int mTextColor;

    /** 时间的方框的颜色 */
    private int mTextRectColor;

    /** 时间的框的填充颜色 */
    private int mTextRectFillColor;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 自己的宽度 */
    private int mWidth;
    /** 自己的高度 */
    private int mHeight;
    private StockVo.FiveDayData fiveDayData;

    /** 画笔的宽度 */
    private float mLineWidth;
    private StockVo mStockVo;
    /**
     * 五日分时文字字体大小
     */
    private int mTextSize;


    public FiveDayMoveLineView(Context context) {
        super(context);
        init();
    }

    public FiveDayMoveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FiveDayMoveLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Maps a value in [0, maxRange] to a y coordinate inside the price view's height, leaving 2
     * px. For example, height 202, value 50 and range 100 give offset 100 and y 100. Negative
     * values are clamped to 0, which puts them at the bottom, and a negative result is clamped to
     * 0.
     */
    private float getTopPaddingByRatio(int currentValue, int maxRange) {
        float d = 0;
        int treadPriceHeight = mHolder.getTreadPriceView().getHeight();
        if (currentValue < 0) {
            currentValue = 0;
        }
        float offset = currentValue * (treadPriceHeight - 2) * 1.0f / maxRange;
        d = treadPriceHeight - offset - 2;
        if (d > 0) {
            return d;
        } else {
            return 0;
        }

    }

    private void init() {
        mTextSize = getResources().getDimensionPixelSize(R.dimen.font11);
        initColor(SettingManager.getInstance().getLookFace());
    }

    public void initColor(LookFace mLookFace) {
        if (mLookFace == LookFace.BLACK) {//黑色主题
            mLineColor = 0xffd7e3ec;
            mTextColor = 0xffb4bdce;
            mTextRectColor = 0xff656b6e;
            mTextRectFillColor = 0xff28303b;
            mLineWidth = 1.8f;
        } else {
            mLineColor = 0xff3e6ac5;
            mTextColor = 0xff222222;
            mTextRectColor = 0xff999999;
            mTextRectFillColor = 0xffdbdbdb;
            mLineWidth = 2.1f;
        }
        // Redraws so the new colours take effect.
        postInvalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mStockVo = mHolder.getDataModel();
        if (mStockVo == null) {
            return;
        }
        int screenPage = mHolder.getScreenPage();
        int screenIndex = mHolder.getScreenIndex();
        // screenPage picks the day's data; screenIndex picks the minute within that day.
        fiveDayData = mStockVo.getFiveDayDatas()[screenPage];
        if (fiveDayData == null || fiveDayData.mMinData == null) {
            return;
        }
        int pointLength = fiveDayData.mMinData.length;
        if (pointLength == 0) {
            return;
        }
        // Guards the mMinData[screenIndex] reads that follow.
        if (screenIndex < 0 || screenIndex >= pointLength || fiveDayData.mMinData[screenIndex] == null) {
            return;
        }
        canvas.save();
        int totalWidth = getWidth();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        // Keeps at least 2 px on the left, matching the price view's own minimum.
        if (left < 2) {
            left = 2;
        }
        int treadPriceViewWidth = totalWidth - left - getPaddingRight();
        // Five equal day columns; integer division drops the remainder.
        int singleWidth = treadPriceViewWidth / 5;

        int max = mHolder.getMinChartTreadPriceMaxValue();
        int min = mHolder.getMinChartTreadPriceMinValue();
        //绘制竖线
        float x = left + screenPage * singleWidth + (singleWidth - 2) * 1.0f * screenIndex / pointLength;

        // x is day column screenPage plus the fraction screenIndex / pointLength of (singleWidth -
        // 2). With left 2, singleWidth 100, page 1 and index 120 of 240, x = 2 + 100 + 49 = 151.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(mLineWidth);
        // The vertical line stops mTextSize + 10 px above the bottom padding, leaving room for the
        // time label.
        canvas.drawLine(x, getPaddingTop(), x, mHeight - getPaddingBottom() - mTextSize - 10, mPaint);
        //绘制横线
        float topPadding = getTopPaddingByRatio(fiveDayData.mMinData[screenIndex][1] - min, max - min);
        // y comes from the minute's price (index 1) minus min, over max - min, mapped through the
        // price view's height so the line meets the price curve; it spans from left to the full
        // width.
        canvas.drawLine(left, topPadding, totalWidth, topPadding, mPaint);
        // 时间文字
        mPaint.setTextSize(mTextSize);
        mPaint.setStyle(Paint.Style.STROKE);
        // The label is the day's formatted date followed by the minute's time (index 0).
        String timeText = StockChartUtility.formatHistoryMinDateTime(fiveDayData.dateTime) + " " + StockChartUtility.formatTime(fiveDayData.mMinData[screenIndex][0]);
        int textWidth = BaseFuction.stringWidthWithSize(timeText, mTextSize);
        float textHalfWidth = textWidth / 2;
        // Shifts the label centre so the box, with its 5 px margins, stays on screen. For example,
        // x 10 with half width 40 moves the centre to 45.
        if (x - textHalfWidth - 5 < 0) {
            x = textWidth / 2 + 5;
        } else if (x + textHalfWidth + 5 > totalWidth - right) {
            x = totalWidth - right - textWidth / 2 - 5;
        }
        // The box runs from mTextSize plus the font's bottom extent above the bottom padding, down
        // to the bottom padding.
        RectF textRect = new RectF(x - textHalfWidth - 5, mHeight - getPaddingBottom() - mTextSize - mPaint.getFontMetrics().bottom,
                x + textHalfWidth + 5, mHeight - getPaddingBottom());

        //增加填充色
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextRectFillColor);
        // The fill is drawn first so the stroked border below stays visible over it.
        canvas.drawRect(textRect, mPaint);

        //日期矩形框
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mTextRectColor);
        canvas.drawRect(textRect, mPaint);

        //时间文字
        mPaint.setColor(mTextColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline is the box top minus ascent, so the text's top meets the box top.
        canvas.drawText(timeText, x, mHeight - getPaddingBottom() - mTextSize - mPaint.getFontMetrics().ascent - mPaint.getFontMetrics().bottom, mPaint);
        canvas.restore();
    }



    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mHeight is what onDraw uses to place the vertical line and the label box.
        mWidth = w;
        mHeight = h;
    }

    public void setHolder(FiveDayChartContainer mParent) {
        this.mHolder = mParent;
    }
}
