/*
 * An ExpandableListView that keeps every group expanded and unclickable, drops indicators,
 * dividers and the selector, and tracks touch gestures and scroll position for an enclosing
 * refresh layout. Both dispatchTouchEvent and onInterceptTouchEvent record a down point, clear
 * statusOnItemClick once movement passes 25 px, and clear notifyListDate while a drag is mainly
 * horizontal; callers poll these flags through isStatusOnItemClick and isNotifyListDate. onScroll
 * caches the visible range, and scrollTop and scrollBottom use it to report whether the list sits
 * at either end. Every nested scrolling call is forwarded to a NestedScrollingChildHelper created
 * in init.
 */
package com.torvetor.market.option.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.SelfStockRefreshLayout;

public class OptionListView extends ExpandableListView implements
        SelfStockRefreshLayout.OnScrollPeakListener,
        AbsListView.OnScrollListener, NestedScrollingChild {

    /**
     * Down point recorded by onInterceptTouchEvent; move distances there are measured from it.
     */
    private float StartX = 0;
    private float StartY = 0;

    /**
     * A separate down point recorded by dispatchTouchEvent, so the two gesture checks never share
     * a start point.
     */
    private float StartX1 = 0;
    private float StartY1 = 0;

    /**
     * Set to 1 once onInterceptTouchEvent sees a mostly vertical move, so the matching ACTION_UP
     * is intercepted too; reset to 0 on each down.
     */
    private int flag = 0;

    /**
     * Stays true until the finger has moved more than 25 px (|dx| + |dy|) since the last down;
     * read through isStatusOnItemClick.
     */
    private boolean statusOnItemClick = true;

    /**
     * Cleared while a move is more horizontal than vertical and set back to true on down and up;
     * read through isNotifyListDate.
     */
    private boolean notifyListDate = true;

    /**
     * Stamped with the current time in onInterceptTouchEvent when a move passes 25 px and is
     * mainly horizontal; also writable through setLastScrollTime.
     */
    private long lastScrollTime = 0;

    /**
     * Values from the latest onScroll call; scrollTop and scrollBottom read these instead of
     * querying the list.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    /**
     * Last views passed to addHeaderView and addFooterView; mTopView is read by scrollTop and
     * setAddSelfStockLayoutVisibility.
     */
    private View mTopView;
    private View mFootView;

    private ScrollStateIdleListener mScrollIdleListener;

    private TouchEventActionDownListener mTouchEventActionDownListener;

    private NestedScrollingChildHelper mScrollingChildHelper;

    /**
     * Called from onScrollStateChanged when scrolling returns to SCROLL_STATE_IDLE.
     */
    public interface ScrollStateIdleListener {
        void notifyScrollStateIdel();
    }

    /**
     * Called from onInterceptTouchEvent on each ACTION_DOWN, after the gesture state is reset.
     */
    public interface TouchEventActionDownListener {
        void actionDown(MotionEvent event);
    }


    public OptionListView(Context context) {
        super(context);
        init(context);
    }

    public OptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Without this, onScroll never runs and the cached range that scrollTop and scrollBottom
        // depend on stays at zero.
        this.setOnScrollListener(this);

        // Returning true consumes the click, so tapping a group header never collapses it and the
        // list stays as expandAllGroup left it.
        this.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        this.setGroupIndicator(null);

        this.setDividerHeight(0);
        this.setDivider(null);

        this.setCacheColorHint(0);

        this.setSelector(R.color.transparent);

        // Must come before the call below, because setNestedScrollingEnabled is overridden to
        // forward to this helper; the flag is only switched on from API 21.
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
    }

    @Override
    public void addFooterView(View footView) {
        // Only the most recent footer is remembered; a second call replaces the stored reference.
        mFootView = footView;
        super.addFooterView(footView);
    }

    @Override
    public void addHeaderView(View headView) {
        mTopView = headView;
        super.addHeaderView(headView);
    }

    /**
     * Holds one listener; a later call replaces the earlier one, and null turns the callback off.
     */
    public void addScrollStateIdleListener(ScrollStateIdleListener scrollStateIdleListener) {
        mScrollIdleListener = scrollStateIdleListener;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY,
                                       boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
                                           int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is compared directly, so events whose action also carries a pointer index skip
        // every case and are only passed on.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                statusOnItemClick = true;
                notifyListDate = true;

                StartX1 = ev.getX();
                StartY1 = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float curX = ev.getX() - StartX1;
                float curY = ev.getY() - StartY1;
                // Manhattan distance: a move of 20 px right and 10 px down gives 30 and clears
                // item-click status, while 10 and 10 gives 20 and keeps it.
                if (Math.abs(curX) + Math.abs(curY) > 25) {
                    statusOnItemClick = false;
                }
                // No threshold here: any move whose horizontal part outweighs the vertical, even 3
                // px against 2 px, clears notifyListDate until the next up or down.
                if (Math.abs(curX) > Math.abs(curY)) {
                    notifyListDate = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Restored on up so a finished horizontal drag does not leave the flag cleared;
                // ACTION_CANCEL does not restore it.
                notifyListDate = true;
                break;
            }
        }
        // The flags above are only observed; the event always goes on to the normal dispatch
        // unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Needs an adapter to be set, since getGroupCount is called on the result directly; with zero
     * groups the loop does nothing.
     */
    public void expandAllGroup() {
        ExpandableListAdapter adapter = getExpandableListAdapter();

        int count = adapter.getGroupCount();

        for (int i = 0; i < count; i++) {
            this.expandGroup(i);
        }
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    public long getLastScrollTime() {
        return lastScrollTime;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    public boolean isNotifyListDate() {
        return notifyListDate;
    }

    public boolean isStatusOnItemClick() {
        return statusOnItemClick;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // onTouchEvent is fed every event here, so the list tracks the gesture itself even when
        // the event is not intercepted and reaches a child.
        this.onTouchEvent(ev);
        // Down is never intercepted: it resets the gesture state, records the start point and
        // notifies the down listener, leaving children free to take the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            flag = 0;
            statusOnItemClick = true;
            notifyListDate = true;
            StartX = ev.getX();
            StartY = ev.getY();
            if (mTouchEventActionDownListener != null) {
                mTouchEventActionDownListener.actionDown(ev);
            }
            return false;
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float endX = ev.getX();
            float endY = ev.getY();
            float distanceX = endX - StartX;
            float distanceY = endY - StartY;
            // For example a move of (30, 5) sums to 35, above 25, and is mainly horizontal, so
            // item-click status is cleared and lastScrollTime is stamped.
            if (Math.abs(distanceX) + Math.abs(distanceY) > 25) {
                statusOnItemClick = false;
                if (Math.abs(distanceX) > Math.abs(distanceY))
                    lastScrollTime = System.currentTimeMillis();
            }

            // Any mainly vertical move, even (0, 1) below the threshold, is intercepted so the
            // list scrolls; horizontal moves, or equal parts, go to the child and clear
            // notifyListDate.
            if (Math.abs(distanceX) < Math.abs(distanceY)) { // 如果是上下滑动。
                flag = 1;
                return true;

            } else {
                notifyListDate = false;
                return false;

            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            notifyListDate = true;
            // A drag that was taken as vertical also takes the up event, so the child sees no
            // release once the list took over.
            if (flag == 1) {
                return true;
            }
            return false;
        }
        // Only reached for actions other than down, move and up, such as cancel.
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state has any effect; fling and touch scroll are ignored.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (mScrollIdleListener != null) {
                    mScrollIdleListener.notifyScrollStateIdel();
                }
                break;

            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean scrollBottom() {
        boolean scrollFlag = false;
        // At the bottom when the last item is visible and the last child's bottom equals the
        // measured height; with 20 items, first 15 and 5 visible, 15 + 5 = 20, so child 4 is
        // checked. An empty list never counts.
        if (totalItemCount > 0
                && firstVisibleItem + visibleItemCount == totalItemCount) {
            View lastVisibleItemView = getChildAt(visibleItemCount - 1);
            if (lastVisibleItemView != null
                    && lastVisibleItemView.getBottom() == getMeasuredHeight()) {
                scrollFlag = true;
            }

        }
        return scrollFlag;
    }

    @Override
    public boolean scrollTop() {
        boolean scrollFlag = false;
        // At the top when item 0 is visible and the header, or the first child when no header was
        // added, has a top of 0; an empty list never counts.
        if (totalItemCount > 0 && firstVisibleItem == 0) {
            View topView = mTopView == null ? getChildAt(0) : mTopView;
            if (topView.getTop() == 0) {
                scrollFlag = true;
            }
        }
        return scrollFlag;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Every group is expanded straight after the adapter is set, which together with the
        // consuming group click keeps all children shown.
        super.setAdapter(adapter);
        expandAllGroup();

    }

    public void setAddSelfStockLayoutVisibility(int visibleFlag) {
        // Needs a header added through addHeaderView; visibleFlag takes the View visibility
        // constants.
        View view = mTopView.findViewById(R.id.content);
        if (view != null)
            view.setVisibility(visibleFlag);

    }

    public void setLastScrollTime(long lastScrollTime) {
        this.lastScrollTime = lastScrollTime;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * One listener, replaced by each call.
     */
    public void setmTouchEventActionDownListener(
            TouchEventActionDownListener mTouchEventActionDownListener) {
        this.mTouchEventActionDownListener = mTouchEventActionDownListener;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }


}
