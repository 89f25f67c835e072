/*
 * Keeps the user's holding sort choice and reorders a DataHolder's rows by it. The chosen name is
 * stored in MarketDataBase under STOCK_SORT_TYPE. getSortName accepts it only if it is a SORT_MAP
 * key, and getSortType turns it into the code used as the row key. sortData puts that code in
 * sSortType, which VECTOR_COMPARATOR reads, then sorts the rows in descending order and stores a
 * new array back into the holder.
 */
package com.android.dazhihui.ui.delegate.util;

import android.text.TextUtils;
import android.util.Pair;

import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Util;
import com.blankj.utilcode.util.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class StockSortHelper {

	private static String sSortType;

	public static String getCurrentSortType() {
		return sSortType;
	}

	public static double getSafeNumValue(String value) {
		return getSafeNum(value);
	}

	/**
	 * The profit and cost labels depend on DzhConstCustom.getFlag(). SORT_MAP is built from these
	 * values during class initialization, which works because they are declared earlier in the
	 * class.
	 */
	public static String profitSortName = DzhConstCustom.getFlag() == TradeFlag.FLAG_8639 ? "参考盈亏" : "盈亏";
	public static String costSortName = DzhConstCustom.getFlag() == TradeFlag.FLAG_8635 ? "盈亏成本价" : "成本";
	public static List<String> generateSortName1() {
		return Arrays.asList("市值", StockSortHelper.profitSortName, "持仓", StockSortHelper.costSortName);
	}

	public static List<String> generateSortName2() {
		return Arrays.asList("市值", StockSortHelper.profitSortName, "持仓", StockSortHelper.costSortName);
	}

	public static List<String[]> generateSortNameList1() {
		List<String[]> sortNames = new ArrayList<String[]>();
		sortNames.add(new String[] { "市值" });
		sortNames.add(new String[] { StockSortHelper.profitSortName });
		sortNames.add(new String[] { "持仓" });
		sortNames.add(new String[] { StockSortHelper.costSortName });
		return sortNames;
	}

	public static List<String[]> generateSortNameList2() {
		List<String[]> sortNames = new ArrayList<String[]>();
		sortNames.add(new String[] { "名称", "市值" });
		sortNames.add(new String[] { StockSortHelper.profitSortName, "收益率" });
		sortNames.add(new String[] { "持仓", "可用" });
		sortNames.add(new String[] { StockSortHelper.costSortName, "现价" });
		return sortNames;
	}

	public static final String DEFAULT_SORT_NAME = "市值";
	public static final String STOCK_SORT_TYPE = "stock_sort_type";

	/**
	 * Descending by numeric value. A null row, or one with an empty value for the key, sorts
	 * before any row that has a value; two such rows compare as equal.
	 */
	public static final Comparator<Hashtable<String, String>> VECTOR_COMPARATOR = new Comparator<Hashtable<String, String>>() {
		// Example: lhs "3.2" and rhs "--". "--" is not empty, so it is parsed as 0, and 0 - 3.2 <
		// 0 returns -1, putting lhs first.
		public int compare(Hashtable<String, String> lhs, Hashtable<String, String> rhs) {
			if (lhs == null || TextUtils.isEmpty(lhs.get(getCurrentSortType()))) {
				return (rhs == null || TextUtils.isEmpty(rhs.get(getCurrentSortType()))) ? 0 : -1;
			} else if (rhs == null || TextUtils.isEmpty(rhs.get(getCurrentSortType()))) {
				return 1;
			} else if (getSafeNumValue(rhs.get(getCurrentSortType())) - getSafeNumValue(lhs.get(getCurrentSortType())) > 0) {
				return 1;
			} else if (getSafeNumValue(rhs.get(getCurrentSortType())) - getSafeNumValue(lhs.get(getCurrentSortType())) < 0) {
				return -1;
			} else {
				return 0;
			}
		}
	};

	/**
	 * Holds four entries keyed by display name; a name absent here is never accepted by
	 * getSortName.
	 */
	private static final HashMap<String, String> SORT_MAP = MapUtils.newHashMap(Pair.create(DEFAULT_SORT_NAME, "1065"),
			Pair.create(profitSortName, "1064"), Pair.create("持仓", "1060"), Pair.create(costSortName, "1062"));

	private static double getSafeNum(String value) {
		if (value == null || value.equals("--")) {
			value = "0";
		}
		if (value.contains("%")) {
			value = value.replace("%", "");
		}
		double d = Util.getSafeDouble(value);
		return d;
	}

	/**
	 * Falls back to DEFAULT_SORT_NAME when nothing is stored or the stored name is not a current
	 * key. For example, "成本" saved while costSortName holds the other label is rejected.
	 */
	public static String getSortName() {
		String name = MarketDataBase.getInstance().getString(STOCK_SORT_TYPE);
		if (!TextUtils.isEmpty(name) && SORT_MAP.containsKey(name)) {
			return name;
		}
		return DEFAULT_SORT_NAME;
	}

	public static String getSortType() {
		return SORT_MAP.get(getSortName());
	}

	public static void setSortName(String name) {
		MarketDataBase.getInstance().put(STOCK_SORT_TYPE, name);
	}

	/**
	 * 按当前排序类型对数据重新排序
	 */
	public static void sortData(DataHolder dataHolder) {
		Hashtable[] fields = dataHolder.getBody();
		if (fields == null || TextUtils.isEmpty(getSortType())) {
			return;
		}
		// Set before sorting because the comparator reads its key from this field.
		sSortType = StockSortHelper.getSortType();
		// Rows are copied into a Vector so Collections.sort can take them. The sort is stable, so
		// rows with equal values keep their order, and toArray allocates a fresh array of the
		// right length.
		Vector<Hashtable<String, String>> vector = new Vector<Hashtable<String, String>>();
		for (int i = 0; i < fields.length; i++) {
			vector.add(fields[i]);
		}
		Collections.sort(vector, VECTOR_COMPARATOR);
		fields = vector.toArray(new Hashtable[] {});
		dataHolder.setBody(fields);
	}

}
