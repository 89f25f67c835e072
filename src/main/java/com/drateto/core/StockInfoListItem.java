/*
 * Plain record of public fields: a list of id-and-name blocks, one two-field object and four
 * strings.
 */
package com.drateto.core;

import java.util.ArrayList;

public class StockInfoListItem {
    public ArrayList<StockInfoItemBlock> qBlockInfo;
    public StockInfoItemHKI qHKTFlag;
    public String qFinancing;
    public String qMargin;
    public String ac;
    public String hs;
}
