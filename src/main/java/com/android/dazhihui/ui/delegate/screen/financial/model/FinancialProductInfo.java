/*
 * Holds one financial product's descriptive, date, amount and net-worth fields as eighteen plain
 * strings, filled through setters and moved between components as a Parcelable. writeToParcel
 * writes the fields in declaration order, and both the Parcel constructor used by CREATOR and
 * readFromParcel read them back in that same order. No value is parsed or checked, so dates and
 * amounts stay in whatever text form the caller stored.
 */
package com.android.dazhihui.ui.delegate.screen.financial.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 理财产品信息
 */
public class FinancialProductInfo implements Parcelable {
	private String productName;// 产品名称
	private String productCode;// 产品代码
	private String productRiskLevel;// 风险等级
	private String productStatus;// 产品状态
	private String raiseEndDate;// 募集截止日期
	private String raiseStartDate;// 募集开始日期
	private String productStartDate;// 成立日期
	private String productEndDate;// 到期日期
	private String productTerm;// 理财期限
	/**
	 * Amounts such as this are kept as text, so any arithmetic needs the caller to parse them
	 * first.
	 */
	private String buyFromAmount;// 起始金额
	private String netWorth;// 最新净值
	private String yesterdayNetWorth;// 昨日净值
	private String yearIncome;// 近一年收益
	private String productCompanyCode;// 公司代码
	private String personalLowestAmount;// 个人最小金额
	private String personalAddAmount;// 个人追加金额
	private String currentShare;// 当前剩余份额
	private String bugDate;// 购买日期

	/**
	 * Leaves every field null until its setter runs; null fields are parceled and restored as
	 * null, since writeString and readString carry null through.
	 */
	public FinancialProductInfo() {
		super();
	}

	/** 购买日期 */
	public String getBugDate() {
		// Getters return the stored text unchanged, or null if the matching setter was never
		// called.
		return bugDate;
	}

	/** 起始金额 */
	public String getBuyFromAmount() {
		return buyFromAmount;
	}

	/** 当前可用份额 */
	public String getCurrentShare() {
		return currentShare;
	}

	/** 最新净值 */
	public String getNetWorth() {
		return netWorth;
	}

	/** 个人追加金额 */
	public String getPersonalAddAmount() {
		return personalAddAmount;
	}

	/** 个人最小金额 */
	public String getPersonalLowestAmount() {
		return personalLowestAmount;
	}

	/** 产品代码 */
	public String getProductCode() {
		return productCode;
	}

	/** 产品公司代码 */
	public String getProductCompanyCode() {
		return productCompanyCode;
	}

	/** 产品到期日期 */
	public String getProductEndDate() {
		return productEndDate;
	}

	/** 产品名称 */
	public String getProductName() {
		return productName;
	}

	/** 产品风险等级 */
	public String getProductRiskLevel() {
		return productRiskLevel;
	}

	/** 产品成立日期 */
	public String getProductStartDate() {
		return productStartDate;
	}

	/** 产品状态 */
	public String getProductStatus() {
		return productStatus;
	}

	/** 产品期限 */
	public String getProductTerm() {
		return productTerm;
	}

	/** 募集截止日期 */
	public String getRaiseEndDate() {
		return raiseEndDate;
	}

	/** 募集开始日期 */
	public String getRaiseStartDate() {
		return raiseStartDate;
	}

	/** 近一年收益 */
	public String getYearIncome() {
		return yearIncome;
	}

	/** 昨日净值 */
	public String getYesterdayNetWorth() {
		return yesterdayNetWorth;
	}

	/** 购买日期 */
	public void setBugDate(String bugDate) {
		// Setters overwrite the field with no validation, so a later call replaces an earlier
		// value and null is accepted.
		this.bugDate = bugDate;
	}

	/** 起始金额 */
	public void setBuyFromAmount(String buyFromAmount) {
		this.buyFromAmount = buyFromAmount;
	}

	/** 当前可用份额 */
	public void setCurrentShare(String currentShare) {
		this.currentShare = currentShare;
	}

	/** 最新净值 */
	public void setNetWorth(String netWorth) {
		this.netWorth = netWorth;
	}

	/** 个人追加金额 */
	public void setPersonalAddAmount(String personalAddAmount) {
		this.personalAddAmount = personalAddAmount;
	}

	/** 个人最小金额 */
	public void setPersonalLowestAmount(String personalLowestAmount) {
		this.personalLowestAmount = personalLowestAmount;
	}

	/** 产品代码 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/** 产品公司代码 */
	public void setProductCompanyCode(String productCompanyCode) {
		this.productCompanyCode = productCompanyCode;
	}

