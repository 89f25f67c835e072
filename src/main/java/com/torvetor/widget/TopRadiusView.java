/*
 * Provides a CardView meant to look rounded only at the top. Every corner gets the radius, but
 * onMeasure asks for the offered height plus that radius, leaving the rounded bottom in an extra
 * strip past the parent's size. The bottom content padding grows by the same radius, so content
 * stays above that strip.
 */
package com.torvetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.android.dazhihui.R;

/**
 * 顶部圆角view
 */
public class TopRadiusView extends CardView {
    private static final String TAG = "RadiusView";
    private float mTopRadius;
    /**
     * mPadding is the bottom padding requested by callers, without the radius that setPadding
     * adds.
     */
    private float mPadding = 0;

    public TopRadiusView(Context context) {
        this(context, null);
    }

    public TopRadiusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRadiusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopRadiusView);
        mTopRadius = ta.getDimension(R.styleable.TopRadiusView_trv_Radius, 0);
        ta.recycle();
        setRadius(mTopRadius);
    }

    public float getPadding() {
        return mPadding;
    }

    /**
     * This float overload is separate from View.setPadding; for example, px 8 with radius 16 gives
     * 24 of bottom content padding.
     */
    public void setPadding(float px) {
        mPadding = px;
        setContentPadding(0, 0, 0, (int) (px + mTopRadius));
    }

    public float getTopRadius() {
        return mTopRadius;
    }

    @Override
    public void setRadius(float radius) {
        super.setRadius(radius);
        // mTopRadius must be updated before setPadding runs, so the padding uses the new radius.
        mTopRadius = radius;
        setPadding(mPadding);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode is kept and the size grows by the radius, for example EXACTLY 200 with radius
        // 16 becomes 216.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) + mTopRadius),
                        MeasureSpec.getMode(heightMeasureSpec)));
    }
}
