/*
 * Plain holder of four public text fields with no behavior.
 */
package com.drateto.core;

public class NewsDetailItem {
    public String ABSTRACT_;
    public String INIPUBDATE_;
    public String MEDIANAME_;
    public String ABSTRACTFORMAT_;
}
