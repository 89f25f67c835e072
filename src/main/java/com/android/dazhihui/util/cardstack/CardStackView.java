/*
 * Lays out a scrollable vertical stack of cards and handles its drag and fling scrolling.
 * setAdapter registers the view with its StackAdapter; refreshView then builds one ViewHolder per
 * item and routes each card's click to the animator adapter. onMeasure works out the total stack
 * height and each card's visible header, and onLayout places the cards from those values. Touch
 * handling and the ScrollDelegate methods all scroll through scrollViewTo, which keeps the scroll
 * inside the stack. Scrolling is allowed only while no card is expanded; setSelectPosition changes
 * that state and tells every holder whether it is the expanded one.
 */
package com.android.dazhihui.util.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards stacked so that each one covers the previous card below its header; a tap expands a card
 * (the animator adapter moves the others away) and a tap on the expanded card stacks them again.
 * The stack scrolls vertically when it is taller than the view.
 */
public class CardStackView extends ViewGroup implements ScrollDelegate {
    public static final int DEFAULT_SELECT_POSITION = -1;
    public static final int ANIMATION_STATE_START = 0;
    public static final int ANIMATION_STATE_END = 1;

    private static final int DEFAULT_HEADER_HEIGHT_DP = 110;

    private StackAdapter<?> mAdapter;
    private final List<ViewHolder> mViewHolders = new ArrayList<>();
    private AnimatorAdapter mAnimatorAdapter;
    private int mSelectPosition = DEFAULT_SELECT_POSITION;
    /**
     * Pixels, from 8dp; every card after the first is pulled up by twice this value so that it
     * overlaps the card above it.
     */
    private int mOverlapGaps;
    private int mOverlapGapsCollapse;
    private int mNumBottomShow = 3;
    /**
     * The view's measured height, which is the visible part of the stack and is also read by the
     * animator adapters.
     */
    private int mShowHeight;
    /**
     * The full stack height including padding, set in onMeasure; maxScrollY is this minus
     * mShowHeight.
     */
    private int mTotalLength;
    private int mHeaderHeight;
    private int mDuration = 400;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private int mLastMotionY;
    private int mDownY;
    private boolean mIsBeingDragged;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mOverlapGaps = (int) (8 * density);
        mOverlapGapsCollapse = (int) (20 * density);
        mHeaderHeight = (int) (DEFAULT_HEADER_HEIGHT_DP * density);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Without this, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
        mAnimatorAdapter = new UpDownAnimatorAdapter(this);
    }

    public void setAdapter(StackAdapter<?> adapter) {
        mAdapter = adapter;
        // Lets StackAdapter.updateData call refreshView so the stack is rebuilt whenever the items
        // change.
        adapter.setObserver(this);
        refreshView();
    }

    /** Rebuilds the cards from the adapter, collapsed. */
    void refreshView() {
        removeAllViews();
        // mViewHolders stays indexed by adapter position, because holders whose itemView is null
        // are still added to it even though they get no child view.
        mViewHolders.clear();
        // -1 means collapsed: setSelectPosition(-1) matches no holder, and canScroll only allows
        // scrolling in this state.
        mSelectPosition = DEFAULT_SELECT_POSITION;
        scrollTo(0, 0);
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            final ViewHolder holder = mAdapter.createView(this, mAdapter.getItemViewType(i));
            holder.position = i;
            mAdapter.bindViewHolder(holder, i);
            mViewHolders.add(holder);
            if (holder.itemView != null) {
                final int position = i;
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures this card's own adapter position, not its child index; the two
                        // differ once a holder has a null itemView.
                        performItemClick(holder, position);
                    }
                });
                addView(holder.itemView);
            }
        }
        requestLayout();
    }

    private void performItemClick(ViewHolder holder, int position) {
        if (mAnimatorAdapter != null) {
            mAnimatorAdapter.itemClick(holder, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        mTotalLength = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // UNSPECIFIED height lets each card report its natural height, which becomes the full
            // height of the last card.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The header is capped at 110dp. A card shorter than that shows all of itself and is
            // not cut short.
            lp.mHeaderHeight = Math.min(mHeaderHeight, child.getMeasuredHeight());
            // Only the last card adds its full height; the others add just their header. Example
            // at density 2 with three 300px cards and no margins or padding: 220 + (220 − 32) +
            // (300 − 32) = 676.
            mTotalLength += lp.topMargin + (i == getChildCount() - 1 ? child.getMeasuredHeight() : lp.mHeaderHeight);
            if (i != 0) {
                mTotalLength -= 2 * mOverlapGaps;
            }
        }
        mTotalLength += getPaddingBottom();
        // resolveSize follows the parent's limits, so mTotalLength can be larger than the view and
        // the difference becomes the scroll range.
        int height = resolveSize(mTotalLength, heightMeasureSpec);
        mShowHeight = height;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // checkLayoutParams and the generateLayoutParams overrides turn every child's params
            // into this class, and the cast relies on that.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childTop = top + lp.topMargin;
            if (i != 0) {
                childTop -= 2 * mOverlapGaps;
            }
            child.layout(getPaddingLeft(), childTop, getPaddingLeft() + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            // The next card starts one header below this card's top. In the 676px example the tops
            // are 0, 188 and 376, so the last card ends at 676.
            top = childTop + lp.mHeaderHeight;
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Children are drawn in index order, so each later card is painted over the lower part of
        // the card before it.
        return i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastMotionY = (int) ev.getY();
                // If a fling is still running, the new touch is intercepted at once so that
                // onTouchEvent can stop it.
                mIsBeingDragged = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured from the down point, not the last point. Taps under the
                // slop still reach the cards' click listeners.
                if (Math.abs((int) ev.getY() - mDownY) > mTouchSlop && canScroll()) {
                    mIsBeingDragged = true;
                    mLastMotionY = (int) ev.getY();
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionY = (int) ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                // dy is positive when the finger moves up, which raises scrollY and shows cards
                // further down.
                int dy = mLastMotionY - y;
                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    mLastMotionY = y;
                    scrollViewTo(0, getScrollY() + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    // The velocity is in pixels per second, limited to the platform's maximum
                    // fling speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // The velocity is negated because an upward swipe has negative velocity
                        // but must increase scrollY. The fling is bounded to 0..maxScrollY.
                        mScroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxScrollY());
                        postInvalidateOnAnimation();
                    }
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            // The tracker is recycled after every gesture, and onTouchEvent obtains a new one on
            // the next event.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each animation frame moves to the scroller's position through scrollViewTo, which
            // keeps it clamped, and then posts another frame while the fling lasts.
            scrollViewTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private boolean canScroll() {
        return mSelectPosition == DEFAULT_SELECT_POSITION && maxScrollY() > 0;
    }

    private int maxScrollY() {
        return Math.max(0, mTotalLength - mShowHeight);
    }

    // ---- ScrollDelegate ----

    @Override
    public int getViewScrollX() {
        return getScrollX();
    }

    @Override
    public int getViewScrollY() {
        return getScrollY();
    }

    @Override
    public void scrollViewTo(int x, int y) {
        // Clamps y to 0..maxScrollY. For example, with a 676px stack in a 500px view, a request
        // for 300 becomes 176.
        scrollTo(x, Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    public void setViewScrollX(int x) {
        scrollViewTo(x, getScrollY());
    }

    @Override
    public void setViewScrollY(int y) {
        scrollViewTo(getScrollX(), y);
    }

    public ScrollDelegate getScrollDelegate() {
        return this;
    }

    // ---- state used by the animator adapters ----

    public int getSelectPosition() {
        return mSelectPosition;
    }

    void setSelectPosition(int position) {
        mSelectPosition = position;
        for (int i = 0; i < mViewHolders.size(); i++) {
            // Calls each holder once. Only the holder at position gets true; for −1 every holder
            // gets false.
            mViewHolders.get(i).onItemExpand(i == position);
        }
    }

    public int getOverlapGaps() {
        return mOverlapGaps;
    }

    public int getOverlapGapsCollapse() {
        return mOverlapGapsCollapse;
    }

    public int getNumBottomShow() {
        return mNumBottomShow;
    }

    public int getShowHeight() {
        return mShowHeight;
    }

    public int getDuration() {
        return mDuration;
    }

    // ---- layout params ----

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** A card's layout: its margins and the height of its header, the part left showing when stacked. */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Filled in by onMeasure and read by onLayout, so it is only valid after a measure pass.
         */
        public int mHeaderHeight;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** One card. */
    public abstract static class ViewHolder {
        public View itemView;
        /**
         * Set by StackAdapter.createView; position is set by refreshView.
         */
        int mItemViewType;
        int position;

        public ViewHolder(View view) {
            itemView = view;
        }

        /** The card was expanded (true) or the stack collapsed (false). */
        public abstract void onItemExpand(boolean expand);

        protected void onAnimationStateChange(int state, boolean willBeSelect) {
        }
    }
}
