package com.android.dazhihui.ui.widget;

/**
 * Pull-to-refresh frame of the self-stock lists; the frame itself is {@link DzhRefreshLayout}.
 * Its content tells it whether it is scrolled to an edge through {@link OnScrollPeakListener},
 * so a pull is taken only at the top (or bottom).
 */
public final class SelfStockRefreshLayout {

    private SelfStockRefreshLayout() {
    }

    /** Implemented by the scrolling content of a refresh frame (the same callback as DzhRefreshLayout's). */
    public interface OnScrollPeakListener extends DzhRefreshLayout.OnScrollPeakListener {
        /** Whether the content is scrolled to its top. */
        @Override
        boolean scrollTop();

        /** Whether the content is scrolled to its bottom. */
        @Override
        boolean scrollBottom();
    }
}
