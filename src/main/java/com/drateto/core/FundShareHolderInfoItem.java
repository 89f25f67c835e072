/*
 * Plain holder of three public text fields, the row type of FundShareHolderInfo.list.
 */
package com.drateto.core;

public class FundShareHolderInfoItem {
    public String CHINAMEABBR_;
    public String PCTTOTALESHARE_;
    public String HOLDINGVOL_;
}
