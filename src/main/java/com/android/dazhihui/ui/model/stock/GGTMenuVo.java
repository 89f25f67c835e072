/*
 * Gson target for the Hong Kong Stock Connect menu. isSameDay returns false when header is
 * missing; otherwise it returns MarketMenuVo.isSameDay applied to header.time.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * 港股通菜单配置（JSON）：{"header":{"error","time"},"data":{"hgtIndex":[菜单...]}}。
 */
public class GGTMenuVo {
	public Header header;
	public Data data;

	public static class Header {
		public String error;
		public long time;
	}

	public static class Data {
		public List<MenuItem> hgtIndex;
	}

	/**
	 * 一个菜单：名称、列表类型（urlPath 为数字）和统计编号。
	 */
	public static class MenuItem {
		public String fname;
		public String urlPath;
		/**
		 * countid is an int, so it reads 0 when the JSON has no value.
		 */
		public int countid;
	}

	public boolean isSameDay() {
		return header != null && MarketMenuVo.isSameDay(header.time);
	}
}
