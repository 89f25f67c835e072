/*
 * Plain holder of twenty-nine public text fields with no behavior. Every figure, ratio and
 * turnover is kept as a string, so a caller must parse it before comparing or computing. The field
 * names mix styles and must be used exactly as written.
 */
package com.drateto.core;

public class MainFinaIndexHas {
    public String REPORTTITLE_;
    public String BasicEPS;
    public String RESERVEPS_;
    public String BVPS_;
    public String TotalOperIncomePS;
    public String EBITPS_;
    public String RetainedEarningPS;
    public String NetCashFlowOperPS;
    public String NETCASHFLOWPS_;
    public String WEIGHTEDROE_;
    public String ROA_EBIT_;
    public String GROSSPROFITMARGIN_;
    public String PROFITMARGIN_;
    public String TLToTA_;
    public String TAToSHE_;
    public String CurrentRatio;
    public String QuickRatio;
    public String EBITToIE_;
    public String InventoryTurnover;
    public String ACCOUNTRECTURNOVER_;
    public String FixedAssetTurnover;
    public String TotalAssetTurnover;
    /**
     * The fields from here to the end all end in YOY, some with a trailing underscore; each is its
     * own string and is not derived from the fields above.
     */
    public String OperRevenueYOY;
    public String OperProfitYOY;
    public String NETPROFITPARENTCOMYOY_;
    public String NetCashFlowOperYOY;
    public String ROEYOY_;
    public String NetAssetYOY;
    public String TotalAssetYOY;
}
