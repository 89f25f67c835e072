/*
 * Wraps a StockChartPager in a pull-to-refresh container and routes vertical drags to one of three
 * targets: this container's own scroll (pull-down header and pull-up footer), the pager's inner
 * header through moveHeader, or the pager's content through moveContent. onInterceptTouchEvent
 * takes over any mostly vertical drag past the touch slop, and isRefreshViewScroll sets
 * mPullState, which onTouchEvent reads on every move to pick the target. On release, a pull that
 * reached 100% starts a refresh and a shorter pull snaps back. Any other release starts a
 * SmoothScrollRunnable fling that moves header and content frame by frame until it decays or a new
 * touch stops it.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.ViewCompat;

public class StockRefreshViewPager extends PullToRefreshBase<StockChartPager> {
    /**
     * mPullState uses values 0, 1 and 5, written as literals below: 1 while this container's
     * header is pulled, 0 for the footer, and 5 when drags go to the pager. The header and footer
     * states use 2 while pulling, 3 once past the threshold and 4 while refreshing.
     */
    private static final int PULL_DOWN_STATE = 1;
    private static final int PULL_NONE_STATE = 5;
    private static final int PULL_TO_REFRESH = 2;
    private static final int PULL_UP_STATE = 0;
    private static final int REFRESHING = 4;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final String TAG = "StockRefreshViewPager";
    private int mFooterState;
    private int mHeaderState;
    /**
     * Raw screen coordinates do not shift when this view scrolls itself, so deltas measure only
     * the finger's travel.
     */
    private int mLastMotionX;
    private int mLastMotionY;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    /**
     * Set by isRefreshViewScroll when a drag is intercepted and changed on moves; onTouchEvent
     * reads it on every move and on release.
     */
    private int mPullState;
    private int mTouchSlop;
    private StockChartPager stockChartPager;
    private Interpolator interpolator = new DecelerateInterpolator();
    private VelocityTracker mVelocityTracker = null;
    /**
     * When true, releasing a footer pull shows a toast instead of loading.
     */
    private boolean isLastPage = false;
    /**
     * Set by headerPrepareToRefresh when the pull reaches 100%, and cleared once the release
     * starts the refresh.
     */
    private boolean isReleaseRefresh = false;
    private boolean isReleaseLoad = false;
    /**
     * When false, both touch methods return false at once, so this view neither intercepts nor
     * handles touches and tracks no velocity.
     */
    private boolean isCanScrool = true;
    /**
     * Kept so that a new touch-down or a new fling can stop the running fling first.
     */
    private SmoothScrollRunnable smoothScrollRunnable = null;

    /**
     * Static accessor the fling runnable uses to reach the pager of its outer instance.
     */
    public static StockChartPager getStockChartPager(StockRefreshViewPager stockRefreshViewPager) {
        return stockRefreshViewPager.stockChartPager;
    }

    /**
     * After release, each frame turns the velocity into a pixel step, spends it on the pager's
     * inner header and content, then reposts itself with postOnAnimation until the step is too
     * small or the fling runs out of room.
     */
    public final class SmoothScrollRunnable implements Runnable {
        /**
         * Smallest normalized time seen so far; it only decreases, so the step can only shrink.
         */
        private float lastInput;
        private Interpolator interpolator;
        /**
         * Pixels per second from the VelocityTracker; positive means the finger moved down.
         */
        private int velocityY;
        private long mStartTime = -1;
        /**
         * Combined position after the last step: negative values are the shown part of the inner
         * header, positive values are the content scroll.
         */
        private int mCurrentY = -1;
        private long mCurrentTime = -1;
        private boolean mContinueRunning = true;

        public SmoothScrollRunnable(int y, Interpolator interpolator) {
            this.velocityY = y;
            this.interpolator = interpolator;
        }

        /**
         * With a DecelerateInterpolator (1-(1-t)^2) and velocity 2000, t = 0.5 gives fraction 0.75
         * and a step of round(2000*0.75*50/1000) = 75 px, as if that speed lasted 50 ms.
         */
        private void smoothScroll(float normalizedTime) {
            int newY;
            if (this.lastInput == 0.0f || normalizedTime < this.lastInput) {
                this.lastInput = normalizedTime;
            }
            float interpolatedYFraction = this.interpolator.getInterpolation(this.lastInput);
            // Below 3% of full speed the fling ends without a last step.
            if (interpolatedYFraction < 0.03f) {
                this.mContinueRunning = false;
                return;
            }
            int deltaY = Math.round(this.velocityY * interpolatedYFraction * 50.0f / 1000.0f);
            // A step of one pixel or less would not show, so the fling ends here too.
            if (Math.abs(deltaY) <= 1) {
                this.mContinueRunning = false;
            } else if (this.velocityY > 0) {
                // At content top the start position is the header's shown part as a negative
                // number, e.g. header height 100 and getHeaderHidden -40 give -60.
                if (StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getBottomScroll() == 0) {
                    newY = (-StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHidden()) - StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHeight();
                } else {
                    newY = StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getBottomScroll();
                }
                this.mCurrentY = newY - deltaY;
                // The step crosses into the header and is clamped to show at most the whole
                // header. Example: height 100, hidden -100, bottom scroll 20, step 30 give
                // mCurrentY -10, so the header moves 10 and the content moves -20 to reach its
                // top.
                if (this.mCurrentY < 0) {
                    if (this.mCurrentY < (-StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHeight())) {
                        this.mCurrentY = -StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHeight();
                    }
                    StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).moveHeader((-StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHidden()) - (StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHeight() + this.mCurrentY));
                    if (StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getBottomScroll() > 0) {
                        StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).moveContent(-StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getBottomScroll());
                    }
                } else {
                    // Still inside the content, so the content scrolls back by the whole step.
                    StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).moveContent(-deltaY);
                }
            } else if (StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).isScrollBottom()) {
                stop();
            } else {
                // The step is negative here, so subtracting it moves the position toward the
                // content.
                this.mCurrentY = (StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getBottomScroll() == 0 ? (-StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHidden()) - StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHeight() : StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getBottomScroll()) - deltaY;
                // Still in header range. Example: height 100, hidden -40, step -30 give mCurrentY
                // -30 and a header move of -30; if hidden plus the step is -100 or less, the
                // header is instead hidden completely.
                if (this.mCurrentY < 0) {
                    if (StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHidden() + deltaY <= (-StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHeight())) {
                        int headerScroll = StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHidden() + StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHeight();
                        int actualInnerScroll = -StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getBottomScroll();
                        if (StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getBottomScroll() > 0) {
                            StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).moveContent(actualInnerScroll);
                        }
                        // moveHeader takes a change in offset, so -(hidden+height) lands the
                        // header exactly at -height.
                        StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).moveHeader(-headerScroll);
                    } else {
                        StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).moveHeader(deltaY);
                    }
                } else {
                    // The step runs past the header, so the header is hidden fully before the
                    // content scroll is set to mCurrentY. Example: height 100, hidden -70, step
                    // -40 give mCurrentY 10, a header move of -30 and a content move of 10.
                    if (StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHidden() > (-StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHeight())) {
                        StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).moveHeader((-StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHeight()) - StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHidden());
                    }
                    StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).moveContent(this.mCurrentY - StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getBottomScroll());
                }
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            // The first frame only records the start time and moves nothing.
            if (this.mStartTime == -1) {
                this.mStartTime = System.currentTimeMillis();
                this.mCurrentTime = System.currentTimeMillis();
            } else {
                long normalizedTime = System.currentTimeMillis();
                // A frame in the same millisecond as the start would divide by zero, so the
                // full-speed input 1.0 is used.
                if (normalizedTime == this.mStartTime) {
                    this.mCurrentTime = normalizedTime;
                    smoothScroll(1.0f);
                } else {
                    // This frame's length over the whole time since the start shrinks as the fling
                    // ages, e.g. start 0, previous frame 100 and now 116 give 16/116, about 0.14.
                    float elapsedTime = ((float) (normalizedTime - this.mCurrentTime)) / ((float) (normalizedTime - this.mStartTime));
                    this.mCurrentTime = normalizedTime;
                    smoothScroll(elapsedTime);
                }
            }
            // keep animating while the fling still has room to move in its direction
            boolean scrollingDown = this.velocityY > 0 && this.mCurrentY > (-StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHeight());
            // Upward flings go on while getHeaderHidden is negative; when the test fails or
            // mContinueRunning is false nothing reposts the runnable, which ends the loop.
            boolean scrollingUp = this.velocityY < 0 && StockRefreshViewPager.this.getStockChartPager(StockRefreshViewPager.this).getHeaderHidden() < 0;
            if (this.mContinueRunning && (scrollingUp || scrollingDown)) {
                ViewCompat.postOnAnimation(StockRefreshViewPager.this, this);
            }
        }

        /**
         * Removing callbacks also drops a frame already queued, so the fling ends between frames
         * too.
         */
        public void stop() {
            this.mContinueRunning = false;
            StockRefreshViewPager.this.removeCallbacks(this);
        }
    }

    public StockRefreshViewPager(Context context) {
        super(context);
    }

    public StockRefreshViewPager(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public StockRefreshViewPager(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public StockRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockRefreshViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    public boolean isReadyForPullEnd() {
        // Before createRefreshableView has run there is no pager, so neither end counts as ready.
        if (this.stockChartPager != null) {
            return this.stockChartPager.isScrollBottom();
        }
        return false;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    public boolean isReadyForPullStart() {
        if (this.stockChartPager != null) {
            return this.stockChartPager.isScrollTop();
        }
        return false;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    public StockChartPager createRefreshableView(Context context, AttributeSet attrs) {
        // Touch slop and the maximum fling velocity read here are used by the touch handlers; the
        // pager is stored in the field used by the readiness checks and the fling.
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        this.mTouchSlop = configuration.getScaledTouchSlop();
        this.mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        this.mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        this.stockChartPager = new StockChartPager(context, attrs);
        this.stockChartPager.setId(R.id.stock_chartview);
        return this.stockChartPager;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    public LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        // Only the pull-from-end layout uses the base class default; every other mode gets a
        // DzhLoadingLayout.
        switch (mode) {
            case PULL_FROM_END:
                return super.createLoadingLayout(context, mode, attrs);
            default:
                return new DzhLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
        }
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int rawY = (int) ev.getRawY();
        int rawX = (int) ev.getRawX();
        if (!this.isCanScrool) {
            return false;
        }
        // Down only records the start point and halts a running fling so a touch catches the
        // content; only a move can intercept.
        switch (ev.getAction()) {
            case 0:
                this.mLastMotionY = rawY;
                this.mLastMotionX = rawX;
                if (this.smoothScrollRunnable != null) {
                    this.smoothScrollRunnable.stop();
                    break;
                }
                break;
            // mLastMotionY is not updated here, so travel is measured from the down point; a
            // mostly vertical drag past the slop is taken over, and isRefreshViewScroll sets
            // mPullState as a side effect.
            case 2:
                int yMove = rawY - this.mLastMotionY;
                int xMove = rawX - this.mLastMotionX;
                if (Math.abs(yMove) > this.mTouchSlop && Math.abs(yMove) > Math.abs(xMove) && isRefreshViewScroll(yMove)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isCanScrool) {
            return false;
        }
        // One tracker lasts from the first event to release, where it is recycled and nulled.
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }
        this.mVelocityTracker.addMovement(event);
        int y = (int) event.getRawY();
        int x = (int) event.getRawX();
        switch (event.getAction()) {
            case 0:
                this.mLastMotionY = y;
                break;
            case 1:
            case 3:
                VelocityTracker vt = this.mVelocityTracker;
                // Units of 1000 give pixels per second, capped at the platform maximum fling
                // velocity.
                vt.computeCurrentVelocity(1000, this.mMaximumVelocity);
                int initialVelocity = (int) vt.getYVelocity();
                // Header pulled: at 100% a refresh starts, otherwise the container snaps back to 0
                // and later drags go to the pager.
                if (this.mPullState == 1) {
                    if (this.isReleaseRefresh) {
                        headerRefreshing();
                        this.isReleaseRefresh = false;
                    } else {
                        setHeaderScroll(0);
                        this.mPullState = 5;
                    }
                } else if (!this.isLastPage && this.mPullState == 0) {
                    if (this.isReleaseLoad) {
                        footerRefreshing();
                        this.isReleaseLoad = false;
                    } else {
                        setHeaderScroll(0);
                        this.mPullState = 5;
                    }
                } else if (this.isLastPage && this.mPullState == 0) {
                    Toast.makeText(getContext(), "没有数据可加载了", 0).show();
                } else {
                    StockChartPager stockChartPager = getRefreshableView();
                    if (this.smoothScrollRunnable != null) {
                        this.smoothScrollRunnable.stop();
                    }
                    this.smoothScrollRunnable = new SmoothScrollRunnable(initialVelocity, this.interpolator);
                    post(this.smoothScrollRunnable);
                    // Releasing at the bottom also calls upToLoad with distance 0 and true.
                    if (stockChartPager.isScrollBottom()) {
                        stockChartPager.upToLoad(0, true);
                    }
                }
                if (this.mVelocityTracker != null) {
                    this.mVelocityTracker.recycle();
                    this.mVelocityTracker = null;
                    break;
                }
                break;
            case 2:
                // Change since the previous event; positive means the finger moved down.
                int deltaY = y - this.mLastMotionY;
                if (this.mPullState == 1) {
                    headerPrepareToRefresh(deltaY);
                    // An upward move that brings the scroll back to 0 or to the header size hands
                    // later drags back to the pager.
                    if (deltaY < 0 && getScrollY() == getHeaderSize()) {
                        this.mPullState = 5;
                    }
                    if (deltaY < 0 && getScrollY() == 0) {
                        this.mPullState = 5;
                    }
                } else if (!this.isLastPage && this.mPullState == 0) {
                    footerPrepareToRefresh(deltaY);
                } else {
                    StockChartPager stockChartPager2 = getRefreshableView();
                    boolean isTop = stockChartPager2.isScrollTop();
                    int headerVisibleHeight = stockChartPager2.getHeaderHidden();
                    int headerHeight = stockChartPager2.getHeaderHeight();
                    // The inner header moves first, going down at the top while it is partly
                    // hidden or up while it is not fully hidden, with the target clamped to
                    // [-height, 0]. E.g. height 100, offset -100 and delta +30 give target -70 and
                    // a move of +30; delta -50 from -70 clamps at -100 and moves -30.
                    if ((deltaY > 0 && isTop && headerVisibleHeight != 0) || (deltaY < 0 && headerVisibleHeight != (-headerHeight))) {
                        int headerMoveOffset = headerVisibleHeight + deltaY <= 0 ? headerVisibleHeight + deltaY : 0;
                        if (headerMoveOffset < (-headerHeight)) {
                            headerMoveOffset = -headerHeight;
                        }
                        stockChartPager2.moveHeader(headerMoveOffset - headerVisibleHeight);
                    } else if (stockChartPager2.isScrollBottom()) {
                        // At the bottom the drag goes to upToLoad, and the content scrolls only
                        // when it returns 0.
                        if (stockChartPager2.upToLoad(deltaY, false) == 0) {
                            stockChartPager2.moveContent(-deltaY);
                        }
                    } else {
                        stockChartPager2.moveContent(-deltaY);
                    }
                    // Only a downward drag at the top with getHeaderHidden already 0 switches the
                    // next move to pulling this container's header.
                    if (deltaY > 0 && isTop && headerVisibleHeight == 0) {
                        this.mPullState = 1;
                    } else {
                        this.mPullState = 5;
                    }
                }
                // Updated after each move so the next delta covers one event only.
                this.mLastMotionY = y;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    public void onRefreshComplete() {
        onReset();
    }

    public void changeDzhTypeFace() {
        this.stockChartPager.changeDzhTypeFace();
    }

    public void changeLookFace(LookFace lookFace) {
        this.stockChartPager.changeLookFace(lookFace);
    }

    public void headerRefreshing() {
        // State 4 blocks further threshold updates; the layout switches to refreshing and the base
        // class is told a refresh began.
        this.mHeaderState = 4;
        this.mHeaderLayout.refreshing();
        onRefreshing(true);
    }

    private void footerRefreshing() {
        this.mFooterState = 4;
        this.mFooterLayout.refreshing();
        onRefreshing(true);
    }

    private void footerPrepareToRefresh(int deltaY) {
        // Same as headerPrepareToRefresh but for pulling up: scroll grows from 0 at 0.8 px per
        // finger pixel, and the header layout is hidden.
        int newScrollValue = getScrollY() - ((int) (deltaY * 0.8f));
        if (newScrollValue < 0) {
            newScrollValue = 0;
        }
        this.mHeaderLayout.setVisibility(4);
        this.mFooterLayout.setVisibility(0);
        scrollBy(0, newScrollValue - getScrollY());
        // The threshold uses the header size, and nothing is recomputed while the footer refreshes
        // or when that size is 0, which also avoids dividing by zero.
        if (this.mFooterState != 4 && getHeaderSize() != 0) {
            // 1.1 times the header size is 100%: size 100 gives 110, so scroll 55 is 50%.
            int offset = (int) Math.round(getHeaderSize() * 1.1d);
            int mValuePercent = Math.max(0, Math.min(100, Math.abs((getScrollY() * 100) / offset)));
            this.isReleaseLoad = mValuePercent == 100;
            if (mValuePercent == 100 && this.mFooterState != 3) {
                this.mFooterState = 3;
            } else if (mValuePercent < 100 && this.mFooterState != 2) {
                this.mFooterState = 2;
            }
            this.mFooterLayout.onPull(mValuePercent / 100.0f);
        }
    }

    public void headerPrepareToRefresh(int deltaY) {
        // Each finger pixel moves the container 0.8 px, and scroll is clamped to 0 or below so
        // this pull never moves into the footer side; e.g. scroll -20 and delta +50 give -60.
        int newScrollValue = getScrollY() - ((int) (deltaY * 0.8f));
        if (newScrollValue > 0) {
            newScrollValue = 0;
        }
        this.mHeaderLayout.setVisibility(0);
        this.mFooterLayout.setVisibility(4);
        scrollBy(0, newScrollValue - getScrollY());
        // Returning here avoids dividing by zero when the header has no size.
        if (getHeaderSize() == 0) {
            return;
        }
        // The full threshold is 10% past the header size: size 100 gives 110, so scroll -110 maps
        // to 100% and -55 to 50%.
        int offset = (int) Math.round(getHeaderSize() * 1.1d);
        int mValuePercent = Math.abs((getScrollY() * 100) / offset);
        if (mValuePercent < 0) {
            mValuePercent = 0;
        }
        if (mValuePercent > 100) {
            mValuePercent = 100;
        }
        this.isReleaseRefresh = mValuePercent == 100;
        // The layout's state callbacks fire only when the state changes, not on every move.
        if (mValuePercent == 100 && this.mHeaderState != 3) {
            this.mHeaderState = 3;
            this.mHeaderLayout.releaseToRefresh();
        } else if (mValuePercent < 100 && this.mHeaderState != 2) {
            this.mHeaderState = 2;
            this.mHeaderLayout.pullToRefresh();
        }
        this.mHeaderLayout.onPull(mValuePercent / 100.0f);
    }

    /**
     * Every branch returns true, so the call's effect is setting mPullState. It is 1 when the
     * container is already pulled open and the finger moves up, or when the pager is at its top,
     * the finger moves down and getHeaderHidden is not negative; otherwise 5.
     */
    private boolean isRefreshViewScroll(int deltaY) {
        StockChartPager view = getRefreshableView();
        if (getScrollY() < 0 && deltaY < 0) {
            this.mPullState = 1;
            return true;
        } else if (view.isScrollTop() && deltaY > 0 && view.getHeaderHidden() < 0) {
            this.mPullState = 5;
            return true;
        } else if (deltaY > 0 && view.isScrollTop()) {
            this.mPullState = 1;
            return true;
        } else if (view.isScrollTop() && deltaY < 0 && view.getHeaderHidden() > (-view.getHeaderHeight())) {
            this.mPullState = 5;
            return true;
        } else {
            this.mPullState = 5;
            return true;
        }
    }

    public void setCanScrool(boolean canScrool) {
        this.isCanScrool = canScrool;
    }
}
