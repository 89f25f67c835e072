/*
 * Hosts a left menu and a main container as its two children, and reveals the menu by scrolling
 * the container's content to the right, either under the finger or by an animated settle. On each
 * down, a touch is classified by where it lands and which page is shown. onInterceptTouchEvent and
 * onTouchEvent then track the active pointer, decide whether a horizontal drag begins and move the
 * container through performDrag. On release, computeItem picks a page and scrollToItem starts the
 * shared Scroller. The container calls drawerComputeScroll back through the ScrollObserver
 * registered in onLayout until completeScroll returns the state to idle and notifies the
 * DrawerObserver.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewConfigurationCompat;

/**
 * Page 0 corresponds to a container scrollX of -0.8 times this view's width and page 1 to scrollX
 * 0, so for a 1000 px wide pager the menu is fully shown at -800.
 */
public class DzhDrawerPager extends FrameLayout implements DzhDrawerFrameLayout.ScrollObserver {
    /**
     * In dp and scaled by density in initView; a settle within this many pixels of its target is
     * finished on a new down rather than caught as a drag.
     */
    private static final int CLOSE_ENOUGH = 2;
    private static final int DOWN_LIMIT = 5;
    private static final float DRAGE_PERCENTAGE = 0.8f;
    private static final int INVALID_POINTER = -1;
    public static final int LEFT_MENU_PAGE = 0;
    public static final int MAIN_PAGE = 1;
    /**
     * Touch classes returned by isFrontContain on each ACTION_DOWN and kept in mMarkAction; the
     * code compares against the literal values.
     */
    private static final int MARK_EDGE = 1;
    private static final int MARK_FRONT = 0;
    private static final int MARK_GROUND_LEFT = 2;
    private static final int MARK_UNKNOW = -1;
    private static final int MAX_SETTLE_DURATION = 600;
    private static final int MIN_DISTANCE_FOR_FLING = 25;
    private static final int MIN_FLING_VELOCITY = 400;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Quintic ease-out, (f-1)^5+1: the settle moves fast at first and slows to a stop, e.g. half
     * the time elapsed gives 0.96875 of the distance.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float f) {
            f -= 1.0f;
            return ((((f * f) * f) * f) * f) + 1.0f;
        }
    };
    private int mActivePointerId = INVALID_POINTER;
    /**
     * Run when a settle finishes, either at once or posted to the next animation frame by
     * completeScroll; onDetachedFromWindow removes it if still pending.
     */
    private final Runnable mEndScrollRunnable = new Runnable() {
        @Override
        public void run() {
            DzhDrawerPager.this.setScrollState(0);
            if (DzhDrawerPager.this.mDrawerObserver != null) {
                DzhDrawerPager.this.mDrawerObserver.onScrollChange();
            }
        }
    };
    /**
     * 0 idle, 1 dragging, 2 settling, matching the SCROLL_STATE constants; only 2 makes
     * completeScroll do any work.
     */
    private int mScrollState = 0;

    /**
     * Notified each time a settle completes, after the state has returned to idle.
     */
    public static interface DrawerObserver {
        void onScrollChange();
    }

    private DrawerObserver mDrawerObserver;
    private int mCloseEnough;
    private DzhDrawerFrameLayout mContainer;
    /**
     * 1 main page, 0 left menu; set to the target as soon as scrollToItem starts, and re-read from
     * the container's scroll position by correctCurrentPage on each down.
     */
    public int mCurrentPage = 1;
    private int mFlingDistance;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;
    /**
     * Set once the gesture is kept by a scrollable child or has moved vertically past the slop;
     * intercept then declines the rest of the gesture until the next down.
     */
    private boolean mIsUnableToDrag;
    private float mLastMotionX;
    private float mLastMotionY;
    private DzhDrawerFrameLayout mLeftMenu;
    /**
     * 20% of the pager width, computed in onLayout; it is both the left menu's right margin and
     * the width of the touch strips tested by isFrontContain.
     */
    private int mMarginWidth;
    private int mMarkAction;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private Scroller mScroller;
    private int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private boolean canDrag = true;

    public DzhDrawerPager(Context context) {
        this(context, null);
    }

    public DzhDrawerPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzhDrawerPager(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        initView();
    }

    public DzhDrawerPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void initView() {
        // 262144 is FOCUS_AFTER_DESCENDANTS, so children are offered focus before the pager
        // itself.
        setDescendantFocusability(262144);
        setFocusable(true);
        Context mContext = getContext();
        mScroller = new Scroller(mContext, sInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        // Thresholds are given in dp and scaled by density: on a density 3 screen the minimum
        // fling velocity is 1200 px/s, the fling distance 75 px and the close-enough margin 6 px.
        mMinimumVelocity = (int) (400.0f * density);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (25.0f * density);
        mCloseEnough = (int) (CLOSE_ENOUGH * density);
        // Automatic accessibility importance (0) is raised to yes (1); an explicit setting is left
        // as it is.
        if (ViewCompat.getImportantForAccessibility(this) == 0) {
            ViewCompat.setImportantForAccessibility(this, 1);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(this.mEndScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With dragging disabled, every event passes to the children, and onTouchEvent also
        // returns false.
        if (!canDrag) {
            return false;
        }
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Each new gesture first syncs mCurrentPage with the actual scroll position and then
        // classifies the down point; mMarkAction holds for the rest of the gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            correctCurrentPage();
            this.mMarkAction = isFrontContain(ev.getX(), ev.getY());
        }
        // Up or cancel clears the drag and releases the tracker so the next gesture starts fresh;
        // the event itself is not intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            this.mIsBeingDragged = false;
            this.mActivePointerId = INVALID_POINTER;
            if (this.mVelocityTracker != null) {
                this.mVelocityTracker.recycle();
                this.mVelocityTracker = null;
            }
            return false;
        }
        String str = "onInterceptTouchEvent mMarkAction=" + this.mMarkAction;
        // Mark 0 is a down in the left strip of the main page, the only case in which an opening
        // drag is detected here.
        if (this.mMarkAction == 0) {
            float x;
            float xDiff;
            float y;
            // After the down, a gesture already being dragged is taken and one already ruled out
            // is left to the children, without further checks.
            if (action != MotionEvent.ACTION_DOWN) {
                if (this.mIsBeingDragged) {
                    return true;
                }
                if (this.mIsUnableToDrag) {
                    return false;
                }
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    x = ev.getX();
                    this.mLastMotionX = x;
                    this.mInitialMotionX = x;
                    x = ev.getY();
                    this.mLastMotionY = x;
                    this.mInitialMotionY = x;
                    this.mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                    this.mIsUnableToDrag = false;
                    this.mScroller.computeScrollOffset();
                    // If the container is still settling and more than mCloseEnough from its
                    // target, the touch catches the moving content and continues as a drag;
                    // otherwise the settle is finished at once and the touch starts from rest.
                    if (this.mScrollState != 2 || Math.abs(this.mScroller.getFinalX() - this.mScroller.getCurrX()) <= this.mCloseEnough) {
                        completeScroll(false);
                        this.mIsBeingDragged = false;
                    } else {
                        this.mScroller.abortAnimation();
                        this.mIsBeingDragged = true;
                        requestParentDisallowInterceptTouchEvent(true);
                        setScrollState(1);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int activePointerId = this.mActivePointerId;
                    if (activePointerId != -1) {
                        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                        if (activePointerIndex < 0) {
                            return false;
                        }
                        x = MotionEventCompat.getX(ev, activePointerIndex);
                        float f = x - this.mLastMotionX;
                        xDiff = Math.abs(f);
                        y = MotionEventCompat.getY(ev, activePointerIndex);
                        float abs = Math.abs(y - this.mInitialMotionY);
                        // A child under the finger that can scroll in the finger's direction keeps
                        // the whole gesture; the pager is passed as root with checkV false so that
                        // only its descendants count.
                        if (f != 0.0f && canChildScroll(this, false, (int) f, (int) x, (int) y)) {
                            this.mLastMotionX = x;
                            this.mLastMotionY = y;
                            this.mIsUnableToDrag = true;
                            return false;
                        }
                        // A drag starts once horizontal travel since the last position exceeds the
                        // slop and is more than twice the vertical travel from the down, and only
                        // while the pager is taller than wide; a mostly vertical move past the
                        // slop instead rules dragging out.
                        if (xDiff > ((float) this.mTouchSlop) && xDiff * 0.5f > abs && getWidth() < getHeight()) {
                            this.mIsBeingDragged = true;
                            requestParentDisallowInterceptTouchEvent(true);
                            setScrollState(1);
                            // The reference is placed one slop from the down point toward the
                            // movement, so performDrag moves content only by the distance beyond
                            // the slop: a down at 10, slop 16 and x 40 give a first step of 14 px.
                            this.mLastMotionX = f > 0.0f ? this.mInitialMotionX + ((float) this.mTouchSlop) : this.mInitialMotionX - ((float) this.mTouchSlop);
                            this.mLastMotionY = y;
                        } else if (abs > ((float) this.mTouchSlop)) {
                            this.mIsUnableToDrag = true;
                        }
                        if (this.mIsBeingDragged) {
                            performDrag(x);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    break;
                default:
                    break;
            }
            // Here movements are recorded only for mark 0 gestures; onTouchEvent records the
            // events it receives.
            if (this.mVelocityTracker == null) {
                this.mVelocityTracker = VelocityTracker.obtain();
            }
            this.mVelocityTracker.addMovement(ev);
        } else if (this.mMarkAction == 1) {
            return true;
        } else {
            // Mark 2, anywhere else while the menu is open, passes the event straight to the left
            // menu's dispatchTouchEvent and intercepts only if a drag is in progress.
            if (this.mMarkAction == 2) {
                this.mLeftMenu.dispatchTouchEvent(ev);
            }
        }
        return this.mIsBeingDragged;
    }

    /**
     * Jumps without animation and leaves mScrollState unchanged.
     */
    private void scrollToPosition(int targetX, int targetY) {
        this.mContainer.scrollTo(targetX, targetY);
        this.mContainer.invalidate();
    }

    /**
     * Starts a Scroller settle from the container's current scroll to the target and marks the
     * state as settling; a zero distance finishes at once instead, and without a container nothing
     * happens. drawerComputeScroll then advances the Scroller on each frame.
     */
    public void animateToPosition(int targetX, int targetY, int velocity) {
        if (this.mContainer == null) {
            return;
        }
        int scrollX = this.mContainer.getScrollX();
        int scrollY = this.mContainer.getScrollY();
        int deltaX = targetX - scrollX;
        int deltaY = targetY - scrollY;
        if (deltaX == 0 && deltaY == 0) {
            completeScroll(false);
            setScrollState(0);
            return;
        }
        setScrollState(2);
        int width = getWidth();
        int i = width / 2;
        float distanceInfluenceForSnapDuration = distortInfluence(Math.min(1.0f, (((float) Math.abs(deltaX)) * 1.0f) / ((float) width)));
        float f = (float) i;
        float f2 = (distanceInfluenceForSnapDuration * f) + f;
        velocity = Math.abs(velocity);
        // With a velocity, the duration is four times the time to cover half the width, stretched
        // by distortInfluence of the fraction travelled, at that speed; without one it is 100 ms
        // plus 100 ms per full width. For width 1000 and deltaX -800, velocity 0 gives 180 ms, and
        // 5000 px/s gives 570.5/5000 s, rounded to 114 ms, times 4 = 456 ms; the result is capped
        // at 600 ms.
        int duration = velocity > 0 ? Math.round(Math.abs(f2 / ((float) velocity)) * 1000.0f) * 4 : (int) ((1.0f + (((float) Math.abs(deltaX)) / ((float) width))) * 100.0f);
        this.mScroller.startScroll(scrollX, scrollY, deltaX, deltaY, Math.min(duration, 600));
        ViewCompat.postInvalidateOnAnimation(this.mContainer);
    }

    /**
     * Hit-tests from the topmost child down, translating the point into each child's coordinates
     * including the parent's scroll, and reports whether any visible descendant under it can
     * scroll horizontally against dx: a positive dx (finger moving right) asks whether content can
     * scroll toward its start.
     */
    public boolean canChildScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y + scrollY >= child.getTop() && y + scrollY < child.getBottom() && canChildScroll(child, true, dx, (x + scrollX) - child.getLeft(), (y + scrollY) - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && ViewCompat.canScrollHorizontally(v, -dx);
    }

    /**
     * Maps a fraction 0..1 to a small sine around zero, negative below 0.5 and positive above, so
     * short moves shorten and long ones lengthen the settle; at 0.8 it is about 0.141.
     */
    public float distortInfluence(float f) {
        return (float) Math.sin((double) ((float) (((double) (f - 0.5f)) * 0.4712389167638204d)));
    }

    /**
     * Allows dragging again on the next gesture; callers reset mActivePointerId themselves.
     */
    private void endDrag() {
        this.mIsBeingDragged = false;
        this.mIsUnableToDrag = false;
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.recycle();
            this.mVelocityTracker = null;
        }
    }

    /**
     * On the main page, the left strip of mMarginWidth gives 0. On the menu page, the right strip
     * gives 1 and anywhere else gives 2; every other case gives -1. With width 1000 and margin
     * 200, x 150 on the main page gives 0 and x 850 on the menu page gives 1.
     */
    private int isFrontContain(float x, float y) {
        if (this.mCurrentPage == 1 && x < ((float) this.mMarginWidth)) {
            return 0;
        }
        if (this.mCurrentPage == 0 && x > ((float) (getWidth() - this.mMarginWidth))) {
            return 1;
        }
        if (this.mCurrentPage == 0) {
            return 2;
        }
        return MARK_UNKNOW;
    }

    /**
     * Receives the events this view intercepts or that children leave unconsumed, records all of
     * them for velocity and consumes them while dragging is enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            return false;
        }
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }
        this.mVelocityTracker.addMovement(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        float x;
        int pointerIndex;
        float f;
        float y;
        float f2;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Without a container the gesture is refused, so its later events do not arrive
                // here; otherwise any running settle is stopped where it is.
                if (this.mContainer == null) {
                    return false;
                }
                this.mScroller.abortAnimation();
                x = ev.getX();
                this.mLastMotionX = x;
                this.mInitialMotionX = x;
                x = ev.getY();
                this.mLastMotionY = x;
                this.mInitialMotionY = x;
                this.mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            case MotionEvent.ACTION_UP:
                // The x velocity of the active pointer in px/s, capped at the maximum fling
                // velocity, decides the target page together with the lift position.
                if (this.mIsBeingDragged) {
                    VelocityTracker velocityTracker = this.mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, (float) this.mMaximumVelocity);
                    int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, this.mActivePointerId);
                    pointerIndex = MotionEventCompat.findPointerIndex(ev, this.mActivePointerId);
                    x = MotionEventCompat.getX(ev, pointerIndex);
                    computeItem(x, initialVelocity);
                    this.mActivePointerId = INVALID_POINTER;
                    endDrag();
                } else if (this.mMarkAction == 1) {
                    scrollToMainPage(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.mIsBeingDragged) {
                    pointerIndex = MotionEventCompat.findPointerIndex(ev, this.mActivePointerId);
                    f = MotionEventCompat.getX(ev, pointerIndex);
                    float abs = Math.abs(f - this.mLastMotionX);
                    y = MotionEventCompat.getY(ev, pointerIndex);
                    float abs2 = Math.abs(y - this.mLastMotionY);
                    // Here a drag starts only for leftward movement since the last position that
                    // passes the slop and is over twice the vertical travel, so only a closing
                    // drag begins on this path.
                    if ((f - this.mLastMotionX) < 0.0f && abs > ((float) this.mTouchSlop) && abs * 0.5f > abs2) {
                        this.mIsBeingDragged = true;
                        requestParentDisallowInterceptTouchEvent(true);
                        if ((f - this.mInitialMotionX) > 0.0f) {
                            f2 = this.mInitialMotionX + ((float) this.mTouchSlop);
                        } else {
                            f2 = this.mInitialMotionX - ((float) this.mTouchSlop);
                        }
                        this.mLastMotionX = f2;
                        this.mLastMotionY = y;
                        setScrollState(1);
                    }
                }
                if (this.mIsBeingDragged) {
                    // The pointer index is looked up for each event because it changes as other
                    // pointers go down and up.
                    performDrag(MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, this.mActivePointerId)));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.mIsBeingDragged) {
                    // A cancel settles from the current position without any fling velocity.
                    computeItem(MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, this.mActivePointerId)), 0);
                    this.mActivePointerId = INVALID_POINTER;
                    endDrag();
                } else if (this.mMarkAction == 1) {
                    scrollToMainPage(true);
                }
                break;
            // The newest pointer takes over the drag from its own position.
            case MotionEvent.ACTION_POINTER_DOWN:
                int actionIndex = MotionEventCompat.getActionIndex(ev);
                this.mLastMotionX = MotionEventCompat.getX(ev, actionIndex);
                this.mActivePointerId = MotionEventCompat.getPointerId(ev, actionIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // The active pointer's current x becomes the reference, so the next step does not
                // jump by the distance between fingers.
                this.mLastMotionX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, this.mActivePointerId));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are resolved on the first layout with exactly two children: index 0 is the left
        // menu, and index 1 is the container, which gets this pager as its scroll observer. Each
        // layout resets the menu's right margin to 20% of the width, e.g. 1080 px gives 215 after
        // truncation.
        if (getChildCount() == 2) {
            if (this.mLeftMenu == null) {
                this.mLeftMenu = (DzhDrawerFrameLayout) getChildAt(0);
            }
            LayoutParams params = (LayoutParams) this.mLeftMenu.getLayoutParams();
            this.mMarginWidth = (int) (((float) (r - l)) * 0.19999999f);
            if (params.rightMargin != this.mMarginWidth) {
                params.rightMargin = this.mMarginWidth;
            }
            if (this.mContainer == null) {
                this.mContainer = (DzhDrawerFrameLayout) getChildAt(1);
                this.mContainer.setScrollObserver(this);
            }
        }
        // If both children are not found by now, layout fails with an exception.
        if (this.mContainer == null || this.mLeftMenu == null) {
            throw new IllegalStateException("DzhDrawerPaper must host two direct DzhDrawerFragment as child");
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Moves the container by the finger's travel since the last event, with the opposite sign
     * because a negative scroll reveals the menu, clamped to [-0.8 width, 0]: with width 1000, a
     * request for -900 stops at -800 and one for 30 stops at 0.
     */
    private void performDrag(float x) {
        if (this.mContainer != null) {
            float f = this.mLastMotionX - x;
            this.mLastMotionX = x;
            float scrollX = ((float) this.mContainer.getScrollX()) + f;
            if (scrollX > 0.0f) {
                scrollX = 0.0f;
            } else if (scrollX < (-getWidth()) * DRAGE_PERCENTAGE) {
                scrollX = (-getWidth()) * DRAGE_PERCENTAGE;
            }
            this.mContainer.scrollTo((int) scrollX, this.mContainer.getScrollY());
            this.mContainer.invalidate();
        }
    }

    /**
     * Only stores the state; nothing is notified here.
     */
    private void setScrollState(int newState) {
        if (this.mScrollState != newState) {
            this.mScrollState = newState;
        }
    }

    private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * When the lifted pointer was the active one, the other of the first two pointers becomes
     * active and velocity tracking restarts from it.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = MotionEventCompat.getActionIndex(ev);
        if (MotionEventCompat.getPointerId(ev, pointerIndex) == this.mActivePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            this.mLastMotionX = MotionEventCompat.getX(ev, newPointerIndex);
            this.mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (this.mVelocityTracker != null) {
                this.mVelocityTracker.clear();
            }
        }
    }

    /**
     * Does nothing unless settling. It then stops the Scroller, places the container where the
     * Scroller currently is, and ends the scroll either now or on the next animation frame when
     * postEvents is true.
     */
    private void completeScroll(boolean postEvents) {
        if (this.mContainer != null) {
            boolean needPopulate = this.mScrollState == 2;
            if (needPopulate) {
                this.mScroller.abortAnimation();
                int oldX = this.mContainer.getScrollX();
                int oldY = this.mContainer.getScrollY();
                int x = this.mScroller.getCurrX();
                int y = this.mScroller.getCurrY();
                if (!(oldX == x && oldY == y)) {
                    this.mContainer.scrollTo(x, y);
                    this.mContainer.invalidate();
                }
            }
            if (!needPopulate) {
                return;
            }
            if (postEvents) {
                ViewCompat.postOnAnimation(this, this.mEndScrollRunnable);
            } else {
                this.mEndScrollRunnable.run();
            }
        }
    }

    @Override
    public void drawerComputeScroll() {
        if (this.mContainer != null) {
            int oldX;
            int oldY;
            int x;
            int y;
            if (this.mScroller.isFinished() || !this.mScroller.computeScrollOffset()) {
                completeScroll(true);
                return;
            }
            oldX = this.mContainer.getScrollX();
            oldY = this.mContainer.getScrollY();
            x = this.mScroller.getCurrX();
            y = this.mScroller.getCurrY();
            if (!(oldX == x && oldY == y)) {
                this.mContainer.scrollTo(x, y);
                this.mContainer.invalidate();
            }
            ViewCompat.postInvalidateOnAnimation(this.mContainer);
        }
    }

    /**
     * A fling needs both more than mFlingDistance from the down point and more than
     * mMinimumVelocity; a rightward fling opens the menu and any other closes it. Otherwise the
     * scroll position after the last movement decides, with beyond -0.4 width opening the menu:
     * for width 1000, -450 gives the menu and -300 the main page.
     */
    private void computeItem(float x, int velocity) {
        int unfoldCode;
        if (this.mContainer != null) {
            float totalDelta = this.mLastMotionX - x;
            int deltaX = (int) (x - this.mInitialMotionX);
            this.mLastMotionX = x;
            float scrollX = ((float) this.mContainer.getScrollX()) + totalDelta;
            boolean isFling = Math.abs(deltaX) > this.mFlingDistance && Math.abs(velocity) > this.mMinimumVelocity;
            if (isFling) {
                scrollToItem(velocity <= 0 ? 1 : 0, velocity, true);
                return;
            }
            if (scrollX < ((float) (-getWidth())) * 0.8f / 2.0f) {
                unfoldCode = 0;
            } else {
                unfoldCode = 1;
            }
            scrollToItem(unfoldCode, 0, true);
        }
    }

    /**
     * mCurrentPage is set before moving, so getCurrentPage reports the destination during the
     * animation; items other than 0 and 1 are ignored.
     */
    private void scrollToItem(int item, int velocity, boolean smoothScroll) {
        if (this.mContainer != null) {
            if (item == 0) {
                this.mCurrentPage = 0;
                if (smoothScroll) {
                    animateToPosition((int) (((float) (-getWidth())) * DRAGE_PERCENTAGE), this.mContainer.getScrollY(), velocity);
                } else {
                    scrollToPosition((int) (((float) (-getWidth())) * DRAGE_PERCENTAGE), this.mContainer.getScrollY());
                }
            } else if (item == 1) {
                this.mCurrentPage = 1;
                if (smoothScroll) {
                    animateToPosition(0, this.mContainer.getScrollY(), velocity);
                } else {
                    scrollToPosition(0, this.mContainer.getScrollY());
                }
            }
        }
    }

    /**
     * When false, both touch paths return false at once.
     */
    public void setDragAble(boolean canDrag) {
        this.canDrag = canDrag;
    }

    /**
     * Only the two rest positions update the page; a scroll between them keeps the previous value.
     */
    private void correctCurrentPage() {
        if (this.mContainer != null) {
            if (this.mContainer.getScrollX() <= ((int) (((float) (-getWidth())) * DRAGE_PERCENTAGE))) {
                this.mCurrentPage = 0;
            } else if (this.mContainer.getScrollX() >= 0) {
                this.mCurrentPage = 1;
            }
        }
    }

    public int getCurrentPage() {
        return this.mCurrentPage;
    }

    /**
     * Nothing happens when already on the main page or before layout has found the container.
     */
    public void scrollToMainPage(boolean smooth) {
        if (this.mContainer != null && this.mCurrentPage != MAIN_PAGE) {
            scrollToItem(MAIN_PAGE, 0, smooth);
        }
    }

    /**
     * Toggles between the two pages with animation.
     */
    public void scrollAnother() {
        if (this.mContainer != null) {
            if (this.mCurrentPage == MAIN_PAGE) {
                scrollToLeftMenu(true);
            } else {
                scrollToMainPage(true);
            }
        }
    }

    /**
     * Nothing happens when the menu page is already current or before layout has found the
     * container.
     */
    public void scrollToLeftMenu(boolean smooth) {
        if (this.mContainer != null && this.mCurrentPage != 0) {
            scrollToItem(0, 0, smooth);
        }
    }

    public void setDrawerObserver(DrawerObserver drawerObserver) {
        this.mDrawerObserver = drawerObserver;
    }
}
