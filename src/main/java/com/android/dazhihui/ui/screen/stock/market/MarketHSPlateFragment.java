package com.android.dazhihui.ui.screen.stock.market;

/**
 * 沪深/板块 tab of the market home: the main indexes, the leading industry and concept blocks and the A-share gainers and losers. Block lists are market kinds 113 (行业板块), 114 (概念板块) and 115 (地区板块); their rows carry the leading stock (field bit 13).
 */
public class MarketHSPlateFragment extends MarketRankFragment {
    public static final int KIND_INDUSTRY = MarketPlateFragment.KIND_INDUSTRY;
    public static final int KIND_CONCEPT = MarketPlateFragment.KIND_CONCEPT;

    public MarketHSPlateFragment() {
        marketName = "沪深";
        marketType = 1;
    }

    @Override
    protected Rank[] createRanks() {
        return new Rank[]{
                new Rank("沪深指数", "SH000001", "SZ399001", "SZ399006", "SH000688").more("沪深市场"),
                MarketPlateFragment.plateRise("行业板块", KIND_INDUSTRY),
                MarketPlateFragment.plateRise("概念板块", KIND_CONCEPT),
                rise(MarketHSFragment.KIND), fall(MarketHSFragment.KIND)};
    }
}
