package com.android.dazhihui.trade;

import android.widget.ExpandableListView;

/**
 * Remembers that a group of the margin menu was opened.
 */
public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    private final MarginMenu menu;

    public GroupExpandListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onGroupExpand(int groupPosition) {
        MarginMenu.expandedGroups.add(groupPosition);
    }
}
