package com.android.dazhihui.trade;

/**
 * The entry of the trade menu that is selected.
 */
public class TradeMenuState {
    public static int selectedIndex;
}
