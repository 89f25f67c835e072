/*
 * Draws a pinned group header over an ExpandableListView. Every scroll and layout runs
 * updateHeader, which finds the group of the first visible row. When that group changes, it asks
 * the listener to fill the header and re-measures it, and it works out how far the next group's
 * header pushes the pinned one up. dispatchDraw paints the header last at that offset.
 * dispatchTouchEvent takes gestures that start on the header away from the list.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list whose top group header stays pinned while the group's children scroll
 * under it. The pinned header is a view given by setHeaderView; the header update listener fills
 * it for the group at the top. Tapping the pinned header collapses that group.
 */
public class ExpandableListViewEx extends ExpandableListView implements AbsListView.OnScrollListener {

    /** Fills the pinned header for the group at the top of the list. */
    public interface OnHeaderUpdateListener {
        void updatePinnedHeader(View header, int groupPosition);
    }

    private View header;
    private OnHeaderUpdateListener headerUpdateListener;
    /**
     * −1 means no header is drawn and touches pass through; otherwise it is the group last given
     * to the listener.
     */
    private int headerGroup = -1;
    /**
     * Zero or negative: how far the header is shifted up by the next group's header.
     */
    private int headerOffset;
    /**
     * Whether the current gesture began over the header; it is decided on ACTION_DOWN only.
     */
    private boolean headerTouched;

    public ExpandableListViewEx(Context context) {
        this(context, null);
    }

    public ExpandableListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own scroll listener, so updateHeader runs on every scroll. Another
        // setOnScrollListener call would replace this.
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        header = view;
        requestLayout();
    }

    public void setHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // Resetting the group forces the new listener to fill the header even if the top group is
        // unchanged.
        headerGroup = -1;
        updateHeader();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            // The header is not added as a child of the list, so it must be measured here by hand.
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header != null) {
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            // This runs after super.onLayout so that the rows updateHeader inspects already have
            // their positions.
            updateHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The header is drawn after the rows so it covers whatever has scrolled under it.
        if (header != null && headerGroup >= 0 && header.getVisibility() == VISIBLE) {
            canvas.save();
            canvas.translate(0, headerOffset);
            drawChild(canvas, header, getDrawingTime());
            canvas.restore();
        }
    }

    /**
     * Shows the header of the group at the top, pushed up by the next group's header as it comes.
     */
    private void updateHeader() {
        if (header == null || headerUpdateListener == null || getExpandableListAdapter() == null) {
            return;
        }
        int first = getFirstVisiblePosition();
        long packed = getExpandableListPosition(first);
        int group = getPackedPositionGroup(packed);
        if (group < 0 || getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
            headerGroup = -1;
            return;
        }
        // The listener is called only when the top group changes. While the same group stays on
        // top, only the offset is recomputed.
        if (group != headerGroup) {
            headerGroup = group;
            headerUpdateListener.updatePinnedHeader(header, group);
            measureChild(header, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        headerOffset = 0;
        int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int index = nextGroupPos - first;
        // The next group's row counts only when it is among the rows on screen; otherwise the
        // header stays at offset 0.
        if (nextGroupPos >= 0 && index >= 0 && index < getChildCount()) {
            int top = getChildAt(index).getTop();
            if (top < header.getMeasuredHeight()) {
                // Example: with a 60px header and the next group's row top at 40, the offset is
                // −20. The header is drawn 20px higher so that its bottom meets that row.
                headerOffset = top - header.getMeasuredHeight();
            }
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (header != null && headerGroup >= 0) {
            // The offset is included, so only the part of a pushed-up header still on screen
            // counts as the header.
            boolean inHeader = ev.getY() < header.getMeasuredHeight() + headerOffset;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                headerTouched = inHeader;
            }
            if (headerTouched) {
                if (ev.getAction() == MotionEvent.ACTION_UP && inHeader) {
                    int group = headerGroup;
                    // Releasing over the header collapses its group and scrolls the list to that
                    // group. headerGroup is reset so the next updateHeader refills the header for
                    // whatever group is now on top.
                    collapseGroup(group);
                    setSelectedGroup(group);
                    headerGroup = -1;
                    headerTouched = false;
                }
                // Every event of a gesture that began on the header is consumed, so the rows
                // underneath never see it, even after the finger leaves the header.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
    }
}
