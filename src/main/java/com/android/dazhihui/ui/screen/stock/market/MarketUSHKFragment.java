package com.android.dazhihui.ui.screen.stock.market;

/**
 * 港美 tab of the market home: Hong Kong and US indexes and the gainers of both markets (kinds MarketHKFragment.KIND_MAIN and MarketUSFragment.KIND).
 */
public class MarketUSHKFragment extends MarketRankFragment {
    public MarketUSHKFragment() {
        marketName = "港美";
        marketType = 9;
    }

    @Override
    protected Rank[] createRanks() {
        Rank hk = rise(MarketHKFragment.KIND_MAIN);
        Rank us = rise(MarketUSFragment.KIND);
        return new Rank[]{
                new Rank("港股指数", "HKHSI", "HKHSCEI").more("港股"),
                new Rank("港股涨幅榜", hk.kind, hk.property, hk.sortId, 0, DEFAULT_COUNT, hk.adapterType),
                new Rank("美股指数", "IXDJIA", "IXNDX", "IXSPX"),
                new Rank("美股涨幅榜", us.kind, us.property, us.sortId, 0, DEFAULT_COUNT, us.adapterType)};
    }
}
