package com.android.dazhihui.ui.widget;

/**
 * Entry of a tab bar: its title and the icons of its selected and unselected state (0 for none).
 */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
