package com.android.dazhihui.ui.screen.stock.market;

/**
 * 沪深 tab of the market home: rankings of all A shares (market kind 0).
 */
public class MarketHSFragment extends MarketRankFragment {
    public static final int KIND = 0;

    public MarketHSFragment() {
        marketName = "沪深A股";
        marketType = 1;
    }

    @Override
    protected Rank[] createRanks() {
        return new Rank[]{
                new Rank("沪深指数", "SH000001", "SZ399001", "SZ399006", "SH000688", "SH000300", "BJ899050")
                        .more("沪深市场"),
                rise(KIND), fall(KIND), speed(KIND), fund(KIND), turnover(KIND), amount(KIND)};
    }
}
