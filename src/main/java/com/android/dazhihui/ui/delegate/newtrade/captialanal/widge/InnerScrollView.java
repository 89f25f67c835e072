/*
 * A ScrollView meant to sit inside another scrolling view. On touch-down it tells the parent not
 * to intercept; the parent is the one given to setParentScrollView, otherwise its direct parent.
 * While the finger moves, it lets the parent take over only when it is already at its top and the
 * finger drags down, or at its bottom and the finger drags up. A touch that never leaves the
 * system touch slop counts as a tap, and on release the listener gets the tap's y in content
 * coordinates. The base ScrollView still handles every event.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 放在外层ScrollView中的可滚动区：自己还能滚时不让外层抢走触摸；轻点时报告点在内容中的纵坐标。
 */
public class InnerScrollView extends ScrollView {

    /**
     * 轻点位置（内容坐标）的回调
     */
    public interface ClickYPositionListener {
        void onClickYPosition(int y);
    }

    /**
     * When set, this view is asked instead of getParent() to stop or resume intercepting.
     */
    private ScrollView parentScrollView;
    private ClickYPositionListener clickYPositionListener;
    /**
     * The distance in pixels a finger may travel before the gesture stops counting as a tap.
     * ViewConfiguration scales it for screen density.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * lastY is the y of the previous event and gives the direction of each move. downX and downY
     * stay fixed at touch-down for the slop check.
     */
    private float lastY;
    private boolean moved;

    public InnerScrollView(Context context) {
        this(context, null);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public void setClickYPositonListener(ClickYPositionListener listener) {
        this.clickYPositionListener = listener;
    }

    /**
     * requestDisallowInterceptTouchEvent takes "disallow", so the flag is inverted.
     * allowParent(true) lets the parent intercept again.
     */
    private void allowParent(boolean allow) {
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(!allow);
        } else if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(!allow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Making the claim in the intercept pass covers touches whose down is consumed by a child,
        // which this view's onTouchEvent then never receives.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            allowParent(false);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                moved = false;
                allowParent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Once either axis exceeds the slop, moved stays true for the rest of the gesture,
                // even if the finger returns. The release is then not a tap.
                if (Math.abs(ev.getY() - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop) {
                    moved = true;
                }
                // 到顶还往下拉、到底还往上推时交给外层
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                allowParent((dy > 0 && atTop) || (dy < 0 && atBottom));
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && clickYPositionListener != null) {
                    // getScrollY converts the view y to content y. For example, a tap at y = 40
                    // after scrolling 300 reports 340.
                    clickYPositionListener.onClickYPosition((int) ev.getY() + getScrollY());
                }
                allowParent(true);
                break;
            // A cancelled gesture gives interception back to the parent but never reports a tap.
            case MotionEvent.ACTION_CANCEL:
                allowParent(true);
                break;
        }
        return super.onTouchEvent(ev);
    }
}
