/*
 * Draws a vertical wheel of text items around a central selection band and turns it by touch.
 * mOffset is the only scroll state: drags change it directly, while flings and snaps run through
 * an OverScroller that computeScroll copies back into it. onDraw maps offset rows to item indexes
 * through indexAt, wrapping in loop mode. When a scroll ends, onSettled snaps to a whole row if
 * needed; if that row is an item, it records the selection, folds the offset in loop mode and
 * calls the listener.
 */
package com.android.dazhihui.ui.widget.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: the items stand in a column, the middle one is the selection. Drag or fling to
 * turn it; it settles on an item and tells the {@link LoopListener}. By default the column is
 * endless (the last item is followed by the first); {@link #setNotLoop()} stops at the ends.
 */
public class LoopView extends View {

    /**
     * Rows shown at once; the view's natural height is this many item heights.
     */
    private static final int VISIBLE_ITEMS = 7;

    private final List<String> mItems = new ArrayList<>();
    private boolean mLoop = true;
    /**
     * Item height is 2.2 times the 17sp text size, fixed at construction.
     */
    private int mItemHeight;
    /** Scroll offset in pixels; the item at offset / itemHeight is in the middle. */
    private int mOffset;
    /**
     * Last settled index; it is also kept while the list is empty, so a later setList can honour
     * an earlier setCurrentItem.
     */
    private int mSelected;
    private LoopListener mListener;
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintLine = new Paint();
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        mPaintCenter.setTextSize(textSize);
        mPaintCenter.setColor(0xFF313131);
        mPaintCenter.setTextAlign(Paint.Align.CENTER);
        mPaintOuter.setTextSize(textSize * 0.9f);
        mPaintOuter.setColor(0xFFAFAFAF);
        mPaintOuter.setTextAlign(Paint.Align.CENTER);
        mPaintLine.setColor(0xFFD5D5D5);
        mItemHeight = (int) (textSize * 2.2f);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or snap, so the wheel follows the finger from where it
                // is.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the previous y minus the current y, so dragging up raises the offset and
                // brings later items to the middle.
                scrollByPixels((int) dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // In loop mode the bounds are half the int range, which keeps fling arithmetic
                // clear of the int limits; otherwise the wheel stays between the first and last
                // item. The velocity is negated because the offset grows as the finger moves up.
                int min = mLoop ? Integer.MIN_VALUE / 2 : 0;
                int max = mLoop ? Integer.MAX_VALUE / 2 : Math.max(0, (mItems.size() - 1) * mItemHeight);
                mScroller.fling(0, mOffset, 0, (int) -vy, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts rows from the centre, rounded half away from it: with item height 100 and
                // view height 700, a tap at y 520 gives 170/100 + 0.5 = 2.2, truncated to 2 rows
                // down.
                int rows = (int) ((e.getY() - getHeight() / 2f) / mItemHeight + (e.getY() > getHeight() / 2f ? 0.5f : -0.5f));
                settleTo(mOffset + rows * mItemHeight);
                return true;
            }
        });
    }

    public void setList(List<String> list) {
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        if (mSelected >= mItems.size()) {
            mSelected = Math.max(0, mItems.size() - 1);
        }
        mOffset = mSelected * mItemHeight;
        invalidate();
    }

    public void setNotLoop() {
        mLoop = false;
        invalidate();
    }

    public void setListener(LoopListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int position) {
        if (mItems.isEmpty()) {
            mSelected = Math.max(0, position);
            return;
        }
        mScroller.forceFinished(true);
        mSelected = Math.max(0, Math.min(position, mItems.size() - 1));
        mOffset = mSelected * mItemHeight;
        invalidate();
    }

    private void scrollByPixels(int dy) {
        mOffset += dy;
        if (!mLoop) {
            mOffset = Math.max(0, Math.min(mOffset, Math.max(0, (mItems.size() - 1) * mItemHeight)));
        }
        invalidate();
    }

    private void settleTo(int target) {
        // Rounds to the nearest row: with item height 100, a target of 260 gives 300.
        int snapped = Math.round((float) target / mItemHeight) * mItemHeight;
        if (!mLoop) {
            snapped = Math.max(0, Math.min(snapped, Math.max(0, (mItems.size() - 1) * mItemHeight)));
        }
        // A 250 ms scroll; when it ends, computeScroll calls onSettled.
        mScroller.startScroll(0, mOffset, 0, snapped - mOffset, 250);
        postInvalidateOnAnimation();
    }

    private int indexAt(int offsetRows) {
        int n = mItems.size();
        if (n == 0) {
            return -1;
        }
        if (mLoop) {
            // The double modulo keeps negative rows in range: row -1 with 5 items gives 4.
            return ((offsetRows % n) + n) % n;
        }
        return offsetRows >= 0 && offsetRows < n ? offsetRows : -1;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            // The last animation step triggers onSettled.
            if (mScroller.isFinished()) {
                onSettled();
            }
            postInvalidateOnAnimation();
        }
    }

    private void onSettled() {
        if (mItems.isEmpty()) {
            return;
        }
        // A fling can stop between rows; this starts a snap, and onSettled runs again when the
        // snap ends.
        if (mOffset % mItemHeight != 0) {
            settleTo(mOffset);
            return;
        }
        int index = indexAt(mOffset / mItemHeight);
        if (index >= 0) {
            mSelected = index;
            if (mLoop) {
                // Loop mode folds the offset back into the first cycle, so it does not keep
                // growing over many turns.
                mOffset = index * mItemHeight;
            }
            if (mListener != null) {
                mListener.onItemSelect(index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the seven rows plus padding, limited by the parent's spec; width takes what
        // the parent offers.
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaintLine);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaintLine);
        // floorDiv keeps rows right for negative offsets: offset -30 with height 100 is row -1
        // with shift 70.
        int firstRow = Math.floorDiv(mOffset, mItemHeight);
        float shift = mOffset - (float) firstRow * mItemHeight;
        // One extra row on each side covers the partly visible rows at the edges, so 4 rows are
        // drawn above and below.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int r = -half; r <= half; r++) {
            int index = indexAt(firstRow + r);
            if (index < 0) {
                continue;
            }
            // With shift 40, row 0 is drawn 40 px above the centre; that is under half a row, so
            // it still gets the centre paint.
            float y = centerY + r * mItemHeight - shift;
            boolean center = Math.abs(y - centerY) < mItemHeight / 2f;
            Paint p = center ? mPaintCenter : mPaintOuter;
            Paint.FontMetrics fm = p.getFontMetrics();
            // Subtracting the mean of ascent and descent centres the glyphs on y.
            canvas.drawText(mItems.get(index), centerX, y - (fm.ascent + fm.descent) / 2f, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release with no scroll running snaps the current position; a fling or tap started by
        // the detector is snapped in onSettled instead.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            settleTo(mOffset);
        }
        return handled || super.onTouchEvent(event);
    }
}
