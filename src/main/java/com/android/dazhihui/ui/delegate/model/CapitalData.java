/*
 * Plain holder for five string values that are set and read through setters and getters. Every
 * field starts null, and nothing here converts or checks the values.
 */
package com.android.dazhihui.ui.delegate.model;

public class CapitalData {

    /**
     * Each value is kept as the string it was set to; no numeric form is stored.
     */
    private String available;
    private String profit;
    private String property;
    private String take;
    private String value;

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getTake() {
        return take;
    }

    public void setTake(String take) {
        this.take = take;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
