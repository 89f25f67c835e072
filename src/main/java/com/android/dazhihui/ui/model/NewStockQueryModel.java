/*
 * A plain bean for one row of the new-share number allotment and winning-lot query. Values are
 * stored and returned without checks.
 */
package com.android.dazhihui.ui.model;

/**
 * 新股配号、中签查询的一行数据。
 */
public class NewStockQueryModel {
	/**
	 * Every field is a String that stays null until its setter runs; numbers and dates keep the
	 * text form they were set with, since nothing here parses them.
	 */
	private String finishDate;
	private String stockName;
	private String stockCode;
	private String beginPh;
	private String phNum;
	private String zqDate;
	private String zqNum;
	private String zqPrice;

	public String getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getBeginPh() {
		return beginPh;
	}

	public void setBeginPh(String beginPh) {
		this.beginPh = beginPh;
	}

	public String getPhNum() {
		return phNum;
	}

	public void setPhNum(String phNum) {
		this.phNum = phNum;
	}

	public String getZqDate() {
		return zqDate;
	}

	public void setZqDate(String zqDate) {
		this.zqDate = zqDate;
	}

	public String getZqNum() {
		return zqNum;
	}

	public void setZqNum(String zqNum) {
		this.zqNum = zqNum;
	}

	public String getZqPrice() {
		return zqPrice;
	}

	public void setZqPrice(String zqPrice) {
		this.zqPrice = zqPrice;
	}
}
