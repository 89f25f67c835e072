/*
 * Plain holder for the minute-page menu config: a list of name, flag and url entries.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * 分时页底部菜单配置（JSON）。
 */
public class StockMinuteMenuVo {
	public List<MenuItem> menu;

	/** 一个菜单：名称、标识和跳转地址。 */
	public static class MenuItem {
		public String name;
		public String flag;
		public String url;
	}
}
