/*
 * Draws a market-breadth bar with three colored segments whose widths are in proportion to the
 * down, flat and up counts. The left segment has a rounded left end and a slanted right edge, the
 * flat segment is a parallelogram, and the up segment has a slanted left edge and a rounded right
 * end. The down and up labels sit above the bar, and the flat label sits below it only in elder
 * font mode. setData stores the counts and builds the labels, and onDraw recalculates the whole
 * layout on each pass. When all counts are zero, placeholder labels and fixed 4/9 and 1/9 widths
 * are used.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.home.set.TypeFaceManager;

public class StatisticsView extends View {
    private int startHeight;
    private int endHeight;
    private int radius;
    private int mUp;
    private int mFlat;
    private int mDown;
    private Context mContext;
    /**
     * These three fields hold color resource ids, and they are resolved to colors each time a
     * segment is drawn.
     */
    private int upColor = R.color.torvetor_market_hsj_up;
    private int downColor = R.color.torvetor_market_hsj_down;
    private int flatColor = R.color.torvetor_market_hsj_normal;
    private Paint mPaint;
    private Paint textPaint;

    private String mUpValue;
    private String mDownValue;
    private String mFlatValue;
    /**
     * Gap left between adjacent segments.
     */
    private int dividerWidth;
    /**
     * Equal to -top, so the top label row starts at y = 0, regardless of top padding.
     */
    private float baseLine;
    private int downWidth;
    private int flatWidth;
    private int mPadding;
    // 是否无数据(按默认比例绘制)
    private boolean isInit = true;

    private int mTextSize;

    public StatisticsView(Context context) {
        this(context, null);
    }

    public StatisticsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1);
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        dividerWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dip2);
        mPadding = mContext.getResources().getDimensionPixelSize(R.dimen.dip5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All-zero counts switch to placeholder labels and fixed proportions. This also avoids
        // dividing by a zero total below.
        if (mUp == 0 && mFlat == 0 && mDown == 0) {
            isInit = true;
            mUpValue = "涨 --家";
            mFlatValue = "平 --家";
            mDownValue = "跌 --家";
        } else {
            isInit = false;
        }
        int width = getWidth();
        int height = getHeight();
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            mTextSize = getResources().getDimensionPixelSize(R.dimen.font20);
        } else {
            mTextSize = getResources().getDimensionPixelSize(R.dimen.font12);
        }
        textPaint.setTextSize(mTextSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float bottom = fontMetrics.bottom;
        float top = fontMetrics.top;
        baseLine = -top;
        int textHeight = (int) (bottom - top);
        // The bar begins below one text row plus mPadding.
        startHeight = getPaddingTop() + textHeight + mPadding;
        endHeight = height - getPaddingBottom();
        // Elder mode leaves a text row plus mPadding at the bottom for the flat label drawn under
        // the bar.
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            endHeight = height - textHeight - getPaddingBottom() - mPadding;
        }
        // Half the bar height. It sizes both the end semicircles and the horizontal shift of each
        // slanted edge.
        radius = (endHeight - startHeight) / 2;
        // Width left after two dividers and the side paddings. With a width of 300, a divider of 4
        // and no padding, this is 292.
        int dataWidth = width - (dividerWidth * 2) - getPaddingLeft() - getPaddingRight();
        if (isInit) {
            // With dataWidth 292 this gives downWidth 129 and flatWidth 32, and the up segment
            // takes the rest.
            downWidth = (dataWidth * 4 / 9);
            flatWidth = (dataWidth * 1 / 9);
        } else {
            // With up 2000, flat 100 and down 900, and a dataWidth of 292, downWidth is 87 and
            // flatWidth is 9 after integer truncation. The up segment always extends to the right
            // edge rather than using its own ratio.
            downWidth = dataWidth * mDown / (mUp + mFlat + mDown);
            flatWidth = dataWidth * mFlat / (mUp + mFlat + mDown);
        }

        //下跌家数柱
        drawLeft(canvas);

        //平盘家数柱
        drawMiddle(canvas);

        //上涨家数柱
        drawRight(canvas);
    }

    /**
     * 下跌家数柱
     *
     * @param canvas
     */
    private void drawLeft(Canvas canvas) {
        // The same color is used for the label and the shape.
        mPaint.setColor(mContext.getResources().getColor(downColor));
        textPaint.setColor(mContext.getResources().getColor(downColor));

        //绘制下跌文字
        canvas.drawText(mDownValue, getPaddingLeft(), baseLine, textPaint);

        //绘制下跌左半圆
        canvas.drawArc(new RectF(getPaddingLeft(), startHeight, getPaddingLeft() + radius * 2, endHeight), 90, 180, false, mPaint);

        //下跌中间矩形
        canvas.drawRect(new RectF(getPaddingLeft() + radius, startHeight, getPaddingLeft() + downWidth - radius, endHeight), mPaint);

        //下跌右侧三角形
        Path leftPath = new Path();
        // This triangle fills from the rectangle's end to downWidth along the top only, so the
        // right edge slants down and left by radius. That matches the flat segment's slant.
        leftPath.moveTo(getPaddingLeft() + downWidth - radius, startHeight);
        leftPath.lineTo(getPaddingLeft() + downWidth, startHeight);
        leftPath.lineTo(getPaddingLeft() + downWidth - radius, endHeight);
        canvas.drawPath(leftPath, mPaint);
    }

    /**
     * 平盘家数柱
     *
     * @param canvas
     */
    private void drawMiddle(Canvas canvas) {
        // A zero flat count draws nothing here, and drawRight then starts one divider after the
        // down segment.
        if (flatWidth > 0) {
            // The theme is re-read on every draw, so a theme change shows on the next invalidate
            // without a reset.
            if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
                flatColor = R.color.torvetor_market_hsj_normal_dark;
            } else {
                flatColor = R.color.torvetor_market_hsj_normal;
            }
            mPaint.setColor(mContext.getResources().getColor(flatColor));
            textPaint.setColor(mContext.getResources().getColor(flatColor));

            // Centers the label under the flat segment.
            float flatValueX = getPaddingLeft() + downWidth + dividerWidth + flatWidth / 2 - textPaint.measureText(mFlatValue)/2;

            if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
                // Shifts the label left if centering would push it past the right padding.
                if (flatValueX + textPaint.measureText(mFlatValue) + getPaddingRight() > getWidth()) {
                    flatValueX = getWidth() - getPaddingRight() - textPaint.measureText(mFlatValue);
                }
                //绘制平文字
                canvas.drawText(mFlatValue, flatValueX, baseLine + endHeight + mPadding, textPaint);
            }

            int startX = getPaddingLeft() + downWidth + dividerWidth;
            Path flatPath = new Path();
            // The top edge spans flatWidth from startX, and the bottom edge is shifted left by
            // radius, giving edges parallel to the other segments' slants.
            flatPath.moveTo(startX, startHeight);
            flatPath.lineTo(startX + flatWidth, startHeight);
            flatPath.lineTo(startX + flatWidth - radius, endHeight);
            flatPath.lineTo(startX - radius, endHeight);
            flatPath.lineTo(startX, startHeight);
            canvas.drawPath(flatPath, mPaint);
        }
    }

    /**
     * 上涨家数柱
     *
     * @param canvas
     */
    private void drawRight(Canvas canvas) {
        mPaint.setColor(mContext.getResources().getColor(upColor));
        textPaint.setColor(mContext.getResources().getColor(upColor));

        //绘制涨文字
        float upValueX = getWidth() - getPaddingRight() - textPaint.measureText(mUpValue);
        // Right-aligned against the right padding by measuring the label.
        canvas.drawText(mUpValue, upValueX, baseLine, textPaint);

        //绘制上涨中间
        int startX = getPaddingLeft() + downWidth + dividerWidth;
        // When a flat segment exists, the up segment starts after it plus a second divider.
        if (flatWidth > 0) {
            startX = getPaddingLeft() + downWidth + dividerWidth * 2 + flatWidth;
        }
        // Stops radius short of the right padding, where the right semicircle takes over.
        canvas.drawRect(new RectF(startX, startHeight, getWidth() - radius - getPaddingRight(), endHeight), mPaint);

        //上涨左侧三角形
        Path rightPath = new Path();
        // Fills the slanted strip left of startX, mirroring the down segment's right edge.
        rightPath.moveTo(startX, startHeight);
        rightPath.lineTo(startX - radius, endHeight);
        rightPath.lineTo(startX, endHeight);
        canvas.drawPath(rightPath, mPaint);

        //绘制上涨右半圆
        canvas.drawArc(new RectF(getWidth() - radius * 2 - getPaddingRight(), startHeight, getWidth() - getPaddingRight(), endHeight), -90, 180, false, mPaint);
    }

    /**
     * Stores the counts, builds the labels, and invalidates so onDraw recomputes the widths from
     * the new totals.
     */
    public void setData(int mUp, int mFlat, int mDown) {
        this.mUp = mUp;
        this.mFlat = mFlat;
        this.mDown = mDown;
        mUpValue = "涨 " + this.mUp + "家";
        mFlatValue = "平 " + this.mFlat + "家";
        mDownValue = "跌 " + this.mDown + "家";
        invalidate();
    }
}
