/*
 * Stand-in for handmark PullToRefresh's OverscrollHelper (not served by any registry here),
 * written from its caller (a web view's overScrollBy): when the content is flung past its top or
 * bottom, the header or footer shows by the overshoot (state OVERSCROLLING); back in range or
 * touched again, the view resets.
 */
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
        if (!view.isPullToRefreshEnabled() || view.isRefreshing()) {
            return;
        }
        PullToRefreshBase.Mode mode = view.getMode();
        PullToRefreshBase.State state = view.getState();
        if (!isTouchEvent && deltaY != 0) {
            int newScrollValue = deltaY + scrollY;
            if (newScrollValue < -fuzzyThreshold && mode.showHeaderLoadingLayout()) {
                view.setState(PullToRefreshBase.State.OVERSCROLLING);
                view.setHeaderScroll((int) (scaleFactor * (view.getScrollY() + newScrollValue)));
            } else if (newScrollValue > scrollRange + fuzzyThreshold && mode.showFooterLoadingLayout()) {
                view.setState(PullToRefreshBase.State.OVERSCROLLING);
                view.setHeaderScroll((int) (scaleFactor * (view.getScrollY() + newScrollValue - scrollRange)));
            } else if (state == PullToRefreshBase.State.OVERSCROLLING && (Math.abs(newScrollValue) <= fuzzyThreshold
                    || Math.abs(newScrollValue - scrollRange) <= fuzzyThreshold)) {
                view.setState(PullToRefreshBase.State.RESET);
            }
        } else if (isTouchEvent && state == PullToRefreshBase.State.OVERSCROLLING) {
            view.setState(PullToRefreshBase.State.RESET);
        }
    }
}
