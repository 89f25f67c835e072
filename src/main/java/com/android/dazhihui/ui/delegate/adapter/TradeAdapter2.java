/*
 * Subclass of TradeAdapter that adds nothing. It passes the context and string array straight to
 * the parent constructor.
 */
package com.android.dazhihui.ui.delegate.adapter;

import android.content.Context;

/**
 * 菜单列表的Adapter：每行一个菜单名称（child_tv），点击时按名称区分
 */
public class TradeAdapter2 extends TradeAdapter {

	public TradeAdapter2(Context context, String[] content) {
		super(context, content);
	}
}
