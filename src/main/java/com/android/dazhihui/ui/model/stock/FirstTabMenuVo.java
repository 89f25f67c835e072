package com.android.dazhihui.ui.model.stock;

/**
 * 首页第一栏菜单配置（JSON），由 StockController 保存。
 */
public class FirstTabMenuVo {
	public String vs;
}
