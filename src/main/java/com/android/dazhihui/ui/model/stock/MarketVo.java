/*
 * Parcelable description of one market, so it can be passed between pages in a Bundle.
 * writeToParcel and the Parcel constructor must keep the same field order: name, code, isMenu,
 * hasStockList, id, type, isPlate, currentChild. If the order differs, unparceled values shift
 * into the wrong fields. currentChild indexes the list that MarketManager.getChildList returns for
 * this name.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一个市场（或榜单）：名称、列表请求编号、类型，是否带子市场菜单、是否按股票代码列表请求，
 * 以及当前选中的子市场序号。子市场由 {@link MarketManager#getChildList(String)} 按名称给出。
 */
public class MarketVo implements Parcelable {
	private String name;
	private String code;
	private boolean isMenu;
	private boolean hasStockList;
	private int id;
	private int type;
	private boolean isPlate;
	/**
	 * Starts at zero, so a new market selects its first child.
	 */
	private int currentChild;

	public MarketVo(String name, boolean isMenu, boolean hasStockList, int id) {
		this(name, isMenu, hasStockList, id, 0);
	}

	public MarketVo(String name, boolean isMenu, boolean hasStockList, int id, int type) {
		this.name = name;
		this.isMenu = isMenu;
		this.hasStockList = hasStockList;
		this.id = id;
		this.type = type;
	}

	/**
	 * A plate or an index given by its code (e.g. a constituent list opened from a chart).
	 */
	public MarketVo(String name, String code, boolean isMenu, boolean hasStockList, int id, boolean isPlate, int type) {
		// Only this constructor sets code and isPlate; the others leave code null and isPlate
		// false.
		this(name, isMenu, hasStockList, id, type);
		this.code = code;
		this.isPlate = isPlate;
	}

	protected MarketVo(Parcel in) {
		name = in.readString();
		code = in.readString();
		// Booleans travel as the ints 1 and 0, and any nonzero value reads back as true.
		isMenu = in.readInt() != 0;
		hasStockList = in.readInt() != 0;
		id = in.readInt();
		type = in.readInt();
		isPlate = in.readInt() != 0;
		currentChild = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(code);
		dest.writeInt(isMenu ? 1 : 0);
		dest.writeInt(hasStockList ? 1 : 0);
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeInt(isPlate ? 1 : 0);
		dest.writeInt(currentChild);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<MarketVo> CREATOR = new Creator<MarketVo>() {
		@Override
		public MarketVo createFromParcel(Parcel in) {
			return new MarketVo(in);
		}

		@Override
		public MarketVo[] newArray(int size) {
			return new MarketVo[size];
		}
	};

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public boolean isMenu() {
		return isMenu;
	}

	public boolean hasStockList() {
		return hasStockList;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public boolean isPlate() {
		return isPlate;
	}

	public int getCurrentChild() {
		return currentChild;
	}

	public void setCurrentChild(int currentChild) {
		this.currentChild = currentChild;
	}

	/**
	 * Selects the child whose name is childName; the first child when none matches.
	 */
	public void setCurrentChild(List<MarketVo> children, String childName) {
		// The index is reset first, so a null list, a null name or no match leaves 0. Example:
		// children [A, B, C] with "C" gives 2, and "D" gives 0. With duplicate names, the first
		// match wins.
		currentChild = 0;
		if (children == null || childName == null) {
			return;
		}
		for (int i = 0; i < children.size(); i++) {
			if (childName.equals(children.get(i).getName())) {
				currentChild = i;
				return;
			}
		}
	}

	@Override
	public String toString() {
		// Returns the name alone, which is null for a market built without one.
		return name;
	}
}
