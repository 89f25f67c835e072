/*
 * Base of the item listeners of BottomMenuFragment: a click first closes the menu, then runs
 * onClickMenuItem with the item given at construction, which a subclass implements.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.popmenu;

import android.view.View;

/**
 * Click of a menu item: closes the menu, then hands the chosen item to onClickMenuItem.
 */
public abstract class MenuItemOnClickListener implements View.OnClickListener {
    private final BottomMenuFragment bottomMenuFragment;
    private final MenuItem menuItem;

    public MenuItemOnClickListener(BottomMenuFragment bottomMenuFragment, MenuItem menuItem) {
        this.bottomMenuFragment = bottomMenuFragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        // Dismisses only while the fragment is added; onClickMenuItem runs in either case.
        if (bottomMenuFragment != null && bottomMenuFragment.isAdded()) {
            bottomMenuFragment.dismissAllowingStateLoss();
        }
        onClickMenuItem(v, menuItem);
    }

    public abstract void onClickMenuItem(View v, MenuItem menuItem);
}
