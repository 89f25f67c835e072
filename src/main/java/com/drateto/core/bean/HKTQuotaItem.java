/*
 * Plain record of twenty-two public string fields in two mirrored groups, prefixed hgt and sgt.
 * Each group has six names ending in S, one of them a quota status, and five ending in N, with no
 * status field. Nothing links the totals, so a buy-sell total is not checked against its buy and
 * sell parts.
 */
package com.drateto.core.bean;

public class HKTQuotaItem {
    public String hgtInitialQuotaS;
    public String hgtRemainingQuotaS;
    public String hgtQuotaStatusS;
    public String hgtTotalBuyAmountS;
    public String hgtTotalSellAmountS;
    public String hgtBuySellTotalAmountS;
    public String hgtInitialQuotaN;
    public String hgtRemainingQuotaN;
    public String hgtTotalBuyAmountN;
    public String hgtTotalSellAmountN;
    public String hgtBuySellTotalAmountN;
    public String sgtInitialQuotaS;
    public String sgtRemainingQuotaS;
    public String sgtQuotaStatusS;
    public String sgtTotalBuyAmountS;
    public String sgtTotalSellAmountS;
    public String sgtBuySellTotalAmountS;
    public String sgtInitialQuotaN;
    public String sgtRemainingQuotaN;
    public String sgtTotalBuyAmountN;
    public String sgtTotalSellAmountN;
    public String sgtBuySellTotalAmountN;
}
