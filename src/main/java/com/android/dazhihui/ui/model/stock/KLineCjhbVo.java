/*
 * Holds trade-report data for a K-line: a unit string and per-day items, each with branch rows of
 * buy and sell amounts. Every value is kept as a string.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * K 线上的成交回报（龙虎榜）数据：单位和每个交易日的营业部买卖明细。
 */
public class KLineCjhbVo {
	private String dw;
	private List<CjhbItem> items;

	public String getDw() {
		return dw;
	}

	public List<CjhbItem> getItems() {
		return items;
	}

	/** 一个交易日：截止日期、涨跌幅说明、资讯 id 和营业部明细。 */
	public static class CjhbItem {
		public String jzrq;
		public String zdfname;
		public String zdfvalue;
		public String newsid;
		public List<MinData> minDataItems;
	}

	/** 营业部名称及买入、卖出金额。 */
	public static class MinData {
		public String yybmc;
		public String mrje;
		public String mcje;
	}
}
