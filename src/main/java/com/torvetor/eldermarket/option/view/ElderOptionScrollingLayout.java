/*
 * A vertical LinearLayout that acts as a nested-scrolling parent: it slides its header view out of
 * sight before the inner list scrolls, and back in when the list is at its top. scrollTo clamps
 * its own scroll offset between 0 and the header height, which onSizeChanged records.
 * onNestedPreScroll takes drag distance and onNestedFling animates toward fully hidden or fully
 * shown through one reused ValueAnimator. onMeasure gives view_pager the layout's full height, so
 * it fills the view once the header scrolls away.
 */
package com.torvetor.eldermarket.option.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.android.dazhihui.R;
import com.torvetor.market.option.view.OptionListView;

public class ElderOptionScrollingLayout extends LinearLayout implements NestedScrollingParent {
    private static final String TAG = "ElderOptionScrollingLay";
    private NestedScrollingParentHelper mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
    /**
     * The maximum scroll offset. It is 0 until the first onSizeChanged, so before that nothing can
     * scroll.
     */
    private int mTopViewHeight;
    private View mTopView;
    private View mViewPager;
    private ValueAnimator mValueAnimator;

    public ElderOptionScrollingLayout(Context context) {
        this(context, null);
    }

    public ElderOptionScrollingLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElderOptionScrollingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(@NonNull View child) {
        mNestedScrollingParentHelper.onStopNestedScroll(child);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    /**
     * An upward drag (dy > 0) is taken while the header is still partly visible. A downward drag
     * is taken only when the child list cannot scroll further up, so the list reaches its top
     * before the header reappears.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        //向上滑动且顶部视图未完全隐藏时，消费滑动距离
        boolean hideTop = dy > 0 && getScrollY() < mTopViewHeight;

        OptionListView scrollingChild = null;
        if (target instanceof ExpandableListView) {
            scrollingChild = (OptionListView) target;
        }
        //向下滑动且子列表不能再向下滚动时，消费滑动距离
        boolean showTop = dy < 0 && getScrollY() >= 0 &&
                (scrollingChild == null ? !target.canScrollVertically(-1) : !scrollingChild.canScrollList(-1));
        if (hideTop || showTop) {
            // scrollBy is clamped by scrollTo, so only the distance actually scrolled is reported as consumed.
            int oldScrollY = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - oldScrollY;
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Upward flings animate to fully hidden, downward flings to fully shown. Example: header
     * 300px, scrollY 0, velocityY 3000 gives 300 / 3000 * 1000 = 100, tripled to 300ms. Going
     * down, distance 150 with height 1500 gives (0.1 + 1) * 150 = 165ms.
     */
    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        int distance = Math.abs(getScrollY());
        if (velocityY > 0) {
            int duration = Math.round((mTopViewHeight - getScrollY()) / velocityY * 1000);
            startAnimation(duration * 3, getScrollY(), mTopViewHeight);
        } else if (velocityY < 0) {
            boolean listAtTop = target instanceof ExpandableListView
                    ? !((OptionListView) target).canScrollList(-1) : !target.canScrollVertically(-1);
            // The list still has content above it, so the fling is left to the list and the header
            // stays where it is.
            if (!listAtTop) {
                return false;
            }
            int duration = (int) (((float) distance / (float) getHeight() + 1.0F) * 150.0F);
            startAnimation(duration, getScrollY(), 0);
        }
        return true;
    }

    /**
     * Reuses one animator and cancels a running animation first, so two animations never drive
     * scrollY at once. Each frame goes through scrollTo, which keeps the value in range.
     */
    private void startAnimation(long duration, int values1, int values2) {
        if (mValueAnimator == null) {
            mValueAnimator = new ValueAnimator();
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int y = (Integer) animation.getAnimatedValue();
                    scrollTo(0, y);
                }
            });
        } else {
            mValueAnimator.cancel();
        }
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.setIntValues(values1, values2);
        mValueAnimator.setDuration(duration);
        mValueAnimator.start();

    }

    @Override
    public int getNestedScrollAxes() {
        return mNestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        //是否是垂直方向的滚动
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist among the inflated children. onSizeChanged and onMeasure use these
        // views without null checks.
        mTopView = findViewById(R.id.homeview_top_layout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTopViewHeight = mTopView.getMeasuredHeight();
    }

    /**
     * scrollBy and the animator both end up here, so the offset always stays between 0 and
     * mTopViewHeight.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        super.scrollTo(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the header is even partly hidden, ancestors are asked not to intercept, which
        // keeps the drag in this layout.
        if (getScrollY() != 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass finds this layout's height, and view_pager is then set to that height.
        // The second pass remeasures the children so the new height is used instead of the earlier
        // measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        int targetHeight = getMeasuredHeight();
        layoutParams.height = targetHeight;
        mViewPager.setLayoutParams(layoutParams);
        //刷新，否则受之前的测量值得影响
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
