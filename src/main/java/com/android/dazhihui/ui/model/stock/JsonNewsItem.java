/*
 * Read-only holder for one watchlist news entry; with no setters or constructor, its fields stay
 * null unless filled reflectively.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 自选股资讯（JSON）中的一条：id、标题、类型、时间戳和所属股票名称。
 */
public class JsonNewsItem {
	private String id;
	private String title;
	private String type;
	private String otime;
	private String stockname;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getOtime() {
		return otime;
	}

	public String getStockname() {
		return stockname;
	}
}
