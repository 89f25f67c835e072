/*
 * Draws a copy of the last sticky child that has scrolled past the top over the top of the
 * viewport, and lets that copy receive touches. Each layout rebuilds the list of sticky views.
 * Each layout or scroll picks the view to pin and how far the next sticky view pushes it up.
 * dispatchDraw paints it at that place, and dispatchTouchEvent routes touches that start on it to
 * the view itself. The pinned view and offset are shared by these steps, so updateSticky must run
 * before drawing whenever positions change.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView whose children tagged "sticky" (anywhere in its content) stay at the top once they
 * would scroll out of sight, until the next sticky child pushes them away (吸顶). Scroll changes
 * are reported to the {@link ScrollChangedListener}.
 */
public class StickyScrollView extends ScrollView {

    /**
     * Matched as a substring of a String tag, so a tag such as "sticky_header" counts too.
     */
    private static final String STICKY_TAG = "sticky";

    private final List<View> mStickyViews = new ArrayList<>();
    private View mCurrentSticky;
    /**
     * Zero or negative: how far the pinned copy is pushed up by the next sticky view.
     */
    private float mStickyOffset;
    /**
     * Decided on ACTION_DOWN and kept for the whole gesture.
     */
    private boolean mTouchOnSticky;
    private ScrollChangedListener mScrollChangedListener;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollChangedListener(ScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rebuilt on every layout, so views that are added, removed or retagged count from the
        // next layout on.
        mStickyViews.clear();
        if (getChildCount() > 0) {
            collectStickyViews(getChildAt(0));
        }
        updateSticky();
    }

    private void collectStickyViews(View view) {
        Object tag = view.getTag();
        // The search stops at a sticky view, so sticky views nested inside it are never collected.
        if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
            mStickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectStickyViews(group.getChildAt(i));
            }
        }
    }

    /** Top of the view in the content's coordinates. */
    private int topInContent(View view) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        int top = 0;
        View v = view;
        // Sums each getTop up the parent chain until the content child; a view at 40 inside a
        // group at 300 gives 340, plus the content's own top.
        while (v != null && v != content && v != this) {
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return top + (content != null ? content.getTop() : 0);
    }

    private void updateSticky() {
        View candidate = null;
        View next = null;
        int scrollY = getScrollY();
        for (View v : mStickyViews) {
            if (v.getVisibility() != VISIBLE) {
                continue;
            }
            int top = topInContent(v);
            // Among views at or above the scroll position, the lowest one is pinned; among those
            // below it, the highest is the next one, which pushes it away.
            if (top <= scrollY) {
                if (candidate == null || top > topInContent(candidate)) {
                    candidate = v;
                }
            } else if (next == null || top < topInContent(next)) {
                next = v;
            }
        }
        mCurrentSticky = candidate;
        mStickyOffset = 0;
        if (candidate != null && next != null) {
            // With scrollY 500, a pinned height of 40 and the next view at 520, gap is -20, so the
            // copy is drawn 20px higher and only 20px of it shows; a positive gap gives 0.
            float gap = topInContent(next) - scrollY - candidate.getHeight();
            mStickyOffset = Math.min(0, gap);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Position first, then redraw, so dispatchDraw uses the new sticky view and offset.
        updateSticky();
        invalidate();
        if (mScrollChangedListener != null) {
            mScrollChangedListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the copy lies over the scrolled content.
        super.dispatchDraw(canvas);
        if (mCurrentSticky != null) {
            canvas.save();
            // The canvas is in scrolled content coordinates, so scrollY is added to keep the copy
            // at the viewport top.
            canvas.translate(getPaddingLeft(), getScrollY() + mStickyOffset + getPaddingTop());
            canvas.clipRect(0, 0, mCurrentSticky.getWidth(), mCurrentSticky.getHeight());
            mCurrentSticky.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The hit box is the copy's drawn area, with padding and the push offset included.
            mTouchOnSticky = mCurrentSticky != null && ev.getY() >= getPaddingTop() + mStickyOffset
                    && ev.getY() <= mCurrentSticky.getHeight() + mStickyOffset + getPaddingTop()
                    && ev.getX() >= getPaddingLeft() && ev.getX() <= getPaddingLeft() + mCurrentSticky.getWidth();
        }
        if (mTouchOnSticky && mCurrentSticky != null) {
            // Touches on the pinned child go to it, in its own coordinates.
            MotionEvent copy = MotionEvent.obtain(ev);
            copy.offsetLocation(-getPaddingLeft(), -(mStickyOffset + getPaddingTop()));
            boolean handled = mCurrentSticky.dispatchTouchEvent(copy);
            copy.recycle();
            // Reset at the end of the gesture so the next DOWN decides again.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mTouchOnSticky = false;
            }
            // Events the pinned view does not handle go on to the normal scroll handling.
            if (handled) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Scroll position changes. */
    public interface ScrollChangedListener {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
