package com.android.dazhihui.ui.screen.stock.market;

/**
 * 全球 tab of the market home: world indexes by region (MarketManager 全球指数: 亚太 51, 美洲 56, 欧洲 53), the RMB exchange rates and the precious metals (MarketManager code lists).
 */
public class MarketGlobalFragment extends MarketRankFragment {
    public MarketGlobalFragment() {
        marketName = "全球";
        marketType = 7;
    }

    private static String[] codes(String market, String... fallback) {
        java.util.ArrayList<String> list = com.android.dazhihui.ui.model.stock.MarketManager.get().getStockCodeList(market);
        return list != null && !list.isEmpty() ? list.toArray(new String[0]) : fallback;
    }

    @Override
    protected Rank[] createRanks() {
        return new Rank[]{
                new Rank("亚太指数", "HKHSI", "HKHSCEI", "IXN225").more("全球指数"),
                new Rank("美洲指数", "IXDJIA", "IXNDX", "IXSPX").more("全球指数"),
                new Rank("欧洲指数", "IXFTSE", "IXGDAXI", "IXFCHI", "IXSX5E").more("全球指数"),
                new Rank("人民币外汇", codes("人民币外汇", "FEUSDCNY")).more("人民币外汇"),
                new Rank("国际贵金属", codes("国际贵金属", "WGXAUUSD")).more("国际贵金属")};
    }
}
