/*
 * Holds one menu entry's three String values exactly as set, with a getter and setter for each
 * field; nothing is checked or derived, and unset values read as null.
 */
package com.android.dazhihui.ui.strategy.model;

/**
 * 策略菜单中的一项：名称、说明和图标地址。
 */
public class StrategyMenuModel {
	private String name;
	private String depict;
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepict() {
		return depict;
	}

	public void setDepict(String depict) {
		this.depict = depict;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
