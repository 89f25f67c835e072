package com.android.dazhihui.ui.screen.stock.market;

/**
 * 美股 tab of the market home: the US indexes (道琼斯, 纳斯达克100, 标普500) and the US stock rankings (market kind 90).
 */
public class MarketUSFragment extends MarketRankFragment {
    public static final int KIND = 90;

    public MarketUSFragment() {
        marketName = "美股";
        marketType = 5;
    }

    @Override
    protected Rank[] createRanks() {
        return new Rank[]{
                new Rank("美股指数", "IXDJIA", "IXNDX", "IXSPX"),
                rise(KIND), fall(KIND), amount(KIND)};
    }
}
