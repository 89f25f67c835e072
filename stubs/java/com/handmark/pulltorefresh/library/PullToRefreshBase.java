/*
 * Stand-in for handmark PullToRefresh's PullToRefreshBase (not served by any registry here).
 * Written from its callers. A vertical layout of header, refreshable
 * view and footer; the header and footer sit outside the view (negative padding) and a pull
 * scrolls them in.
 */
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    static final float FRICTION = 2.0f;
    static final int SMOOTH_SCROLL_DURATION_MS = 200;
    private static final String STATE_MODE = "ptr_mode";
    private static final String STATE_SUPER = "ptr_super";

    public enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, OVERSCROLLING }

    public enum Orientation { VERTICAL }

    public enum AnimationStyle { ROTATE }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /** Values of the ptrMode attribute, in this order. */
        static Mode mapIntToValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : PULL_FROM_START;
        }

        public boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    protected LoadingLayout mHeaderLayout;
    protected LoadingLayout mFooterLayout;

    private FrameLayout mRefreshableViewWrapper;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private State mState = State.RESET;
    private boolean mScrollingWhileRefreshingEnabled;
    private boolean mIsBeingDragged;
    private float mInitialMotionY, mLastMotionX, mLastMotionY;
    private int mTouchSlop;
    private ValueAnimator mScrollAnimator;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        // The animation style is ignored here, so every header and footer is the plain
        // LoadingLayout; the library keeps the style and builds its rotating or flipping layout
        // from it.
        this(context, mode);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // Only ptrMode is read from the attributes; the library also reads others, such as
        // ptrScrollingWhileRefreshingEnabled and ptrAnimationStyle, which have no effect with this
        // stub.
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
        }
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        a.recycle();
        super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateUIForMode();
    }

    /** Children declared in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    // ---- hooks for subclasses

    public abstract Orientation getPullToRefreshScrollDirection();

    /** Ready for a pull from the end (footer). */
    public abstract boolean isReadyForPullEnd();

    /** Ready for a pull from the start (header). */
    public abstract boolean isReadyForPullStart();

    /** Creates the refreshable view; subclasses override this. */
    public T createRefreshableView(Context context, AttributeSet attrs) {
        // Throws unless overridden, whereas the library declares this method abstract, so a
        // subclass that omits it fails only at run time, while being constructed.
        throw new IllegalStateException(getClass().getName() + " creates no refreshable view");
    }

    /** Creates the header (PULL_FROM_START) or footer (PULL_FROM_END). */
    public LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new LoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    /** Restores what {@link #onPtrSaveInstanceState} saved. */
    public void onPtrRestoreInstanceState(Bundle savedInstanceState) {
    }

    /** Saves extra state of the refreshable view. */
    public void onPtrSaveInstanceState(Bundle outState) {
    }

    // ---- public API

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Ends a refresh: the layout shows it is done and scrolls away. */
    public void onRefreshComplete() {
        onRefreshComplete(true);
    }

    /** Ends a refresh; the layout shows whether it succeeded, then scrolls away. */
    public void onRefreshComplete(boolean success) {
        if (isRefreshing()) {
            currentLayout().refreshCompleteImpl(success);
            setState(State.RESET);
        }
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                currentLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLayout().releaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing(true);
                break;
            default:
                break;
        }
    }

    /** Refreshing: the layouts show it; with doScroll the header/footer scrolls fully in first. */
    public void onRefreshing(boolean doScroll) {
        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshing();
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                callRefreshListener();
            }
        };
        if (doScroll) {
            boolean end = getScrollY() > 0 || (getScrollY() == 0 && mCurrentMode == Mode.PULL_FROM_END);
            smoothScrollTo(end ? getFooterSize() : -getHeaderSize(), call);
        } else {
            call.run();
        }
    }

    /** Reset: the header/footer scrolls away, then the layouts go back to their start state. */
    public void onReset() {
        mIsBeingDragged = false;
        // Unlike the library, which resets both layouts at once and then scrolls to 0, the layouts
        // here reset only when the scroll ends without being cancelled; a cancelled scroll leaves
        // them as they were.
        smoothScrollTo(0, new Runnable() {
            @Override
            public void run() {
                mHeaderLayout.reset();
                mFooterLayout.reset();
            }
        });
    }

    public final int getHeaderSize() {
        return mHeaderLayout.getContentSize();
    }

    public final int getFooterSize() {
        return mFooterLayout.getContentSize();
    }

    /** Scrolls the header (negative) or footer (positive) in, within the pull range. */
    public final void setHeaderScroll(int value) {
        int max = getMaximumPullScroll();
        scrollTo(0, Math.max(-max, Math.min(max, value)));
    }

    // ---- internals

    private LoadingLayout currentLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private int getMaximumPullScroll() {
        return Math.round(getHeight() / FRICTION);
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void updateUIForMode() {
        mHeaderLayout.setVisibility(mMode.showHeaderLoadingLayout() ? VISIBLE : GONE);
        mFooterLayout.setVisibility(mMode.showFooterLoadingLayout() ? VISIBLE : GONE);
        refreshLoadingViewsSize();
        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
    }

    /** Header and footer get the maximum pull height and are hidden by negative padding. */
    private void refreshLoadingViewsSize() {
        int max = (int) (getMaximumPullScroll() * 1.2f);
        mHeaderLayout.setHeight(max);
        mFooterLayout.setHeight(max);
        setPadding(0, mMode.showHeaderLoadingLayout() ? -max : 0, 0, mMode.showFooterLoadingLayout() ? -max : 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    private void smoothScrollTo(int value, final Runnable then) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (getScrollY() == value) {
            if (then != null) {
                then.run();
            }
            return;
        }
        // Uses ValueAnimator's default interpolator, while the library eases its scroll with a
        // DecelerateInterpolator.
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), value).setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && then != null) {
                    then.run();
                }
            }
        });
        mScrollAnimator.start();
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (isReadyForPull()) {
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                return true;
            }
            if (isReadyForPull()) {
                float y = event.getY(), x = event.getX();
                float diff = y - mLastMotionY;
                // The sideways check always applies here; the library skips it when touch-event
                // filtering is turned off.
                if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(x - mLastMotionX)) {
                    if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                        mLastMotionY = y;
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_FROM_START;
                    } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                        mLastMotionY = y;
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_FROM_END;
                    }
                }
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                    } else if (isRefreshing()) {
                        smoothScrollTo(0, null);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Follows the finger (damped by FRICTION) and moves between pull and release states. */
    private void pullEvent() {
        // The library does not cancel a running smooth scroll here; in this stub a new pull
        // cancels it, which also drops its completion action, such as the layout reset queued by
        // onReset.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        int value;
        int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            value = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = getFooterSize();
        } else {
            value = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = getHeaderSize();
        }
        setHeaderScroll(value);
        // The itemDimension > 0 check is this stub's own: with a zero-size header or footer, pull
        // progress and state changes are skipped, where the library goes on regardless.
        if (value != 0 && !isRefreshing() && itemDimension > 0) {
            currentLayout().onPull(Math.abs(value) / (float) itemDimension);
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(value)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(value)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        onPtrSaveInstanceState(bundle);
        // Only the mode is saved, so a restore loses the state, current mode and
        // scrolling-while-refreshing flag, which the library saves and uses to resume a refresh in
        // progress.
        bundle.putInt(STATE_MODE, mMode.ordinal());
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setMode(Mode.mapIntToValue(bundle.getInt(STATE_MODE, 0)));
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            onPtrRestoreInstanceState(bundle);
            return;
        }
        super.onRestoreInstanceState(state);
    }
}
