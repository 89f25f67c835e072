/*
 * An interface with two no-argument void callbacks for implementers to supply.
 */
package com.android.dazhihui.ui.widget;

public interface RefreshUpPullListener {

	void scrollUpPullView();

	void notifyHeaderViewChange();

}
