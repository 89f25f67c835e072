/*
 * Plain record of eight public string fields; nothing here parses, converts or validates the
 * values.
 */
package com.drateto.core;

public class StockReportDetailItem {
    public String PUBDATE_;
    public String PURL_;
    public String ID_;
    public String reportTitle;
    public String dataSource;
    public String ABSTRACT_;
    public String ABSTRACTFORMAT_;
    public String ComName;
}
