/*
 * Decides per gesture whether a drag is vertical or sideways. onInterceptTouchEvent records the
 * down point and claims the gesture once the finger has moved sideways farther than the touch slop
 * and farther than vertically. From then on onTouchEvent turns each move into a change of the
 * offset instead of list scrolling. mScrollX is the single offset for all rows; scrollRowsTo
 * clamps it, hands it to the DragAdapter and scrolls each attached row's item_content to it.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.dazhihui.R;

/**
 * List whose rows scroll up and down as usual and whose row contents (the item_content of each
 * row) scroll sideways all together: a horizontal drag moves the shared offset, which the
 * {@link DragAdapter} applies to every row.
 */
public class VHDragListView extends ListView {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mHorizontal;
    private int mScrollX;
    private DragAdapter mDragAdapter;

    public VHDragListView(Context context) {
        this(context, null);
    }

    public VHDragListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public VHDragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The scaled touch slop is the distance a finger may move before a touch counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Without a DragAdapter the test in onInterceptTouchEvent never passes, so the list
        // scrolls only vertically; a new adapter also starts unscrolled.
        mDragAdapter = adapter instanceof DragAdapter ? (DragAdapter) adapter : null;
        mScrollX = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dx > mTouchSlop && dx > dy && mDragAdapter != null) {
                    mHorizontal = true;
                    // Returning true takes the gesture away from the touched row, and the
                    // following events reach onTouchEvent with mHorizontal set.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Vertical gestures and taps keep the normal ListView handling.
        if (!mHorizontal) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // mLastX still holds the down point on the first move, so the slop distance is
                // applied at once. Example: mLastX 300 and x 280 give delta 20, moving the
                // contents 20 px further right.
                int delta = (int) (mLastX - ev.getX());
                mLastX = ev.getX();
                scrollRowsTo(mScrollX + delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling ends the sideways mode, so the next gesture is decided
                // afresh.
                mHorizontal = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The first attached row whose item_content is a non-empty ViewGroup sets the limit. Example:
     * a last child ending at 1500 in content 1000 wide allows 500; with no such row the limit is
     * 0.
     */
    private int maxScrollX() {
        for (int i = 0; i < getChildCount(); i++) {
            View content = getChildAt(i).findViewById(R.id.item_content);
            if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0) {
                android.view.ViewGroup group = (android.view.ViewGroup) content;
                View last = group.getChildAt(group.getChildCount() - 1);
                return Math.max(0, last.getRight() - content.getWidth());
            }
        }
        return 0;
    }

    /** Moves the rows' contents to the offset (clamped to what they hold). */
    public void scrollRowsTo(int x) {
        mScrollX = Math.max(0, Math.min(x, maxScrollX()));
        if (mDragAdapter != null) {
            // The adapter receives the clamped absolute offset so rows bound later can be drawn at
            // the same place as the attached ones.
            mDragAdapter.modifyScrollDelta(mScrollX);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View content = getChildAt(i).findViewById(R.id.item_content);
            if (content != null) {
                // Only rows attached right now are moved here.
                content.scrollTo(mScrollX, 0);
            }
        }
    }

    /** Adapter side: the shared sideways offset its rows are drawn at. */
    public interface DragAdapter {
        void modifyScrollDelta(int delta);
    }
}
