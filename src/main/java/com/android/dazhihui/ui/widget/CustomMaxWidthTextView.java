/*
 * Keeps a single-line, end-ellipsized TextView no wider than mMaxWidth by tightening the width
 * spec in onMeasure before TextView measures. The limit starts at three fifths of the screen
 * width, and setMaxWidth replaces it.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line name that takes at most 60% of the screen width (or the max width set) and ends with
 * an ellipsis when longer.
 */
public class CustomMaxWidthTextView extends TextView {

    private int mMaxWidth;

    public CustomMaxWidthTextView(Context context) {
        super(context);
        init();
    }

    public CustomMaxWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomMaxWidthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        mMaxWidth = getResources().getDisplayMetrics().widthPixels * 3 / 5;
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        mMaxWidth = maxPixels;
        super.setMaxWidth(maxPixels);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // A limit of 0 or less turns the clamp off. Otherwise only an unbounded spec, or one wider
        // than the limit, is changed: on a 1080px screen the limit is 648, so AT_MOST 900 becomes
        // AT_MOST 648 and EXACTLY 900 becomes EXACTLY 648.
        if (mMaxWidth > 0 && (mode == MeasureSpec.UNSPECIFIED || size > mMaxWidth)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
