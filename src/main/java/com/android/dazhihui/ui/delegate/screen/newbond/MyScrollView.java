/*
 * Lays out a header above a list area and scrolls itself vertically so the header slides out of
 * sight first, after which upward drags are left to the list. onMeasure sizes rl_RecyclerView to
 * the height left below the header's visible part. scrollTo clamps every scroll, including those
 * from scrollBy, to the range from 0 to the header height, updates isHeadHide and requests a
 * layout, so the list height is recomputed after each scroll. onInterceptTouchEvent decides which
 * drags to take from the children, and onTouchEvent turns them into scrollBy calls.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 可滑动的布局：先滑动隐藏头部，头部隐藏后由下方列表区域处理滑动
 */
public class MyScrollView extends LinearLayout {

    private static final String TAG = "MyScrollView";
    private View mHeadView;

    private RelativeLayout mRlRecyclerView;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mHeadView = findViewById(R.id.content);
        mRlRecyclerView = findViewById(R.id.rl_RecyclerView);
        // ll_table's height goes into the threshold at which the header counts as hidden.
        mTableView = findViewById(R.id.ll_table);
    }

    /**
     * Header height, which is also the largest allowed scroll offset.
     */
    private int mHeadTopHeight;
    private int mTabTopHeight;
    private int mLastY;
    private LinearLayout mTableView;
    private boolean isHeadHide;
    private boolean mIsBeingDragged;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        final int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Down events are never intercepted, so children still receive taps and can scroll
                // on their own until a drag passes the slop.
                mLastY = y;
                mIsBeingDragged = false;

                break;
            case MotionEvent.ACTION_MOVE:
                int offset = mLastY - y;
                // Vertical drags beyond touch slop are taken from the children, except upward
                // drags once the header is hidden, which are left to the list area.
                if (Math.abs(offset) > ViewConfiguration.getTouchSlop()) {
                    if (offset > 0 && !isHeadHide) {
                        return true;
                    } else if (offset < 0) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeadTopHeight = mHeadView.getMeasuredHeight();
        // A header measured as tall as this view or taller is remeasured without limits, and its
        // natural height is fixed in its LayoutParams.
        if (mHeadTopHeight >= getMeasuredHeight()) {
            int visibilitySize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int verticalSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mHeadView.measure(visibilitySize, verticalSize);
            mHeadTopHeight = mHeadView.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = mHeadView.getLayoutParams();
            layoutParams.height = mHeadTopHeight;
            mHeadView.setLayoutParams(layoutParams);
        }
        ViewGroup.LayoutParams layoutParams = mRlRecyclerView.getLayoutParams();
        // List height is the view height minus the header plus the scroll, e.g. 1200 - 400 + 150 =
        // 950, which fills from the header's visible bottom to the view's bottom.
        layoutParams.height = getMeasuredHeight() - mHeadTopHeight + getScrollY();
        mRlRecyclerView.setLayoutParams(layoutParams);

        // Measured a second time so the children pick up the new list height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        String msg = "onSizeChanged: " + String.format("%s  %s  %s  %s", w, h, oldw, oldh);
        // Refreshes both heights from the latest measurement; scrollTo and the hide test read
        // them.
        mHeadTopHeight = mHeadView.getMeasuredHeight();
        mTabTopHeight = mTableView.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        final int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int offset = mLastY - y;
                if (mIsBeingDragged || Math.abs(offset) > ViewConfiguration.getTouchSlop()) {
                    mIsBeingDragged = true;
                    // With the header hidden, an upward drag is declined here without scrolling,
                    // and mLastY is not advanced.
                    if (offset > 0 && isHeadHide) {
                        //TODO listView滚动
                        return false;
                    }
                    scrollBy(0, offset);
                    mLastY = y;
                }
                // The slop test applies to the distance since the down event; once passed,
                // every event's delta scrolls, so slow drags scroll smoothly.
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        // When View's default handling does not consume the event, as for a non-clickable layout,
        // this returns true, so later moves of the gesture keep arriving here.
        return !super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamped to [0, header height], e.g. with a 400 px header, a scroll to 520 stops at 400.
        if (y < 0) {
            y = 0;
        }
        if (y > mHeadTopHeight) {
            y = mHeadTopHeight;
        }
        super.scrollTo(x, y);
        // Counts as hidden once the header's visible part is no taller than ll_table plus 8dp,
        // e.g. header 400, table 100, 8dp = 24 px gives a threshold of 276.
        isHeadHide = getScrollY() >= mHeadTopHeight - mTabTopHeight - SizeUtils.dp2px(8);
        // Forces onMeasure to run again so the list area grows or shrinks with the new scroll.
        requestLayout();
    }
}
