package com.android.dazhihui.ui.screen.stock;

/**
 * 数据 tab: the stock's financial data (F10 section "cwsj"), one of the tab pages under the stock chart
 * (StockChartFragment finishes its pull-to-refresh right away for these pages).
 */
public class FragmentDataTab extends StockWebTabFragment {
    public static final String SECTION = "cwsj";

    @Override
    protected String getSection() {
        return SECTION;
    }
}
