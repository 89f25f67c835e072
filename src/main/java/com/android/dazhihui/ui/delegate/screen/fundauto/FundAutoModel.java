/*
 * Holds one fund fixed-investment plan as sixteen strings: fund identity, trade and plan dates,
 * progress and amounts, period settings, end conditions and an extra str1208 value. Setters fill
 * it and writeToParcel serialises every field in declaration order; CREATOR hands the parcel to
 * the Parcel constructor, which reads them back in the same order. Values are stored as given,
 * with no parsing or checks.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基金定投
 */
public class FundAutoModel implements Parcelable {

	private String fundName;// 基金名称
	private String fundCode;// 基金代码
	private String fundCompanyCode;// 基金公司代码
	private String tradeDate;// 交易日期
	private String startDate;// 开始日期
	private String endDate;// 结束日期
	private String investNum;// 已投资期次
	private String totalInvest;// 总投入
	private String haveInvest;// 已投入金额
	private String eachInvest;// 每期投入金额
	private String circleTime;// 定投周期
	private String concreteDay;// 定投基准日期
	/**
	 * Kept side by side with concreteMoneyFinish and concreteNumFinish; this class stores all
	 * three independently and does not choose between them.
	 */
	private String planeFinish;// 计划金额或计划次数
	private String concreteMoneyFinish;// 终止条件为金额时的限定金额
	private String concreteNumFinish;// 终止条件为次数时的限定次数
	/**
	 * Parceled like the other fields, as the sixteenth and last string.
	 */
	private String str1208;

	/**
	 * Creates an empty model whose fields stay null until set; nulls survive a parcel round trip.
	 */
	public FundAutoModel() {
	}

	/** 定投周期 */
	public String getCircleTime() {
		return circleTime;
	}

	/** 定投基准日期 */
	public String getConcreteDay() {
		return concreteDay;
	}

	/** 终止条件为金额时的限定金额 */
	public String getConcreteMoneyFinish() {
		return concreteMoneyFinish;
	}

	/** 终止条件为次数时的限定次数 */
	public String getConcreteNumFinish() {
		return concreteNumFinish;
	}

	/** 每期投入金额 */
	public String getEachInvest() {
		return eachInvest;
	}

	/** 结束日期 */
	public String getEndDate() {
		return endDate;
	}

	/** 基金代码 */
	public String getFundCode() {
		return fundCode;
	}

	/** 基金公司代码 */
	public String getFundCompanyCode() {
		return fundCompanyCode;
	}

	/** 基金名称 */
	public String getFundName() {
		return fundName;
	}

	/** 已投入金额 */
	public String getHaveInvest() {
		return haveInvest;
	}

	/** 已投资期次 */
	public String getInvestNum() {
		return investNum;
	}

	/** 计划金额或计划次数 */
	public String getPlaneFinish() {
		return planeFinish;
	}

	/** 开始日期 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * Returns str1208 exactly as set or as read from a parcel, with no conversion.
	 */
	public String getStr1208() {
		return str1208;
	}

	/** 总投入 */
	public String getTotalInvest() {
		return totalInvest;
	}

	/** 交易日期 */
	public String getTradeDate() {
		return tradeDate;
	}

	/** 定投周期 */
	public void setCircleTime(String circleTime) {
		this.circleTime = circleTime;
	}

	/** 定投基准日期 */
	public void setConcreteDay(String concreteDay) {
		this.concreteDay = concreteDay;
	}

	/** 终止条件为金额时的限定金额 */
	public void setConcreteMoneyFinish(String concreteMoneyFinish) {
		this.concreteMoneyFinish = concreteMoneyFinish;
	}

	/** 终止条件为次数时的限定次数 */
	public void setConcreteNumFinish(String concreteNumFinish) {
		this.concreteNumFinish = concreteNumFinish;
	}

	/** 每期投入金额 */
	public void setEachInvest(String eachInvest) {
		this.eachInvest = eachInvest;
	}

	/** 结束日期 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/** 基金代码 */
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	/** 基金公司代码 */
	public void setFundCompanyCode(String fundCompanyCode) {
		this.fundCompanyCode = fundCompanyCode;
	}

	/** 基金名称 */
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	/** 已投入金额 */
	public void setHaveInvest(String haveInvest) {
		this.haveInvest = haveInvest;
	}

	/** 已投资期次 */
	public void setInvestNum(String investNum) {
		this.investNum = investNum;
	}

	/** 计划金额或计划次数 */
	public void setPlaneFinish(String planeFinish) {
		this.planeFinish = planeFinish;
	}

	/** 开始日期 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStr1208(String str1208) {
		this.str1208 = str1208;
	}

	/** 总投入 */
	public void setTotalInvest(String totalInvest) {
		this.totalInvest = totalInvest;
	}

	/** 交易日期 */
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, only strings, so zero is returned.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order below is the wire format shared with the Parcel constructor: for example
		// circleTime is the eleventh string written and must stay the eleventh read.
		dest.writeString(fundName);
		dest.writeString(fundCode);
		dest.writeString(fundCompanyCode);
		dest.writeString(tradeDate);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeString(investNum);
		dest.writeString(totalInvest);
		dest.writeString(haveInvest);
		dest.writeString(eachInvest);
		dest.writeString(circleTime);
		dest.writeString(concreteDay);
		dest.writeString(planeFinish);
		dest.writeString(concreteMoneyFinish);
		dest.writeString(concreteNumFinish);
		dest.writeString(str1208);
	}

	// 用来反序列化数据结果
	public static final Creator<FundAutoModel> CREATOR = new Creator<FundAutoModel>() {

		@Override
		public FundAutoModel createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, so each call returns a new instance.
			return new FundAutoModel(source);
		}

		@Override
		public FundAutoModel[] newArray(int size) {
			// The new array's slots are all null until filled.
			return new FundAutoModel[size];
		}
	};

	/** 获取CREATOR */
	public static Creator<FundAutoModel> getCREATOR() {
		// Returns the same static CREATOR instance on every call.
		return CREATOR;
	}

	// 反序列化读取数据，按照写入顺序读取
	public FundAutoModel(Parcel source) {
		// Starts with fundName because writeToParcel writes it first; adding a field means adding
		// its read at the matching position here.
		fundName = source.readString();
		fundCode = source.readString();
		fundCompanyCode = source.readString();
		tradeDate = source.readString();
		startDate = source.readString();
		endDate = source.readString();
		investNum = source.readString();
		totalInvest = source.readString();
		haveInvest = source.readString();
		eachInvest = source.readString();
		circleTime = source.readString();
		concreteDay = source.readString();
		planeFinish = source.readString();
		concreteMoneyFinish = source.readString();
		concreteNumFinish = source.readString();
		// Reading str1208 last leaves the parcel just past this object's sixteen strings.
		str1208 = source.readString();
	}
}
