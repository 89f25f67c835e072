package com.android.dazhihui.ui.model.stock;

/**
 * 债券市场菜单配置（JSON），与行情二级菜单同构：data.singleKinds 为三组分类（可转债、回购、现券），
 * data.marketIndex 给出顶部指数。
 */
public class BondSubMenuConfigVo extends MarketSubMenuConfigVo {

	/**
	 * The index codes shown on top of the bond page, or null when the config has none.
	 */
	public IndexMenu getMarketIndexItem() {
		return data == null ? null : data.marketIndex;
	}
}
