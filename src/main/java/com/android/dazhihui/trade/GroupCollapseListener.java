package com.android.dazhihui.trade;

import android.widget.ExpandableListView;

/**
 * Remembers that a group of the margin menu was closed.
 */
public class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    private final MarginMenu menu;

    public GroupCollapseListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        MarginMenu.expandedGroups.remove(groupPosition);
    }
}
