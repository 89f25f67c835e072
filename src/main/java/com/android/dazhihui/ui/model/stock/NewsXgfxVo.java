/*
 * Holds one new-share row, with name, subscription date and listing date all as strings.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 新股发行一览的一行：股票名称、申购日、上市日。
 */
public class NewsXgfxVo {
	private String gpmc;
	private String oipsdate;
	private String ldate;

	public String getGpmc() {
		return gpmc;
	}

	public String getOipsdate() {
		return oipsdate;
	}

	public String getLdate() {
		return ldate;
	}
}
