package com.android.dazhihui.ui.screen.stock;

/**
 * 技术 tab: technical analysis of the stock (F10 section "jsfx"), one of the tab pages under the stock chart
 * (StockChartFragment finishes its pull-to-refresh right away for these pages).
 */
public class FragmentTechTab extends StockWebTabFragment {
    public static final String SECTION = "jsfx";

    @Override
    protected String getSection() {
        return SECTION;
    }
}
