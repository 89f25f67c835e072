package com.android.dazhihui.ui.screen.stock.market;

/**
 * 板块 tab of the market home: the blocks ranked by change, in three groups — 行业板块 (market kind 113), 概念板块 (114), 地区板块 (115), the block kinds of MarketPlateNewFragment. Block rows carry their leading stock (field bit 13).
 */
public class MarketPlateFragment extends MarketRankFragment {
    public static final int KIND_INDUSTRY = 113;
    public static final int KIND_CONCEPT = 114;
    public static final int KIND_AREA = 115;
    /** 2990 property of block lists: the common fields and the leading stock. */
    public static final int PLATE_PROPERTY = 0x200021F8;

    public MarketPlateFragment() {
        marketName = "板块";
        marketType = 2;
    }

    /** Blocks of one kind, the biggest risers first. */
    public static Rank plateRise(String title, int kind) {
        return new Rank(title, kind, PLATE_PROPERTY, 1, 0, DEFAULT_COUNT,
                com.android.dazhihui.ui.model.stock.market.MarketListAdapter.TYPE_NORMAL);
    }

    @Override
    protected Rank[] createRanks() {
        return new Rank[]{
                plateRise("行业板块", KIND_INDUSTRY),
                plateRise("概念板块", KIND_CONCEPT),
                plateRise("地区板块", KIND_AREA)};
    }
}
