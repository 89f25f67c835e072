/*
 * A vertical, looping carousel AdapterView that keeps at most three adapter views stacked top to
 * bottom (previous, current, next) and scrolls to one child height so the middle one shows.
 * snapToScreen starts a Scroller animation toward the top or bottom view and moves currentIndex at
 * once. computeScroll drives the animation and reports progress through switched. When the scroll
 * ends, completeAnimation recycles the view that went off one end, adds a fresh neighbour at the
 * other end and scrolls back to the middle. A Handler repeats snapToScreen(true) every timeSpan
 * milliseconds, and a data-set observer rebuilds the views when the adapter changes.
 */
package com.android.dazhihui.ui.widget.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.android.dazhihui.ui.widget.MyViewPager;

import java.util.LinkedList;

public class ViewUpFlow extends AdapterView<Adapter> {

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private Adapter mAdapter;
    /**
     * Held in the same order as the child views, top to bottom, so removeFirst and removeLast
     * match the top and bottom children.
     */
    private LinkedList<View> mLoadedViews;
    /**
     * Views detached from this group but kept for reuse as convertView; they are taken from the
     * head, first in first out.
     */
    private LinkedList<View> mRecycledViews;
    private AdapterDataSetObserver mDataSetObserver;
    private CircleFlowIndicator mFlowIndicator;
    /**
     * Adapter position of the middle view; -1 after reset, when nothing is selected.
     */
    private int currentIndex = -1;
    /**
     * 1 while animating to the next item, -1 while animating to the previous one, 0 when idle;
     * completeAnimation does nothing while it is 0.
     */
    private int direction = 0;
    /**
     * Auto-advance interval in milliseconds.
     */
    private int timeSpan = 5000;
    private ViewSwitchListener mViewSwitchListener;
    private Scroller mScroller;
    private int mTouchSlop = 0;
    public boolean isNeedCarousel = false;
    /**
     * Message 0 drives the auto carousel: each one advances a page and posts the next, so the
     * chain stops by itself once the adapter has one item or none.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mAdapter == null || mAdapter.getCount() <= 1) {
                return;
            }
            snapToScreen(true);
            sendMessageDelayed(obtainMessage(0), timeSpan);
        }
    };

    public ViewUpFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewUpFlow(Context context) {
        this(context, null);
    }

    /**
     * scrollTo happens on every animation frame. During a forward move currentIndex has already
     * been advanced, so currentIndex - 1 is reported as the page being left. The offset is
     * measured from the rest position; with height 300 and currY 450 it is 150.
     */
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            if (direction > 0) {
                switched(currentIndex - 1, mScroller.getCurrY()
                        - getChildHeight());
            } else if (direction < 0) {
                switched(currentIndex + 1, mScroller.getCurrY()
                        - getChildHeight());
            } else {
                switched(mScroller.getCurrY() - getChildHeight());
            }
            postInvalidate();
        } else {
            // This runs on every draw once the scroller is idle, which is why completeAnimation
            // must reset direction to 0 and stay a no-op afterwards.
            completeAnimation();
        }
    }

    private void completeAnimation() {
        // Forward: the top view has scrolled away, so it is recycled and the item after the new
        // current one is appended at the bottom, wrapping; with 5 items and currentIndex 4 it
        // appends index 0.
        if (direction > 0) {
            if (!mLoadedViews.isEmpty()) {
                recycleView(mLoadedViews.removeFirst());
            }
            int index = currentIndex == mAdapter.getCount() - 1 ? 0
                    : currentIndex + 1;
            direction = 0;
            makeAndAddView(index, true);
            // onLayout ignores its bounds, so calling it directly restacks the three children
            // before the scroll is reset to the middle one.
            onLayout(true, 0, 0, 0, 0);
            scrollTo(0, getChildHeight());
            switched(0);
            if (mViewSwitchListener != null) {
                mViewSwitchListener.onSwitched(null, currentIndex);
            }
            invalidate();
        } else if (direction < 0){
            if (!mLoadedViews.isEmpty()) {
                recycleView(mLoadedViews.removeLast());
            }
            int index = (currentIndex == 0 ? mAdapter.getCount()
                    : currentIndex) - 1;
            makeAndAddView(index, false);
            direction = 0;
            onLayout(true, 0, 0, 0, 0);
            scrollTo(0, getChildHeight());
            switched(0);
            if (mViewSwitchListener != null) {
                mViewSwitchListener.onSwitched(null, currentIndex);
            }
            invalidate();
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Height of the visible page and the height each child is measured to; it is 0 before the view
     * has been laid out.
     */
    public int getChildHeight() {
        return getHeight() - getHeightPadding();
    }

    public int getChildWidth() {
        return getWidth() - getWidthPadding();
    }

    private int getHeightPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    private MyViewPager getViewPage(ViewParent parent) {
        if (parent != null) {
            if (parent instanceof MyViewPager) {
                return (MyViewPager) parent;
            } else {
                return getViewPage(parent.getParent());
            }
        } else {
            return null;
        }
    }

    public View getRecycledView() {
        return (mRecycledViews.isEmpty()) ? null : mRecycledViews.remove();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Includes twice the horizontal fading edge length, which getChildWidth also subtracts.
     */
    private int getWidthPadding() {
        return getPaddingLeft() + getPaddingRight()
                + (getHorizontalFadingEdgeLength() * 2);
    }

    public int getViewsCount() {
        if (mAdapter != null) {
            return mAdapter.getCount();
        } else {
            return 0;
        }
    }

    private void init() {
        mLoadedViews = new LinkedList<View>();
        mRecycledViews = new LinkedList<View>();
        mScroller = new Scroller(getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Out-of-range indexes add nothing. isAdd appends at the bottom; otherwise the view goes on
     * top, in both mLoadedViews and the child list.
     */
    private void makeAndAddView(int index, boolean isAdd) {
        if (mAdapter.getCount() == 0) {
            return;
        }
        if (index >= mAdapter.getCount()) {
            return;
        }
        if (index < 0) {
            return;
        }
        View convertView = getRecycledView();
        View newView = mAdapter.getView(index, convertView, this);
        if (isAdd) {
            mLoadedViews.add(newView);
        } else {
            mLoadedViews.add(0, newView);
        }
        // When the adapter returns the recycled view itself, it is only detached and must be
        // reattached; any other view is added as new.
        if (convertView != newView) {
            setupChild(newView, isAdd, false);
        } else {
            setupChild(newView, isAdd, true);
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    /**
     * Children are stacked one below another, starting at the top padding plus the fading edge
     * length. Each one takes its measured size, so with three children of height 300 the middle
     * one starts 300 below the first.
     */
    public void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        int childTop = getPaddingTop() + getHorizontalFadingEdgeLength();
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                int childHeight = childView.getMeasuredHeight();
                int left2 = getPaddingLeft();
                int right2 = getPaddingLeft() + childView.getMeasuredWidth();
                int bottom2 = childTop + childHeight;
                childView.layout(left2, childTop, right2, bottom2);
                childTop = bottom2;
            }
        }
    }

    /**
     * The size comes from the first child. Integer.MIN_VALUE, 0 and 1073741824 are the AT_MOST,
     * UNSPECIFIED and EXACTLY measure-spec modes.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthPadding = getWidthPadding() ;
        int heightPadding = getHeightPadding();
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View firstChild = getChildAt(0);
            measuredWidth = firstChild.getMeasuredWidth();
            measuredHeight = firstChild.getMeasuredHeight();
        } else {
            measuredWidth = 0;
            measuredHeight = 0;
        }
        // 16777216 marks the size as too small (MEASURED_STATE_TOO_SMALL)
        switch (widthMode) {
            case Integer.MIN_VALUE:
                widthSize = widthPadding + measuredWidth;
                break;
            case 0:
                widthSize = widthPadding + measuredWidth;
                break;
            case 1073741824:
                if (widthSize < widthPadding + measuredWidth) {
                    widthSize |= 16777216;
                }
                break;
        }
        switch (heightMode) {
            case Integer.MIN_VALUE:
                heightSize = measuredHeight + heightPadding;
                break;
            case 0:
                heightSize = heightPadding + measuredHeight;
                break;
            case 1073741824:
                if (heightSize < measuredHeight + heightPadding) {
                    heightSize |= 16777216;
                }
                break;
        }
        setMeasuredDimension(widthSize,
                heightMode == 0 ? heightPadding + measuredHeight : heightSize);
    }

    /**
     * Each loaded view is detached and moved to the recycled list, leaving mLoadedViews empty.
     */
    public void recycleLoadedViews() {
        while (!mLoadedViews.isEmpty()) {
            recycleView(mLoadedViews.remove());
        }
    }

    public void recycleView(View view) {
        if (view == null) {
            return;
        }
        detachViewFromParent(view);
        mRecycledViews.add(view);
    }

    /**
     * Stops the carousel and any running scroll, then drops all loaded and recycled views.
     * isNeedCarousel is kept, so a later setAdapter or data change can restart the carousel.
     */
    public void reset() {
        pauseCarousel();
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        currentIndex = -1;
        direction = 0;
        recycleLoadedViews();
        mRecycledViews.clear();
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    /**
     * The old adapter's observer is unregistered before the swap so its changes no longer rebuild
     * this view. A non-empty new adapter starts at position 0.
     */
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
            reset();
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        if (mAdapter != null && mAdapter.getCount() != 0) {
            setSelection(0);
            if(isNeedCarousel){
                startAutoCarousel(timeSpan);
            }
            if (mFlowIndicator != null) {
                mFlowIndicator.requestLayout();
                mFlowIndicator.invalidate();
            }
        }
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        this.mViewSwitchListener = listener;
    }

    /**
     * A running animation is finished first, so the views are in rest order before they are
     * rebuilt. The position is clamped; with 5 items, 7 becomes 4 and -1 becomes 0.
     */
    public void setSelection(int number) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            completeAnimation();
        }
        if (mAdapter == null) {
            return;
        }
        if (mAdapter.getCount() == 0) {
            return;
        }
        int newSelectedIndex = Math.min(Math.max(number, 0),
                mAdapter.getCount() - 1);
        recycleLoadedViews();
        currentIndex = newSelectedIndex;
        direction = 0;
        // Loads previous, current and next with wrap-around; selecting 4 of 5 loads 4's neighbours
        // 3 and 0. With exactly 2 items both neighbours are index 1.
        if (mAdapter.getCount() > 1) {
            if (newSelectedIndex == 0) {
                makeAndAddView(mAdapter.getCount() - 1, true);
            } else {
                makeAndAddView(newSelectedIndex - 1, true);
            }
            makeAndAddView(newSelectedIndex, true);
            if (newSelectedIndex == mAdapter.getCount() - 1) {
                makeAndAddView(0, true);
            } else {
                makeAndAddView(newSelectedIndex + 1, true);
            }
            requestLayout();
            // The scroll to the middle view is posted 20 ms later rather than done now; it depends
            // on getChildHeight, which is 0 until the view has been laid out.
            postDelayed(new Runnable() {
                public void run() {
                    scrollTo(0, getChildHeight());
                    switched(0);
                    if(mViewSwitchListener!=null){
                        mViewSwitchListener.onSwitched(null, currentIndex);
                    }
                    invalidate();
                }
            }, 20);
        } else {
            // A single item gets no neighbours and stays at scroll offset 0, since there is
            // nothing to page to.
            makeAndAddView(0, true);
            requestLayout();
            postDelayed(new Runnable() {
                public void run() {
                    scrollTo(0, 0);
                    switched(0);
                    if(mViewSwitchListener!=null){
                        mViewSwitchListener.onSwitched(null, currentIndex);
                    }
                    invalidate();
                }
            }, 20);
        }
    }
    
    public static int SNAP_VELOCITY = 600;
    private int mTouchState = TOUCH_STATE_REST;
    private VelocityTracker mVelocityTracker = null;
    private float mLastionMotionX = 0;
    private float mLastionMotionY = 0;
    private float mMotionX = 0;
    
    /**
     * 对上下滑动进行翻页处理
     */
    public void snapToScreen(boolean next) {
        // A page request arriving mid-animation snaps the previous one to its end first, so the
        // three views are rearranged before a new scroll starts.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            completeAnimation();
        }
        
        if(mAdapter != null && mAdapter.getCount() >= 2){
            int ncount = mAdapter.getCount();
            if (next) {
                // Scrolls to the bottom view, at twice the child height. Duration is 5 ms per
                // pixel, so from rest with height 300 the move is 300 px over 1500 ms.
                int dis = getChildHeight()*2 - getScrollY();
                if (currentIndex == mAdapter.getCount() - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                direction = 1;
                mScroller.startScroll(0, getScrollY(), 0, dis, Math.abs(dis) * 5);
            } else {
                if (currentIndex == 0) {
                    currentIndex = ncount - 1;
                } else {
                    currentIndex--;
                }
                // Scrolls to the top view at offset 0, with the same 5 ms per pixel timing.
                int dy = 0 - getScrollY();
                direction = -1;
                mScroller.startScroll(0, getScrollY(), 0, dy, Math.abs(dy) * 5);
            }
            invalidate();
        }
    }
    
    /**
     * Any pending message is removed first, so repeated calls keep a single timer chain.
     */
    public void startAutoCarousel(int timeSpan){
        isNeedCarousel = true;
        this.timeSpan = timeSpan;
        if(mAdapter != null && mAdapter.getCount() >= 2){
            if(handler != null){
                handler.removeMessages(0);
                handler.sendMessageDelayed(handler.obtainMessage(0), this.timeSpan);
            }
        }
    }
    
    /**
     * Unlike stopAutoCarousel, this leaves isNeedCarousel set, so the carousel can be resumed
     * later.
     */
    private void pauseCarousel() {
        if(handler != null){
            handler.removeMessages(0);
        }
    }
    
    public void stopAutoCarousel(){
        isNeedCarousel = false;
        if(handler != null){
            handler.removeMessages(0);
        }
    }

    /**
     * Forces match-parent params and measures the child exactly to the page size. Index -1 appends
     * and 0 inserts on top.
     */
    private View setupChild(View child, boolean isAdd, boolean recycled) {

        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
        }
        p.width = ViewGroup.LayoutParams.FILL_PARENT;
        p.height = ViewGroup.LayoutParams.FILL_PARENT;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getChildWidth(),
                MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getChildHeight(),
                MeasureSpec.EXACTLY);
        child.measure(childWidthSpec, childHeightSpec);
        if (recycled) {
            attachViewToParent(child, isAdd ? -1 : 0, p);
        } else {
            addViewInLayout(child, isAdd ? -1 : 0, p, true);
        }
        return child;
    }

    private void switched(int index) {
        switched(currentIndex, index);
    }

    /**
     * The offset is turned into a fraction of getChildWidth before it goes to the indicator, if
     * one is present.
     */
    private void switched(int index, int yOffset) {
        if (mFlowIndicator != null) {
            float percent = ((float) yOffset) / getChildWidth();
            mFlowIndicator.onSwitched(index, percent);
        }
    }

    public class AdapterDataSetObserver extends DataSetObserver {

        /**
         * The rebuild runs 10 ms later. setSelection(currentIndex) keeps the current page where
         * possible: with 4 items left, 6 is clamped to 3, and -1 after a reset becomes 0. The
         * carousel is paused first and restarted only for two or more items.
         */
        public void onChanged() {
        	
        	postDelayed(new Runnable() {
				@Override
				public void run() {
					pauseCarousel();
		            if (mAdapter.getCount() == 0) {
		                reset();
		            } else if (mAdapter.getCount() == 1) {
		                setSelection(currentIndex);
		            } else {
		                setSelection(currentIndex);
		                if (isNeedCarousel) {
		                    startAutoCarousel(timeSpan);
		                }
		            }
		            if (mFlowIndicator != null) {
		                mFlowIndicator.requestLayout();
		                mFlowIndicator.invalidate();
		            }					
				}
			}, 10);
        }

        public void onInvalidated() {
        }
    }

    /**
     * @category Listener of ViewFlow switching
     */
    public interface ViewSwitchListener {        
        /**
         * @category Switching callback 
         */
        void onSwitched(View view, int position);
    }

}
