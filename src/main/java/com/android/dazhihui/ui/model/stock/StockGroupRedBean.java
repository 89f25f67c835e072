/*
 * Plain holder of a red-dot flag and its prompt text.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 自选分组红点查询的结果：是否有新内容及提示文字。
 */
public class StockGroupRedBean {
	public boolean hasNew;
	public String text;
}
