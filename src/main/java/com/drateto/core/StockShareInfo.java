/*
 * Plain record of thirteen public string fields; all values stay text, so any sum or ratio check
 * needs parsing first.
 */
package com.drateto.core;

public class StockShareInfo {
    public String totalShareUL;
    public String HRatio;
    public String ARatio;
    public String AListedShare;
    public String BListedShare;
    public String BRatio;
    public String totalShareUR;
    public String URRatio;
    public String totalShare;
    public String totalShareL;
    public String LRatio;
    public String ULRatio;
    public String HTotalShare;
}
