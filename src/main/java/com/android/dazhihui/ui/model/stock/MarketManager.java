package com.android.dazhihui.ui.model.stock;

import android.os.Bundle;

import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.screen.stock.market.AHParityListFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketBJStockExchangeFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketChuangYeBanFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketForeignExchangeFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketGlobalFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHKFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketIndexFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketKCFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketListScreenFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketMoreFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketUSFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketUSHKFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketXinSanBanFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketZHFXListFragment;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.BondMainFragment;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.MarketElderBJFragment;
import com.torvetor.eldermarket.MarketElderCYBFragment;
import com.torvetor.eldermarket.MarketElderHSJFragment;
import com.torvetor.eldermarket.MarketElderIndexFragment;
import com.torvetor.eldermarket.MarketElderKCFragment;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.AHNewParityListFragment;
import com.torvetor.market.MarketPlateNewStyleFragment;
import com.torvetor.market.MarketNewBaseFragment;
import com.torvetor.market.MarketNewZHFXListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 市场目录：各市场的名称、列表编号（行情列表请求的类型）、子市场和按代码请求的股票列表，
 * 并按市场创建列表页。
 * <p>
 * 列表编号即 2955/3328 列表请求中的市场类型；1000 段为港股列表（需权限，见 {@link #isHKLimit(int)}）。
 * -100 表示按名称在子市场里选择。
 */
public class MarketManager {

	/** 港股列表编号的范围（需要港股行情权限）。 */
	private static final int HK_ID_FIRST = 1000;
	private static final int HK_ID_LAST = 1099;

	private static MarketManager instance;

	private final Map<String, MarketVo> markets = new LinkedHashMap<String, MarketVo>();
	private final Map<String, ArrayList<MarketVo>> children = new LinkedHashMap<String, ArrayList<MarketVo>>();
	private final Map<String, ArrayList<String>> stockLists = new LinkedHashMap<String, ArrayList<String>>();
	/** The sort column and direction (0 descending, 1 ascending) of a ranking by its name. */
	private final Map<String, int[]> rankings = new LinkedHashMap<String, int[]>();

	public static synchronized MarketManager get() {
		if (instance == null) {
			instance = new MarketManager();
		}
		return instance;
	}

	private MarketManager() {
		menu("沪深市场", 0,
				leaf("沪深A股", 0), leaf("上证A股", 1), leaf("深证A股", 2), leaf("创业板", 3), leaf("科创板", 4),
				leaf("北交所", 5), leaf("沪深京指数", 6), leaf("沪深指数", 7), leaf("上证B股", 8), leaf("深证B股", 9),
				leaf("基金", 10), leaf("债券", 11));
		// 决策: rankings of the A shares (kind 0). The market pages open its child 1 as 资金流 and
		// its child 3 as 5分钟涨跌幅, each a menu of the markets it ranks.
		menu("决策", 20,
				leaf("涨幅排名", 0), menu("资金流", 26,
						leaf("沪深A股", 0), leaf("上证A股", 1), leaf("深证A股", 2), leaf("创业板", 3), leaf("科创板", 4)),
				leaf("跌幅排名", 0),
				menu("5分钟涨跌幅", 24,
						leaf("沪深A股", 0), leaf("上证A股", 1), leaf("深证A股", 2), leaf("创业板", 3), leaf("科创板", 4)),
				leaf("成交额排名", 0));
		ranking("涨幅排名", 1, 0);
		ranking("资金流", 17, 0);
		ranking("跌幅排名", 1, 1);
		ranking("5分钟涨跌幅", 25, 0);
		ranking("成交额排名", 3, 0);
		// 全部板块: the plate pages open it (id -100) with child_index 0 综合, 1 概念, 2 行业, 3 地域.
		menu("全部板块", -100,
				leaf("板块综合", 105), leaf("概念板块", 114), leaf("行业板块", 113), leaf("地域板块", 115));
		menu("港股", HK_ID_FIRST,
				leaf("港股主板", HK_ID_FIRST + 1), leaf("港股创业板", HK_ID_FIRST + 2), leaf("港股指数", HK_ID_FIRST + 3));
		menu("商品期货", 40,
				leaf("上期所", 41, 8), leaf("大商所", 42, 8), leaf("郑商所", 43, 8), leaf("上期能源", 44, 8));
		menu("全球指数", 50, leaf("亚太指数", 51), leaf("美洲指数", 56), leaf("欧洲指数", 53));
		menu("全球外汇", 60, leaf("基本汇率", 61), leaf("交叉汇率", 62));
		stockList("人民币外汇", 63, "FEUSDCNY", "FEEURCNY", "FEHKDCNY", "FEJPYCNY", "FEGBPCNY");
		stockList("国际贵金属", 64, "WGXAUUSD", "WGXAGUSD", "WGXPTUSD", "WGXPDUSD");
		add(leaf("触及涨停", 70));
		add(leaf("分级基金", 71));
		add(leaf("成分股资金", 72));
	}

	private static MarketVo leaf(String name, int id) {
		return new MarketVo(name, false, false, id);
	}

	private static MarketVo leaf(String name, int id, int type) {
		return new MarketVo(name, false, false, id, type);
	}

	private void ranking(String name, int sortId, int sortType) {
		rankings.put(name, new int[]{sortId, sortType});
	}

	private MarketVo menu(String name, int id, MarketVo... subs) {
		MarketVo vo = new MarketVo(name, true, false, id);
		add(vo);
		children.put(name, new ArrayList<MarketVo>(Arrays.asList(subs)));
		for (MarketVo sub : subs) {
			if (!markets.containsKey(sub.getName())) {
				markets.put(sub.getName(), sub);
			}
		}
		return vo;
	}

	private void stockList(String name, int id, String... codes) {
		add(new MarketVo(name, false, true, id));
		stockLists.put(name, new ArrayList<String>(Arrays.asList(codes)));
	}

	private void add(MarketVo vo) {
		markets.put(vo.getName(), vo);
	}

	/**
	 * The market of that name (a copy, so callers may change its current child), or null.
	 */
	public MarketVo getMarketVo(String name) {
		MarketVo vo = markets.get(name);
		return vo == null ? null : copy(vo);
	}

	public MarketVo getMarketVoByName(String name) {
		return getMarketVo(name);
	}

	/**
	 * Names of the top-level markets (menus and single markets, not the sub-markets of a menu),
	 * in the order they are defined.
	 */
	public ArrayList<String> getMarketNames() {
		java.util.HashSet<String> sub = new java.util.HashSet<String>();
		for (ArrayList<MarketVo> list : children.values()) {
			for (MarketVo vo : list) {
				sub.add(vo.getName());
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		for (String name : markets.keySet()) {
			if (!sub.contains(name) || children.containsKey(name)) {
				names.add(name);
			}
		}
		return names;
	}

	/**
	 * The sub-markets of a menu market, or null when it has none.
	 */
	public ArrayList<MarketVo> getChildList(String name) {
		ArrayList<MarketVo> list = children.get(name);
		if (list == null) {
			return null;
		}
		ArrayList<MarketVo> result = new ArrayList<MarketVo>(list.size());
		for (MarketVo vo : list) {
			result.add(copy(vo));
		}
		return result;
	}

	/**
	 * The sort column and direction ({sequence id, 0 descending / 1 ascending}) that a ranking
	 * lists its market by (决策's 涨幅排名 sorts by the change 1, 5分钟涨跌幅 by the five-minute
	 * speed 25...), or null for a market that is no ranking.
	 */
	public int[] getRanking(MarketVo vo) {
		int[] r = vo == null ? null : rankings.get(vo.getName());
		return r == null ? null : r.clone();
	}

	/**
	 * The codes of a market that is requested by code list, or null.
	 */
	public ArrayList<String> getStockCodeList(String name) {
		ArrayList<String> list = stockLists.get(name);
		return list == null ? null : new ArrayList<String>(list);
	}

	private static MarketVo copy(MarketVo vo) {
		MarketVo c = new MarketVo(vo.getName(), vo.isMenu(), vo.hasStockList(), vo.getId(), vo.getType());
		c.setCurrentChild(vo.getCurrentChild());
		return c;
	}

	/** 港股列表需要港股行情权限。 */
	public static boolean isHKLimit(int requestId) {
		return requestId >= HK_ID_FIRST && requestId <= HK_ID_LAST;
	}

	/**
	 * Asks for the market menu configuration while none is loaded; pages that listen to the
	 * configuration rebuild their tabs when it arrives. A loaded menu is not asked again: its
	 * reply would rebuild the market pages, throwing the shown page back to the default tab.
	 */
	public void sendMarketType() {
		if (MarketSubMenuConfigManager.getInstance().getMarketMenu() == null) {
			MarketSubMenuConfigManager.getInstance().loadMenuConfig();
		}
	}

	/**
	 * Counts a visit to a market page in the user-action statistics.
	 */
	public void setStatisticsUserAction(String code, String marketName) {
		MarketVo vo = markets.get(marketName);
		if (vo != null) {
			Functions.statisticsUserAction(code, vo.getId());
		}
	}

	/**
	 * The list page of a market (old style).
	 */
	public MarketBaseFragment createFragment(Bundle bundle, MarketVo vo) {
		MarketBaseFragment fragment;
		String name = vo == null ? null : vo.getName();
		if (name != null && name.contains("AH")) {
			fragment = new AHParityListFragment();
		} else if ("条款跟踪".equals(name) || "综合分析".equals(name)) {
			fragment = new MarketZHFXListFragment();
		} else {
			fragment = new MarketListScreenFragment();
		}
		fragment.setBundle(withMarket(bundle, vo));
		return fragment;
	}

	/**
	 * The list page of a market (new style).
	 */
	public MarketNewBaseFragment createNewFragment(Bundle bundle, MarketVo vo) {
		MarketNewBaseFragment fragment;
		String name = vo == null ? null : vo.getName();
		if (name != null && name.contains("AH")) {
			fragment = new AHNewParityListFragment();
		} else if ("条款跟踪".equals(name) || "综合分析".equals(name)) {
			fragment = new MarketNewZHFXListFragment();
		} else {
			fragment = new com.torvetor.market.MarketNewListScreenFragment();
		}
		fragment.setBundle(withMarket(bundle, vo));
		return fragment;
	}

	private static Bundle withMarket(Bundle bundle, MarketVo vo) {
		Bundle b = bundle == null ? new Bundle() : new Bundle(bundle);
		if (vo != null && !b.containsKey("market_vo")) {
			b.putParcelable("market_vo", vo);
		}
		return b;
	}

	/**
	 * The page of one tab of the market home, chosen by the menu name; a web menu (with a url)
	 * opens in a browser page, anything else unknown as a plain market list.
	 */
	public BaseFragment createFragmentByMarketType(MarketMenuVo.MenuItem item) {
		String name = item == null ? null : item.getName();
		if (name == null) {
			return MarketListScreenFragment.newInstance(null);
		}
		BaseFragment elder = TypeFaceManager.INSTANCE.isElderTypeFace() ? createElderFragment(name) : null;
		if (elder != null) {
			return elder;
		}
		if (name.startsWith("沪深")) {
			return new MarketHSFragment();
		} else if (name.contains("综合")) {
			return new MarketHSPlateFragment();
		} else if (name.contains("港股")) {
			return new MarketHKFragment();
		} else if (name.contains("债券")) {
			return new BondMainFragment();
		} else if (name.contains("板块")) {
			return new MarketPlateFragment();
		} else if (name.contains("指数")) {
			return new MarketIndexFragment();
		} else if (name.contains("港美")) {
			return new MarketUSHKFragment();
		} else if (name.contains("美股")) {
			return new MarketUSFragment();
		} else if (name.contains("全球")) {
			return new MarketGlobalFragment();
		} else if (name.contains("科创")) {
			return new MarketKCFragment();
		} else if (name.contains("创业")) {
			return new MarketChuangYeBanFragment();
		} else if (name.contains("新三板")) {
			return new MarketXinSanBanFragment();
		} else if (name.contains("北交所")) {
			return new MarketBJStockExchangeFragment();
		} else if (name.contains("外汇")) {
			return new MarketForeignExchangeFragment();
		} else if (name.contains("更多")) {
			return new MarketMoreFragment();
		}
		String url = item.getUrlPath();
		if (url != null && url.length() > 0) {
			BrowserFragment fragment = new BrowserFragment();
			Bundle bundle = new Bundle();
			bundle.putString("nexturl", url);
			bundle.putBoolean("ISSHOWTITLE", false);
			fragment.setArguments(bundle);
			return fragment;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("market_vo", new MarketVo(name, false, false, item.getId()));
		return MarketListScreenFragment.newInstance(bundle);
	}

	/**
	 * The elder market's page of a menu name: the pages that its jumps (the market module ids
	 * 2451-2457) look for, or null for a name it has no page of its own for.
	 */
	private static BaseFragment createElderFragment(String name) {
		if (name.startsWith("沪深")) {
			return new MarketElderHSJFragment();
		} else if (name.contains("板块")) {
			return new MarketPlateNewStyleFragment();
		} else if (name.contains("指数")) {
			return new MarketElderIndexFragment();
		} else if (name.contains("科创")) {
			return new MarketElderKCFragment();
		} else if (name.contains("创业")) {
			return new MarketElderCYBFragment();
		} else if (name.contains("北交所")) {
			return new MarketElderBJFragment();
		}
		return null;
	}
}
