/*
 * Collects ordered two-element key/value rows. add passes each part through Functions.nonNull
 * before appending, and getTableList returns the live list.
 */
package com.android.dazhihui.ui.model;

import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * dialog model holding key/value rows
 * creator:create()
 */
public class DialogModel {

	/**
	 * [[key,value], ... , [key,value]]
	 */
	private ArrayList<String[]> tableList;

	public static DialogModel create() {
		return new DialogModel();
	}

	public DialogModel() {
		tableList = new ArrayList<String[]>();
	}

	/**
	 * Each call appends a new row, so duplicate keys are kept as separate rows in insertion order.
	 */
	public void add(String key, String value) {
		String[] ss = new String[2];
		ss[0] = Functions.nonNull(key);
		ss[1] = Functions.nonNull(value);
		tableList.add(ss);
	}

	/**
	 * Returns the internal list itself, so a caller's changes alter this model.
	 */
	public ArrayList<String[]> getTableList() {
		return tableList;
	}
}
