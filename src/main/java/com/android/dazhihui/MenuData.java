package com.android.dazhihui;

/**
 * The options menu of the legacy trade screens: an icon and a label per entry.
 */
public class MenuData {
    public static final int[] itemIcons = {android.R.drawable.ic_menu_preferences, android.R.drawable.ic_menu_help,
            android.R.drawable.ic_menu_close_clear_cancel};
    public static final String[] itemNames = {"设置", "帮助", "退出"};
}
