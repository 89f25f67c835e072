package com.android.dazhihui.ui.widget.magicIndicator.view;

import android.view.View;

/**
 * A title of a {@link CommonNavigator}. The navigator tells it when its page is selected, and
 * while the pager scrolls how far its page is left or entered (0..1).
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * Bounds of the drawn content (e.g. the text) in the parent's coordinates; a view by default
     * reports its own bounds.
     */
    default int getContentLeft() {
        return this instanceof View ? ((View) this).getLeft() : 0;
    }

    default int getContentTop() {
        return this instanceof View ? ((View) this).getTop() : 0;
    }

    default int getContentRight() {
        return this instanceof View ? ((View) this).getRight() : 0;
    }

    default int getContentBottom() {
        return this instanceof View ? ((View) this).getBottom() : 0;
    }
}
