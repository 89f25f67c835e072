/*
 * A process-wide TCP subscription facade, registered with the EventBus when first created. Each
 * subscribe or unsubscribe method turns its item, items or codes into a topic suffix such as "_",
 * "_ti", "_bs", "_line5d" or "$tag_bs". It then hands them to subscribeItem, subscribeItems,
 * subscribeCodes or unsubscribeCodes inherited from BaseTcpManager. K-line subscription runs on
 * executorService and fetches history first, keeping one kLineCache entry per KLineRequestParam.
 * Order-book, entrust, restore and tick-detail subscriptions are gated on Level-2 permission, and
 * the order-book ones first unsubscribe what is already there.
 */
package com.drateto.core.network;

import android.text.TextUtils;

import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.bean.param.KLineRequestParam;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.EventBus;
import com.drateto.core.mqtt.BasePushHandler;
import com.drateto.core.mqtt.MqttDispatcher;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.BaseKLineRequest;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.ChartTypeUtils;
import com.drateto.core.util.OhlcUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// TCP 连接管理
public class TCPManager extends BaseTcpManager {

    /**
     * volatile so double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TCPManager instance;

    private TCPManager() {
    }

    /**
     * The EventBus registration happens inside the lock, together with creation, so it runs once.
     */
    public static TCPManager getInstance() {
        if (instance == null) {
            synchronized (TCPManager.class) {
                if (instance == null) {
                    instance = new TCPManager();
                    EventBus.getInstance().register(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Carries a chart response together with the code and chart type it belongs to.
     */
    public static class ChartData {
        public ChartResponse response;
        public String code;
        public String chartType;

        public ChartData(ChartResponse response, String code, String chartType) {
            this.response = response;
            this.code = code;
            this.chartType = chartType;
        }
    }

    /**
     * Carries a K-line response with its code, period and chart type.
     */
    public static class KLineData {
        public OHLCResponse response;
        public String code;
        public int period;
        public String chartType;

        public KLineData(OHLCResponse response, String code, int period, String chartType) {
            this.response = response;
            this.code = code;
            this.period = period;
            this.chartType = chartType;
        }
    }

    // 买卖档数据获取
    public static class QuoteOrderData {
        /**
         * Carries a quote with its buy-side and sell-side order levels.
         */
        public QuoteItem quote;
        public ArrayList<OrderQuantityItem> buyOrders;
        public ArrayList<OrderQuantityItem> sellOrders;

        public QuoteOrderData(QuoteItem quote, ArrayList<OrderQuantityItem> buyOrders, ArrayList<OrderQuantityItem> sellOrders) {
            this.quote = quote;
            this.buyOrders = buyOrders;
            this.sellOrders = sellOrders;
        }
    }

    /**
     * 订阅请求
     */
    public void subScribeKLines(final String code, final int period, final String chartType) {
        //-----------------------------------主线
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(chartType)) {
            // An empty code or chart type makes the call do nothing.
            return;
        }
        // Minute K-line chart types are not subscribed through this path.
        if (ChartTypeUtils.isMinuteK(chartType)) {
            return;
        }
        // The cache check, the history request and the subscription all run on executorService, so
        // the caller is not blocked.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Cache lookups depend on KLineRequestParam's equality for the same period, chart
                // type and code.
                final KLineRequestParam param = new KLineRequestParam(period, chartType, code);
                // History is requested only when the param has no entry yet.
                if (kLineCache == null || !kLineCache.containsKey(param)) {
                    final BaseKLineRequest request = new BaseKLineRequest();
                    request.send(param, new IResponseInfoCallback() {
                        @Override
                        public void callback(Response response) {
                            OHLCResponse ohlcResponse = (OHLCResponse) response;
                            if (kLineCache == null) {
                                kLineCache = new ConcurrentHashMap<>();
                            }
                            // The reply is stored only if the param still has an entry; if that
                            // entry was removed before the reply arrives, the reply is dropped.
                            if (!kLineCache.containsKey(param)) return;
                            kLineCache.put(param, ohlcResponse);
                            final QuoteItem quoteItem = request.getItem();
                            // The fetched history is merged through OhlcUtil, and the result goes
                            // to the push handler's mendTodayKLine with the same code, period and
                            // chart type.
                            OhlcUtil.getOhlcHistory(quoteItem, ohlcResponse, chartType, period, new IResponseInfoCallback() {
                                @Override
                                public void callback(Response response) {
                                    BasePushHandler pushHandler = MqttDispatcher.getInstance().getPushHandler();
                                    OHLCResponse res = (OHLCResponse) response;
                                    pushHandler.mendTodayKLine(res, code, period, chartType);
                                }

                                @Override
                                public void exception(ErrorInfo e) {
                                    // A failure at either stage is only logged under the
                                    // "KlinePush" tag.
                                    L.i("KlinePush", "mendTodayK: " + e.toString());
                                }
                            });
                        }

                        @Override
                        public void exception(ErrorInfo e) {
                            L.i("KlinePush", e.toString());
                        }
                    });
                }
                // The placeholder is stored only when the param has no entry yet. It marks the param
                // as subscribed, so later calls skip the history request.
                if (!kLineCache.containsKey(param)) {
                    kLineCache.put(param, new OHLCResponse());
                }
                //-----------------------------增量
                addSubscription(new String[]{code}, "_kLine");
            }
        });


    }

    /**
     * 订阅请求
     */
    public void subScribeLines(QuoteItem item, String chartType) {
        // A one-day chart uses "_line" and a five-day chart uses "_line5d"; any other chart type
        // is ignored.
        String topic = "_line";
        if ("ChartTypeOneDay".equals(chartType)) {
            topic = "_line";
        } else if ("ChartTypeFiveDay".equals(chartType)) {
            topic = "_line5d";
        } else {
            return;
        }

        subscribeItem(item, topic);
    }

    public void subscribe(QuoteItem item) {
        subscribeItem(item, "_");
    }

    public void subscribe(String codes) {
        // Splits a comma-separated list; an empty or null string subscribes nothing.
        if (TextUtils.isEmpty(codes)) return;
        subscribe(codes.split(","));
    }

    public void subscribe(List<QuoteItem> items) {
        subscribeItems(items, "_");
    }

    public void subscribe(String[] codes) {
        subscribeCodes(codes, "_");
    }

    public void subscribeThousands(QuoteItem item) {
        // Only Level-2 items can subscribe to the order book.
        if (!isLevel2Item(item)) {
            return;
        }
        //防呆。如果未进行取消，则自动执行一次取消
        List<String> removeCodes = new ArrayList<>();
        Set<String> protocals = getSubscribeQuoteItems().keySet();

        // Finds plain order-book keys, which end in "_bs" and have no "$", and strips the suffix,
        // so "600000.sh_bs" gives "600000.sh".
        for (String code : protocals) {
            if (code.endsWith("_bs") && !code.contains("$")) {
                removeCodes.add(code.substring(0, code.indexOf("_bs")));
            }
        }

        if (!removeCodes.isEmpty()) {
            // Only the first code found is unsubscribed before the new subscription.
            unsubscribeThousands(removeCodes.toArray(new String[]{})[0]);
        }

        subscribeItem(item, "_bs");
    }

    public void subscribeThousandsQueue(QuoteItem quoteItem, String tag1, String tag2) {
        if (!isLevel2Item(quoteItem)) {
            return;
        }

        //防呆。如果未进行取消，则自动执行一次取消
        List<String> removeCodes = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        Set<String> protocals = getSubscribeQuoteItems().keySet();
        // Queue keys have the form code$tag_bs, so "600000.sh$B_bs" yields code "600000.sh" and
        // tag "B"; each one found is unsubscribed with key2 null.
        for (String tag : protocals) {
            if (tag.endsWith("_bs") && tag.contains("$")) {
                removeCodes.add(tag.substring(0, tag.indexOf("$")));
                tags.add(tag.substring(tag.indexOf("$") + 1, tag.indexOf("_bs")));
            }
        }

        int size = removeCodes.size();
        for (int i = 0; i < size; i++) {
            unsubscribeThousandsQueue(removeCodes.get(i), tags.get(i), null);
        }

        // Each tag is subscribed only if non-empty, so a call may add zero, one or two queue
        // topics.
        if (!TextUtils.isEmpty(tag1)) {
            subscribeItem(quoteItem, "$" + tag1 + "_bs");
        }

        if (!TextUtils.isEmpty(tag2)) {
            subscribeItem(quoteItem, "$" + tag2 + "_bs");
        }
    }

    public void subscribeTick(QuoteItem item) {
        subscribeItem(item, "_ti");
    }

    public void subscribeTick(List<QuoteItem> items) {
        subscribeItems(items, "_ti");
    }

    public void subscribeTickDetail(QuoteItem item) {
        if (item == null) {
            return;
        }

        // Tick detail needs Level-2 permission on the item's market; a null item is ignored.
        if (MarketPermission.getInstance().isLevel2(item.market)) {
            subscribeItem(item, "_t");
        }
    }

    public void subscribeTickEntrust(QuoteItem item) {
        if (!isLevel2Item(item)) {
            return;
        }

        subscribeItem(item, "_e");
    }

    public void subscribeTickRestore(QuoteItem item) {
        if (!isLevel2Item(item)) {
            return;
        }

        subscribeItem(item, "_te");
    }

    public void subscribeTradeItem(TradeQuoteItem item) {
        subscribeItem(item, "_trade");
    }

    public void subscribeTradeItem(List<TradeQuoteItem> items) {
        subscribeTradeItems(items, "_trade");
    }

    /**
     * The period and chart type are passed through with the codes.
     */
    public void unSubScribeKlines(String[] codes, int period, String chartType) {
        unsubscribeKLineCodes(codes, period, chartType, "_kLine");
    }

    /**
     * 取消订阅请求
     */
    public void unSubScribeLines(String[] codes, String chartType) {
        String topic = "_line";
        if ("ChartTypeOneDay".equals(chartType)) {
            topic = "_line";
        } else if ("ChartTypeFiveDay".equals(chartType)) {
            topic = "_line5d";
        } else {
            return;
        }

        unsubscribeCodes(codes, topic);
    }

    public void unsubscribe(String[] codes) {
        unsubscribeCodes(codes, "_");
    }

    public void unsubscribeThousands(String code) {
        String[] codes = new String[]{code};
        unsubscribeCodes(codes, "_bs");
    }

    public void unsubscribeThousandsQueue(String symbol, String key1, String key2) {
        // Each key is skipped when it is empty or equals the fixed string compared here.
        if (!TextUtils.isEmpty(key1) && !"一".equals(key1)) {
            unsubscribeCodes(new String[]{symbol}, "$" + key1 + "_bs");
        }

        if (!TextUtils.isEmpty(key2) && !"一".equals(key2)) {
            unsubscribeCodes(new String[]{symbol}, "$" + key2 + "_bs");
        }
    }

    public void unsubscribeTick(String[] codes) {
        unsubscribeCodes(codes, "_ti");
    }

    public void unsubscribeTickDetail(String[] codes) {
        unsubscribeCodes(codes, "_t");
    }

    public void unsubscribeTickEntrust(String[] codes) {
        unsubscribeCodes(codes, "_e");
    }

    public void unsubscribeTickRestore(String[] codes) {
        unsubscribeCodes(codes, "_te");
    }

    public void unSubsribeTradeItem(String[] codes) {
        unsubscribeCodes(codes, "_trade");
    }
}
