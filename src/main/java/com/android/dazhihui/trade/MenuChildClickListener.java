package com.android.dazhihui.trade;

import android.view.View;
import android.widget.ExpandableListView;

import com.android.dazhihui.model.MenuGroup;

/**
 * Taps on an entry of the margin menu: changing the account and leaving ask first; the other
 * entries open their screen (see FullMenuClickListener).
 */
public class MenuChildClickListener implements ExpandableListView.OnChildClickListener {

    private final MarginMenu menu;

    public MenuChildClickListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        String name = ((MenuGroup) menu.groups.get(groupPosition)).getChild(childPosition).getName().trim();
        if (name.equals("切换账号")) {
            menu.showSwitchAccountDialog();
        } else if (name.equals("退出")) {
            MarginMenu.showQuitDialog(menu);
        } else {
            FullMenuClickListener.open(menu, name);
        }
        return true;
    }
}
