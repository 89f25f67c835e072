/*
 * Plain holder of twenty public text fields. Figures stay strings as received, so any arithmetic
 * needs parsing first. BasicEPS and EPSBASIC are separate fields, and nothing keeps them equal.
 */
package com.drateto.core;

public class MainFinaDataNas {
    public String REPORTTITLE_;
    public String BasicEPS;
    public String RESERVEPS_;
    public String BVPS_;
    public String NETCASHFLOWOPERPS_;
    public String WEIGHTEDROE_;
    public String ROA_;
    public String TotalOperRevenue;
    public String OperProfit;
    public String NetProfit;
    public String TotalAsset;
    public String TotalLiab;
    public String TotalSHEquity;
    public String NetCashFlowOper;
    public String NetCashFlowInv;
    public String NetCashFlowFina;
    public String CashEquiNetIncr;
    public String EPSBASIC;
    public String MOM;
    public String ENDDATE;
}
