/*
 * Holds the same five string fields as Data, without a nested list, written through setters and
 * with no getters.
 */
package com.drateto.core.request;

public class DataItem {
    private String number;
    private String price;
    private String status;
    private String tag;
    private String time;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
