/*
 * The constructor builds one row of four equal cells, each a label above a value. setCurrency
 * switches between the two label sets and setFundData fills the values in the same order. A
 * GestureDetector reads the touches, and a mostly horizontal fling is passed to the callback as a
 * direction.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Four key figures of a fund under its chart (net value, change, accumulated value, date; for a
 * money fund net value, month change, income per 10,000 and 7-day yield). A sideways swipe asks
 * for the next (left) or previous (right) fund.
 */
public class FundTitle extends RelativeLayout {

    private static final String[] LABELS = {"单位净值", "涨跌幅", "累计净值", "日期"};
    private static final String[] CURRENCY_LABELS = {"单位净值", "月涨幅", "万份收益", "七日年化"};

    /**
     * Index i of both arrays is the same cell, matching position i of LABELS or CURRENCY_LABELS.
     */
    private final TextView[] mLabels = new TextView[4];
    private final TextView[] mValues = new TextView[4];
    private final GestureDetector mGestureDetector;
    private OnClickListener mCallback;

    public FundTitle(Context context) {
        this(context, null);
    }

    public FundTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 4; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            mLabels[i] = new TextView(context);
            mLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mLabels[i].setTextColor(0xFF999999);
            mValues[i] = new TextView(context);
            mValues[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mValues[i].setTextColor(0xFFEEEEEE);
            cell.addView(mLabels[i]);
            cell.addView(mValues[i]);
            // Zero width with weight 1 splits the row into four equal quarters.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts with the ordinary label set; setCurrency(true) switches to the money-fund set.
        setCurrency(false);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector receive the rest of the gesture,
                // which it needs to report a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts only when it moves further in x than in y. Leftward velocity
                // gives 0 and any other gives 1, so a swipe from x 300 to x 100 with 20 px of
                // vertical drift asks for the next fund.
                if (mCallback != null && e1 != null && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                    mCallback.goToNextStock(velocityX < 0 ? 0 : 1);
                    return true;
                }
                return false;
            }
        });
    }

    /** Money fund labels. */
    public void setCurrency(boolean currency) {
        String[] labels = currency ? CURRENCY_LABELS : LABELS;
        for (int i = 0; i < 4; i++) {
            mLabels[i].setText(labels[i]);
        }
    }

    /** The four figures in label order; missing ones show "--". */
    public void setFundData(String[] data) {
        for (int i = 0; i < 4; i++) {
            // A null array, a short array, or a null or empty entry shows "--"; {"1.23", ""} fills
            // "1.23", "--", "--", "--".
            String v = data != null && i < data.length && data[i] != null && data[i].length() > 0 ? data[i] : "--";
            mValues[i].setText(v);
        }
    }

    public void setCallback(OnClickListener callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, and the layout's own handling runs only when the
        // detector does not consume it.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Swipe: direction 0 the next fund, 1 the previous one. */
    public interface OnClickListener {
        void goToNextStock(int direction);
    }
}
