package com.drateto.core.network;

import com.drateto.core.QuoteItem;
import com.drateto.core.bean.param.KLineRequestParam;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.OHLCResponse;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * The subscription calls TCPManager is written against, on top of TCPBaseManager's lines and
 * subscription state. kLineCache and executorService are the base's klineResponses and executor.
 */
public abstract class BaseTcpManager extends TCPBaseManager {

    protected ConcurrentHashMap<KLineRequestParam, OHLCResponse> kLineCache = klineResponses;

    protected ExecutorService executorService = executor;

    public boolean isLevel2Item(QuoteItem item) {
        return item != null && MarketPermission.getInstance().isLevel2(item.market);
    }

    public void subscribeItems(List<QuoteItem> items, String action) {
        subscribeQuoteList(items, action);
    }

    /** Puts the codes on their lines at once (the caller runs on the executor). */
    public void addSubscription(String[] codes, String action) {
        subscribeCodes(codes, action);
    }

    public void unsubscribeCodes(String[] codes, String action) {
        unsubscribeQuiet(codes, action);
    }

    public void unsubscribeKLineCodes(String[] codes, int period, String chartType, String action) {
        if (codes == null || codes.length == 0) {
            return;
        }
        unsubscribe(codes, period, chartType, action);
    }

    /** Disconnects every line; the subscriptions stay and come back with the next connect. */
    public void closeAll() {
        disConnect(2);
    }
}
