/*
 * JSON bean holding one menu index code; the setter lets a parser fill it.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 市场页顶部指数菜单的一项（JSON 配置）：带市场前缀的指数代码。
 */
public class IndexItem {
	private String indexCode;

	public String getIndexCode() {
		return indexCode;
	}

	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}
}
