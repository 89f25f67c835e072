/*
 * Plain record of ten public string fields, with mixed naming styles kept as they stand; it holds
 * no logic.
 */
package com.drateto.core;

public class StockReportItem {
    public String PUBDATE_;
    public String ID_;
    public String ReportTitle;
    public String dataSource;
    public String REPORTLEVEL_;
    public String ComName;
    public String STOCKNAME_;
    public String ISPDF_;
    public String ENTRYDATE;
    public String ENTRYTIME;
}
