/*
 * Plain record of seven public string fields with no logic, parsing or conversion.
 */
package com.drateto.core;

public class StockNewsDetailItem {
    public String INIPUBDATE_;
    public String PURL_;
    public String ID_;
    public String reportTitle;
    public String ABSTRACT_;
    public String ABSTRACTFORMAT_;
    public String MEDIANAME_;
}
