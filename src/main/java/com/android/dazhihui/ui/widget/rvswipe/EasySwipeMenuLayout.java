/*
 * Lays out a content child at full width, with an optional menu just past its right edge and
 * another just before its left edge, and reveals them by scrolling this view sideways: positive
 * scrollX shows the right menu, negative the left. The intercept step decides when a horizontal
 * drag starts, and onTouchEvent moves the scroll within the allowed menu width. On release it
 * snaps open or closed, with a Scroller animating the snap through computeScroll. Child roles are
 * looked up again on every measure.
 */
package com.android.dazhihui.ui.widget.rvswipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.android.dazhihui.R;

/**
 * List row whose content slides sideways to show a menu behind it: the child with id right
 * (swipe left) or left (swipe right). The content is the child with id content, else the first
 * child. Released past a third of the menu the row opens, otherwise it closes again; a tap on an
 * open row's content closes it.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    private View mContentView;
    private View mLeftView;
    private View mRightView;
    /**
     * Left swipe reveals the right menu; when it is off, maxRight is 0, so the right menu cannot
     * open.
     */
    private boolean mCanLeftSwipe = true;
    private boolean mCanRightSwipe = true;
    /**
     * How far a finger must move before a drag starts, taken from the platform configuration.
     */
    private final int mTouchSlop;
    private final Scroller mScroller;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    /**
     * True once a horizontal drag has been claimed; it keeps the release of that drag from
     * counting as a tap.
     */
    private boolean mDragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    /** Swiping to the left (shows the right menu). */
    public void setCanLeftSwipe(boolean can) {
        mCanLeftSwipe = can;
        // Turning off a side while that side is open closes the row.
        if (!can && getScrollX() > 0) {
            resetStatus();
        }
    }

    /** Swiping to the right (shows the left menu). */
    public void setCanRightSwipe(boolean can) {
        mCanRightSwipe = can;
        if (!can && getScrollX() < 0) {
            resetStatus();
        }
    }

    private void findChildren() {
        mContentView = findChild(R.id.content);
        mLeftView = findChild(R.id.left);
        mRightView = findChild(R.id.right);
        if (mContentView == null && getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        // With no id-tagged menu, the second child serves as the right menu.
        if (mRightView == null && mLeftView == null && getChildCount() > 1) {
            mRightView = getChildAt(1);
        }
    }

    private View findChild(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int maxHeight = 0;
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The first pass measures each visible child with the parent's spec, to learn the
            // content width and the tallest height.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            if (child == mContentView) {
                contentWidth = child.getMeasuredWidth();
            }
        }
        // Only the content width counts toward this view's width; the menus lie outside it.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        if (mContentView != null) {
            mContentView.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), childHeightSpec);
        }
        if (mRightView != null) {
            // Menus are measured again at their natural width but forced to the row's height, so
            // they fill it from top to bottom.
            mRightView.measure(MeasureSpec.makeMeasureSpec(mRightView.getMeasuredWidth(), MeasureSpec.EXACTLY), childHeightSpec);
        }
        if (mLeftView != null) {
            mLeftView.measure(MeasureSpec.makeMeasureSpec(mLeftView.getMeasuredWidth(), MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContentView != null) {
            mContentView.layout(left, top, left + mContentView.getMeasuredWidth(), top + mContentView.getMeasuredHeight());
        }
        // The right menu starts at the content's right edge and the left menu ends at the left
        // padding, so both stay outside the visible area until scrolled.
        int contentRight = left + (mContentView != null ? mContentView.getMeasuredWidth() : 0);
        if (mRightView != null) {
            mRightView.layout(contentRight, top, contentRight + mRightView.getMeasuredWidth(), top + mRightView.getMeasuredHeight());
        }
        if (mLeftView != null) {
            mLeftView.layout(left - mLeftView.getMeasuredWidth(), top, left, top + mLeftView.getMeasuredHeight());
        }
    }

    private int maxRight() {
        // How far the row may scroll right (positive scrollX); it is zero when there is no right
        // menu or left swipe is off.
        return mRightView != null && mCanLeftSwipe ? mRightView.getMeasuredWidth() : 0;
    }

    private int maxLeft() {
        return mLeftView != null && mCanRightSwipe ? mLeftView.getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Claims the gesture only for a mainly horizontal move past the slop, and only
                // when some menu can open: with slop 16, dx 20 and dy 8 intercepts.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY) && (maxRight() > 0 || maxLeft() > 0)) {
                    mDragging = true;
                    // Stops enclosing views from taking the gesture back, for example for vertical
                    // scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes it instead of clicking.
                if (getScrollX() != 0 && mContentView != null && ev.getX() + getScrollX() >= mContentView.getLeft()
                        && ev.getX() + getScrollX() <= mContentView.getRight() && !mDragging) {
                    // The touch x plus scrollX gives content coordinates: with the row scrolled
                    // 120, a tap at 50 lands at 170 on the content. Returning true takes the up
                    // event from the child, so it does not click.
                    resetStatus();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // delta is the last x minus the current x, so a finger moving left gives a
                // positive delta and scrolls toward the right menu.
                int delta = (int) (mLastX - ev.getX());
                mLastX = ev.getX();
                // Clamped to the range from -maxLeft to maxRight: with a menu 200 wide, scrollX
                // 180 and delta 50, the scroll stops at 200.
                int target = Math.max(-maxLeft(), Math.min(maxRight(), getScrollX() + delta));
                scrollTo(target, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int x = getScrollX();
                // Opens past a third of the menu: a menu 300 wide opens from scrollX 101 and
                // closes from 100.
                if (x > 0 && x > maxRight() / 3) {
                    smoothTo(maxRight());
                } else if (x < 0 && -x > maxLeft() / 3) {
                    smoothTo(-maxLeft());
                } else {
                    smoothTo(0);
                }
                // Clears the drag, so the next tap on an open row's content can close it.
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothTo(int x) {
        // Animates from the current scroll over 200 ms; computeScroll applies each step.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    /** Closes the row. */
    public void resetStatus() {
        smoothTo(0);
    }

    public boolean isOpen() {
        // Any scroll offset counts as open, including a position partway through an animation.
        return getScrollX() != 0;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame copies the animation position and invalidates again until the Scroller
            // finishes.
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }
}
