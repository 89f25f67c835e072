/*
 * Plain holder for one new-stock subscription strategy row. Every value is kept as a String
 * exactly as it was set, with no parsing, validation or defaults, so an unset field reads back as
 * null. Each field has a setter that replaces it directly, and every field except userAcct also
 * has a getter. The object has no behaviour and no links to other types, so whoever fills it
 * decides the formats of price, quantity and the times.
 */
package com.android.dazhihui.ui.strategy.model;

/**
 * 策略查询中的一条新股申购策略：标题、证券、条件时段、价格、数量、申购时间、触发状态和资金账号。
 */
public class MakeNewDetailModel {
	private String title;
	private String stockName;
	private String stockCode;
	private String applyTimeFrame;
	private String price;
	private String quantity;
	private String applyTime;
	private String triggerStatus;
	private String userAcct;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getApplyTimeFrame() {
		return applyTimeFrame;
	}

	public void setApplyTimeFrame(String applyTimeFrame) {
		this.applyTimeFrame = applyTimeFrame;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getTriggerStatus() {
		return triggerStatus;
	}

	public void setTriggerStatus(String triggerStatus) {
		this.triggerStatus = triggerStatus;
	}

	public void setUserAcct(String userAcct) {
		this.userAcct = userAcct;
	}
}
