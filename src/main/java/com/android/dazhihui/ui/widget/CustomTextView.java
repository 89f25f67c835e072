/*
 * Fits one line of text to the view width by stepping the text size down from mMaxSizePx, and
 * refits whenever the text or the width changes. setTextSize calls from outside reset that
 * maximum. Sizes that the fit applies itself are marked by mFitting, so they do not reset it.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One-line text that shrinks its text size until it fits the width; {@link #setMaxSize(int)} is
 * the largest size in sp (by default the size it was created with).
 */
public class CustomTextView extends TextView {

    private static final float MIN_SIZE_SP = 8f;
    private float mMaxSizePx;
    private final Paint mTestPaint = new Paint();

    public CustomTextView(Context context) {
        super(context);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMaxSizePx = getTextSize();
        setSingleLine(true);
    }

    /** Largest text size in sp. */
    public void setMaxSize(int maxSizeSp) {
        mMaxSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxSizeSp, getResources().getDisplayMetrics());
        refitText(getText(), getWidth());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The null check covers calls made from the TextView constructor, which run before this
        // class's field initialisers.
        if (mTestPaint != null && !mFitting) {
            mMaxSizePx = getTextSize();
        }
    }

    private boolean mFitting;

    protected void refitText(CharSequence text, int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before the first layout the width is 0, so nothing is fitted until onSizeChanged reports
        // a real width.
        if (available <= 0 || text == null || mMaxSizePx <= 0) {
            return;
        }
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_SIZE_SP, getResources().getDisplayMetrics());
        float size = mMaxSizePx;
        mTestPaint.set(getPaint());
        mTestPaint.setTextSize(size);
        String s = text.toString();
        // Each pass starts from the maximum, so shorter text grows back. Steps are 1px and stop at
        // the 8sp floor, possibly ending less than 1px below it.
        while (size > min && mTestPaint.measureText(s) > available) {
            size -= 1f;
            mTestPaint.setTextSize(size);
        }
        // Setting the size only when it changed avoids a needless relayout on every text change.
        if (size != getTextSize()) {
            mFitting = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mFitting = false;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text, getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(getText(), w);
        }
    }
}
