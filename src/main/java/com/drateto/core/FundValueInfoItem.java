/*
 * Plain holder of two public text fields, the row type of FundValueInfo.list.
 */
package com.drateto.core;

public class FundValueInfoItem {
    public String UNITNAV;
    public String NAVDATE;
}
