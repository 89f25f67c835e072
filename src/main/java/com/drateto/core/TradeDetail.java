/*
 * Plain record of seven public string fields with no logic; no value is parsed or checked.
 */
package com.drateto.core;

public class TradeDetail {
    public String payVolumeStock;
    public String amountFinance;
    public String payAmountFinance;
    public String buyAmountFinance;
    public String sellVolumeStock;
    public String amountStock;
    public String tradingDay;
}
