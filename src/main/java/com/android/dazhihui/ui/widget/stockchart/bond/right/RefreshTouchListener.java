/*
 * Turns touches on a refreshable drawer's view into scrolling. It decides whether a vertical move
 * belongs to the drawer or to the parent, and scrolls the drawer while dragging. On release it
 * either moves the refresh state to RELEASE or starts a fling on the scroller it shares with the
 * drawer. Each state change made through changeState first calls the drawer's matching hook, and
 * onTouch always returns false.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.NonNull;

public class RefreshTouchListener implements View.OnTouchListener {

    /**
     * 头部刷新状态
     */
    public enum RefreshState {
        RESET, PULL, RELEASE, REFRESHING
    }

    private boolean isDrag;
    private float lastX;
    private float lastY;
    /**
     * Null until the first change; it is set directly, without a hook call, when a move starts a
     * plain drag.
     */
    private RefreshState state;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;

    private final Scroller scroller;
    private VelocityTracker mVelocityTracker;
    private final BaseRefreshableDrawer component;

    public RefreshTouchListener(BaseRefreshableDrawer component, Context context) {
        this.component = component;
        this.scroller = component.getScroller();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private void endDrag() {
        isDrag = false;
        recycleVelocityTracker();
    }

    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * The drawer's hook for the new state runs before the state is recorded.
     */
    public void changeState(@NonNull RefreshState newState) {
        switch (newState) {
            case RESET:
                component.onReset();
                break;
            case PULL:
                component.onPull();
                break;
            case RELEASE:
                component.onRelease();
                break;
            case REFRESHING:
                component.onRefreshing();
                break;
            default:
                break;
        }

        this.state = newState;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tracker is recycled on each up or cancel, so a fresh one is obtained for the next
        // gesture.
        initVelocityTrackerIfNotExists();
        //添加到缓冲区
        mVelocityTracker.addMovement(event);

        float currentX = event.getX();
        float currentY = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = currentX;
                lastY = currentY;

                // Touching during a running fling or settle stops it and makes the gesture a drag
                // at once, without waiting for the slop.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    isDrag = true;
                    changeState(RefreshState.PULL);
                }
                // Keeps the parent from intercepting until the direction of the move is known.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = currentX - lastX;
                float deltaY = currentY - lastY;
                float scrollY = component.getScrollY();

                // lastX and lastY move only while dragging, so before that the deltas grow from
                // the down point until one passes the touch slop.
                if (!isDrag) {
                    if (Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY) > Math.abs(deltaX)) {
                        // Pulling down while scrolled between 0 and the pull distance starts a
                        // drag. Pushing up at the end of the scroll range, or pulling down past
                        // the loading height, hands the gesture to the parent. Any other vertical
                        // move starts a drag in PULL.
                        if (deltaY > 0 && scrollY >= 0 && scrollY < deltaY) {
                            isDrag = true;
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (scrollY >= component.getScrollRange() && deltaY < 0) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (scrollY <= -component.getLoadingHeight() && deltaY > 0) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            state = RefreshState.PULL;
                            isDrag = true;
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
                        // A mostly horizontal move is left to the parent.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                String log = "ACTION_MOVE deltaX:" + deltaX + ",deltaY:" + deltaY + ",isDrag:" + isDrag;
                if (isDrag) {
                    v.cancelLongPress();
                    v.setPressed(false);
                    lastX = currentX;
                    lastY = currentY;
                    // A finger moving down gives a positive delta and lowers scrollY, which goes
                    // negative above the list top where the loading band shows.
                    component.scrollBy(-deltaY);
                    // scrollY holds the value from before this step, so a downward move that was
                    // already above the top switches to REFRESHING once.
                    if (deltaY > 0 && scrollY < 0) {
                        if (state != RefreshState.REFRESHING) {
                            changeState(RefreshState.REFRESHING);
                        }
                    }
                    v.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                //设置每秒的移动速率
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int yVelocity = (int) mVelocityTracker.getYVelocity();
                // If the drawer is above its top in PULL or REFRESHING, a downward release stops
                // the scroller and the state moves to RELEASE. Otherwise a release faster than the
                // minimum fling velocity flings against the finger's direction.
                if ((state == RefreshState.REFRESHING || state == RefreshState.PULL) && component.getScrollY() < 0) {
                    if (yVelocity > 0) {
                        scroller.forceFinished(true);
                    }
                    changeState(RefreshState.RELEASE);
                } else if (Math.abs(yVelocity) > mMinimumVelocity) {
                    component.fling(-yVelocity);
                    v.invalidate();
                }

                endDrag();
                break;
            default:
                break;
        }
        return false;
    }

}
