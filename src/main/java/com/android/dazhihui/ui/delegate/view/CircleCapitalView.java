/*
 * Draws a ring chart of how a set of amounts splits up, with the total and its unit written in the
 * middle. setData sums the amounts and turns each one into an angle share of 360 degrees. It then
 * picks a display unit from the size of the total and posts an ObjectAnimator that drives
 * mCurrentProgress from 0 to 360 over mSpeedTime milliseconds. Each animation step goes through
 * setMCurrentProgress, which rescales the shown amount to the progress fraction and redraws, so
 * the centre figure counts up while onDraw extends the coloured arcs one after another around the
 * ring. Until setData finds a positive total, onDraw draws only the background ring and the text.
 */
package com.android.dazhihui.ui.delegate.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CircleCapitalView extends View {
    private static final String TAG = "CircleCapitalView";

    public CircleCapitalView(Context context) {
        super(context);
        init(null, 0);
    }

    public CircleCapitalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircleCapitalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }



    private String mContent = "0";//中间文字

    private String mTitle = "总金额";//中间文字上

    private String mUnit = "单位：元";//中间文字下

    private int mTextSize;//中间内容 字体大小

    private int mTextColor;//中间内容 字体颜色

    private int mGrayTextColor;//中间 字体颜色 灰色

    private int mBgColor;//背景颜色

    private RectF oval;

    /**
     * Paired with setMCurrentProgress so that ObjectAnimator can resolve the property name
     * "mCurrentProgress" used in startAnimation.
     */
    public float getMCurrentProgress() {
        return mCurrentProgress;
    }

    /**
     * Progress is in degrees, from 0 to 360, and the centre text shows the same fraction of the
     * total; for example, a total of 2,500,000 at 180 degrees formats 1,250,000 in the
     * TEN_THOUSAND unit as "125".
     */
    public void setMCurrentProgress(float mCurrentProgress) {
        this.mCurrentProgress = mCurrentProgress;
        mContent = calculateValue((mFundsTotalD * (mCurrentProgress / 360f)));
        invalidate();
    }

    private float mCurrentProgress;

    private int mSpeedTime;//速度

    private int mCircleWidth;//圆环宽度

    private int mProgressWidth;

    private Rect mBounds1;

    private Rect mBounds2;

    private Rect mBounds3;

    private Paint mPaint;

    /**
     * Sweep angle in degrees for each entry of mData, in the same order and with the same length;
     * rebuilt by setData.
     */
    private List<Float> mRatio;

    private List<Double> mData;

    private List<Integer> mColor;

    /**
     * Set only after setData finds a positive total; onDraw reads mData, mColor and mRatio only
     * while it is true.
     */
    private boolean mDataExit = false;

    /**
     * Sum of the whole-number parts of the amounts, used only to decide whether the arcs are
     * drawn.
     */
    private long mFundsTotal;

    /**
     * Exact sum used for the angle shares, the choice of unit and the animated centre value.
     */
    private double mFundsTotalD;

    private AmountUnit mUnitType = AmountUnit.Yuan;

    /**
     * attrs and defStyle are not read here, and every onDraw overwrites mCircleWidth and
     * mProgressWidth.
     */
    private void init(AttributeSet attrs, int defStyle) {
        mTextSize = ConvertUtils.sp2px(14);
        mTextColor = Color.BLACK;
        mGrayTextColor = Color.parseColor("#919191");
        mBgColor = Color.parseColor("#FCF8F8");
        mSpeedTime = 1200;
        mCircleWidth = ConvertUtils.dp2px(12);
        mProgressWidth = ConvertUtils.dp2px(8);

        oval = new RectF();
        mBounds1 = new Rect();
        mBounds2 = new Rect();
        mBounds3 = new Rect();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //圆的宽
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;
        // Both stroke widths follow the content width; for example, 300 px gives 30 px strokes.
        mCircleWidth = mProgressWidth = width / 10;

        //设置灰色
        mPaint.setColor(mBgColor);
        mPaint.setStyle(Paint.Style.STROKE);//画一个空心的圆
        mPaint.setStrokeWidth(mCircleWidth);//线的宽度


        // cx and cy are the centre of the padded content area; half is the largest usable radius.
        int half = Math.min(width / 2, height / 2);
        int cx = paddingLeft + width / 2;
        int cy = paddingTop + height / 2;

        // Inset by one stroke width so the ring stays inside the view; with half at 150 and a 30
        // px stroke, the radius is 120.
        int radius = half - mCircleWidth;
        canvas.drawCircle(cx, cy, radius, mPaint);


        if (mDataExit) {
            int g = half - mProgressWidth;
            mPaint.setStrokeWidth(mProgressWidth);
            oval.set(cx - g, cy - g, cx + g, cy + g);


            //根据上面的数据画圆
            for (int i = 0; i < mData.size(); i++) {
                // mColor needs at least as many entries as mData.
                mPaint.setColor(mColor.get(i));

                if (i == 0) {
                    float p = (mCurrentProgress < mRatio.get(0)) ? mCurrentProgress : mRatio.get(0);
                    canvas.drawArc(oval, -90, p, false, mPaint);
                } else {
                    // 进度尚未到达这一段时不画
                    int start = 0;
                    for (int j = 0; j < i; j++) {
                        start += mRatio.get(j);
                    }
                    float p = mCurrentProgress;
                    if (start > p) {
                        continue;
                    }
                    float s = -90;
                    for (int j = 0; j < i; j++) {
                        s += mRatio.get(j);
                        p -= mRatio.get(j);
                    }
                    p = (p < mRatio.get(i)) ? p : mRatio.get(i);
                    canvas.drawArc(oval, s, p, false, mPaint);
                }
            }


        }
        // The reset drops the stroke style and width used for the rings before the text is drawn.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        //画文字
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.getTextBounds(mContent, 0, mContent.length(), mBounds2);
        // The content is centred horizontally, with its baseline half a text height below cy.
        canvas.drawText(mContent, cx - mBounds2.width() / 2, cy + mBounds2.height() / 2, mPaint);

        mPaint.setColor(mGrayTextColor);
        mPaint.setTextSize(ConvertUtils.sp2px(12));
        mPaint.getTextBounds(mTitle, 0, mTitle.length(), mBounds1);
        // The title sits above the content by half the content height plus 8dp, and the unit label
        // sits below it.
        canvas.drawText(mTitle, cx - mBounds1.width() / 2, cy - mBounds2.height() / 2 - ConvertUtils.dp2px(8), mPaint);
        mPaint.setTextSize(ConvertUtils.sp2px(10));
        mPaint.getTextBounds(mUnit, 0, mUnit.length(), mBounds3);
        canvas.drawText(mUnit, cx - mBounds3.width() / 2, cy + mBounds2.height() + ConvertUtils.dp2px(10), mPaint);
    }

    public void setSpeedTime(int speedTime) {
        mSpeedTime = speedTime;
    }

    /*
     * data 为空或加起来小于等于 0 的话不会画圆环
     */
    public void setData(List<Double> data2, List<Integer> color) {
        // The lists are kept by reference, and later onDraw calls read them.
        this.mData = data2;
        this.mColor = color;
        mFundsTotal = 0;
        mFundsTotalD = 0.0d;
        mRatio = new ArrayList<>();
        if (this.mData == null || this.mData.isEmpty()) {
            mDataExit = false;
            return;
        }
        for (int i = 0; i < this.mData.size(); i++) {
            mFundsTotal += mData.get(i).longValue();
            mFundsTotalD += mData.get(i);
        }
        if (mFundsTotal <= 0) {
            mDataExit = false;
            return;
        }
        // Each share is d / total * 360, raised to 1 degree when it is non-zero but smaller, so
        // that small amounts stay visible; for example, 1 out of 1000 gives 0.36, which becomes 1.
        int temp = 0;
        for (int i = 0; i < this.mData.size(); i++) {
            double d = mData.get(i);
            float ratio = (float) (d / mFundsTotalD * 360);
            if (ratio != 0) {
                if (ratio < 1) {
                    ratio = 1;
                }
            }
            mRatio.add(ratio);
            temp += ratio;
        }

        // temp is an int, so each addition truncates the running sum, and the last entry gets the
        // gap between that sum and 360 added to it.
        int top = mData.size() - 1;
        if (temp != 360) {
            mRatio.set(top, mRatio.get(top) + 360 - temp);
        }

        calculateUnit();

        mDataExit = true;

        // Posting defers the animation until the view's message queue runs it, after this call has
        // returned.
        post(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        });
    }

    //显示单位计算
    private void calculateUnit() {
        // Compares the absolute total: 1,000,000,000 or more picks HUNDRED_MILLION, 1,000,000 or
        // more picks TEN_THOUSAND, and anything else picks Yuan; mUnit gets the matching label
        // drawn under the figure.
        BigDecimal b = new BigDecimal(mFundsTotalD);
        int a = b.abs().compareTo(new BigDecimal("1000000000"));
        int bb = b.abs().compareTo(new BigDecimal("1000000"));
        if (a >= 0) {
            //亿
            mUnitType = AmountUnit.HUNDRED_MILLION;
            mUnit = "单位：亿元";
        } else if (bb >= 0) {
            //万
            mUnitType = AmountUnit.TEN_THOUSAND;
            mUnit = "单位：万元";
        } else {
            //元
            mUnitType = AmountUnit.Yuan;
            mUnit = "单位：元";
        }
    }

    /**
     * Divides by 100,000,000 keeping 4 decimals, or by 10,000 keeping 2, both rounded toward zero,
     * then formats with up to four decimals and no trailing zeros; Yuan formats the raw value. For
     * example, 123,456 in TEN_THOUSAND gives "12.34".
     */
    public String calculateValue(double value) {
        BigDecimal b = new BigDecimal(value);

        DecimalFormat decimalFormat = new DecimalFormat();
        String style = "#.####";//小数点保留四位
        decimalFormat.applyPattern(style);// 将格式应用于格式化器
        String result = "";
        switch (mUnitType) {
            case HUNDRED_MILLION:
                result = decimalFormat.format(b.divide(new BigDecimal("100000000"), 4, BigDecimal.ROUND_DOWN).doubleValue());
                break;
            case TEN_THOUSAND:
                result = decimalFormat.format(b.divide(new BigDecimal("10000"), 2, BigDecimal.ROUND_DOWN).doubleValue());
                break;
            case Yuan:
                result = decimalFormat.format(b);
                break;
        }
        return String.valueOf(result);
    }

    /**
     * Each call starts a new animator, which sets the progress by reflection through
     * setMCurrentProgress.
     */
    private void startAnimation() {
        ObjectAnimator progressAnimation = ObjectAnimator.ofFloat(this, "mCurrentProgress", 0.0f, 360.0f);
        progressAnimation.setDuration(mSpeedTime);
        progressAnimation.start();
    }

    /**
     * Display scale chosen by calculateUnit and applied by calculateValue.
     */
    public enum AmountUnit {
        Yuan,//元
        TEN_THOUSAND,//万
        HUNDRED_MILLION//亿
    }
}
