/*
 * Draws an intraday volume chart: a framed box with a dashed midline, one vertical bar per minute
 * scaled against the largest volume, and that largest volume printed at the top right. Each bar is
 * colored by comparing the minute's price with the previous minute's, and the first minute is
 * compared with the previous close. Callers supply volumes, prices, the bar count and the close
 * through the setters, and the next redraw picks them up. Touches are handled only after a
 * listener is set: a long press starts reporting the touched bar index, a quick swipe hands the
 * gesture back to the parent, and a plain tap asks for the K-line view. Message 1 on the handler
 * reports index -1.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.IndexBottomWidget;
import com.android.dazhihui.util.Drawer;

/**
 * 分时成交量
 */
public class SelfStockMoreMinuteTradeVolumeView extends View {
    private Context mContext ;
    private int mWidth;
    private int mHeight;
    private Paint.FontMetrics mFontMetrics;
    /**
     * Declared but not used by any method shown here; the text measurements use mRect.
     */
    private Rect rect = new Rect();
    /**
     * Set in onSizeChanged to the view width minus the measured width of "00000", so bar x
     * positions spread over less than the full width.
     */
    private int mFrameWidth ;
    private int mTouchSlop;
    private LookFace mLookface;
    private int mLineColor ;
    private int mStringColor = 0xFFF9C201;
    public static final int MOVE_TIME = 350;
    /**
     * Running maximum. getMaxValue only ever raises it, so it goes back to zero only through
     * clearData.
     */
    private long mMaxTradeVol;
    private int mClosePrice;
    private long[] mTradeVol = null;
    /**
     * Number of horizontal slots, 241 unless set2942TotalPoint changes it. Both bar x positions
     * and the touch-to-index mapping divide by it.
     */
    private int totalPoint = 241;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTradeVolDataLength;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mTextSize;
    /**
     * Dashes repeat every mDottedLineWidth + mDottedLineGap pixels, which is 8 with these values.
     */
    private int mDottedLineWidth = 4;
    private int mDottedLineGap = 4;
    private Rect mRect = new Rect();
    /**
     * Per-minute prices, indexed up to mTradeVolDataLength - 1 in paintTradeGraph, so the array
     * must be at least that long whenever volume data is set.
     */
    private int[] mPriceCurrent;
    /**
     * Becomes true when the long-press runnable fires. While it is true, moves report the bar
     * index instead of being tested as swipes.
     */
    private boolean isShow;
    /**
     * Marks a quick swipe, so the following ACTION_UP does not count as a tap.
     */
    private boolean isFlip;

    public SelfStockMoreMinuteTradeVolumeView(Context context) {
        this(context, null);
    }

    public SelfStockMoreMinuteTradeVolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfStockMoreMinuteTradeVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext =context;
        // The theme is read before initColor, which branches on it.
        mLookface = SettingManager.getInstance().getLookFace();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        initColor();
        mTouchSlop = configuration.getScaledTouchSlop();
        mTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.font10);
        // Runs after initColor and replaces its theme line color. Only a later changeLookFace
        // brings the theme value back.
        mLineColor = getResources().getColor(R.color.minute_bg_line_color);
    }

    /**
     * 根据theme初始化颜色
     */
    private void initColor() {
        if (mLookface == LookFace.BLACK) {
            mLineColor = getResources().getColor(R.color.theme_black_self_stock_group_divider);
            mStringColor = getResources().getColor(R.color.theme_black_index_right_text);
        } else {
            mLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
            mStringColor = getResources().getColor(R.color.captial_trend_buttom_text);
        }
    }

    /**
     * 更换主题
     */
    public void changeLookFace(LookFace mLookface) {
        this.mLookface = mLookface;
        initColor();
        postInvalidate();
    }

    public void clearData(){
        mMaxTradeVol = 0;
        mTradeVolDataLength = 0;
        mTradeVol = null;
        mPriceCurrent = null;
    }

    /**
     * Scans every volume and raises mMaxTradeVol wherever a larger value is found. A null array
     * leaves the maximum unchanged.
     */
    public void getMaxValue() {
        if (mTradeVol != null && mTradeVol.length >= 0)
            for (int index = 0; index < mTradeVol.length; index++)
                if (mTradeVol[index] > mMaxTradeVol)
                    mMaxTradeVol = mTradeVol[index];
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintFrame(canvas);
        // The maximum must be current before bars are drawn, because getYBegin scales each bar by
        // it.
        getMaxValue();
        paintTradeGraph(canvas);
        paintDealsNumber(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 修改量的位置
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.font10));
        // Measures five zeros at the label font size and reserves that width for the frame
        // calculation below.
        mPaint.getTextBounds("00000", 0, 5, mRect);
        mWidth = w;
        mHeight = h;
        mFrameWidth = w - mRect.width() ;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Without a listener the view falls back to default View touch handling, and none of the
        // gesture logic runs.
        if (mTouchListener == null) {
            return super.onTouchEvent(event);
        } else {
            int ox = 0;
            int oy = 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.mLastMotionX = x;
                    this.mLastMotionY = y;
                    isFlip = false;
                    // Starts the long-press timer. ACTION_UP, ACTION_CANCEL and a quick swipe all
                    // remove it.
                    postDelayed(mLongRunnable, ViewConfiguration.getLongPressTimeout());
                    // Keeps the parent from intercepting while this view decides between a long
                    // press, a swipe and a tap.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = event.getX();
                    ox = (int) (x - mLastMotionX);
                    oy = (int) (y - mLastMotionY);
                    // Maps x to a slot. With a width of 482 and x = 241, 241 * 241 / 481 gives
                    // 120. The value is then clamped to [0, length - 1], and with length 0 the
                    // second clamp leaves -1.
                    int index = (int) x * totalPoint / (mWidth - 1);
                    if (index < 0) {
                        index = 0;
                    }
                    if (index >= mTradeVolDataLength - 1) {
                        index = mTradeVolDataLength - 1;
                    }
                    if (isShow) {
                        mTouchListener.indexChanged(index);
                    } else if (Math.abs(ox) > mTouchSlop || Math.abs(oy) > mTouchSlop) {
                        if (event.getEventTime() - event.getDownTime() < MOVE_TIME) {
                            removeCallbacks(mLongRunnable);
                            getParent().requestDisallowInterceptTouchEvent(false);
                            mHandler.sendEmptyMessageDelayed(1,0);
                            isFlip = true;
                        } else {
                            isFlip = false;
                        }
                    } else {
                        isFlip = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    removeCallbacks(mLongRunnable);
                    if (!isShow) {
                        // Neither a long press nor a swipe happened, so the touch is treated as a
                        // tap.
                        if ((!isFlip) && mTouchListener != null) {
                            mTouchListener.changeToKline();
                        }
                    }
                    isShow = false;
                    // Clears the reported index 1.5 seconds after release.
                    mHandler.sendEmptyMessageDelayed(1, 1500);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(mLongRunnable);
                    isShow = false;
                    mHandler.sendEmptyMessageDelayed(1, 1500);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    // Other actions are reported as unhandled.
                    return false;
            }
        }
        return true;
    }

    /**
     * Posted on ACTION_DOWN, so it fires only if the finger stays down for the long-press timeout.
     */
    private Runnable mLongRunnable = new Runnable() {// 长点击的runnable
        @Override
        public void run() {
            invalidate();
            isShow = true;
        }
    };
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mTouchListener != null) {
                        mTouchListener.indexChanged(-1);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Deprecated
    private IndexBottomWidget.onTouchListener mTouchListener;
    /**
     * Bars are drawn from mHeight - 2 upward, scaled into mHeight - 4 pixels. With mHeight 100, a
     * maximum of 1000 and a volume of 500, dataHeight is 48 and the result is 50. Float division
     * keeps a zero maximum from throwing, and that case returns the baseline.
     */
    private int getYBegin(long tradeVol) {
        long maxTradeVol = mMaxTradeVol;
        int dataHeight = (int) (tradeVol * 1f / maxTradeVol * (mHeight-4));
        if (maxTradeVol == 0) {
            return mHeight-2;
        }
        return mHeight - 2 - dataHeight;
    }

    /**
     * 画虚线框
     */
    public void paintFrame(Canvas canvas) {
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(1f);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(1, 1, mWidth - 1, mHeight - 1, mPaint);
        // Draws short segments along the vertical middle, starting 3 px in.
        for (int i = 3; i < mWidth; i += mDottedLineWidth + mDottedLineGap) {
            canvas.drawLine(i, mHeight / 2, i + mDottedLineGap, mHeight / 2 + 1, mPaint);
        }
    }

    /**
     * 画点数字
     */
    public void paintDealsNumber(Canvas canvas) {
        if (mTradeVol != null && mTradeVol.length != 0) {
            // The digital font is set on the shared paint for this label only, so the previous
            // typeface is saved here and restored after drawing.
            Typeface tempTypeFace = mPaint.getTypeface();
            mPaint.setTextSize(mTextSize);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            mPaint.setColor(mStringColor);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mFontMetrics = mPaint.getFontMetrics();
            DigitalFontManager.getInstance().setFontRegular(mPaint);
            // Right-aligned 2 px from the right edge, with the text top 2 px below the view top,
            // since the baseline is 2 - ascent.
            canvas.drawText(Drawer.formatVolumnPrice(mMaxTradeVol) + "", (float) mWidth - 2, 2 - mFontMetrics.ascent, mPaint);
            mPaint.setTypeface(tempTypeFace);
        }
    }

    /**
     * 画成交量线
     */
    public void paintTradeGraph(Canvas canvas) {
        if (mTradeVol == null)
            return;
        int yBegin;
        int color;
        for (int i = 0; i < mTradeVolDataLength; i++) {
            // With mFrameWidth 450, totalPoint 241 and i = 120, x = 3 + 446 * 120 / 241 = 225.
            int x = 3 + (mFrameWidth-4) * i / totalPoint;
            yBegin = getYBegin(mTradeVol[i]);
            if (i == 0) {
                // The first bar has no previous minute, so it is compared with the previous close.
                color = getColor(mPriceCurrent[0] - mClosePrice);
            } else {
                color = getColor(mPriceCurrent[i] - mPriceCurrent[i - 1]);
            }
            // Clears any path effect so bars draw solid on the shared paint.
            mPaint.setPathEffect(null);
            mPaint.setColor(color);
            mPaint.setStrokeWidth(2f);
            canvas.drawLine(x, yBegin, x, mHeight - 2, mPaint);
        }
    }

    /**
     * Does not trigger a redraw. The new value applies to the next draw and the next touch move.
     */
    public void set2942TotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }


    /**
     * Zero or a positive change gets the first color, and only a negative change gets the second.
     */
    public int getColor(int num) {
        if (num >= 0) {
            return 0xFFEF3939;
        } else {
            return 0xFF4CA92A;
        }
    }

    /**
     * 设置昨收价格
     *
     * @param closePrice
     */
    public void setClosePrice(int closePrice) {
        this.mClosePrice = closePrice;
    }

    /**
     * 设置分时数据
     *
     * @param price
     */
    public void setData(int[] price) {
        mPriceCurrent = price;
    }

    /**
     * 设置分时Length
     *
     * @param length
     */
    public void setLength(int length) {
        // Bounds both loops and the touch clamp. It must not exceed the length of the volume or
        // price arrays.
        mTradeVolDataLength = length;
    }


    /**
     * 设置量的点击监听器
     *
     * @param mTouchListener
     */
    @Deprecated
    public void setOnTouchListener(IndexBottomWidget.onTouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }

    /**
     * 分时交易量
     *
     * @param tradeVol
     */
    public void setTradeData(long[] tradeVol) {
        // Like the other setters, this does not invalidate, so the caller must trigger a redraw.
        this.mTradeVol = tradeVol;
    }

}
