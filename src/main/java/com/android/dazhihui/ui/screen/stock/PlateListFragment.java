package com.android.dazhihui.ui.screen.stock;

/**
 * 板块 tab of a block's chart: the block's constituents (F10 section "bkcfg"), one of the tab pages under the stock chart
 * (StockChartFragment finishes its pull-to-refresh right away for these pages).
 */
public class PlateListFragment extends StockWebTabFragment {
    public static final String SECTION = "bkcfg";

    @Override
    protected String getSection() {
        return SECTION;
    }
}
