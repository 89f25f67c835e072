package com.android.dazhihui.ui.widget.magicIndicator.model;

/**
 * Same values as the RecyclerView and ViewPager scroll-state constants, so their callback values
 * compare directly.
 */
public interface ScrollState {
    int SCROLL_STATE_IDLE = 0; //SCROLL_STATE_IDLE	int: The view is not scrolling.
    int SCROLL_STATE_DRAGGING = 1; //SCROLL_STATE_DRAGGING	int: The user is currently dragging this view with their finger.
    int SCROLL_STATE_SETTLING = 2; //SCROLL_STATE_SETTLING	int: The view was in the SCROLL_STATE_DRAGGING state and then removed their finger leaving the view to settle to its final scroll position.
}
