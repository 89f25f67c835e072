/*
 * Callback that hands a request's raw response text to its caller.
 */
package com.android.dazhihui.ui.strategy.listener;

public interface RequestListener {
	public void onRepsonse(String result);

}
