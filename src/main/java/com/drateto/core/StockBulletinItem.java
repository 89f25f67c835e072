/*
 * Plain holder of eight public text fields; the entry date and the entry time are kept as separate
 * strings.
 */
package com.drateto.core;

public class StockBulletinItem {
    public String PUBDATE_;
    public String ISPDF_;
    public String ID_;
    public String TITLE_;
    public String dataSource;
    public String STOCKNAME_;
    public String ENTRYDATE;
    public String ENTRYTIME;
}
