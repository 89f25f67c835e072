/*
 * Plain record of six public string fields; every value stays unparsed text.
 */
package com.drateto.core;

public class StockShareChangeInfo {
    public String totalShare;
    public String CONSTDESC_;
    public String aListedShare;
    public String lastChangeDate;
    public String changeamt;
    public String changedire;
}
