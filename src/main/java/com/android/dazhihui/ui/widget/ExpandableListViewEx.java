/*
 * The list registers itself as its own scroll listener and forwards every event to the listener a
 * caller sets. On each scroll and layout pass, configureHeaderView asks the pinned adapter for the
 * state of the first visible row and places the header view to match. dispatchDraw then paints
 * that header over the rows, and onTouchEvent treats a tap on it as a collapse of its group.
 * Nothing is pinned unless both a header view and a PinnedExpandableListViewAdapter are present.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose group title stays pinned at the top while the group's children
 * scroll under it, and is pushed up by the next group. The adapter says per row how the header
 * shows ({@link PinnedExpandableListViewAdapter}); a tap on the pinned header folds its group.
 */
public class ExpandableListViewEx extends ExpandableListView implements AbsListView.OnScrollListener {

    /** No pinned header. */
    public static final int PINNED_HEADER_GONE = 0;
    /** Header pinned at the top. */
    public static final int PINNED_HEADER_VISIBLE = 1;
    /** Header pushed up by the next group. */
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    /**
     * The header is not a child of the list: onMeasure and onLayout measure and place it by hand,
     * and dispatchDraw draws it.
     */
    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private PinnedExpandableListViewAdapter mPinnedAdapter;
    private OnScrollListener mOuterScrollListener;
    /**
     * Last header state; it starts at -1 so the first configure call always invalidates.
     */
    private int mOldState = -1;

    public ExpandableListViewEx(Context context) {
        super(context);
        // Goes to the superclass so this view receives scroll events; the overridden
        // setOnScrollListener only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    public ExpandableListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public ExpandableListViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves mPinnedAdapter null, and configureHeaderView then returns
        // without changing the header.
        mPinnedAdapter = adapter instanceof PinnedExpandableListViewAdapter ? (PinnedExpandableListViewAdapter) adapter : null;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The caller's listener does not replace this view's own; onScroll and
        // onScrollStateChanged forward to it.
        mOuterScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with the list's own specs so its width and height are known
            // before onLayout places it.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Places the header for the row at position (as the adapter's state says). */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mPinnedAdapter == null || getExpandableListAdapter() == null) {
            return;
        }
        // The flat position is split into group and child; group is negative for rows outside any
        // group, such as list headers, and the header is then hidden.
        long packed = getExpandableListPosition(position);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        if (group < 0) {
            mHeaderVisible = false;
            return;
        }
        int state = mPinnedAdapter.getPinnedHeaderState(group, child);
        switch (state) {
            case PINNED_HEADER_GONE:
                mHeaderVisible = false;
                break;
            case PINNED_HEADER_VISIBLE:
                mPinnedAdapter.configurePinnedHeader(mHeaderView, group, child, 255);
                // Laid out again only when it has moved, so repeated scroll events do not relayout
                // a header that is already in place.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP:
                View first = getChildAt(0);
                // Example: a 60 px header over a first row whose bottom is at 40 gives y = -20 and
                // alpha = 255*40/60 = 170. A bottom of 60 or more gives y = 0 and alpha 255, and
                // so does an empty list.
                int bottom = first != null ? first.getBottom() : mHeaderHeight;
                int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                // A zero-height header would divide by zero, so it gets full alpha instead.
                int alpha = mHeaderHeight == 0 ? 255 : 255 * (mHeaderHeight + y) / mHeaderHeight;
                mPinnedAdapter.configurePinnedHeader(mHeaderView, group, child, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mHeaderVisible = true;
                break;
            default:
                break;
        }
        // The list is invalidated only when the state differs from the last one seen.
        if (state != mOldState) {
            mOldState = state;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            // Drawn after the rows so the header covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A finger lifted inside the header's area collapses the first visible row's group and
        // selects that group row, and the event is consumed. A collapsed group, or a touch
        // elsewhere, goes to normal list handling.
        if (mHeaderVisible && mHeaderView != null && ev.getAction() == MotionEvent.ACTION_UP
                && ev.getY() <= mHeaderView.getBottom() && ev.getX() <= mHeaderWidth) {
            long packed = getExpandableListPosition(getFirstVisiblePosition());
            int group = getPackedPositionGroup(packed);
            if (group >= 0 && isGroupExpanded(group)) {
                collapseGroup(group);
                setSelectedGroup(group);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is repositioned before the caller's listener sees the scroll.
        configureHeaderView(firstVisibleItem);
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Adapter side of the pinned header. */
    public interface PinnedExpandableListViewAdapter {
        /** {@link #PINNED_HEADER_GONE}, {@link #PINNED_HEADER_VISIBLE} or {@link #PINNED_HEADER_PUSHED_UP}; child -1 is the group row. */
        int getPinnedHeaderState(int groupPosition, int childPosition);

        /** Fills the header for the group; alpha is 0..255 while it is pushed up. */
        void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);
    }
}
