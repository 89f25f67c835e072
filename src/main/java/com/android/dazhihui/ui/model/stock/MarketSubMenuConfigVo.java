/*
 * A tree of plain JSON beans for the second-level market menu config; its public fields mirror the
 * JSON and are filled by a parser. Each MarketItem carries its own index groups, kinds and entry
 * menus. A MarketMenuItem holds kinds again, so kinds and entries nest as deep as the JSON goes.
 * KindMenuItem also serves as a tab through ICommonTab, exposing its name as the title and its
 * countid.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;

import java.util.List;

/**
 * 行情二级菜单配置（JSON）：{"header":{"error","vs"},"data":{"topMenu":[..],"markets":[..],
 * "marketTab":[..],"singleKinds":[..]}}。各市场（markets 中按 id 区分）给出指数、分类、
 * 板块、资金流向等入口。
 */
public class MarketSubMenuConfigVo {
	public Header header;
	public Data data;

	public static class Header {
		public String error;
		public String vs;
	}

	public static class Data {
		public List<TopMenuItem> topMenu;
		public List<MarketItem> markets;
		public List<MarketTabConfig> marketTab;
		public List<SingleKind> singleKinds;
		public IndexMenu marketIndex;
	}

	/**
	 * The kinds at the top level of the config (used by the bond config), or null.
	 */
	public List<SingleKind> getSingleKinds() {
		// Returns null both when data is missing and when data has no singleKinds. A MarketItem's
		// own singleKinds are not consulted here.
		return data == null ? null : data.singleKinds;
	}

	/** 顶部菜单组：id 与其下的菜单。 */
	public static class TopMenuItem {
		public int id;
		public List<TopSubMenuItem> menu;
	}

	/** 顶部菜单：名称和其下的入口。 */
	public static class TopSubMenuItem {
		public int id;
		public String fname;
		public List<LeftMenuConfigVo.LeftMenuItem> subnames;
	}

	/** 一个市场的配置。 */
	public static class MarketItem {
		public int id;
		public String name;
		public IndexMenu index;
		public IndexMenu indexextend;
		public List<KindMenuItem> kinds;
		public List<SingleKind> singleKinds;
		public List<String> sectionSequence;
		public List<String> bottomSequence;
		public List<LeftMenuConfigVo.LeftMenuItem> function;
		public MarketMenuItem capitalDirection;
		public MarketMenuItem lhplates;
		public MarketMenuItem plates;
		public MarketMenuItem marketStyle;
		public MarketMenuItem marketLink;
		public MarketMenuItem marketValuation;
		public MarketMenuItem marketyd;
	}

	/** 指数入口组。 */
	public static class IndexMenu {
		public List<IndexMarketMenuItem> market;
	}

	/** 一组指数代码。 */
	public static class IndexMarketMenuItem {
		public String name;
		public List<String> codes;
	}

	/** 分类组：名称和其下的分类。 */
	public static class SingleKind {
		public String fname;
		public List<KindMenuItem> kinds;
	}

	/** 分类：名称、统计编号和其下的列表入口。 */
	/** A tab of a bond section (BondMainNewFragment, MarketBondMoreListFragment headers). */
	public static class KindMenuItem implements com.android.dazhihui.common.indicator.ICommonTab {
		public String name;
		public int countid;
		/**
		 * The entries under this kind; each entry may hold further kinds in turn.
		 */
		public List<MarketMenuItem> market;

		@Override
		public int getCountid() {
			return countid;
		}

		@Override
		public String getTitle() {
			return name;
		}

		/**
		 * A kind tab carries no extended stock: code, name and explanation are null, and the
		 * market type is 0.
		 */
		@Override
		public String getExtendStockCode() {
			return null;
		}

		@Override
		public String getExtendStockName() {
			return null;
		}

		@Override
		public int getExtendMarketType() {
			return 0;
		}

		@Override
		public String getExtendExplain() {
			return null;
		}
	}

	/** 列表入口：名称、跳转地址、统计编号、行情请求参数和下级分类。 */
	public static class MarketMenuItem {
		public String name;
		public String callurl;
		public int countid;
		public Hq hq;
		public List<KindMenuItem> kinds;
	}

	/** 行情列表请求参数。 */
	public static class Hq {
		public int listType;
		public int market;
	}

	/** 行情页标签配置。 */
	public static class MarketTabConfig {
		public int id;
		public String name;
		public String type;
	}
}
