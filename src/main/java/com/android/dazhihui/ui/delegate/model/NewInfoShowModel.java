/*
 * Collects key/value pairs as two-element arrays for display, passing each through
 * Functions.nonNull before storing it.
 */
package com.android.dazhihui.ui.delegate.model;

import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class NewInfoShowModel {

	private ArrayList<String[]> showList;

	public NewInfoShowModel() {
		showList = new ArrayList<String[]>();
	}

	/**
	 * Each pair goes to index 0, so the list runs newest first. For example,
	 * add("a","1").add("b","2") gives [b, a], and getAndRemoveLastValue then returns a.
	 */
	public NewInfoShowModel add(String key, String value) {
		showList.add(0,
				new String[] { Functions.nonNull(key), Functions.nonNull(value) });
		return this;
	}

	/**
	 * On an empty list this calls remove(-1), which throws IndexOutOfBoundsException.
	 */
	public String[] getAndRemoveLastValue() {
		return showList.remove(showList.size() - 1);
	}

	public ArrayList<String[]> getShowList() {
		return showList;
	}
}
