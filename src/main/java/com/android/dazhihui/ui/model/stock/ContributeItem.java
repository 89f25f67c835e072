/*
 * One constituent in an index contribution ranking. The four text fields are fixed by the
 * constructor. bit is public and can be changed; a contribution of 1.23 points is stored as 123.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 指数贡献点数排行中的一只成分股：代码、名称、涨幅文字和贡献点数文字。
 */
public class ContributeItem {
	private String code;
	private String name;
	private String rise;
	private String point;
	/** 贡献点数的原始值（小数两位，乘以 100）。 */
	public int bit;

	public ContributeItem(String code, String name, String rise, String point) {
		this.code = code;
		this.name = name;
		this.rise = rise;
		this.point = point;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getRise() {
		return rise;
	}

	public String getPoint() {
		return point;
	}
}
