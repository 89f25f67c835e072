package com.android.dazhihui.adapter;

/**
 * Tells an expandable menu adapter which groups are open, so that it draws their arrows.
 */
public interface GroupStateProvider {
    boolean isGroupExpanded(int groupPosition);
}
