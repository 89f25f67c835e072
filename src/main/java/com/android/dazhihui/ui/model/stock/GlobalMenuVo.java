/*
 * Gson target for the global index menu, reusing MarketMenuVo.IndexGroup for the entries.
 * isSameDay returns false without a header.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * 全球指数菜单配置（JSON）：{"header":{"error","time"},"data":{"indexdb":[{"id","name","codes"}]}}。
 */
public class GlobalMenuVo {
	public Header header;
	public Data data;

	public static class Header {
		public String error;
		public long time;
	}

	public static class Data {
		public List<MarketMenuVo.IndexGroup> indexdb;
	}

	public boolean isSameDay() {
		return header != null && MarketMenuVo.isSameDay(header.time);
	}
}
