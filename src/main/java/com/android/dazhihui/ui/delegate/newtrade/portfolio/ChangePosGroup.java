package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import java.util.ArrayList;

/**
 * The changes saved at one time, with the tip written for them (or null).
 */
public class ChangePosGroup {
    public String time;
    public String tip;
    public ArrayList<ChangePosItem> items;
}
