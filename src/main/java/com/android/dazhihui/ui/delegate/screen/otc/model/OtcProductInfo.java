/*
 * Holds one OTC product as 25 plain strings, each with a getter and setter, and carries it between
 * screens as a Parcelable. writeToParcel writes the fields in one fixed order, and the Parcel
 * constructor reads them back in that same order, so the two lists must always change together.
 * CREATOR is the entry the platform uses to rebuild an instance from a Parcel. The no-arg
 * constructor serves callers that fill the fields through setters.
 */
package com.android.dazhihui.ui.delegate.screen.otc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An OTC product as the product queries return it (OtcUtils fills it from the reply fields named
 * beside each property). It is handed between the OTC screens as the "product_detail" Parcelable.
 */
public class OtcProductInfo implements Parcelable {
    /** 产品名称 2363 */
    private String productName;
    /** 产品代码 6002 */
    private String productCode;
    /** 产品公司代码 6003 */
    private String productCompanyCode;
    /** 风险等级 1336 */
    private String productRiskLevel;
    /** 产品状态 1043 */
    private String productStatus;
    /** 募集开始日期 2367 */
    private String raiseStartDate;
    /** 募集结束日期 2368 */
    private String raiseEndDate;
    /** 产品开始日期 2369 */
    private String productStartDate;
    /** 产品结束日期 2370 */
    private String productEndDate;
    /** 产品期限 2373 */
    private String productTerm;
    /** 个人首次最低起点金额 2352 */
    private String buyFromAmount;
    /** 昨日产品净值 1250 */
    private String yesterdayNetWorth;
    /** 产品净值 1094 */
    private String netWorth;
    /** 预计年化收益率 2348 */
    private String yearIncome;
    /** 认购个人首次最低金额 2350 */
    private String personFirstLowest;
    /** 个人最低认购金额 2352 */
    private String personalLowestAmount;
    /** 个人最低递增金额 2353 */
    private String personalAddAmount;
    /** 公司最低认购金额 2354 */
    private String companyLowestAmount;
    /** 公司最低递增金额 2355 */
    private String companyAddAmount;
    /** 个人首次最低申购金额 2356 */
    private String personLowestShengouAmout;
    /** 个人追加最低申购金额 2357 */
    private String personAddShengouAmout;
    /** 公司首次最低申购金额 2358 */
    private String companyLowestShengouAmount;
    /** 公司追加最低申购金额 2360 */
    private String companyAddShengouAmount;
    /** 认购公司首次最低金额 2362 */
    private String companyFirstLowest;
    /** 当前份额 1110 */
    private String currentShare;

    /**
     * Leaves every field null until a setter sets it.
     */
    public OtcProductInfo() {
    }

    /**
     * The accessors below keep each value exactly as given. None of them trims, parses or checks
     * it, so amounts, dates and net values stay in whatever text form they were set in, and a
     * field never set reads as null.
     */
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductCompanyCode() {
        return productCompanyCode;
    }

    public void setProductCompanyCode(String productCompanyCode) {
        this.productCompanyCode = productCompanyCode;
    }

    /**
     * The risk level is kept as raw text; turning it into a label or comparing it with a rating is
     * left to callers.
     */
    public String getProductRiskLevel() {
        return productRiskLevel;
    }

