/*
 * Plain record of seven public string fields; values stay raw text, with no parsing.
 */
package com.drateto.core;

public class TopLiquidShareHolder {
    public String SHNO_;
    public String SHNAME_;
    public String SHCODE_;
    public String PCTTOTALSHAREUR_;
    public String DIFF_;
    public String HOLDASHAREUR_;
    public String ENDDATE_;
}
