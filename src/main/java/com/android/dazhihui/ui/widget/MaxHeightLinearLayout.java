/*
 * Caps the height by rewriting the height measure spec before LinearLayout measures, so the
 * children are laid out within the cap.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that is never higher than a share of the screen height (setMaxRatio, e.g. 0.7f).
 */
public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * A value of 0 or below means no cap, and the field starts at 0.
     */
    private float mMaxRatio;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxRatio(float ratio) {
        mMaxRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxRatio > 0) {
            int max = (int) (getResources().getDisplayMetrics().heightPixels * mMaxRatio);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // Example: a 1920 px screen and a ratio of 0.7 give a cap of 1344. An exact 1500 or an
            // unspecified height becomes at-most 1344, while an exact 1000 is kept. Because an
            // over-large exact size becomes at-most, the layout may end up shorter than 1344.
            if (mode == MeasureSpec.UNSPECIFIED || size > max) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
