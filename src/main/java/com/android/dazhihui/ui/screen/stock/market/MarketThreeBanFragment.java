package com.android.dazhihui.ui.screen.stock.market;

/**
 * 三板 tab of the market page (MarketMainFragment): the 新三板 indexes and the rankings of the listed companies (挂牌公司, market kind 29), with the same 2990 requests as MarketXinSanBanFragment (RequestParam).
 */
public class MarketThreeBanFragment extends MarketRankFragment {
    public MarketThreeBanFragment() {
        marketName = "新三板";
        marketType = 14;
    }

    private static Rank of(String sortName) {
        RequestParam p = new RequestParam("挂牌公司", sortName);
        return new Rank(sortName, p.requestId, p.requestType, p.sortId, p.sortType, Math.min(p.count, DEFAULT_COUNT),
                RequestParam.TYPE_DATA_CJB_NAME.equals(sortName)
                        ? com.android.dazhihui.ui.model.stock.market.MarketListAdapter.TYPE_CJE
                        : com.android.dazhihui.ui.model.stock.market.MarketListAdapter.TYPE_NORMAL);
    }

    @Override
    protected Rank[] createRanks() {
        return new Rank[]{
                new Rank("三板指数", "SO899002", "SO899001"),
                of(RequestParam.TYPE_DATA_ZFB_NAME), of(RequestParam.TYPE_DATA_DFB_NAME), of(RequestParam.TYPE_DATA_CJB_NAME)};
    }
}
