package com.android.dazhihui.ui.delegate.newtrade.portfolio;

/**
 * The note written when a configuration change was saved.
 */
public class ChangePosTip {
    public String tip;
    public String time;

    public ChangePosTip(String tip, String time) {
        this.tip = tip;
        this.time = time;
    }
}
