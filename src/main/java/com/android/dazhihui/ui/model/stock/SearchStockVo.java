/*
 * Holds one search result set; cleanList empties docs and resets both counts but keeps query.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票搜索结果（本地协议或网页搜索 JSON {"numFound","query","docs":[...]}）。
 */
public class SearchStockVo {
	public int numFound;
	public String query;
	public int firstNumFound;
	/**
	 * Starts as an empty list rather than null.
	 */
	public List<SearchItem> docs = new ArrayList<SearchItem>();

	public void cleanList() {
		docs.clear();
		numFound = 0;
		firstNumFound = 0;
	}

	/** 一条结果：带前缀代码、代码、名称、标签和是否已在自选。 */
	public static class SearchItem {
		public String ucode;
		public String code;
		public String name;
		public String tag;
		public String url;
		public long stockExtendedStatus;
		public boolean isMineStock;
		public boolean isHttpItem;
		public boolean isLong;
	}
}
