/*
 * Options are laid out as equal cells across the content width, and mSelected picks the cell that
 * gets the filled block and the highlight text colour. onMeasure sizes every cell to the widest
 * label. onDraw draws the frame, the block and then the labels, so the labels sit on top.
 * onTouchEvent maps a finger lift to a cell index and updates mSelected.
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
 * Row of options in a rounded frame; the chosen one sits on a filled block. A tap moves the block
 * and tells the listener the option's index.
 */
public class ScrollButton extends View {

    private String[] mItems = new String[0];
    private int mSelected;
    /**
     * Colour of the frame, the block fill and the unselected text. The selected label uses
     * mSelectedTextColor so it reads on the block.
     */
    private int mColor = 0xFFFFFFFF;
    private int mSelectedTextColor = 0xFF3D77F0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnSelectListener mListener;

    public ScrollButton(Context context) {
        super(context);
        init();
    }

    public ScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = 0;
        for (String item : mItems) {
            w = Math.max(w, mPaint.measureText(item));
        }
        // Every cell is as wide as the widest label plus 20dp, so equal cells fit all labels. At
        // density 2, three labels with the widest at 60 pixels give (60 + 40) * 3 = 300 pixels
        // plus padding.
        int width = (int) ((w + dp(20)) * mItems.length) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mPaint.getTextSize() + dp(12)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no options there is nothing to draw, and the cell width below divides by the option
        // count.
        if (mItems.length == 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float cell = (right - left) / mItems.length;
        float r = dp(3);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(mColor);
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mRect.set(left + cell * mSelected, top, left + cell * (mSelected + 1), bottom);
        // The block is drawn after the frame and before the labels, so the chosen label shows over
        // the fill.
        canvas.drawRoundRect(mRect, r, r, mPaint);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // This baseline centres the text vertically between top and bottom.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < mItems.length; i++) {
            mPaint.setColor(i == mSelected ? mSelectedTextColor : mColor);
            canvas.drawText(mItems[i], left + cell * i + cell / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift chooses, so a drag that ends on another option picks that option.
        if (event.getAction() == MotionEvent.ACTION_UP && mItems.length > 0) {
            float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / mItems.length;
            // With 300 pixels of content and 3 options, each cell is 100 pixels wide, so a lift at
            // x 250 gives index 2.
            int index = (int) ((event.getX() - getPaddingLeft()) / cell);
            // Choosing the current option again changes nothing and sends no callback.
            if (index >= 0 && index < mItems.length && index != mSelected) {
                mSelected = index;
                invalidate();
                if (mListener != null) {
                    mListener.onSelect(index);
                }
            }
            // performClick runs on every lift, so click listeners and accessibility still see the
            // tap.
            performClick();
        }
        // Consuming every event, ACTION_DOWN included, is what makes the later ACTION_UP reach
        // this view.
        return true;
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }
}
