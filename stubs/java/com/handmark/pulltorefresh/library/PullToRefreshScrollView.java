/*
 * Stand-in for handmark PullToRefresh's PullToRefreshScrollView (not served by any registry here):
 * a ScrollView that refreshes when pulled past its top or bottom. Written from its callers.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView sv = new ScrollView(context, attrs);
        sv.setId(R.id.scrollview);
        return sv;
    }

    @Override
    public boolean isReadyForPullEnd() {
        ScrollView sv = getRefreshableView();
        View child = sv.getChildAt(0);
        // With no child this stub reports ready, where the library reports not ready; the library
        // also measures against its own wrapper's height, not the ScrollView's.
        return child == null || sv.getScrollY() >= child.getHeight() - sv.getHeight();
    }

    @Override
    public boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }
}
