/*
 * Plain holder of counts as strings in two groups, prefixed t and y, each with its own time, plus
 * an integer list.
 */
package com.drateto.core.bean.quote;

import java.util.ArrayList;

public class MarketUpDownItem {
    public String tTime;
    public String yTime;
    public String tUp;
    public String tDown;
    public String tEqual;
    public String tLimitUp;
    public String tLimitDown;
    public String yUp;
    public String yDown;
    public String yEqual;
    public String yLimitUp;
    public String yLimitDown;
    public ArrayList<Integer> list;
}
