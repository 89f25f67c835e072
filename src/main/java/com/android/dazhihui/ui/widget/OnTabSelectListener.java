/*
 * Callbacks that tell a new tab selection apart from a tap on the tab already selected.
 */
package com.android.dazhihui.ui.widget;

public interface OnTabSelectListener {

	void onTabSelect(int position);// tab选择

	void onTabReselect(int position);// 重复选择tab
}
