package com.android.dazhihui.ui.widget;

/**
 * Index bar under the minute charts. What the chart views use of it is its touch callback, which
 * they report into while the user drags over them.
 */
public final class IndexBottomWidget {

    private IndexBottomWidget() {
    }

    /** Touches on a minute chart: the index under the finger (-1 when released), or a switch to K lines. */
    public interface onTouchListener {
        void indexChanged(int index);

        void changeToKline();
    }
}
