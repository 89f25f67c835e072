/*
 * Holds one record of thirty-four private text fields, each written through its own setter. Every
 * setter stores its argument as given, null included, with no parsing, trimming or checks, so
 * prices, shares, amounts and dates all stay strings. It overlaps NewShareItem in most fields but
 * adds businessScope, comProfile, leadUnderwriter, boradName, issueAllotnOn, issueSharePlan,
 * refundDateOn, type and two raise amounts. It lacks NewShareItem's cissueSharePlan and
 * issuePricePlan, and nothing in code links the two classes.
 */
package com.drateto.core;

public class NewShareDetail {
    private String allotrateon;
    private String applyCode;
    private String bookStartDateOn;
    /**
     * boradName is spelled as it stands; renaming it also renames the public setter setBoradName
     * that callers use.
     */
    private String boradName;
    private String businessScope;
    /**
     * This field and its Plan-suffixed neighbour are independent; setting one never updates the
     * other. The same holds for the capplyShare pair below.
     */
    private String capplyPrice;
    private String capplyPricePlan;
    private String capplyShare;
    private String capplySharePlan;
    private String cdrcby;
    private String comProfile;
    private String issuanceSystem;
    private String issueAllotnOn;
    private String issuePrice;
    /**
     * There are four separate share fields here: the plain one, an On one and two Plan ones. None
     * of them is computed from another.
     */
    private String issueShare;
    private String issueShareOn;
    private String issueShareOnPlan;
    private String issueSharePlan;
    private String keyCode;
    private String leadUnderwriter;
    private String listingDate;
    /**
     * These are two separate amount strings kept as received, and no relation between them is
     * enforced.
     */
    private String newNetRaiseAmt;
    private String newTotRaiseAmt;
    private String peaIssue;
    private String profit;
    private String refundDateOn;
    private String rie;
    private String secuabbr;
    private String setype;
    private String stockcbx;
    private String succResultNoticeDate;
    private String tradingCode;
    /**
     * type is a plain string; no set of allowed values is enforced.
     */
    private String type;
    private String vote;

    public void setAllotrateon(String allotrateon) {
        this.allotrateon = allotrateon;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public void setBookStartDateOn(String bookStartDateOn) {
        this.bookStartDateOn = bookStartDateOn;
    }

    public void setBoradName(String boradName) {
        this.boradName = boradName;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public void setCapplyPrice(String capplyPrice) {
        this.capplyPrice = capplyPrice;
    }

    public void setCapplyPricePlan(String capplyPricePlan) {
        this.capplyPricePlan = capplyPricePlan;
    }

    public void setCapplyShare(String capplyShare) {
        this.capplyShare = capplyShare;
    }

    public void setCapplySharePlan(String capplySharePlan) {
        this.capplySharePlan = capplySharePlan;
    }

    public void setCdrcby(String cdrcby) {
        this.cdrcby = cdrcby;
    }

    public void setComProfile(String comProfile) {
        this.comProfile = comProfile;
    }

    public void setIssuanceSystem(String issuanceSystem) {
        this.issuanceSystem = issuanceSystem;
    }

    public void setIssueAllotnOn(String issueAllotnOn) {
        this.issueAllotnOn = issueAllotnOn;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public void setIssueShare(String issueShare) {
        this.issueShare = issueShare;
    }

    public void setIssueShareOn(String issueShareOn) {
        this.issueShareOn = issueShareOn;
    }

    public void setIssueShareOnPlan(String issueShareOnPlan) {
        this.issueShareOnPlan = issueShareOnPlan;
    }

    public void setIssueSharePlan(String issueSharePlan) {
        this.issueSharePlan = issueSharePlan;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public void setLeadUnderwriter(String leadUnderwriter) {
        this.leadUnderwriter = leadUnderwriter;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setNewNetRaiseAmt(String newNetRaiseAmt) {
        this.newNetRaiseAmt = newNetRaiseAmt;
    }

    public void setNewTotRaiseAmt(String newTotRaiseAmt) {
        this.newTotRaiseAmt = newTotRaiseAmt;
    }

    public void setPeaIssue(String peaIssue) {
        this.peaIssue = peaIssue;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setRefundDateOn(String refundDateOn) {
        this.refundDateOn = refundDateOn;
    }

    public void setRie(String rie) {
        this.rie = rie;
    }

    public void setSecuabbr(String secuabbr) {
        this.secuabbr = secuabbr;
    }

    public void setSetype(String setype) {
        this.setype = setype;
    }

    public void setStockcbx(String stockcbx) {
        this.stockcbx = stockcbx;
    }

    public void setSuccResultNoticeDate(String succResultNoticeDate) {
        this.succResultNoticeDate = succResultNoticeDate;
    }

    public void setTradingCode(String tradingCode) {
        this.tradingCode = tradingCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }
}
