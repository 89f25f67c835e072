/*
 * Draws per-minute trade volume bars under an intraday chart and optionally relays touch gestures
 * to a listener. Callers push volumes, prices, the close price, the valid length and the total
 * point count through setters; each onDraw then draws the frame, updates the running maximum,
 * draws one colored bar per point, and writes the maximum and the latest volume as text. Touch
 * handling tells long-press scrubbing (index reports), quick swipes (handed back to the parent)
 * and taps (switch to the K-line) apart, and a Handler message resets the listener's index with
 * -1.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 分时成交量
 *
 */
public class MinuteTradeVolumeView extends View {
    /**
     * A running maximum: getMaxValue only raises it, and only clearData sets it back to zero.
     */
    private long mMaxTradeVol;
    private int mHeight;
    private int mWidth;
    private int mLineColor;
    private int mStringColor = 0xFFF9C201;
    private Paint.FontMetrics mFontMetrics;
    private float mLastMotionX;
    /**
     * Bar x positions are spread over this many slots, not over the data length, so partial-day
     * data fills only the left part.
     */
    private int m2942TotalPoint = 241;// 分时总点数
    private float mLastMotionY;
    /**
     * isShow marks an active long press and isFlip marks a fast move; the touch handler resets
     * both.
     */
    private boolean isShow;
    private boolean isFlip;
    private long[] mTradeVol = null;
    /**
     * Number of valid entries in the volume and price arrays. Both arrays must hold at least this
     * many values.
     */
    private int mTradeVolDataLength;// 实例化 数组长度
    private int mClosePrice;// 收盘价
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 移动的时间
     */
    public static final int MOVE_TIME = 350;
    private Rect rect = new Rect();// 保存文字边界
    /**
     * 长按处理
     */
    private Runnable mLongRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            isShow = true;
        }
    };

    /**
     * Without a listener, every gesture goes to the default View handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /** 获取事件当前的X坐标 **/
        float x = event.getX();

        /** 获取事件当前的Y坐标 **/
        float y = event.getY();

        if (mTouchListener == null) {
            return super.onTouchEvent(event);
        }
        /** 获取当前event的事件类型 **/
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /** 获取初始时X点的位置 **/
                mLastMotionX = x;

                /** 获取初始时Y点的位置 **/
                mLastMotionY = y;
                isFlip = false;

                // Disallowing parent interception keeps scrolling parents from taking the gesture
                // while a long press may still start.
                postDelayed(mLongRunnable, ViewConfiguration.getLongPressTimeout());

                /** 让父类的控件获取不到事件焦点 **/
                getParent().requestDisallowInterceptTouchEvent(true);

                return true;
            case MotionEvent.ACTION_MOVE:
                /** 获取移动时的X坐标 **/
                float moveX = event.getX();

                /** 相对按下点的移动距离 **/
                int gapX = (int) (-mLastMotionX + moveX);
                int gapY = (int) (-mLastMotionY + y);

                // Maps the finger's x to a point index. For example, a width of 481 and 241 points
                // at x = 240 give 240 * 241 / 480 = 120. With a length of 0, the clamp below
                // yields -1.
                int index = (int) moveX * m2942TotalPoint / (mWidth - 1);

                if (index < 0) {
                    index = 0;
                }
                if (index >= mTradeVolDataLength - 1) {
                    index = mTradeVolDataLength - 1;
                }

                // While long-pressed, each move reports the index. Otherwise a small move, or any
                // move after 350 ms, does not count as a flip.
                if (isShow) {// 长按
                    mTouchListener.indexChanged(index);
                } else if ((Math.abs(gapX) <= mTouchSlop && Math.abs(gapY) <= mTouchSlop)
                        || event.getEventTime() - event.getDownTime() >= MOVE_TIME) {// 未移动或移动不够快
                    isFlip = false;
                } else {
                    // A quick, large move cancels the long press, lets the parent take over the
                    // gesture and clears the index at once.
                    removeCallbacks(mLongRunnable);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    mHandler.sendEmptyMessageDelayed(1, 0);
                    isFlip = true;
                }

                return true;

            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongRunnable);
                isShow = false;
                // Message 1 resets the listener's index 1.5 s after the gesture ends.
                mHandler.sendEmptyMessageDelayed(1, 1500);
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;

            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongRunnable);
                // A release with no long press and no flip counts as a tap and asks the listener
                // to switch to the K-line chart.
                if (!isShow && !isFlip) {
                    if (mTouchListener != null) {
                        mTouchListener.changeToKline();
                    }
                }
                isShow = false;
                mHandler.sendEmptyMessageDelayed(1, 1500);
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }

        return false;
    }

    /**
     * 屏幕拖动处理
     */
    private int mTouchSlop;

    /**
     * 根据主题初始化颜色
     *
     */
    private void initColor() {
        // The BLACK look face gets dark-theme line and text colors; every other face gets the
        // light set.
        if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
            mLineColor = getResources().getColor(R.color.minute_bg_line_color);
            mStringColor = 0xFFF9C201;
        } else {
            mLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
            mStringColor = 0xff000000;
        }
    }

    /**
     * 改变主题风格
     *
     */
    public void changeLookFace(LookFace lookFace) {
        // The argument is ignored; the colors are read again from SettingManager.
        initColor();
        this.postInvalidate();
    }

    /**
     * 清除数据。
     *
     */
    public void clearData() {
        // Also resets the maximum, so the next draw computes it from new data.
        mMaxTradeVol = 0;
        mTradeVolDataLength = 0;
        mTradeVol = null;
        mPriceCurrent = null;
    }

    /**
     * 获取这些数据的最大值
     *
     */
    public void getMaxValue() {
        // Scans the whole array, not just the valid length, so values past mTradeVolDataLength can
        // still raise the maximum.
        if (mTradeVol == null || mTradeVol.length < 0) {
            return;
        }
        for (int i = 0; i < mTradeVol.length; i++) {
            if (mTradeVol[i] > mMaxTradeVol) {
                mMaxTradeVol = mTradeVol[i];
            }
        }
    }

    private int[] mPriceCurrent;
    private int mTextSize;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paintFrame(canvas);

        // The maximum must be updated before the bars, because getYBegin scales each bar by it.
        getMaxValue();

        paintTradeGraph(canvas);

        paintDealsNumber(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    /**
     * 画(成交量)文字
     *
     */
    public void paintDealsNumber(Canvas canvas) {

        // The maximum is drawn top-left at x = 2, and the text baseline sits 2 px below the top
        // edge plus the font ascent.
        if (mTradeVol == null || mTradeVol.length == 0) {
            return;
        }
        mPaint.setTextSize(mTextSize);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mStringColor);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mFontMetrics = mPaint.getFontMetrics();
        // 画量的最大值
        canvas.drawText("" + mMaxTradeVol, 2, 2 - mFontMetrics.ascent, mPaint);

        mPaint.getTextBounds("" + mMaxTradeVol, 0, ("" + mMaxTradeVol).length(), rect);// 保存数据在rect矩形里面

        // The "量:" text starts 15 px (plus 8) past the width of the maximum text.
        int x = rect.width() + 15;

        // The latest-volume text is skipped when the valid length is zero or longer than the array
        // allows.
        if (mTradeVolDataLength - 1 > mTradeVol.length || mTradeVolDataLength <= 0) {
            return;
        }

        canvas.drawText("量:", x + 8, 2 - mFontMetrics.ascent, mPaint);// 画量。

        mPaint.getTextBounds("量:", 0, 2, rect);

        int width = rect.width();
        // A negative latest volume is set to 0 in the caller's array itself, not only in the drawn
        // text.
        if (mTradeVol[mTradeVolDataLength - 1] < 0) {
            mTradeVol[mTradeVolDataLength - 1] = 0;
        }
        canvas.drawText("" + mTradeVol[mTradeVolDataLength - 1], x + width + 16, 2 - mFontMetrics.ascent, mPaint);

    }

    /**
     * 画(外框)
     *
     */
    public void paintFrame(Canvas canvas) {
        // Besides the border, a dashed middle line is drawn as 1 px vertical dashes every 6 px,
        // starting at x = 3.
        int interval = 6;// 画虚线。

        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(1, 1, mWidth - 1, mHeight - 1, mPaint);
        for (int i = interval / 2; i < mWidth; i += interval) {
            canvas.drawLine(i, mHeight / 2, i, mHeight / 2 + 1, mPaint);
        }
    }

    /**
     * 画(成交量)图
     *
     */
    public void paintTradeGraph(Canvas canvas) {
        if (mTradeVol == null) {
            return;
        }
        // The bars run over the valid length only, and mPriceCurrent must be at least that long.
        for (int i = 0; i < mTradeVolDataLength; i++) {
            // With a width of 486 and 241 points, point 120 lands at 482 * 120 / 241 + 3 = 243.
            int x = (mWidth - 4) * i / m2942TotalPoint + 3;
            int y = getYBegin(mTradeVol[i]);
            int color;
            // The first bar is colored by comparing its price with the close price, and each later
            // bar by comparing with the previous price.
            if (i == 0) {
                color = getColor(mPriceCurrent[0] - mClosePrice);
            } else {
                color = getColor(mPriceCurrent[i] - mPriceCurrent[i - 1]);
            }
            mPaint.setColor(color);
            mPaint.setStrokeWidth(2);
            canvas.drawLine(x, y, x, mHeight - 2, mPaint);
        }
    }

    public void set2942TotalPoint(int totalPoint) {
        this.m2942TotalPoint = totalPoint;
    }

    public void setClosePrice(int closePrice) {
        this.mClosePrice = closePrice;
    }

    public void setData(int[] prices) {
        this.mPriceCurrent = prices;
    }

    /**
     * This length bounds the bar loop, the touch index clamp and the latest-volume lookup.
     */
    public void setLength(int length) {
        this.mTradeVolDataLength = length;
    }

    /**
     * Overloads View.setOnTouchListener with a different listener type, so it does not replace the
     * platform listener.
     */
    @Deprecated
    public void setOnTouchListener(IndexBottomWidget.onTouchListener listener) {
        this.mTouchListener = listener;
    }

    public void setTradeData(long[] tradeVol) {
        this.mTradeVol = tradeVol;
    }

    public MinuteTradeVolumeView(Context context) {
        this(context, null);
    }

    public MinuteTradeVolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Colors start as the dark-theme line color, and mStringColor keeps its field initializer
     * until changeLookFace calls initColor.
     */
    public MinuteTradeVolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Resources res = context.getResources();
        mTextSize = res.getDimensionPixelSize(R.dimen.subMenuFontWidth);
        mLineColor = getResources().getColor(R.color.minute_bg_line_color);
    }

    /**
     * 获取当前点的颜色值 大于等于0 显示红色，否则 绿色
     */
    public int getColor(int i) {
        if (i >= 0) {
            return 0xffEF3939;
        } else {
            return 0xff4CA92A;
        }
    }

    /** 手势监听器 **/
    @Deprecated
    private IndexBottomWidget.onTouchListener mTouchListener;

    /**
     * 通知监听器重置索引
     *
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Message 1 is the only case handled; it sends index -1 to the listener.
                case 1:
                    if (mTouchListener != null) {
                        mTouchListener.indexChanged(-1);
                    }
                    break;

            }
        }

    };

    private int getYBegin(long volume) {
        long total = mMaxTradeVol;
        int top = 2;
        int bottom = mHeight - 2;
        // Bar height is proportional to volume over the maximum within a 2 px inset. With a height
        // of 104, a maximum of 1000 and a volume of 250, y = 0.25 * 100 = 25, so the bar top is at
        // 102 - 25 = 77.
        int y = (int) (volume * 1.0f / total * (bottom - top));
        // A zero maximum gives a bar of zero height at the bottom edge.
        if (total == 0) {
            return bottom;
        } else {
            return bottom - y;
        }

    }

}
