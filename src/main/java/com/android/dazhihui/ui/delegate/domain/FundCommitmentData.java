/*
 * Serializable record of one fund e-contract or risk commitment. It holds eleven string fields
 * with plain getters and setters and no checks, so any field may be null.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.io.Serializable;

/**
 * 基金电子合同/风险承诺的一条记录
 */
public class FundCommitmentData implements Serializable {
    /**
     * Fixed at 1 so Java serialization keeps accepting stored copies after compatible field
     * changes. Changing it makes older serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String fundCode;
    private String fundName;
    private String qsCode;
    private String qsName;
    private String qsType;
    private String agreementNum;
    /**
     * The risk level is text, so any ordering by level needs parsing, and this class does none.
     */
    private String riskLevel;
    private String generalInfo;
    /**
     * callArg, signStatement and tips are stored exactly as set, with no trimming or escaping.
     */
    private String callArg;
    private String signStatement;
    private String tips;

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getQsCode() {
        return qsCode;
    }

    public void setQsCode(String qsCode) {
        this.qsCode = qsCode;
    }

    public String getQsName() {
        return qsName;
    }

    public void setQsName(String qsName) {
        this.qsName = qsName;
    }

    public String getQsType() {
        return qsType;
    }

    public void setQsType(String qsType) {
        this.qsType = qsType;
    }

    public String getAgreementNum() {
        return agreementNum;
    }

    public void setAgreementNum(String agreementNum) {
        this.agreementNum = agreementNum;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(String generalInfo) {
        this.generalInfo = generalInfo;
    }

    public String getCallArg() {
        return callArg;
    }

    public void setCallArg(String callArg) {
        this.callArg = callArg;
    }

    public String getSignStatement() {
        return signStatement;
    }

    public void setSignStatement(String signStatement) {
        this.signStatement = signStatement;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
