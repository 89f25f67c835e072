package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.widget.Rectangle;

/**
 * 模块化资讯的板块对象
 */
public class PlateItem {
	/**
	 * Plain fields with no checks. Prices and changes are kept as ready-made strings.
	 */
	public int bid; // 板块标志
	public int color; // 板块涨跌颜色
	public Rectangle rect; // 板块上点击区域
	public String name; // 板块名称
	public String code; // 板块对应的大盘码
	public String zxj; // 最新价
	public String zd; // 涨跌
	public String zf; // 涨幅
	public String zjlr; // 资金净流入
}
