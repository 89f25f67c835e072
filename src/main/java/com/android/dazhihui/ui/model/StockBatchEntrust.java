/*
 * One security in the one-key subscription list for new shares and new bonds. It holds the quoted
 * data as strings along with the row's position and check state. No setter checks or converts its
 * value, so num and the limits can hold any text, and comparing them is left to the caller.
 */
package com.android.dazhihui.ui.model;

/**
 * 一键申购（新股、新债）列表中的一只证券：代码、名称、账号类型、价格、可申购数量和本次申购数量。
 */
public class StockBatchEntrust {
	/**
	 * index is an int that starts at 0; the string fields start as null.
	 */
	private int index;
	private String code;
	private String name;
	private String accountType;
	private String price;
	private String avanum;
	private String num;
	private String upperLimit;
	private String lowerLimit;
	private String type;
	/**
	 * ischecked starts as false, so a new row is unchecked until setIschecked(true).
	 */
	private boolean ischecked;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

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

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAvanum() {
		return avanum;
	}

	public void setAvanum(String avanum) {
		this.avanum = avanum;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(String upperLimit) {
		this.upperLimit = upperLimit;
	}

	public String getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(String lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The getter is named ischecked(), not isIschecked(), so callers must use this exact name.
	 */
	public boolean ischecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
