package com.android.dazhihui.ui.screen.stock.market;

/**
 * 指数 tab of the market home: the main Shanghai/Shenzhen/Beijing indexes and the main world indexes, by code.
 */
public class MarketIndexFragment extends MarketRankFragment {
    public static final String[] HS_INDEXES = {"SH000001", "SZ399001", "SZ399006", "SH000688",
            "SH000300", "SH000016", "SH000905", "SZ399005", "BJ899050"};
    public static final String[] WORLD_INDEXES = {"HKHSI", "HKHSCEI", "IXDJIA", "IXNDX", "IXSPX",
            "IXN225", "IXFTSE", "IXGDAXI", "IXFCHI"};

    public MarketIndexFragment() {
        marketName = "指数";
        marketType = 3;
    }

    @Override
    protected Rank[] createRanks() {
        return new Rank[]{
                new Rank("沪深京指数", HS_INDEXES).more("沪深市场"),
                new Rank("全球指数", WORLD_INDEXES).more("全球指数")};
    }
}
