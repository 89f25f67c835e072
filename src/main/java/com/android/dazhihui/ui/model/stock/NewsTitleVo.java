/*
 * Holds the ordered news columns, each with a name, a type, a list address and a count id, and
 * never hands out a null list.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页的栏目列表。
 */
public class NewsTitleVo {
	private List<NewsTitleItem> newsTitleList = new ArrayList<NewsTitleItem>();

	public List<NewsTitleItem> getNewsTitleList() {
		// The field can be left null, for example when a parser writes an explicit JSON null, so
		// an empty list is put back and kept, and later calls return that same list.
		if (newsTitleList == null) {
			newsTitleList = new ArrayList<NewsTitleItem>();
		}
		return newsTitleList;
	}

	/**
	 * 一个栏目：名称、类型（决定打开网页还是资讯列表）、列表地址和统计编号。
	 */
	public static class NewsTitleItem {
		private String navigationname;
		private int navigationtype;
		private String linkurl;
		private int countid;

		public String getNavigationname() {
			return navigationname;
		}

		public void setNavigationname(String navigationname) {
			this.navigationname = navigationname;
		}

		public int getNavigationtype() {
			return navigationtype;
		}

		public void setNavigationtype(int navigationtype) {
			this.navigationtype = navigationtype;
		}

		public String getLinkurl() {
			return linkurl;
		}

		public void setLinkurl(String linkurl) {
			this.linkurl = linkurl;
		}

		public int getCountid() {
			return countid;
		}

		public void setCountid(int countid) {
			this.countid = countid;
		}
	}
}
