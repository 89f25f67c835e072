/*
 * Draws a bar chart with one column per entry of mData (nine buckets by default, labelled from
 * names). Each column's height scales with its count against the largest count, with its label
 * below a baseline and its count above the column, and a tap is mapped back to a bucket for the
 * listener. setmData stores the counts, recomputes maxValue and invalidates. onDraw then derives
 * cellWidth from the current width, draws the baseline and calls drawItem for each bucket with a
 * height from getItemH.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

public class HSJFlowView extends View {

    private Paint mPaint;
    private Context mContext;
    private Paint textPaint;
    /**
     * These hold color resource ids resolved at draw time, unlike emptyColor, which holds a packed
     * ARGB value.
     */
    private int textColor=R.color.gray55;
    private int lineColor=R.color.gray55;
    /**
     * padding is the pixel gap before the first column, between columns and after the last;
     * cellWidth and getIndex both depend on it.
     */
    private final int GAP = 40,
            BASER_GAP=0,
            padding = 40;

    private int upColor = R.color.torvetor_market_hsj_up;
    private int downColor = R.color.torvetor_market_hsj_down;
    private int flatColor = R.color.torvetor_market_hsj_normal;
    private int emptyColor = 0xFFF5F6F9;//无数据的默认颜色 背景色

    private int mTextSize;
    private int mTextSize12;
    private float mRadius = 10;
    /**
     * Largest positive entry of mData, recomputed by setmData; zero when no entry is positive.
     */
    public int maxValue = 0; //最高的hsj值
    public int cellWidth;//每个Item的宽度
    public int itemCount = 9;
    private String[] names = {"跌停", "≤-5%", "-5~-2%", "-2~0%", "平", "0~2%", "2~5%", "≥5%", "涨停"};
    /**
     * Indexed like names; index itemCount / 2 (4) is the middle bucket, with down colors below it
     * and up colors above it.
     */
    private int[] mData = new int[itemCount];         // hsj的具体值
    private int width;
    private int height;
    private boolean isEmpty = true;//是否全是零数据
    private OnItemSelectListener listener;

    public HSJFlowView(Context context) {
        this(context, null);
    }

    public HSJFlowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSJFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mContext.getResources().getColor(upColor));
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(5f);
        textPaint.setAntiAlias(true);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.font11);
        mTextSize12 = getResources().getDimensionPixelSize(R.dimen.font12);
        textPaint.setTextSize(mTextSize);
        // Center alignment makes the x passed to drawText the horizontal center of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 判空，各cell均无数据
     */
    private boolean isEmpty() {
        // Only positive entries count as data, so a null array or one holding only zeros or
        // negatives is treated as empty.
        if (mData != null) {
            for (int i = 0; i < mData.length; i++) {
                if (mData[i] > 0)
                    return false;
            }
        }
        return true;
    }


    public void changeLookFace(LookFace lookFace) {
        // The black face switches textColor and lineColor to other resource ids and emptyColor to
        // a literal color; invalidate redraws with them.
        if (lookFace == LookFace.BLACK) {
            textColor = R.color.theme_black_index_right_text;
            lineColor = R.color.bg_note_item_black;
            emptyColor = 0xFF272935;//无数据的默认颜色 背景色
        } else {
            textColor = R.color.gray55;
            lineColor = R.color.color_e5e5e5;
            emptyColor = 0xFFF5F6F9;//无数据的默认颜色 背景色
        }
        invalidate();
    }

    /**
     * startY is the baseline y and h the column height in pixels; the column grows upward from
     * startY and the label fills the band between startY and the view bottom.
     */
    public void drawItem(int index, Canvas canvas, Paint paint, int startX, int startY, int h, boolean isEmptyItem) {
        //1. 矩形
        if (isEmptyItem) {
            paint.setColor(emptyColor);
        } else {
            if (index > itemCount / 2) {
                paint.setColor(mContext.getResources().getColor(upColor));
            } else if (index < itemCount / 2) {
                paint.setColor(mContext.getResources().getColor(downColor));
            } else {
                paint.setColor(mContext.getResources().getColor(flatColor));
            }
        }
        if (h != 0) {
            RectF rect = new RectF();
            rect.left = startX;
            rect.top = startY - h;
            rect.right = cellWidth + startX;
            rect.bottom = startY;
            canvas.drawRoundRect(rect, mRadius, mRadius, paint);
            // Drawing a plain rectangle over the lower part of the rounded one squares off the
            // bottom corners so only the top stays rounded; it is skipped when the column is no
            // taller than the radius.
            if (rect.top + mRadius < rect.bottom) {
                rect.top += mRadius;
                canvas.drawRect(rect, paint);
            }
        }
        //2. "-5~-2%"文字
        String text = names[index];
        if (TextUtils.isEmpty(text)) {
            text = "--";
        }
        int textSize = mTextSize;
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(text);
        // Shrinks the label 2 px at a time until it fits in one cell plus one padding, giving up
        // once the size reaches 8 or less.
        while (cellWidth + padding < textWidth) {
            textSize -= 2;
            textPaint.setTextSize(textSize);
            textWidth = textPaint.measureText(text);
            if (textSize <= 8) break;
        }
        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
        // Distance from a box's center y to the baseline that vertically centers the text: half
        // the font height minus the descent below the baseline.
        float tDistance = (textMetrics.bottom - textMetrics.top) / 2 - textMetrics.bottom;//竖直偏移量
        RectF textRect = new RectF(startX - padding / 2, startY, cellWidth + startX + padding / 2, height);
        float rectY = textRect.centerY() + tDistance;
        textPaint.setColor(mContext.getResources().getColor(textColor));
        canvas.drawText(text, textRect.centerX(), rectY, textPaint);
        // Empty columns show only the label, no count.
        if (isEmptyItem) {
            return;
        }
        //3. mData[index]具体值
        textPaint.setTextSize(mTextSize);
        String mDataText = mData[index] + "";
        // The count sits in a band getTextHeight2() tall directly above the column top, centered
        // on the same x as the label.
        RectF textRect2 = new RectF(startX - padding, startY - h - getTextHeight2(), startX + cellWidth + padding, startY - h);
        float textY2 = textRect2.centerY() + tDistance;
        if (index > itemCount / 2) {
            textPaint.setColor(mContext.getResources().getColor(upColor));
        } else if (index < itemCount / 2) {
            textPaint.setColor(mContext.getResources().getColor(downColor));
        } else {
            textPaint.setColor(mContext.getResources().getColor(flatColor));
        }
        canvas.drawText(mDataText, textRect.centerX(), textY2, textPaint);
    }


    /**
     * 根据点击横坐标，获取对应的index
     */
    public int getIndex(float x) {
        // A touch at or left of padding maps to bucket 0; otherwise x is truncated and divided by
        // one column plus gap, e.g. with cellWidth 75 and padding 40, x = 300 gives 300 / 115 = 2,
        // clamped to the last index.
        int targetIndex = 0;
        if (x > padding) {
            targetIndex = (int) x / (cellWidth + padding);
            if (targetIndex > mData.length - 1) {
                targetIndex = mData.length - 1;
            }
            if (targetIndex < 0) {
                targetIndex = 0;
            }
        }
        if (listener != null) {
            listener.onItemSelect(targetIndex);
        }
        return targetIndex;
    }


    /**
     * Never returns less than 1, so a zero bucket still shows a sliver; an exception, such as an
     * index past the array, is swallowed and also leaves 1.
     */
    public int getItemH(int index) {
        int h = 1;
        try {
            int targetValue = 0;
            if (mData != null) {
                targetValue = mData[index];
            }
            if (maxValue != 0) {
                // Scales the drawable height (view height minus both 30dp text bands) by value /
                // maxValue; the long cast keeps the product from overflowing int before dividing.
                // E.g. 400 px available, value 30 and maxValue 120 give 100 px.
                h = (int) ((getHeight() - getTextHeight() - getTextHeight2()) * Math.abs((long) mData[index]) / maxValue);
            } else {
                // Without a maximum, height grows with distance from the middle: marginV is 4 -
                // index below the middle and index - 3 from it on, so index 0 gets 4, index 4 gets
                // 1 and index 8 gets 5, each multiplied by a quarter of the drawable height for
                // nine buckets.
                int marginV = 0;//空白值
                if (index < itemCount / 2) {
                    marginV = itemCount / 2 - index;
                } else if (index >= itemCount / 2) {
                    marginV = index - itemCount / 2 + 1;
                }
                h = marginV * (getHeight() - getTextHeight() - getTextHeight2()) / (mData.length / 2);
            }
        } catch (Exception e) {
        }
        if (h == 0) h = 1;//使没交易的股票有个小矩形
        return h;
    }

    /**
     * 底部文字高度
     */
    public int getTextHeight() {
        // Height of the label band below the baseline; onDraw places the baseline this far above
        // the bottom.
        return Functions.dip2px(mContext, 30);
    }

    /**
     * 柱顶数值文字高度
     */
    public int getTextHeight2() {
        // Height of the count band above each column, also subtracted from the drawable column
        // height.
        return Functions.dip2px(mContext, 30);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        isEmpty = isEmpty();
        if (mData.length > 0) {
            // Splits the width left after n + 1 gaps evenly, e.g. width 1080 with nine buckets
            // gives (1080 - 320 - 80) / 9 = 75 px after integer division.
            cellWidth = (width - (mData.length - 1) * padding - padding * 2) / mData.length;//每个cell的宽度
        }
        //1. 底部线
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(upColor));
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        int startX = BASER_GAP;
        int startY = height - getTextHeight();
        mPaint.setColor(mContext.getResources().getColor(lineColor));
        canvas.drawLine(startX, startY, width - startX, startY, mPaint);
        for (int i = 0; i < mData.length; i++) {
            // Column i starts after i + 1 gaps and i columns, the spacing that getIndex divides
            // back out.
            int startXTemp = padding + i * cellWidth + i * padding;
            // When no entry is positive, every column gets a fixed third of the view height.
            int h = isEmpty ? getHeight() / 3 : getItemH(i);
            drawItem(i, canvas, mPaint, startXTemp, startY, h, isEmpty);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                event.getX();
                event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                event.getX();
                event.getY();
                break;
            // Only the release selects a bucket, and returning true consumes it.
            case MotionEvent.ACTION_UP:
                float currentX = event.getX();
                getIndex(currentX);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }


    /**
     * Keeps a reference to the given array and scans it for the largest positive entry, leaving
     * maxValue at 0 when there is none, before scheduling a redraw.
     */
    public void setmData(int[] mData) {
        this.mData = mData;
        maxValue = 0;
        for (int i = 0; i < mData.length; i++) {
            if (mData[i] > maxValue) {
                maxValue = mData[i];
            }
        }
        invalidate();
    }

}
