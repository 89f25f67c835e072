/*
 * Plain holder of seven public text fields; counts and page values stay strings here.
 */
package com.drateto.core;

public class NewsList {
    public String OVERPAGE_;
    public String COUNT_;
    public String ID_;
    public String INIPUBDATE_;
    public String REPORTTITLE_;
    public String MEDIANAME_;
    public String ABSTRACTFORMAT_;
}
