/*
 * Fixed entry for the stock attribute popup. All three fields are final, set once by the
 * constructor and only read back.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 个股属性弹窗中的一项：名称、点击后打开的地址（可为空）和图标。
 */
public class StockAttributeItem {
	private final String name;
	private final String linkUrl;
	private final int iconRes;

	public StockAttributeItem(String name, String linkUrl, int iconRes) {
		this.name = name;
		this.linkUrl = linkUrl;
		this.iconRes = iconRes;
	}

	public String getName() {
		return name;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public int getIconRes() {
		return iconRes;
	}
}