	/** 产品到期日期 */
	public void setProductEndDate(String productEndDate) {
		this.productEndDate = productEndDate;
	}

	/** 产品名称 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/** 产品风险等级 */
	public void setProductRiskLevel(String productRiskLevel) {
		this.productRiskLevel = productRiskLevel;
	}

	/** 产品成立日期 */
	public void setProductStartDate(String productStartDate) {
		this.productStartDate = productStartDate;
	}

	/** 产品状态 */
	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	/** 产品期限 */
	public void setProductTerm(String productTerm) {
		this.productTerm = productTerm;
	}

	/** 募集截止日期 */
	public void setRaiseEndDate(String raiseEndDate) {
		this.raiseEndDate = raiseEndDate;
	}

	/** 募集开始日期 */
	public void setRaiseStartDate(String raiseStartDate) {
		this.raiseStartDate = raiseStartDate;
	}

	/** 近一年收益 */
	public void setYearIncome(String yearIncome) {
		this.yearIncome = yearIncome;
	}

	/** 昨日净值 */
	public void setYesterdayNetWorth(String yesterdayNetWorth) {
		this.yesterdayNetWorth = yesterdayNetWorth;
	}

	/**
	 * Zero means the parceled data holds no file descriptors; it is only strings.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the wire format: the nth string written here must match the nth
		// readString in the Parcel constructor and readFromParcel, for example productTerm is the
		// ninth string written and the ninth read.
		dest.writeString(productName);
		dest.writeString(productCode);
		dest.writeString(productRiskLevel);
		dest.writeString(productStatus);
		dest.writeString(raiseEndDate);
		dest.writeString(raiseStartDate);
		dest.writeString(productStartDate);
		dest.writeString(productEndDate);
		dest.writeString(productTerm);
		dest.writeString(buyFromAmount);
		dest.writeString(netWorth);
		dest.writeString(yesterdayNetWorth);
		dest.writeString(yearIncome);
		dest.writeString(productCompanyCode);
		dest.writeString(personalLowestAmount);
		dest.writeString(personalAddAmount);
		dest.writeString(currentShare);
		// bugDate is written last, so it is also the last value both readers take.
		dest.writeString(bugDate);
	}

	/**
	 * Refills an existing instance in place, overwriting all eighteen fields; the parcel must be
	 * positioned at the first string written by writeToParcel, or every field shifts by the
	 * offset.
	 */
	public void readFromParcel(Parcel source) {
		// 按照写入顺序读取数据
		productName = source.readString();
		productCode = source.readString();
		productRiskLevel = source.readString();
		productStatus = source.readString();
		raiseEndDate = source.readString();
		raiseStartDate = source.readString();
		productStartDate = source.readString();
		productEndDate = source.readString();
		productTerm = source.readString();
		buyFromAmount = source.readString();
		netWorth = source.readString();
		yesterdayNetWorth = source.readString();
		yearIncome = source.readString();
		productCompanyCode = source.readString();
		personalLowestAmount = source.readString();
		personalAddAmount = source.readString();
		currentShare = source.readString();
		// After this read the parcel position sits just past the eighteenth string, ready for
		// whatever the caller wrote next.
		bugDate = source.readString();
	}

	// 用来反序列化数据结果
	public static final Creator<FinancialProductInfo> CREATOR = new Creator<FinancialProductInfo>() {

		@Override
		public FinancialProductInfo createFromParcel(Parcel source) {
			// Each call builds a fresh instance through the Parcel constructor, which consumes the
			// same eighteen strings.
			return new FinancialProductInfo(source);
		}

		@Override
		public FinancialProductInfo[] newArray(int size) {
			// Returns an array of the requested length whose slots are all null.
			return new FinancialProductInfo[size];
		}
	};

	// 反序列化读取数据
	public FinancialProductInfo(Parcel source) {
		// Reads the same sequence as readFromParcel; if writeToParcel gains a field, both readers
		// need the matching read at the same position.
		productName = source.readString();
		productCode = source.readString();
		productRiskLevel = source.readString();
		productStatus = source.readString();
		raiseEndDate = source.readString();
		raiseStartDate = source.readString();
		productStartDate = source.readString();
		productEndDate = source.readString();
		productTerm = source.readString();
		buyFromAmount = source.readString();
		netWorth = source.readString();
		yesterdayNetWorth = source.readString();
		yearIncome = source.readString();
		productCompanyCode = source.readString();
		personalLowestAmount = source.readString();
		personalAddAmount = source.readString();
		currentShare = source.readString();
		bugDate = source.readString();
	}
}
