package com.android.dazhihui.ui.screen.stock.offlinecapital;

/**
 * One account row of the offline capital setting: its name, its capital and its place in the list.
 */
public class CapitalItem {
    public final String name;
    public final String amount;
    public final int index;

    public CapitalItem(String name, String amount, int index) {
        this.name = name;
        this.amount = amount;
        this.index = index;
    }
}
