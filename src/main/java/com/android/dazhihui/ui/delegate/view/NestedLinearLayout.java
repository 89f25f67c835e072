/*
 * Turns a vertical LinearLayout into a layout whose first child is a header that scrolls out of
 * view, with a scroll offset from 0 (header fully shown) to topHight (header fully hidden).
 * Offsets come from three paths: nested pre-scroll and pre-fling from a nested-scrolling child;
 * dispatchTouchEvent taking over drags over the view tagged "table_layout_tag" when hasScrollTop
 * or hasScrollBottom allows; and onTouchEvent for touches that reach the layout itself. When a
 * gesture ends, showOrHide snaps a partial offset to fully shown or hidden through an OverScroller
 * that computeScroll applies frame by frame. canShow decides whether gestures may reveal the
 * header; when it is false, several paths divide the move by DAMPING_COEFFICIENT. onSizeChanged
 * must run before topHight and the looked-up views are set.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class NestedLinearLayout extends LinearLayout implements NestedScrollingParent {

    /**
     * Largest allowed scroll offset, set in onSizeChanged to the first child's measured height;
     * while it is 0, scrollTo clamps every offset to 0.
     */
    private int topHight = 0;
    private ShowHideListener showHideListener;
    /**
     * showHide receives the new isHide value whenever hideTop, showTop or resetView sets it;
     * lastHide is called only from onTouchEvent on ACTION_UP.
     */
    public interface ShowHideListener {
        void showHide(boolean isHide);
        void lastHide();
    }

    /**
     * When false, gestures do not reveal the header: fling and showOrHide choose hideTop, and
     * upward reveals are damped.
     */
    private boolean canShow = false;

    public void setCanShow(boolean canShow){
        this.canShow = canShow;
    }

    public boolean isCanShow(){
        return canShow;
    }

    private OverScroller mScroller = null;


    public NestedLinearLayout(Context context) {
        this(context, null);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Two trackers are kept: this one sees every event passing through dispatchTouchEvent,
        // mVelocityTracker only the events that reach onTouchEvent.
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTrackerDispatch = VelocityTracker.obtain();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Trackers are recycled on detach, so a re-attached view needs new ones before the next
        // addMovement.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        if (mVelocityTrackerDispatch == null) {
            mVelocityTrackerDispatch = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        if (mVelocityTrackerDispatch != null) {
            mVelocityTrackerDispatch.recycle();
            mVelocityTrackerDispatch = null;
        }
    }

    /**
     * Sends a cancel copy of the event through LinearLayout's dispatch, bypassing this class's
     * override, so children drop their gesture; the copy is recycled after use.
     */
    private void dispatchCancelToChildren(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are joined; horizontal-only scrolls get no pre-scroll calls
        // here.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public void onStopNestedScroll(View target) {
        showOrHide();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // dy > 0 hides the header only while it is not fully hidden and the target cannot scroll
        // further toward its end; dy < 0 reveals only while the offset is above 0 and the target
        // is at its top.
        boolean hiddenTop = dy > 0 && getScrollY() < topHight && !ViewCompat.canScrollVertically(target, 1);
        boolean showTop = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);

        if (showTop || hiddenTop) {
            // Example: canShow false and dy = -20 gives scrollBy(0, -5) and consumed[1] = -5,
            // leaving -15 for the child; integer division means any |dy| below 4 moves nothing.
            if(showTop && !canShow){
                scrollBy(0, dy / DAMPING_COEFFICIENT);
                consumed[1] = dy / DAMPING_COEFFICIENT;
            }else{
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Flings are taken only while the header is at least partly shown, the target cannot
        // scroll further in the fling's direction and the speed exceeds the minimum; otherwise the
        // child keeps the fling.
        if(getScrollY() >= topHight){
            return false;
        }
        if (velocityY < 0 && ViewCompat.canScrollVertically(target, -1)) return false;
        if (velocityY > 0 && ViewCompat.canScrollVertically(target, 1)) return false;
        if (Math.abs(velocityY) <= mMinimumVelocity) {
            return false;
        }
        // Returning true consumes the fling, so the target does not fling as well.
        fling((int) velocityY);
        return true;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }


    /**
     * Decides from the isHide flag, which is the target of the last animation, not the current
     * offset. A negative velocity while hidden re-hides when canShow is false.
     */
    public void fling(int velocityY) {
        if (velocityY < 0 && isHide()) {
            if (canShow) {
                showTop(FLING_DURATION);
            }else{
                hideTop(FLING_DURATION);
            }
        } else if (velocityY > 0 && !isHide()) {
            hideTop(FLING_DURATION);
        }
    }

    /**
     * Set once dispatchTouchEvent starts moving the layout in a gesture over the table; while set,
     * later moves keep going to the layout even if the table leaves its edge, until CANCEL or UP.
     */
    private boolean isMoving;

    private boolean mDraggingDispatch;
    private VelocityTracker mVelocityTrackerDispatch;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        // Every event is recorded before the switch so the ACTION_UP velocity covers the whole
        // gesture; ACTION_DOWN clears it and adds the down event again.
        mVelocityTrackerDispatch.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mVelocityTrackerDispatch.clear();
                mVelocityTrackerDispatch.addMovement(event);
                isMoving = false;
                mLastDispatchY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if(tableLayoutGroup != null && isTouchPointInView(tableLayoutGroup, x, y) && tableLayoutGroup.getVisibility() == VISIBLE) {
                    // mLastDispatchY is updated at the end of every dispatch, so dy is the change
                    // since the previous event; positive means the finger moved down.
                    int dy = (int) (y - mLastDispatchY);
                    if (!mDraggingDispatch && Math.abs(dy) > touchSlop) {
                        mDraggingDispatch = true;
                    }
                    if (mDraggingDispatch) {
                        // The layout takes the move while it already owns the drag, or when
                        // hasScrollTop holds and the finger moves down, or hasScrollBottom holds
                        // and it moves up; returning true keeps the move from the children.
                        if (isMoving || (tableLayoutGroup != null && ((tableLayoutGroup.hasScrollTop()&&dy>=0)||(tableLayoutGroup.hasScrollBottom()&&dy<0)))) {
                            if (canShow) {
                                scrollBy(0, -dy);
                            }else{
                                // Example: dy = 12 with canShow false scrolls by -3, a quarter of
                                // the finger's travel.
                                scrollBy(0, -dy / DAMPING_COEFFICIENT);
                            }
                            mLastDispatchY = y;
                            isMoving = true;
                            return true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                mDraggingDispatch = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // A cancel over the visible table snaps any partial offset; the children then get
                // only a cancel when the layout owned the drag.
                if(tableLayoutGroup != null && isTouchPointInView(tableLayoutGroup, x, y) && tableLayoutGroup.getVisibility() == VISIBLE){
                    showOrHide();
                    if (isMoving) {
                        isMoving = false;
                        // Ends a drag this layout owned, passing only a cancel to the children.
                        dispatchCancelToChildren(event);
                        return false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                mDraggingDispatch = false;
                // Velocity is in pixels per second, capped at mMaximumVelocity; positive Y means
                // the finger moved down.
                mVelocityTrackerDispatch.computeCurrentVelocity(1000, mMaximumVelocity);
                int initialVelocityY = (int) mVelocityTrackerDispatch.getYVelocity();
                int initialVelocityX = (int) mVelocityTrackerDispatch.getXVelocity();
                if (tableLayoutGroup != null && isTouchPointInView(tableLayoutGroup ,x, y)) {
                    // A drag this layout owned ends with only a cancel to the children, fling or not.
                    if (isMoving) {
                        dispatchCancelToChildren(event);
                    }
                    // Counts as a fling only when mostly vertical and above the minimum; a
                    // downward fling with the table at its top reveals a hidden header, and a
                    // fling with the table at its bottom hides a shown one, and returning true
                    // keeps UP from the children.
                    if (initialVelocityY != 0 && Math.abs(initialVelocityY) > Math.abs(initialVelocityX) && Math.abs(initialVelocityY) > mMinimumVelocity ) {
                        if(tableLayoutGroup != null && tableLayoutGroup.getVisibility() == VISIBLE) {
                            if (initialVelocityY > 0 && canShow && tableLayoutGroup.hasScrollTop() && isHide()) {
                                showTop(FLING_DURATION);
                                return true;
                            } else if (tableLayoutGroup.hasScrollBottom() && !isHide()) {
                                hideTop(FLING_DURATION);
                                return true;
                            }
                        }
                    }
                    // Without a fling, a partial offset snaps; returning false for an owned drag
                    // keeps UP from the children.
                    showOrHide();
                    if (isMoving) {
                        isMoving = false;
                        return false;
                    }
                } else{
                    // Outside the table the threshold doubles: with a minimum of 150 px/s, the
                    // fling must exceed 300 px/s. Releases over rv or rvCc are left to those
                    // lists.
                    if (initialVelocityY != 0 && Math.abs(initialVelocityY) > Math.abs(initialVelocityX) && Math.abs(initialVelocityY) > mMinimumVelocity * 2) {
                        if(rv == null || !isTouchPointInView(rv, x, y)) {
                            if(rvCc == null || !isTouchPointInView(rvCc, x, y)) {
                                if (initialVelocityY > 0 && canShow && isHide()) {
                                    showTop(FLING_DURATION);
                                } else if (!isHide() && !(initialVelocityY > 0 && canShow)) {
                                    hideTop(FLING_DURATION);
                                }
                            }
                        }
                    }
                    showOrHide();
                }
                break;
            }
        }
        // Runs for every action that does not return early, so the next ACTION_MOVE measures from
        // this event.
        mLastDispatchY = y;

        return super.dispatchTouchEvent(event);
    }

    /**
     * 0 doubles as "not set": onTouchEvent reseeds it from the current y whenever it is 0.
     */
    public float lastTouchY = 0;
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity, mMinimumVelocity;
    public int touchSlop;
    public boolean isDragging;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        if (lastTouchY == 0) lastTouchY = y;
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                float dy = y - lastTouchY;
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                if(isDragging){
                    if (canShow) {
                        // A downward finger move gives a negative scroll, pulling the offset
                        // toward 0 and revealing the header.
                        scrollBy(0, (int) -dy);
                    }else{
                        scrollBy(0, (int) -dy / DAMPING_COEFFICIENT);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mVelocityTracker.clear();
                mVelocityTracker.addMovement(event);
                lastTouchY = y;
                // Returning true on ACTION_DOWN makes this view receive the rest of a gesture that
                // no child took.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                isDragging = false;
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int initialVelocityY = (int) mVelocityTracker.getYVelocity();
                // Unlike dispatchTouchEvent, this path does not compare against horizontal
                // velocity.
                if (initialVelocityY != 0 && Math.abs(initialVelocityY) > mMinimumVelocity ) {
                    if (initialVelocityY > 0 && canShow) {
                        showTop(FLING_DURATION);
                    } else{
                        hideTop(FLING_DURATION);
                    }
                }

                showOrHide();
                // Reads the offset before the animation moves it. Example with topHight 200:
                // offset 120 calls lastHide; offset 80 with canShow true does not, since
                // showOrHide reveals it; offset 170 is above 80% and does not.
                if(getScrollY() > 0 && getScrollY() < topHight * 0.8 && getScrollY() < topHight && !(Math.abs(getScrollY()) < topHight / 2 && canShow)){
                    if(showHideListener != null){
                        showHideListener.lastHide();
                    }
                }
                break;
            }
        }
        lastTouchY = y;
        return super.onTouchEvent(event);
    }

    /**
     * Moves x and y from this layout's coordinates to the screen by adding its own screen
     * position, then tests them against the view's measured bounds, edges included.
     */
    private boolean isTouchPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] self = new int[2];
        getLocationOnScreen(self);
        x += self[0];
        y += self[1];
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }


    /**
     * Uses getWidth and getHeight, the laid-out size, while isTouchPointInView uses the measured
     * size.
     */
    public RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0]
                + view.getWidth(), location[1] + view.getHeight());
    }
    @Override
    public void scrollTo(int x, int y) {
        // scrollBy goes through scrollTo, so drags and animations alike are clamped to the range 0
        // to topHight.
        if (y < 0) {
            y = 0;
        }
        if (y > topHight) {
            y = topHight;
        }

        if (getScrollY() != y) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        // While an animation runs, each frame applies the scroller's current y and asks for
        // another redraw, which calls this again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    public void resetView() {
        // Posted, so the hide runs on a later pass of the UI thread's message queue rather than
        // inside the caller.
        post(new Runnable() {
            @Override
            public void run() {
                isHide = true;
                canShow = false;
                if(showHideListener!=null){
                    showHideListener.showHide(isHide);
                }
                scrollTo(0, topHight);
            }
        });
    }

    /**
     * Divisor for damped moves; the other three are animation durations in milliseconds for smooth
     * calls, flings and snaps.
     */
    private static final int DAMPING_COEFFICIENT = 4;
    private static final int SMOOTH_DURATION = 1000;
    private static final int FLING_DURATION = 400;
    private static final int SHOWHIDE_DURATION = 500;

    private float mLastDispatchY = 0;

    // Makes the layout taller by the height of the first child so it can be scrolled out of view.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Needs at least one child. Example: an 800 px height spec with a 200 px header becomes
        // 1000 px with the same mode.
        int height = getChildAt(0).getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + height, MeasureSpec.getMode(heightMeasureSpec)));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-read on every size change; the tag and id lookups may return null, and every use
        // checks for that.
        topHight = getChildAt(0).getMeasuredHeight();
        tableLayoutGroup = findViewWithTag("table_layout_tag");
        rv = findViewById(R.id.rv);
        rvCc = findViewById(R.id.rvCc);
    }

    private RecyclerView rv;
    private RecyclerView rvCc;
    private TableLayoutGroup tableLayoutGroup;

    public void smoothShow() {
        if (isHide() && canShow) {
            showTop(SMOOTH_DURATION);
        }
    }

    public void smoothHide() {
        if (!isHide()) {
            hideTop(SMOOTH_DURATION);
        }
    }

    public void showOrHide() {
        // Acts only on a partial offset. Example with topHight 200: offset 60 with canShow true
        // reveals; offset 60 without canShow, or offset 100 (not below 100), hides.
        if(getScrollY()>0 && getScrollY() < topHight) {
            if (Math.abs(getScrollY()) < topHight / 2 && canShow) {
                showTop(SHOWHIDE_DURATION);
            } else {
                hideTop(SHOWHIDE_DURATION);
            }
        }
    }

    /**
     * Starts true and is set as soon as an animation starts, not when it ends.
     */
    private boolean isHide = true;

    public boolean isHide() {
        return isHide;
    }

    public void hideTop(int duration) {
        // Animates by the remaining distance: at offset 50 with topHight 200 it scrolls 150;
        // invalidate makes computeScroll run the animation.
        mScroller.startScroll(0, getScrollY(), 0, topHight - getScrollY(), duration);
        invalidate();
        isHide = true;
        if(showHideListener!=null){
            showHideListener.showHide(isHide);
        }
    }

    public void showTop(int duration) {
        // A delta of minus the current offset ends the animation at offset 0.
        mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), duration);
        invalidate();
        isHide = false;
        if(showHideListener!=null){
            showHideListener.showHide(isHide);
        }
    }

    public void setShowHideListener(ShowHideListener showHideListener) {
        this.showHideListener = showHideListener;
    }

}
