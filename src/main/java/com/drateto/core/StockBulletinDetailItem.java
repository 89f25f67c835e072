/*
 * Plain holder of seven public text fields, each stored as a string exactly as assigned.
 */
package com.drateto.core;

public class StockBulletinDetailItem {
    public String PURL_;
    public String PUBDATE_;
    public String ID_;
    public String title;
    public String Content;
    public String dataSource;
    public String CONTENTFORMAT_;
}
