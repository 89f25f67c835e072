package com.android.dazhihui.ui.screen.stock.profit;

/**
 * One offline capital account (a row of table offline_entrust, columns 1..7 in this order): its
 * name, whether it follows the holdings of the trade account (syncFlag "1"), the total profit,
 * the holding code it is linked to, its capital (amount), the market value of its stocks and the
 * trade account it was saved under.
 */
public class EntrustEntity {
    public String name;
    public String syncFlag;
    public String totalProfit;
    public String holdingCode;
    public String amount;
    public String marketValue;
    public String accountCode;

    public EntrustEntity(String name, String syncFlag, String totalProfit, String holdingCode, String amount,
                         String marketValue, String accountCode) {
        this.name = name;
        this.syncFlag = syncFlag;
        this.totalProfit = totalProfit;
        this.holdingCode = holdingCode;
        this.amount = amount;
        this.marketValue = marketValue;
        this.accountCode = accountCode;
    }
}
