/*
 * Links a scrolling child to the account header view in a CoordinatorLayout. Upward nested scrolls
 * first slide the header up out of sight, and downward overscroll at the top pulls it back. The
 * child is kept just below the header, which grows and fades as it leaves. When a drag ends or a
 * fling starts, a Scroller animation, stepped by flingRunnable on the handler, snaps the header
 * fully open or fully collapsed. It then tells the AccountLayout whether it is hidden.
 * layoutDependsOn must have captured the header before any scroll callback runs.
 */
package com.android.dazhihui.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.AccountLayout;

import java.lang.ref.WeakReference;

/**
 * 添加CoordinatorLayout的Behavior.
 */
public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior<View> {
    private WeakReference<View> dependentView;
    private AccountLayout accountLayout;
    private boolean isExpanded = false;
    private boolean isScrolling = false;
    private android.widget.Scroller scroller;
    private Runnable flingRunnable;
    private Handler handler;

    public HeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new android.widget.Scroller(context);
        // Posts itself once per step while the scroller runs. When it finishes, it records the
        // resting state and hides the AccountLayout unless it rests at translation 0.
        flingRunnable = new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    getDependentView().setTranslationY(scroller.getCurrY());
                    handler.post(this);
                } else {
                    isExpanded = getDependentView().getTranslationY() != 0;
                    isScrolling = false;
                    //切换顶 图片
                    if (0 == accountLayout.getTranslationY()) {
                        accountLayout.isHide(false);
                    } else {
                        accountLayout.isHide(true);
                    }
                }
            }
        };
        // Bound to the constructing thread's looper, where the animation steps then run.
        handler = new Handler();
    }

    private View getDependentView() {
        return dependentView.get();
    }
    
    /**
     * Returns false if the header already rests at 0 or -height. A speed of at most 800 snaps to
     * the nearer end: with height 300 and curY -100, 100 < 200, so it opens to 0. Faster negative
     * velocities open it and positive ones collapse it. Duration is 1000000/|velocity| ms, for
     * example 1250 ms at 800.
     */
    private boolean onUserStopDragging(float velocity) {
    	View dependentView = getDependentView();
        float curY = dependentView.getTranslationY();
        float expandTranslateY = -dependentView.getHeight();
        boolean toExpand;
        if (curY == 0 || curY == expandTranslateY) {
            return false;
        }

        if (Math.abs(velocity) <= 800) {
            toExpand = Math.abs(curY) < Math.abs(curY - expandTranslateY);
            velocity = 800;
        } else {
            toExpand = velocity < 0;
        }

        expandTranslateY = toExpand ? 0 : expandTranslateY;
        scroller.startScroll(0, (int) curY, 0, (int) (expandTranslateY - curY), (int) (1000000 / Math.abs(velocity)));
        handler.post(flingRunnable);
        isScrolling = true;
        return true;
    	
    }
    
    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
    	if (null!=dependency && dependency.getId()==R.id.layAccountView) {
    		dependentView = new WeakReference<View>(dependency);
            accountLayout = (AccountLayout) dependentView.get();
            return true;
        }
    	return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
    	// Example: height 300 and translation -150 give ratio 0.5, so the child sits at 150, the
    	// header scales to 1.2 and its alpha is 0.5. Fully collapsed gives scale 1.4 and alpha 0.
    	float translateY = dependency.getTranslationY();
        float height = dependency.getHeight();
        float ratio = Math.abs(translateY / height);
        float reverseRatio = 1.0f - ratio;
        child.setTranslationY(height + translateY);
        float scale = 1.0f + ((1.0f - reverseRatio) * 0.4f);
        dependency.setScaleX(scale);
        dependency.setScaleY(scale);
        dependency.setAlpha(reverseRatio);
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // A MATCH_PARENT child fills the parent; its visible offset comes only from the
        // translation set in onDependentViewChanged.
        int childLpHeight = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).height;
        if (childLpHeight ==  CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            child.layout(0, 0, parent.getWidth(), parent.getHeight());
            return true;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }
   
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
    	// Returning true when a snap starts consumes the fling, so the child does not fling as
    	// well.
    	return onUserStopDragging(velocityY);
    }
    
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
    	// Only positive dy collapses the header. A step is consumed whole while the header stays
    	// above -height; otherwise the header stays put and the child scrolls. Example: height
    	// 300, translation -290 and dy 20 give -310, so nothing moves.
    	if (dy < 0) {
            return;
        }
        View ctrl = getDependentView();
        float newY = ctrl.getTranslationY() - dy;
        if (newY > -ctrl.getHeight()) {
            ctrl.setTranslationY(newY);
            consumed[1] = dy;
        }
    }
    
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed) {
        // Only negative unconsumed scroll at the child's top pulls the header down, and only while
        // the result stays below 0. Reaching exactly 0 is left to the snap.
        if (dyUnconsumed > 0)
            return;
        View ctrl = getDependentView();
        float newY = ctrl.getTranslationY() - dyUnconsumed;
        if (newY < 0) {
            ctrl.setTranslationY(newY);
        }
    }    

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new drag stops any snap in progress; the pending runnable then finds the scroller
        // finished and records the state.
        scroller.abortAnimation();
        isScrolling = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        // Snaps at the slow speed of 800 unless a fling already started an animation.
        if (!isScrolling) {
            onUserStopDragging(800);
        }
    }
    
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
