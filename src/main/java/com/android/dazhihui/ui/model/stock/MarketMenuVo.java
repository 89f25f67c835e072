/*
 * JSON bean for the market page menu, plus a check on when it was saved. header, data and time are
 * public fields that a parser or the caller fills; MenuItem keeps its fields private, with getters
 * only. isSameDay compares the year and day of year of the saved time with the current date in the
 * default time zone.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.Calendar;
import java.util.List;

/**
 * 行情页菜单配置（JSON）：{"header":{"error","vs"},"data":{"indexdb":[菜单...]}}。
 * time 为本地保存的下载时间，用于判断是否当天的配置。
 */
public class MarketMenuVo {
	public Header header;
	public Data data;
	public long time;

	public static class Header {
		public String error;
		public String vs;
	}

	public static class Data {
		public List<MenuItem> indexdb;
	}

	/**
	 * 一个菜单（标签页）：id、类型、名称，以及其下的功能模块。
	 */
	public static class MenuItem {
		private int id;
		private String type;
		private String name;
		private int countid;
		private String menuflag;
		private String elder;
		private String urlPath;
		private String urlSpecificPath;
		private List<SubItem> items;

		public int getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public int getCountid() {
			return countid;
		}

		public String getMenuflag() {
			return menuflag;
		}

		public String getElder() {
			return elder;
		}

		public String getUrlPath() {
			return urlPath;
		}

		public String getUrlSpecificPath() {
			return urlSpecificPath;
		}

		public List<SubItem> getItems() {
			return items;
		}
	}

	/**
	 * 菜单中的一个功能模块：funcid 决定控件，market 为指数分组，function 为入口按钮。
	 */
	public static class SubItem {
		public String funcid;
		public String funcname;
		public String url;
		public List<IndexGroup> market;
		public List<ChildItem> function;
	}

	/**
	 * 一组指数：id 决定分组名称，codes 为带市场前缀的代码。
	 */
	public static class IndexGroup {
		public int id;
		public String name;
		public List<String> codes;
	}

	/**
	 * 功能入口按钮：名称、图标（白/黑主题）、跳转地址和标识。
	 */
	public static class ChildItem {
		public String menuname;
		public String imagepath;
		public String imagepathBlack;
		public String callurl;
		public String flag_id;
	}

	/**
	 * True when the config was saved today (local time).
	 */
	public boolean isSameDay() {
		return isSameDay(time);
	}

	/**
	 * Zero or a negative time, meaning no save time was set, counts as not today. Example: a save
	 * at 23:59 checked at 00:01 the next day has a different DAY_OF_YEAR, so the result is false.
	 */
	static boolean isSameDay(long time) {
		if (time <= 0) {
			return false;
		}
		Calendar saved = Calendar.getInstance();
		saved.setTimeInMillis(time);
		Calendar now = Calendar.getInstance();
		// Both fields are needed because a day of year repeats every year; the same date a year
		// later must not match.
		return saved.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& saved.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}
}