    public void setProductRiskLevel(String productRiskLevel) {
        this.productRiskLevel = productRiskLevel;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    /**
     * Dates are strings too; comparing or formatting them is left to the caller.
     */
    public String getRaiseStartDate() {
        return raiseStartDate;
    }

    public void setRaiseStartDate(String raiseStartDate) {
        this.raiseStartDate = raiseStartDate;
    }

    public String getRaiseEndDate() {
        return raiseEndDate;
    }

    public void setRaiseEndDate(String raiseEndDate) {
        this.raiseEndDate = raiseEndDate;
    }

    public String getProductStartDate() {
        return productStartDate;
    }

    public void setProductStartDate(String productStartDate) {
        this.productStartDate = productStartDate;
    }

    public String getProductEndDate() {
        return productEndDate;
    }

    public void setProductEndDate(String productEndDate) {
        this.productEndDate = productEndDate;
    }

    /**
     * The term is text as set, with no unit attached here.
     */
    public String getProductTerm() {
        return productTerm;
    }

    public void setProductTerm(String productTerm) {
        this.productTerm = productTerm;
    }

    /**
     * Like every amount here, this is a string. A caller doing arithmetic must parse it and handle
     * null or empty text itself.
     */
    public String getBuyFromAmount() {
        return buyFromAmount;
    }

    public void setBuyFromAmount(String buyFromAmount) {
        this.buyFromAmount = buyFromAmount;
    }

    public String getYesterdayNetWorth() {
        return yesterdayNetWorth;
    }

    public void setYesterdayNetWorth(String yesterdayNetWorth) {
        this.yesterdayNetWorth = yesterdayNetWorth;
    }

    /**
     * Today's and yesterday's net value are separate strings; nothing here relates the two.
     */
    public String getNetWorth() {
        return netWorth;
    }

    public void setNetWorth(String netWorth) {
        this.netWorth = netWorth;
    }

    /**
     * The expected yearly yield is returned as set, with no percent handling.
     */
    public String getYearIncome() {
        return yearIncome;
    }

    public void setYearIncome(String yearIncome) {
        this.yearIncome = yearIncome;
    }

    public String getPersonFirstLowest() {
        return personFirstLowest;
    }

    public void setPersonFirstLowest(String personFirstLowest) {
        this.personFirstLowest = personFirstLowest;
    }

    public String getPersonalLowestAmount() {
        return personalLowestAmount;
    }

    public void setPersonalLowestAmount(String personalLowestAmount) {
        this.personalLowestAmount = personalLowestAmount;
    }

    public String getPersonalAddAmount() {
        return personalAddAmount;
    }

    public void setPersonalAddAmount(String personalAddAmount) {
        this.personalAddAmount = personalAddAmount;
    }

    public String getCompanyLowestAmount() {
        return companyLowestAmount;
    }

    public void setCompanyLowestAmount(String companyLowestAmount) {
        this.companyLowestAmount = companyLowestAmount;
    }

    public String getCompanyAddAmount() {
        return companyAddAmount;
    }

    public void setCompanyAddAmount(String companyAddAmount) {
        this.companyAddAmount = companyAddAmount;
    }

    /**
     * Purchase minimums for persons and companies follow, with each first-time and top-up limit
     * held as a separate string.
     */
    public String getPersonLowestShengouAmout() {
        return personLowestShengouAmout;
    }

    public void setPersonLowestShengouAmout(String personLowestShengouAmout) {
        this.personLowestShengouAmout = personLowestShengouAmout;
    }

    public String getPersonAddShengouAmout() {
        return personAddShengouAmout;
    }

    public void setPersonAddShengouAmout(String personAddShengouAmout) {
        this.personAddShengouAmout = personAddShengouAmout;
    }

    public String getCompanyLowestShengouAmount() {
        return companyLowestShengouAmount;
    }

    public void setCompanyLowestShengouAmount(String companyLowestShengouAmount) {
        this.companyLowestShengouAmount = companyLowestShengouAmount;
    }

    public String getCompanyAddShengouAmount() {
        return companyAddShengouAmount;
    }

    public void setCompanyAddShengouAmount(String companyAddShengouAmount) {
        this.companyAddShengouAmount = companyAddShengouAmount;
    }

    public String getCompanyFirstLowest() {
        return companyFirstLowest;
    }

    public void setCompanyFirstLowest(String companyFirstLowest) {
        this.companyFirstLowest = companyFirstLowest;
    }

    /**
     * The current share is the last field written to and read from the Parcel.
     */
    public String getCurrentShare() {
        return currentShare;
    }

    public void setCurrentShare(String currentShare) {
        this.currentShare = currentShare;
    }

    @Override
    public int describeContents() {
        // Zero, since the object carries only strings and no file descriptors.
        return 0;
    }

    /**
     * Writes all 25 fields in declaration order; flags is not used. Inserting a write here without
     * a matching read at the same place in the Parcel constructor shifts every later field. For
     * example, a new write placed after productCode with no read would make productCompanyCode
     * come back holding the new value, and each later field its predecessor's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so fields that were never set travel as null and come back
        // null.
        dest.writeString(productName);
        dest.writeString(productCode);
        dest.writeString(productCompanyCode);
        dest.writeString(productRiskLevel);
        dest.writeString(productStatus);
        dest.writeString(raiseStartDate);
        dest.writeString(raiseEndDate);
        dest.writeString(productStartDate);
        dest.writeString(productEndDate);
        dest.writeString(productTerm);
        dest.writeString(buyFromAmount);
        dest.writeString(yesterdayNetWorth);
        dest.writeString(netWorth);
        dest.writeString(yearIncome);
        dest.writeString(personFirstLowest);
        dest.writeString(personalLowestAmount);
        dest.writeString(personalAddAmount);
        dest.writeString(companyLowestAmount);
        dest.writeString(companyAddAmount);
        dest.writeString(personLowestShengouAmout);
        dest.writeString(personAddShengouAmout);
        dest.writeString(companyLowestShengouAmount);
        dest.writeString(companyAddShengouAmount);
        dest.writeString(companyFirstLowest);
        dest.writeString(currentShare);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected OtcProductInfo(Parcel in) {
        // Each read takes the next string in the Parcel, so this sequence must stay the exact
        // mirror of writeToParcel.
        productName = in.readString();
        productCode = in.readString();
        productCompanyCode = in.readString();
        productRiskLevel = in.readString();
        productStatus = in.readString();
        raiseStartDate = in.readString();
        raiseEndDate = in.readString();
        productStartDate = in.readString();
        productEndDate = in.readString();
        productTerm = in.readString();
        buyFromAmount = in.readString();
        yesterdayNetWorth = in.readString();
        netWorth = in.readString();
        yearIncome = in.readString();
        personFirstLowest = in.readString();
        personalLowestAmount = in.readString();
        personalAddAmount = in.readString();
        companyLowestAmount = in.readString();
        companyAddAmount = in.readString();
        personLowestShengouAmout = in.readString();
        personAddShengouAmout = in.readString();
        companyLowestShengouAmount = in.readString();
        companyAddShengouAmount = in.readString();
        companyFirstLowest = in.readString();
        // The last read matches the last write, currentShare: 25 reads for 25 writes.
        currentShare = in.readString();
    }

    /**
     * The platform looks up this static field by name to rebuild instances, for example when a
     * screen reads the product back from an Intent extra.
     */
    public static final Parcelable.Creator<OtcProductInfo> CREATOR = new Parcelable.Creator<OtcProductInfo>() {
        @Override
        public OtcProductInfo createFromParcel(Parcel source) {
            // Goes through the protected constructor, which outside code in other packages can
            // reach only through CREATOR or a subclass.
            return new OtcProductInfo(source);
        }

        @Override
        public OtcProductInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new OtcProductInfo[size];
        }
    };
}
