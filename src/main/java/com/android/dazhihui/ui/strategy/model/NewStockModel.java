/*
 * Holds six text properties of a new stock issue, each with a plain getter and setter. Nothing is
 * parsed, validated or converted, so every value stays a string and is null until its setter runs.
 */
package com.android.dazhihui.ui.strategy.model;

public class NewStockModel {

	/**
	 * Price, date and quantity values are kept as raw strings; callers must parse them themselves.
	 */
	private String exchangeCode;
	private String issueBeginDate;
	private String issuePrice;
	private String stockName;
	private String subMaxQtx;
	private String subStockCode;
	
	public String getExchangeCode() {
		return exchangeCode;
	}
	
	public String getIssueBeginDate() {
		return issueBeginDate;
	}
	
	public String getIssuePrice() {
		return issuePrice;
	}
	
	public String getStockName() {
		return stockName;
	}
	
	public String getSubMaxQtx() {
		return subMaxQtx;
	}
	
	public String getSubStockCode() {
		return subStockCode;
	}
	
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	
	public void setIssueBeginDate(String issueBeginDate) {
		this.issueBeginDate = issueBeginDate;
	}
	
	public void setIssuePrice(String issuePrice) {
		this.issuePrice = issuePrice;
	}
	
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	
	public void setSubMaxQtx(String subMaxQtx) {
		this.subMaxQtx = subMaxQtx;
	}
	
	public void setSubStockCode(String subStockCode) {
		this.subStockCode = subStockCode;
	}
	

	
}
