/*
 * Expandable list that keeps every group open and ignores group clicks, caches its own scroll
 * position to answer the refresh layout's scrollTop and scrollBottom queries, and classifies each
 * touch gesture. dispatchTouchEvent and onInterceptTouchEvent each record the down point and
 * compare later move offsets against it. More than 25 px of combined movement clears
 * statusOnItemClick. Horizontal-dominant moves clear notifyListDate, and vertical-dominant moves
 * are intercepted so the list scrolls. Callers poll isStatusOnItemClick, isNotifyListDate and
 * getLastScrollTime, and can register one down listener and one idle-scroll listener.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.android.dazhihui.R;

public class HomeListView extends ExpandableListView implements SelfStockRefreshLayout.OnScrollPeakListener,
        AbsListView.OnScrollListener {
    private View mTopView;
    private View mFootView;
    /**
     * Set to 1 once a move in the current gesture is vertical-dominant; decides whether ACTION_UP
     * is intercepted.
     */
    private int flag = 0;
    /**
     * Down point kept by onInterceptTouchEvent; StartX1/StartY1 is a separate copy kept by
     * dispatchTouchEvent.
     */
    private float StartX;
    private float StartY;
    private boolean statusOnItemClick = true;//是否可以处理ItemClick事件
    private float StartX1;
    private float StartY1;

    /**
     * False while the gesture is horizontal-dominant; reset to true on down and on up.
     */
    private boolean notifyListDate = true;
    /**
     * Milliseconds of the last horizontal-dominant move past 25 px, as seen by
     * onInterceptTouchEvent.
     */
    private long lastScrollTime = 0;

    public HomeListView(Context context) {
        super(context);
        init(context);
    }

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOnScrollListener(this);
        // Returning true consumes group clicks, so a tap never collapses a group that setAdapter
        // expanded.
        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        setGroupIndicator(null);
        setDividerHeight(0);
        setDivider(null);
        setCacheColorHint(0);
        setSelector(R.color.transparent);
    }

    @Override
    public void addFooterView(View v) {
        mFootView = v;
        super.addFooterView(v);
    }

    @Override
    public void addHeaderView(View v) {
        // Only the last header added is remembered; scrollTop measures it and
        // setAddSelfStockLayoutVisibility searches it.
        mTopView = v;
        super.addHeaderView(v);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);

        //setAdapter时，就默认展开
        expandAllGroup();

    }

    /**
     * Needs an adapter already set; setAdapter calls this right after super.setAdapter.
     */
    public void expandAllGroup() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandGroup(i);
        }
    }

    @Override
    public boolean scrollTop() {
        // The counts come from onScroll and stay 0 until it first fires. With a header scrolled up
        // by 10 px, its top is -10, so this returns false.
        return mTotalItemCount > 0 && mFirstVisibleItem == 0 && (mTopView == null ? getChildAt(0) : mTopView).getTop() == 0;
    }

    @Override
    public boolean scrollBottom() {
        // Example: first 5, visible 7, total 12 means the last row is on screen; then child 6's
        // bottom must equal the measured height exactly.
        return mTotalItemCount > 0 && mFirstVisibleItem + mVisibleItemCount == mTotalItemCount && getChildAt(mVisibleItemCount - 1) != null
                && getChildAt(mVisibleItemCount - 1).getBottom() == getMeasuredHeight();
    }


    public int getFirstVisibleItem() {
        return mFirstVisibleItem;
    }

    public int getVisibleItemCount() {
        return mVisibleItemCount;
    }

    public int getTotalItemCount() {
        return mTotalItemCount;
    }

    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private int mTotalItemCount;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount;
    }

    /**
     * Runs for each event before interception and child dispatch, so the flags are set even when a
     * child consumes the gesture. A move of dx 20, dy 10 sums to 30 > 25, clearing
     * statusOnItemClick, and since 20 > 10 it also clears notifyListDate.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                statusOnItemClick = true;
                notifyListDate = true;
                StartX1 = ev.getX();
                StartY1 = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float abs1 = ev.getX() - StartX1;
                float abS1 = ev.getY() - StartY1;
                if (Math.abs(abs1) + Math.abs(abS1) > 25) {
                    statusOnItemClick = false;
                }
                if (Math.abs(abs1) > Math.abs(abS1)) {
                    notifyListDate = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // statusOnItemClick is not reset here; it keeps its value until the next down.
                notifyListDate = true;
                break;
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event seen here is first passed to the list's own onTouchEvent, whether or not it
        // is intercepted.
        onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            flag = 0;
            statusOnItemClick = true;
            notifyListDate = true;
            StartX = ev.getX();
            StartY = ev.getY();
            if (null != mTouchEventActionDownListener) {
                mTouchEventActionDownListener.actionDown(ev);

            }
            // Down is never intercepted, so children still receive it.
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float abs = ev.getX() - StartX;
            float abS = ev.getY() - StartY;
            if (Math.abs(abs) + Math.abs(abS) > 25) {
                statusOnItemClick = false;
                if (Math.abs(abs) > Math.abs(abS)) {
                    lastScrollTime = System.currentTimeMillis();
                }
            }
            // Vertical-dominant moves are intercepted, e.g. dx 3, dy 8. Ties, including a zero
            // offset, fall to the else branch and clear notifyListDate.
            if (Math.abs(abs) < Math.abs(abS)) {
                flag = 1;
                return true;
            } else {
                notifyListDate = false;
                return false;
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            notifyListDate = true;
            // Up is intercepted only if a vertical move happened since the last down.
            return flag == 1 ? true : false;
        }
        return super.onInterceptTouchEvent(ev);
    }


    public void setmTouchEventActionDownListener(TouchEventActionDownListener mTouchEventActionDownListener) {
        this.mTouchEventActionDownListener = mTouchEventActionDownListener;
    }

    private TouchEventActionDownListener mTouchEventActionDownListener;

    public boolean isStatusOnItemClick() {
        return statusOnItemClick;
    }

    public boolean isNotifyListDate() {
        return notifyListDate;
    }


    public interface TouchEventActionDownListener {
        public void actionDown(MotionEvent ev);
    }

    /**
     * Requires a header to have been added; does nothing when the header lacks the view.
     */
    public void setAddSelfStockLayoutVisibility(int visibility) {
        View view = mTopView.findViewById(R.id.add_self_stock_layout);
        if (view != null)
            view.setVisibility(visibility);
    }

    public long getLastScrollTime() {
        return lastScrollTime;
    }

    public void setLastScrollTime(long lastScrollTime) {
        this.lastScrollTime = lastScrollTime;
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void addScrollStateIdleListener(ScrollStateIdleListener listener) {
        this.mScrollIdleListener = listener;
    }

    private ScrollStateIdleListener mScrollIdleListener;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state is forwarded; fling and touch-scroll states are ignored.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (null != mScrollIdleListener) {
                mScrollIdleListener.notifyScrollStateIdel();
            }
        }
    }

    public interface ScrollStateIdleListener {
        public void notifyScrollStateIdel();
    }
}
