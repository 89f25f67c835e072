/*
 * Moves the header by translationY between 0 (open) and minus its height (closed), moving with it
 * every sibling laid out below it. Nested scroll callbacks drive the move: an upward pre-scroll is
 * taken by the header until it is closed, a downward leftover scroll reopens it, and the end of a
 * scroll settles a partial position through a Scroller that mSettleRunnable steps by posting
 * itself to the main-thread Handler. updateState compares the translation with 0 and the closed
 * offset and tells the listener only when the state changes. mChild and mParent are captured in
 * onLayoutChild or onStartNestedScroll; before that, settleTo only records the state.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.behavior;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Behavior of the header of the fund / OTC / financial home pages in their CoordinatorLayout:
 * scrolling the list up first pushes the header up out of view (the views below it follow), a
 * pull down at the top of the list brings it back, and a drag that ends half way settles to the
 * nearer end. The listener hears when the header is fully closed or opened again.
 */
public class HeaderPagerBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Length of the settle animation in milliseconds.
     */
    private static final int DURATION = 300;

    public interface OnPagerStateListener {
        void onPagerClosed();

        void onPagerOpened();
    }

    private static final int STATE_OPENED = 0;
    private static final int STATE_CLOSED = 1;

    private int mState = STATE_OPENED;
    private OnPagerStateListener mPagerStateListener;
    private CoordinatorLayout mParent;
    private View mChild;
    private Scroller mScroller;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a settle animation runs; the scroll callbacks ignore input then, so a finger and
     * the animation never move the header at the same time.
     */
    private boolean mSettling;
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mChild == null) {
                return;
            }
            // Each step reads the scroller position, moves the header and posts itself again until
            // the scroller has finished; then it clears mSettling and reports the state.
            if (mScroller.computeScrollOffset()) {
                translate(mScroller.getCurrY());
                mHandler.post(this);
            } else {
                mSettling = false;
                updateState();
            }
        }
    };

    public HeaderPagerBehavior() {
        // Without a context the Scroller is created later from the parent's context.
        this(null, null);
    }

    public HeaderPagerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = context == null ? null : new Scroller(context);
    }

    public void setPagerStateListener(OnPagerStateListener listener) {
        this.mPagerStateListener = listener;
    }

    public boolean isClosed() {
        return mState == STATE_CLOSED;
    }

    /** Brings the header back into view. */
    public void openPager() {
        settleTo(0);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        mParent = parent;
        mChild = child;
        if (mScroller == null) {
            mScroller = new Scroller(parent.getContext());
        }
        // Lets the parent lay out normally, then reapplies the current translation so the views
        // below the header keep its offset after a new layout.
        parent.onLayoutChild(child, layoutDirection);
        translate(child.getTranslationY());
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
            @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        mParent = coordinatorLayout;
        mChild = child;
        if (mScroller == null) {
            mScroller = new Scroller(coordinatorLayout.getContext());
        }
        // Only vertical nested scrolls are taken.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
            @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // A new scroll stops a running settle where it is; the posted runnable then sees the
        // scroller finished and ends with updateState.
        mScroller.abortAnimation();
        mSettling = false;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
            @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Scrolling up moves the header before the list scrolls.
        if (dy <= 0 || mSettling) {
            return;
        }
        float current = child.getTranslationY();
        float closed = getClosedOffset();
        if (current > closed) {
            // With a header of 200 px at -50 and dy 80, next is -130 and all 80 px are consumed;
            // at -180 only 20 px are consumed and the list scrolls the other 60.
            float next = Math.max(closed, current - dy);
            consumed[1] = (int) (current - next);
            translate(next);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
            @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int type, @NonNull int[] consumed) {
        // A pull down that the list (already at its top) left over brings the header back.
        if (dyUnconsumed >= 0 || mSettling) {
            return;
        }
        float current = child.getTranslationY();
        if (current < 0) {
            // At -120 with dyUnconsumed -50 the header moves to -70 and 50 px are consumed; at -30
            // it stops at 0 and only 30 px are consumed.
            float next = Math.min(0, current - dyUnconsumed);
            consumed[1] += (int) (current - next);
            translate(next);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
            @NonNull View target, int type) {
        if (mSettling) {
            return;
        }
        float current = child.getTranslationY();
        float closed = getClosedOffset();
        // A header left exactly at an end needs no animation, only the state update.
        if (current == 0 || current == closed) {
            updateState();
            return;
        }
        // For a 200 px header the midpoint is -100: at -130 it settles closed to -200, at -70 open
        // to 0, and exactly at -100 it opens.
        settleTo(current < closed / 2f ? (int) closed : 0);
    }

    private int getClosedOffset() {
        // Before a child is known the closed offset is 0, the same as open.
        return mChild == null ? 0 : -mChild.getHeight();
    }

    private void settleTo(int target) {
        if (mChild == null) {
            // With no view yet the state is recorded directly and the listener is not called.
            mState = target == 0 ? STATE_OPENED : STATE_CLOSED;
            return;
        }
        int current = (int) mChild.getTranslationY();
        mScroller.abortAnimation();
        if (current == target) {
            updateState();
            return;
        }
        mSettling = true;
        // The scroller runs from the current offset by the difference to the target, e.g. from -70
        // by +70 to 0.
        mScroller.startScroll(0, current, 0, target - current, DURATION);
        mHandler.post(mSettleRunnable);
    }

    /** Moves the header, and the views of the layout below it with it. */
    private void translate(float y) {
        if (mChild == null) {
            return;
        }
        mChild.setTranslationY(y);
        if (mParent != null) {
            for (int i = 0; i < mParent.getChildCount(); i++) {
                View sibling = mParent.getChildAt(i);
                // Layout positions are compared, which translation does not change, so the set of
                // views that follow the header stays the same while it moves.
                if (sibling != mChild && sibling.getTop() >= mChild.getBottom()) {
                    sibling.setTranslationY(y);
                }
            }
        }
    }

    private void updateState() {
        if (mChild == null) {
            return;
        }
        float current = mChild.getTranslationY();
        int state = mState;
        // A translation between the ends keeps the previous state.
        if (current == 0) {
            state = STATE_OPENED;
        } else if (current == getClosedOffset()) {
            state = STATE_CLOSED;
        }
        if (state != mState) {
            mState = state;
            if (mPagerStateListener != null) {
                if (state == STATE_CLOSED) {
                    mPagerStateListener.onPagerClosed();
                } else {
                    mPagerStateListener.onPagerOpened();
                }
            }
        }
    }
}
