/*
 * Plain holder of seventeen public text fields. totalShare and totalShareL are separate strings,
 * and nothing here keeps them, or any other pair, consistent.
 */
package com.drateto.core;

public class NewIndex {
    public String netProfitCutParentComYOY;
    public String netProfitCutParentCom;
    public String cutBasicEPS;
    public String annuROE;
    public String netProfitParentCom;
    public String basicEPS;
    public String totalShare;
    public String BVPS_;
    public String totalShareL;
    public String reservePS;
    public String REPTITLE_;
    public String netCashFlowOperPS;
    public String grossProfitMargin;
    public String netProfitParentComYOY;
    public String retainedEarningPS;
    public String operRevenueYOY;
    public String operRevenue;
}
