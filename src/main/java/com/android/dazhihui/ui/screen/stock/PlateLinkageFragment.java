package com.android.dazhihui.ui.screen.stock;

/**
 * 关联板块 tab: the blocks the stock belongs to and how they move (F10 section "ssbk"), one of the tab pages under the stock chart
 * (StockChartFragment finishes its pull-to-refresh right away for these pages).
 */
public class PlateLinkageFragment extends StockWebTabFragment {
    public static final String SECTION = "ssbk";

    @Override
    protected String getSection() {
        return SECTION;
    }
}
