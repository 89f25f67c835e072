package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.widget;

/**
 * One sector of the held positions: its name and its share of the market value (0..1, as text).
 */
public class PlateItem {
    public String name;
    public String ratio;

    public PlateItem(String name, String ratio) {
        this.name = name;
        this.ratio = ratio;
    }
}
