/*
 * Plain holder of two public string fields; it has no logic and no checks.
 */
package com.drateto.core;

public class StockInfoItemHKI {
    public String HKI_HGT;
    public String HKI_SGT;
}
