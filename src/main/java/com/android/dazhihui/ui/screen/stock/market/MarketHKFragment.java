package com.android.dazhihui.ui.screen.stock.market;

/**
 * 港股 tab of the market home: the Hang Seng indexes and the rankings of the Hong Kong boards (market kinds 35 主板, 40 创业板, 31 国企股, 32 红筹股, 33 蓝筹股, as MarketHKNewFragment uses). Hong Kong quotes need the HK permission (MarketManager.isHKLimit).
 */
public class MarketHKFragment extends MarketRankFragment {
    public static final int KIND_MAIN = 35;
    public static final int KIND_GEM = 40;
    public static final int KIND_H = 31;
    public static final int KIND_RED = 32;
    public static final int KIND_BLUE = 33;

    public MarketHKFragment() {
        marketName = "港股";
        marketType = 4;
    }

    @Override
    protected Rank[] createRanks() {
        Rank mainRise = rise(KIND_MAIN);
        Rank mainFall = fall(KIND_MAIN);
        return new Rank[]{
                new Rank("港股指数", "HKHSI", "HKHSCEI").more("港股"),
                new Rank("主板涨幅榜", KIND_MAIN, mainRise.property, mainRise.sortId, 0, DEFAULT_COUNT, mainRise.adapterType),
                new Rank("主板跌幅榜", KIND_MAIN, mainFall.property, mainFall.sortId, 1, DEFAULT_COUNT, mainFall.adapterType),
                new Rank("创业板", KIND_GEM, mainRise.property, mainRise.sortId, 0, DEFAULT_COUNT, mainRise.adapterType),
                new Rank("国企股", KIND_H, mainRise.property, mainRise.sortId, 0, DEFAULT_COUNT, mainRise.adapterType),
                new Rank("红筹股", KIND_RED, mainRise.property, mainRise.sortId, 0, DEFAULT_COUNT, mainRise.adapterType),
                new Rank("蓝筹股", KIND_BLUE, mainRise.property, mainRise.sortId, 0, DEFAULT_COUNT, mainRise.adapterType)};
    }
}
