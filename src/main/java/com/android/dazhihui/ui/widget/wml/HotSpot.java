/*
 * Plain data holder; Browser.getNextUrl resolves its url field into a full address.
 */
package com.android.dazhihui.ui.widget.wml;

public class HotSpot {
	public byte type;
	public int offset;
	public String url;
}
