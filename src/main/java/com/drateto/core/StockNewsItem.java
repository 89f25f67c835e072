/*
 * Plain record of nine public string fields with no logic; no value is parsed or checked.
 */
package com.drateto.core;

public class StockNewsItem {
    public String INIPUBDATE_;
    public String ISPDF_;
    public String ID_;
    public String REPORTTITLE_;
    public String REPORTLEVEL_;
    public String MEDIANAME_;
    public String STOCKNAME_;
    public String ENTRYDATE;
    public String ENTRYTIME;
}
