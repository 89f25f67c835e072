/*
 * Custom view that keeps one boolean and draws it as a pill-shaped track in the on or off colour,
 * with a white thumb at the matching end. Lifting a finger flips it. setChecked is the one place
 * the state changes: it redraws and calls the listener, and does nothing when the state is
 * unchanged.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap flips it and tells the
 * listener.
 */
public class SwitchButton extends View {

    private boolean mChecked;
    private int mOnColor = 0xFF3D8BFF;
    private int mOffColor = 0xFFCCCCCC;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 44 by 24dp plus padding; resolveSize lets the parent's exact or at-most size
        // win.
        setMeasuredDimension(resolveSize(dp(44) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dp(24) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mTrack.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Half the track height, so the ends are semicircles; a 24dp track gives a 12dp radius and
        // a 10dp thumb.
        float r = mTrack.height() / 2f;
        mPaint.setColor(mChecked ? mOnColor : mOffColor);
        canvas.drawRoundRect(mTrack, r, r, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        float cx = mChecked ? mTrack.right - r : mTrack.left + r;
        canvas.drawCircle(cx, mTrack.centerY(), r - dp(2), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // When disabled, touches are left to the parent.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Flips on ACTION_UP only; returning true for DOWN keeps the rest of the gesture
            // coming here.
            setChecked(!mChecked);
            // Lets click listeners and accessibility services see the tap.
            performClick();
        }
        return true;
    }

    public void setChecked(boolean checked) {
        // An unchanged state causes no redraw or listener call; programmatic changes also reach
        // the listener.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }
}
