/*
 * Holds one stock entry from a fuzzy query: its code, its name, an integer type and a long
 * extended status, set through the constructor or setters.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

public class TradeFuzzyQueryStockInfo {

	private String code;
	private String name;
	private int type;
	private long stockExtendedStatus;


	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getStockExtendedStatus() {
		return stockExtendedStatus;
	}

	public void setStockExtendedStatus(long stockExtendedStatus) {
		this.stockExtendedStatus = stockExtendedStatus;
	}


	/**
	 * Takes the name first and the code second, the reverse of the field order.
	 */
	public TradeFuzzyQueryStockInfo(String name, String code, int type, long stockExtendedStatus) {
		this.name = name;
		this.code = code;
		this.type = type;
		this.stockExtendedStatus = stockExtendedStatus;
	}
}
