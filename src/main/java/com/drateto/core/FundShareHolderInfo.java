/*
 * Holds two text fields plus a list of FundShareHolderInfoItem rows, which stays null until it is
 * assigned.
 */
package com.drateto.core;

import java.util.ArrayList;

public class FundShareHolderInfo {
    public String COUNT_;
    public String ENDDATE_;
    public ArrayList<FundShareHolderInfoItem> list;
}
