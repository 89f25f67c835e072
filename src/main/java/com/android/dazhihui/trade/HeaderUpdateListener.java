package com.android.dazhihui.trade;

import android.view.View;

import com.android.dazhihui.adapter.MenuListAdapter;
import com.android.dazhihui.model.MenuGroup;
import com.android.dazhihui.widget.ExpandableListViewEx;

/**
 * Fills the pinned header of the margin menu with the group at the top.
 */
public class HeaderUpdateListener implements ExpandableListViewEx.OnHeaderUpdateListener {

    private final MarginMenu menu;

    public HeaderUpdateListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    public void updatePinnedHeader(View header, int groupPosition) {
        MenuListAdapter.bindGroup(header, (MenuGroup) menu.groups.get(groupPosition), menu.isGroupExpanded(groupPosition));
    }
}
