/*
 * Holds one row of twenty-six private text fields, each written only through its own setter, which
 * stores the argument as given, null included, without conversion. NewShareList keeps these rows
 * in its dataList. Compared with NewShareDetail, it drops the descriptive, underwriter, refund and
 * amount fields but adds cissueSharePlan and issuePricePlan. The two classes therefore cannot be
 * filled from each other field for field.
 */
package com.drateto.core;

public class NewShareItem {
    private String allotrateon;
    private String applyCode;
    private String bookStartDateOn;
    private String capplyPrice;
    private String capplyPricePlan;
    private String capplyShare;
    private String capplySharePlan;
    private String cdrcby;
    /**
     * cissueSharePlan stands where NewShareDetail has issueSharePlan. Because the names differ,
     * copying between the two classes by field name skips this value.
     */
    private String cissueSharePlan;
    private String issuanceSystem;
    /**
     * issuePrice and issuePricePlan are separate strings, and neither is derived from the other.
     */
    private String issuePrice;
    private String issuePricePlan;
    private String issueShare;
    private String issueShareOn;
    private String issueShareOnPlan;
    private String keyCode;
    private String listingDate;
    private String peaIssue;
    private String profit;
    private String rie;
    private String secuabbr;
    private String setype;
    private String stockcbx;
    private String succResultNoticeDate;
    private String tradingCode;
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

    public void setCissueSharePlan(String cissueSharePlan) {
        this.cissueSharePlan = cissueSharePlan;
    }

    public void setIssuanceSystem(String issuanceSystem) {
        this.issuanceSystem = issuanceSystem;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public void setIssuePricePlan(String issuePricePlan) {
        this.issuePricePlan = issuePricePlan;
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

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setPeaIssue(String peaIssue) {
        this.peaIssue = peaIssue;
    }

    public void setProfit(String profit) {
        this.profit = profit;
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

    public void setVote(String vote) {
        this.vote = vote;
    }
}
