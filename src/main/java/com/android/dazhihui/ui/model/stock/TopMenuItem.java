/*
 * A mutable bean of three strings, each with a plain getter and setter; nothing is checked, so any
 * field stays null until it is set.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 市场页顶部功能菜单的一项：名称、跳转地址和标识。
 */
public class TopMenuItem {
	private String menuname;
	private String callurl;
	private String flag_id;

	public String getMenuname() {
		return menuname;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	public String getCallurl() {
		return callurl;
	}

	public void setCallurl(String callurl) {
		this.callurl = callurl;
	}

	public String getFlag_id() {
		return flag_id;
	}

	public void setFlag_id(String flag_id) {
		this.flag_id = flag_id;
	}
}
