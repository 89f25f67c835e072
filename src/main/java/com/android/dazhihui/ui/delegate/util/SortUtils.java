/*
 * Sorts the row array of a DataHolder in place by the numeric value of one field, largest first or
 * smallest first. sort stores the field name in the static sSortFiled before calling Arrays.sort.
 * Both comparators read it back through getSortFiled, so they use the field from the most recent
 * sort call. Values go through getSafeNum, which maps null and "--" to 0 and drops percent signs
 * before parsing.
 */
package com.android.dazhihui.ui.delegate.util;

import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.util.Util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

public class SortUtils {

	private static String sSortFiled;

	public enum SortType {
		DOWN, UP, NORMAL
	}

	public static String getSortFiled() {
		return sSortFiled;
	}

	public static double getSafeNumValue(String value) {
		return getSafeNum(value);
	}

	/**
	 * Example: "12.5%" becomes "12.5" before parsing, and null becomes "0". Only the text is
	 * cleaned here; the conversion itself is left to Util.getSafeDouble.
	 */
	private static double getSafeNum(String value) {
		double d = 0;
		if (value == null || value.equals("--")) {
			value = "0";
		}
		if (value.contains("%")) {
			value = value.replace("%", "");
		}
		d = Util.getSafeDouble(value);
		return d;
	}

	public static final Comparator<Hashtable> VECTOR_COMPARATOR_DOWN = new Comparator<Hashtable>() {
		public int compare(Hashtable o1, Hashtable o2) {
			// A null row, or one with an empty value for the field, sorts before any row that has
			// a value, in both directions.
			if ((o1 == null || TextUtils.isEmpty((String) o1.get(getSortFiled()))) && (o2 == null || TextUtils.isEmpty((String) o2.get(getSortFiled())))) {
				return 0;
			}
			if (o1 == null || TextUtils.isEmpty((String) o1.get(getSortFiled()))) {
				return -1;
			}
			if (o2 == null || TextUtils.isEmpty((String) o2.get(getSortFiled()))) {
				return 1;
			}
			// Larger values come first. With o1 "5" and o2 "12.5%", 12.5 - 5 > 0 returns 1, so o2
			// is placed ahead of o1.
			if (getSafeNumValue((String) o2.get(getSortFiled()))-getSafeNumValue((String) o1.get(getSortFiled())) > 0) {
				return 1;
			}
			if (getSafeNumValue((String) o2.get(getSortFiled()))-getSafeNumValue((String) o1.get(getSortFiled())) < 0) {
				return -1;
			}
			return 0;
		}
	};
	
	public static final Comparator<Hashtable> VECTOR_COMPARATOR_UP = new Comparator<Hashtable>() {
		public int compare(Hashtable o1, Hashtable o2) {
			if ((o1 == null || TextUtils.isEmpty((String) o1.get(getSortFiled()))) && (o2 == null || TextUtils.isEmpty((String) o2.get(getSortFiled())))) {
				return 0;
			}
			if (o1 == null || TextUtils.isEmpty((String) o1.get(getSortFiled()))) {
				return -1;
			}
			if (o2 == null || TextUtils.isEmpty((String) o2.get(getSortFiled()))) {
				return 1;
			}
			// Follows the same empty-value rule as the descending comparator, but the signs are
			// swapped so smaller values come first.
			if (getSafeNumValue((String) o2.get(getSortFiled()))-getSafeNumValue((String) o1.get(getSortFiled())) < 0) {
				return 1;
			}
			if (getSafeNumValue((String) o2.get(getSortFiled()))-getSafeNumValue((String) o1.get(getSortFiled())) > 0) {
				return -1;
			}
			return 0;
		}
	};

	public static void sort(DataHolder dataHolder, String sortFiled, SortType sortType) {
		if (dataHolder.getBody() != null && !TextUtils.isEmpty(sortFiled)) {
			// This must be set before sorting because the comparators read the field from here.
			// NORMAL still updates it but leaves the order untouched.
			sSortFiled = sortFiled;
			if (sortType == SortType.DOWN) {
				Arrays.sort(dataHolder.getBody(), VECTOR_COMPARATOR_DOWN);
			} else if (sortType == SortType.UP) {
				Arrays.sort(dataHolder.getBody(), VECTOR_COMPARATOR_UP);
			}
		}
	}
	
	public static void sortDown(DataHolder dataHolder, String sortFiled) {
		sort(dataHolder, sortFiled, SortType.DOWN);
	}
	
	public static void sortUp(DataHolder dataHolder, String sortFiled) {
		sort(dataHolder, sortFiled, SortType.UP);
	}
}
