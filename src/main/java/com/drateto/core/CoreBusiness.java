/*
 * Plain holder of six public text fields, all strings, with no behavior or validation.
 */
package com.drateto.core;

public class CoreBusiness {
    public String BUSSINESSNATURE_;
    public String OperCost;
    public String OPERREVENUETOTOR_;
    public String OperProfit;
    public String OperRevenue;
    public String ENDDATE_;
}
