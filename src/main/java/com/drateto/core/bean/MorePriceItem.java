/*
 * Plain price and volume pair behind getters and setters; both stay strings, stored as passed with
 * no parsing.
 */
package com.drateto.core.bean;

public class MorePriceItem {
    private String price;
    private String volume;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
