package com.android.dazhihui.ui.delegate.domain;

/**
 * 清仓股票的一条记录（资金分析）
 */
public class EmptyAccountData {
    private String stockCode;
    private String stockName;
    private String beginBuyDate;
    private String emptyPosDate;
    private String holdPosDays;
    private String tradeCost;
    private String cumInput;
    private String cumIncome;
    private String profitAndLoss;
    private String profitAndLossScale;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getBeginBuyDate() {
        return beginBuyDate;
    }

    public void setBeginBuyDate(String beginBuyDate) {
        this.beginBuyDate = beginBuyDate;
    }

    public String getEmptyPosDate() {
        return emptyPosDate;
    }

    public void setEmptyPosDate(String emptyPosDate) {
        this.emptyPosDate = emptyPosDate;
    }

    public String getHoldPosDays() {
        return holdPosDays;
    }

    public void setHoldPosDays(String holdPosDays) {
        this.holdPosDays = holdPosDays;
    }

    public String getTradeCost() {
        return tradeCost;
    }

    public void setTradeCost(String tradeCost) {
        this.tradeCost = tradeCost;
    }

    public String getCumInput() {
        return cumInput;
    }

    public void setCumInput(String cumInput) {
        this.cumInput = cumInput;
    }

    public String getCumIncome() {
        return cumIncome;
    }

    public void setCumIncome(String cumIncome) {
        this.cumIncome = cumIncome;
    }

    public String getProfitAndLoss() {
        return profitAndLoss;
    }

    public void setProfitAndLoss(String profitAndLoss) {
        this.profitAndLoss = profitAndLoss;
    }

    public String getProfitAndLossScale() {
        return profitAndLossScale;
    }

    public void setProfitAndLossScale(String profitAndLossScale) {
        this.profitAndLossScale = profitAndLossScale;
    }
}
