/*
 * Keeps live TCP quote subscriptions grouped by market type and routes each one to a per-market
 * TCPDs2 connection. Public subscribe and unsubscribe calls queue their work on one shared
 * single-thread executor. subscribeCodes picks a market type for each code from its suffix, the
 * action and the user's permissions, and records the code in subscribedCodes. createTcpConnect
 * then reuses or creates a connection, and its network steps run on that market's own
 * single-thread executor. subscribeQuoteItems holds the registered items keyed by id plus action
 * suffix; it drives chart requests, decides when a bare code may leave a connection, and rebuilds
 * every subscription after a country change. On a connection failure scheduleReconnect may switch
 * the server IP, then drops the connection and resubscribes every market it carried.
 */
package com.drateto.core.network;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.ThousandsCacheManager;
import com.drateto.core.ThousandsQueueCacheManager;
import com.drateto.core.TickDetailPushCacheManager;
import com.drateto.core.TickEntrustPushCacheManager;
import com.drateto.core.TickPushCacheManager;
import com.drateto.core.TickRestorePushCacheManager;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.bean.param.KLineRequestParam;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.ConnectEvent;
import com.drateto.core.mitakebus.Subscribe;
import com.drateto.core.mqtt.ScheduleTaskExecutor;
import com.drateto.core.mqtt.MqttDispatcher;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.ChartRequestV2;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.CounterUtil;
import com.drateto.core.util.SseSerializable;
import com.drateto.core.util.StockCatagoryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TCPBaseManager implements SseSerializable {
    /**
     * TAG is also the lock object in addSubscribeItem, so it must stay a single per-instance
     * value.
     */
    private final String TAG = TCPBaseManager.class.getSimpleName();
    //request Items
    private ConcurrentHashMap<String, BaseQuoteItem> subscribeQuoteItems = new ConcurrentHashMap<>();
    /**
     * Created lazily on the first Hong Kong code in subscribeCodes, so it and its getter can be
     * null. Keys are the code, or the code plus "_ti" or "_t".
     */
    private ConcurrentHashMap<String, String> subscribeHkPermissions;
    /**
     * Maps a lowercase market type to every code still subscribed on it, including stream
     * suffixes. resubscribeAll and removeConnection rebuild connections from this map.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<String>> subscribedCodes = new ConcurrentHashMap<>();
    /**
     * Keyed by market type. One TCPDs2 can serve several markets that resolve to the same server
     * address (see getAllMarketOnThisLine).
     */
    private ConcurrentMap<String, TCPDs2> tcpConnections = new ConcurrentHashMap<>();

    // 每个市场一个单线程执行器
    private ConcurrentHashMap<String, ExecutorService> marketExecutors;

    {
        // Filled lazily in createTcpConnect. A single thread per market keeps that market's
        // unsubscribe, disconnect, reset and connect steps in submission order.
        marketExecutors = new ConcurrentHashMap<>();
    }



    /**
     * Shared bookkeeping thread: subscribe, unsubscribe, resubscribe and scheduleReconnect tasks
     * all run here one at a time, in the order they were queued.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Only removed from in this class, on a "_kLine" unsubscribe that uses the market and stock
     * passed to unsubscribe.
     */
    public ConcurrentHashMap<KLineRequestParam, OHLCResponse> klineResponses = new ConcurrentHashMap<>();

    // 刷新
    public void resubscribe() {
        // Queued instead of run directly, so the resubscription runs after any subscribe or
        // unsubscribe task already waiting on executor.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                resubscribeAll();
            }
        });
    }
    /**
     * The teardown is queued on each connection's market executor. The resubscribeAll call at the
     * end goes through createTcpConnect, which queues its own task on the same market executor, so
     * for a market that already has an executor it lands behind the disconnect.
     */
    public void reconnectAll() {
        for (Map.Entry<String, TCPDs2> map : tcpConnections.entrySet()) {
            final TCPDs2 ds = map.getValue();
            // The returned codes are captured here and sent as an unsubscribe inside the queued
            // task.
            final List<String> codes = ds.removeOtherMarketCodes();
            ExecutorService e = marketExecutors.get(ds.market);
            if (e != null) {
                e.submit(new Runnable() {
                    @Override
                    public void run() {
                        ds.unSubCodes(codes.toArray(new String[codes.size()]));
                        ds.disConnect();



                    }
                });
            } else {
                // No executor exists for this market yet, so nothing is queued for this
                // connection.
                L.i(TAG, "TCPManager:reConnectTcp: [mMarketThread]=" + 111111);
            }
        }
        resubscribeAll();
    }
    /**
     * Lists that have been emptied by unsubscribes are skipped, so no connection is opened for a
     * market that has no codes left.
     */
    private void resubscribeAll() {
        for (Map.Entry<String, CopyOnWriteArrayList<String>> entry : subscribedCodes.entrySet()) {
            String marketType = entry.getKey();
            CopyOnWriteArrayList<String> codeList = entry.getValue();
            if(codeList.size() > 0){
                subscribeByMarket(marketType, codeList);
            }
        }
    }
    /**
     * Only transportState 2 triggers a resubscription; any other value does nothing.
     */
    public void connect(int transportState) {
        if (transportState == 2) {
            resubscribe();
        }
    }
    /**
     * requestChartData runs before the put, so it only sees earlier registrations. For example,
     * the first "_line" call for id X with nothing stored requests no chart and then stores
     * X_line; a second "_line" call for X finds X_line and requests the one-day chart.
     */
    public void addSubscribeItem(BaseQuoteItem baseQuoteItem, String action) {
        // 请求图
        requestChartData(baseQuoteItem, action);
        synchronized (TAG) {
            // The key is the id plus the action suffix, and "_" uses the bare id. putIfAbsent
            // keeps the first item object registered under a key.
            switch (action) {
                case "_":
                    subscribeQuoteItems.putIfAbsent(baseQuoteItem.id,baseQuoteItem);
                    break;
                case "_ti":
                    subscribeQuoteItems.putIfAbsent(baseQuoteItem.id + "_ti",baseQuoteItem);
                    break;
                case "_t":
                    subscribeQuoteItems.putIfAbsent(baseQuoteItem.id + "_t",baseQuoteItem);
                    break;
                // Registers the item under both tick suffixes, matching the two entries that
                // addCodes adds to the market list.
                case "tickAndDetailSubscribe":
                    subscribeQuoteItems.putIfAbsent(baseQuoteItem.id + "_t",baseQuoteItem);
                    subscribeQuoteItems.putIfAbsent(baseQuoteItem.id + "_ti",baseQuoteItem);
                    break;
                case "_trade":
                    subscribeQuoteItems.putIfAbsent(baseQuoteItem.id + "_trade",baseQuoteItem);
                    break;
                case "_line":
                    subscribeQuoteItems.putIfAbsent(baseQuoteItem.id + "_line",baseQuoteItem);
                    break;
                case "_line5d":
                    subscribeQuoteItems.putIfAbsent(baseQuoteItem.id + "_line5d",baseQuoteItem);
                    break;
                case "_bs":
                    subscribeQuoteItems.putIfAbsent(baseQuoteItem.id + "_bs",baseQuoteItem);
                    break;
                case "_e":
                    subscribeQuoteItems.putIfAbsent(baseQuoteItem.id + "_e",baseQuoteItem);
                    break;
                case "_te":
                    subscribeQuoteItems.putIfAbsent(baseQuoteItem.id + "_te",baseQuoteItem);
                    break;
                default:
                    // Of the remaining actions, only "$…_bs" queue actions are stored. Any other
                    // action, including "_kLine", stores nothing.
                    if (action.startsWith("$") && action.endsWith("_bs")) {
                        subscribeQuoteItems.putIfAbsent(baseQuoteItem.id + action,baseQuoteItem);
                    }
                    break;
            }
        }

    }

    /**
     * Only closes sockets on the calling thread. tcpConnections and subscribedCodes are left as
     * they are, so a later resubscribe can rebuild the same set.
     */
    public void disConnect(int transportState) {
        if (transportState == 2) {
            for (Map.Entry<String, TCPDs2> map : tcpConnections.entrySet()) {
                final TCPDs2 ds = map.getValue();
                ds.disConnect();
            }
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public ConcurrentHashMap<KLineRequestParam, OHLCResponse> getKlineResponses() {
        return klineResponses;
    }

    /**
     * Null until a Hong Kong code has been subscribed.
     */
    public ConcurrentHashMap<String, String> getSubscribeHkPermissions() {
        return subscribeHkPermissions;
    }

    /**
     * Returns the live map. Callers mutating it change what shouldSkipCode and requestChartData
     * see.
     */
    public ConcurrentHashMap<String, BaseQuoteItem> getSubscribeQuoteItems() {
        return subscribeQuoteItems;
    }

    /**
     * Items that are null or have an empty id are skipped. Each kept item is registered before its
     * code is sent, so subscribeConnected can find it.
     */
    public void subscribeQuoteList(final List<QuoteItem> items, final String action) {
        if (items == null || items.isEmpty()) return;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                LinkedList<String> codes = new LinkedList<>();
                for (BaseQuoteItem item : items) {
                    if (item != null && !TextUtils.isEmpty(item.id)) {
                        addSubscribeItem(item, action);
                        codes.add(item.id);
                    }
                }
                if (!codes.isEmpty()) {
                    subscribeCodes(codes.toArray(new String[codes.size()]), action);
                }
            }
        });
    }

    /**
     * market and stock are used only by the "_kLine" branch to build the KLineRequestParam key.
     * unsubscribeQuiet passes -1 and null for them.
     */
    public void unsubscribe(final String[] codes, final int market, final String stock, final String action) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                L.e(TAG, "TCPManager:unsubscribe: [begin]");

                try {
                    // Parallel to codes: slot i receives codes[i] plus typeStr, which is the key
                    // used in subscribeQuoteItems and in the market lists.
                    String[] subscribeCodes = new String[codes.length];
                    // 清除缓存
                    String typeStr = "";
                    // typeStr stays empty for "_" and "_kLine" and becomes the action otherwise.
                    // For example, code X with "_ti" gives the key "X_ti".
                    if (!"_".equals(action)) {
                        if ("_kLine".equals(action)) {
                            for (int i = 0; i < codes.length; i++) {
                                KLineRequestParam kLineParam = new KLineRequestParam(market, stock, codes[i]);
                                klineResponses.remove(kLineParam);
                                subscribeQuoteItems.remove(codes[i] + "_kLine");
                            }
                        } else {
                            typeStr = action;
                            if ("_ti".equals(action)) {
                                // Same pairing as removeTickAndThousandsCache: "_ti" goes with
                                // TickPushCacheManager and "_t" goes with
                                // TickDetailPushCacheManager.
                                TickPushCacheManager.getInstance().remove(codes);
                            } else if ("_t".equals(action)) {
                                TickDetailPushCacheManager.getInstance().remove(codes);
                            } else if ("_bs".equals(action)) {
                                ThousandsCacheManager.getInstance().remove(codes);
                            } else if ("_e".equals(action)) {
                                TickEntrustPushCacheManager.getInstance().remove(codes);
                            } else if ("_te".equals(action)) {
                                TickRestorePushCacheManager.getInstance().remove(codes);
                            } else if (action.startsWith("$") && action.endsWith("_bs")) {
                                // Only the first code is combined with the queue action here.
                                ThousandsQueueCacheManager.getInstance().remove(codes[0] + action);
                            }
                        }
                    } else {
                        typeStr = "";
                    }
                    // 取消订阅
                    for (int i = 0; i < codes.length; i++) {
                        if ("_line".equals(action)) {
                            BaseQuoteItem delQuoteItem = subscribeQuoteItems.get(codes[i] + typeStr);
                            // 支持暗盘的  需要解除启动的计划任务
                            if (delQuoteItem != null && StockCatagoryUtil.isSupportAfterHours(delQuoteItem.subtype)) {
                                // The scheduled task is keyed by the bare code through
                                // buildTaskName.
                                ScheduleTaskExecutor.INSTANCE.removeTask(ScheduleTaskExecutor.INSTANCE.buildTaskName(codes[i]));
                            }
                        }

                        subscribeCodes[i] = codes[i] + typeStr;
                        // Removing the item first lets shouldSkipCode, called inside
                        // unsubscribeCodes, see whether any other registration still needs the
                        // bare code.
                        subscribeQuoteItems.remove(codes[i] + typeStr);
                    }
                    // Connections and market lists are updated only after the registrations above
                    // are gone.
                    unsubscribeCodes(codes, subscribeCodes, action);
                } catch (Exception e) {
                    // The exception is caught so one failed unsubscribe does not stop the shared
                    // executor from running later tasks.
                    L.printStackTrace(e);
                }
            }
        });

    }

    /**
     * Each code gets a new QuoteItem with only its id set. That item is what addSubscribeItem
     * registers under the code's key.
     */
    public void subscribe(final String[] codes, final String action) {
        try {
            String msg = "TCPManager:subscribe: [codes******]=" + String.valueOf(Arrays.asList(codes));
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        // A null or empty array returns before anything is queued.
        if (codes == null || codes.length <= 0) return;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < codes.length; i++) {
                    BaseQuoteItem item = new QuoteItem();
                    item.id = codes[i];
                    addSubscribeItem(item, action);
                }
                subscribeCodes(codes, action);
            }
        });
    }


    /**
     * Runs on the caller's thread; every caller in this class reaches it from the shared executor.
     * connect_codes collects only the codes from this call, while subscribedCodes keeps the
     * running total. For example, "600000sh" with action "_" maps to "sh", but with "_bs" it maps
     * to "shplus", unless the util calls classify it as an option or index code.
     */
    public void subscribeCodes(String[] codes, String action) {


        ConcurrentHashMap<String, CopyOnWriteArrayList<String>> connect_codes = new ConcurrentHashMap<>();
        for (int i = 0; i < codes.length; i++) {
            L.e(TAG, "TCPManager：subscribe [begin]: StockID: " + codes[i]);
            if (TextUtils.isEmpty(codes[i])) continue;

            // 去空格
            String code = codes[i].replace(" ", "");
            String marketType = null;
            // The option and index checks come before the plus split, so those codes keep their
            // own market even for "_bs", "_e" or "_te" actions.
            if (code.endsWith("sh")) {
                if (StockCatagoryUtil.isHandleShOption(code)) {
                    marketType = "shopt";
                } else if (StockCatagoryUtil.isShIndex(code)) {
                    marketType = "shindex";
                } else {
                    // 敲钟 上海
                    if (isSpecialSuffix(action)) {
                        marketType = "shplus";
                    } else {
                        marketType = "sh";
                    }
                }
            } else if (code.endsWith("sz")) {
                if (StockCatagoryUtil.isHandleSzOption(code)) {
                    marketType = "szopt";
                } else {
                    // 敲钟 深圳
                    if (isSpecialSuffix(action)) {
                        marketType = "szplus";
                    } else {
                        marketType = "sz";
                    }
                }
            } else if (code.endsWith("csi")) {  //中证全指
                marketType = "csi";
            } else if (code.endsWith("hk")) {
                // 香港
                String hkPermission = MarketPermission.getInstance().getHkPermission(code);
                // The Hong Kong market type comes from the code's permission. When no market comes
                // back, the code is skipped and recorded nowhere.
                String market = MarketPermission.getInstance().getMarket(hkPermission);
                if (!TextUtils.isEmpty(market)) {
                    marketType = market;
                } else {
                    continue;
                }
                // Created lazily here, which is why other readers check it for null.
                if(subscribeHkPermissions == null) subscribeHkPermissions = new ConcurrentHashMap<>();
                // The permission key copies the suffix for "_ti" and "_t" only. unsubscribeCodes
                // removes entries using the same keys.
                if ("_ti".equals(action)) {
                    subscribeHkPermissions.put(code + "_ti", hkPermission);
                } else if ("_t".equals(action)) {
                    subscribeHkPermissions.put(code + "_t", hkPermission);
                } else {
                    subscribeHkPermissions.put(code, hkPermission);
                }
            }
            // The code is added to both the lasting map and this call's map, with addCodes
            // choosing a bare or suffixed entry.
            if (marketType != null) {
                CopyOnWriteArrayList<String> connects = subscribedCodes.get(marketType);
                connects = addCodes(code, connects, action);
                subscribedCodes.put(marketType, connects);
                CopyOnWriteArrayList<String> codes_add = connect_codes.get(marketType);
                codes_add = addCodes(code, codes_add, action);
                connect_codes.put(marketType, codes_add);
            }
        }

        // connections
        for (Map.Entry<String, CopyOnWriteArrayList<String>> connects : connect_codes.entrySet()) {
            // The connection gets every code the market still has, while the last argument carries
            // only this call's additions. subscribeConnected uses that list to decide which cached
            // line quotes to re-dispatch.
            CopyOnWriteArrayList<String> codes_all = subscribedCodes.get(connects.getKey());
            createTcpConnect(codes_all.toArray(new String[codes_all.size()]),
                    connects.getKey(), action, connects.getValue());
        }
    }

    /**
     * Returns early on a null or empty array; otherwise it unsubscribes with no market or stock.
     */
    public void unsubscribeQuiet(String codes[], String action){
        if(codes == null || codes.length == 0) {
            return;
        }

        unsubscribe(codes, -1, null, action);
    }

    /**
     * Returns the given list, or a new one when it is null. Snapshot and chart actions add the
     * bare code; stream actions add the code plus suffix. For example, X with
     * "tickAndDetailSubscribe" adds "X_ti" and "X_t". An unhandled action adds nothing but still
     * returns the list, which may be new and empty.
     */
    private CopyOnWriteArrayList<String> addCodes(String codeWithMarket, CopyOnWriteArrayList<String> codes, String action) {
        L.i(TAG, "BaseTcpManager:addCodes: [" + "]= " + codeWithMarket + " " + action);
        if (codes == null) {
            codes = new CopyOnWriteArrayList<>();
        }
        switch (action) {
            case "_":
            case "_trade":
            case "_line5d":
            case "_line":
            case "_kLine":
                codes.addIfAbsent(codeWithMarket);
                break;
            case "tickAndDetailSubscribe":
                codes.addIfAbsent(codeWithMarket + "_ti");
                codes.addIfAbsent(codeWithMarket + "_t");
                break;
            case "_t":
            case "_ti":
                codes.addIfAbsent(codeWithMarket + action);
                break;
            case "_e": // 委链
                codes.addIfAbsent(codeWithMarket + "_e");
                break;
            case "_te": //逐笔数据
                codes.addIfAbsent(codeWithMarket + "_te");
                break;
            case "_bs":
                codes.addIfAbsent(codeWithMarket + "_bs");
                break;
            default:
                if (action.startsWith("$") && action.endsWith("_bs")) {
                    codes.addIfAbsent(codeWithMarket + action);
                }
                break;

        }
        try {
            L.i(TAG, "BaseTcpManager:addCodes: [" + "]=" + codes);
        }catch (Exception e){
            L.printStackTrace(e);
        }
        return codes;
    }


    /**
     * "tick_detail" is the action subscribeByMarket passes for the "_t" split. An empty or null
     * action returns false.
     */
    public boolean isTickDetailType(String action){
        if (TextUtils.isEmpty(action))
            return false;

        return action.endsWith("_t") || "tick_detail".equals(action);
    }
    // 根据市场类型与请求类型获取TCP服务器地址
    private String resolveServerIp(String marketType,String action){
        // Plus actions are checked first. The plus permission is tested on the base market (for
        // example "shplus" becomes "sh"), and the server key is "tcp" plus the market, such as
        // "tcpshplus".
        if (isSpecialSuffix(action)) {
            // 敲钟
            if (!MarketPermission.getInstance().isLevel2Plus(marketType.replace("plus", ""))) {
                return null;
            }
            return Network.getInstance().getServerIP("tcp" + marketType.toLowerCase());
        }else if (isTickDetailType(action)) {
            if(!MarketPermission.getInstance().isLevel2(marketType)){
                return null;
            }
            return Network.getInstance().getServerIP("tcp" + marketType.toLowerCase() + "l2");
        }

        final String TCP_SHL2 = "tcpshl2";
        final String TCP_SH = "tcpsh";
        final String TCP_SZ = "tcpsz";
        String level2 = "l2";
        String serverIp = null;
        // For sh and sz, Level 2 takes priority over Level 1, and with neither permission the
        // result stays null. Option markets use the plain sh or sz key, shindex always uses the sh
        // Level 2 key, and every other market uses "tcp" plus its name with no permission check.
        switch (marketType) {
            case "sh":
            case "sz":
                if (MarketPermission.getInstance().isLevel2(marketType)) { // 深市或沪市l2
                    serverIp = Network.getInstance().getServerIP("tcp" + marketType + level2);
                } else if (MarketPermission.getInstance().isLevel1(marketType)) {   // 深沪l1
                    serverIp = Network.getInstance().getServerIP("tcp" + marketType);
                }
                break;
            case "shopt":
                // 上海 期权
                if (MarketPermission.getInstance().isLevel1(marketType)
                        || MarketPermission.getInstance().isLevel2(marketType)) {
                    serverIp = Network.getInstance().getServerIP(TCP_SH);
                }

                break;
            case "szopt":
                // 深圳 期权
                if (MarketPermission.getInstance().isLevel1(marketType)
                        || MarketPermission.getInstance().isLevel2(marketType)) {
                    serverIp = Network.getInstance().getServerIP(TCP_SZ);
                }
                break;

            case "shindex":
                // 上海 l2指数逐笔
                if (MarketPermission.getInstance().isLevel1(marketType)
                        || MarketPermission.getInstance().isLevel2(marketType)) {
                    serverIp = Network.getInstance().getServerIP(TCP_SHL2);// shl2
                }
                break;
            /**统一返回默认 key 值*/
            default:
                serverIp = Network.getInstance().getServerIP("tcp" + marketType); // 根据市场类型获取IP
                break;
        }
        return serverIp;
    }
    /**
     * Covers the "_bs", "_e" and "_te" suffixes, so "$…_bs" queue actions count too, plus the two
     * plus markers that subscribeByMarket uses. A null or empty action returns false.
     */
    public boolean isSpecialSuffix(String action) {
        boolean isSpecial = false;
        if(TextUtils.isEmpty(action)) return isSpecial;

        if(action.endsWith("_bs") ||
           action.endsWith("_e")  ||
           action.endsWith("_te") ||
                "sz_plus".equals(action) || "sh_plus".equals(action) ){
            isSpecial = true;
        }

        return isSpecial;
    }

    /**
     * Picks one of three paths: reuse a connection with the same server address, else reuse the
     * one stored under this market, else create a new one. Both reuse paths clear every push cache
     * for the connection's current codes and add the new codes. The chosen task then runs on that
     * connection's market executor.
     */
    private void createTcpConnect(String[] codes, final String marketType, final String action, final CopyOnWriteArrayList<String> codeList) {
        L.i(TAG, "TCPManager:createTcpConnect: [createTcpConnect111]= " + marketType);

        final String tcpAddress = resolveServerIp(marketType,action);

        try {

            L.i(TAG, "TCPManager:createtcpConnect: [codess, market]= " + marketType + " " + String.valueOf(Arrays.asList(codes)) + " " + tcpAddress);
        }catch (Exception e){
            L.printStackTrace(e);
        }

        // With no address (no permission or no configured server), the codes stay in
        // subscribedCodes and no connection is made until a later resubscribe.
        if (TextUtils.isEmpty(tcpAddress)) return;

        Runnable r = null;
        ExecutorService mMarketThread = null;
        Iterator<Map.Entry<String, TCPDs2>> iterator = tcpConnections.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TCPDs2> entry = iterator.next();
            final TCPDs2 tcp = entry.getValue();
            // Matching by address first means markets that resolve to the same server share one
            // TCPDs2. The existing map key is kept.
            if (!TextUtils.isEmpty(tcpAddress) && tcpAddress.equals(tcp.getTcpAddres())) {
                TickPushCacheManager.getInstance().remove(tcp.getAllCodes());
                TickDetailPushCacheManager.getInstance().remove(tcp.getAllCodes());
                ThousandsCacheManager.getInstance().remove(tcp.getAllCodes());
                TickEntrustPushCacheManager.getInstance().remove(tcp.getAllCodes());
                TickRestorePushCacheManager.getInstance().remove(tcp.getAllCodes());
                ThousandsQueueCacheManager.getInstance().remove(tcp.getAllCodes());
                tcp.addCodes(codes);
                tcp.setTCPAddress(tcpAddress);
                try {
                    String msg = "mMarketCodes:==" + tcp.market + "连线已存在更新code" + tcp.codesParam + " " +tcp.lineTag+"";
                }catch (Exception e){
                    L.printStackTrace(e);
                }
                tcpConnections.put(entry.getKey(), tcp);
                // The executor is looked up by the connection's own market, which can differ from
                // marketType when markets share a line.
                mMarketThread = marketExecutors.get(tcp.market);
                if (mMarketThread == null) {
                    mMarketThread = Executors.newSingleThreadExecutor();
                    marketExecutors.put(tcp.market, mMarketThread);
                }
                r = new Runnable() {
                    @Override
                    public void run() {
                        // A connected line keeps its socket and only resubscribes. A disconnected
                        // one is unsubscribed, closed and reset, so that subscribeConnected opens
                        // it fresh.
                        if (!tcp.isConnected()) {
                            tcp.unSubCodes(tcp.getAllCodes());
                            tcp.disConnect();
                            try {
                                String msg = "mMarketCodes:66666666==" + tcp.market + "连线已存在更新code" + tcp.codesParam + " " +tcp.lineTag+"";
                            }catch (Exception e){
                                L.printStackTrace(e);
                            }
                            tcp.reset();
                        }
                        subscribeConnected(tcp,action,codeList);
                    }
                };
                break;
            }
        }

        // Same market but a different address, for example after a permission change moves sh from
        // its Level 1 key to its Level 2 key. The connection is switched to the new address and
        // always torn down before it reconnects.
        if (r == null) {
            iterator = tcpConnections.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, TCPDs2> entry = iterator.next();
                final TCPDs2 tcp = entry.getValue();
                if (marketType.equals(tcp.market)) {

                    TickPushCacheManager.getInstance().remove(tcp.getAllCodes());
                    TickDetailPushCacheManager.getInstance().remove(tcp.getAllCodes());
                    ThousandsCacheManager.getInstance().remove(tcp.getAllCodes());
                    TickEntrustPushCacheManager.getInstance().remove(tcp.getAllCodes());
                    TickRestorePushCacheManager.getInstance().remove(tcp.getAllCodes());
                    ThousandsQueueCacheManager.getInstance().remove(tcp.getAllCodes());
                    tcp.setTCPAddress(tcpAddress);
                    tcp.addCodes(codes);
                    tcpConnections.put(marketType, tcp);
                    mMarketThread = marketExecutors.get(tcp.market);
                    if (mMarketThread == null) {
                        mMarketThread = Executors.newSingleThreadExecutor();
                        marketExecutors.put(tcp.market, mMarketThread);
                    }
                    // 提取tcp
                    final TCPDs2 tcp_ = tcp;
                    r = new Runnable() {
                        @Override
                        public void run() {
                            tcp_.unSubCodes(tcp_.getAllCodes());
                            tcp_.disConnect();
                            try {
                                String msg = "mMarketCodes:0000==" + tcp.market + "连线已存在更新code" + tcp.codesParam + " " +tcp.lineTag+"";
                            }catch (Exception e){
                                L.printStackTrace(e);
                            }
                            tcp_.reset();
                            subscribeConnected(tcp_,action,codeList);
                        }
                    };

                    break;
                }
            }

            // No connection matches by address or market, so a new one is built with the current
            // token.
            if (r == null) {
                String msg = "mMarketCodes:==" + marketType + "==连线不存在创建连线对象tcp=  " + tcpAddress;
                final TCPDs2 ds2 = new TCPDs2(tcpAddress, AppInfo.token);
                ds2.market = marketType;
                ds2.addCodes(codes);
                // The listener is attached before the connect task is queued, so a failure on the
                // first connect still reaches scheduleReconnect.
                setStatusListener(ds2);
                tcpConnections.put(marketType, ds2);
                mMarketThread = marketExecutors.get(marketType);
                if (mMarketThread == null) {
                    mMarketThread = Executors.newSingleThreadExecutor();
                    marketExecutors.put(marketType, mMarketThread);
                }
                r = new Runnable() {
                    @Override
                    public void run() {
                        subscribeConnected(ds2,action,codeList);
                    }
                };
            }
        }

        // Every path that sets r also sets mMarketThread, so it is non-null here.
        mMarketThread.submit(r);


    }
    /**
     * When the connection is up, the connection's codes are re-sent at once. Otherwise connect is
     * started, and the onConnected listener calls subscribe later. A connection with an empty
     * codesParam is not opened.
     */
    private void subscribeConnected(TCPDs2 tcp,String action,CopyOnWriteArrayList<String> ccc){

        // 重新订阅
        if (tcp.isConnected()) {
            try {
                // subscribeByMarket passes a null list, so cached line quotes are re-dispatched
                // only on the subscribeCodes path with action "_".
                if ("_".equals(action) && ccc != null &&
                        !ccc.isEmpty() && tcp.codeIds != null) {
                    for (int i = 0; i < tcp.codeIds.size(); i++) {
                        if(this.subscribeQuoteItems != null){
                            String id = tcp.codeIds.get(i);
                            // getLineQuote prefers the one-day item over the five-day one. Storing
                            // it under the bare id replaces the snapshot item, so later reads of
                            // the bare id return that line item.
                            QuoteItem quoteItem = getLineQuote(id);
                            if(quoteItem != null && ccc.contains(id)){
                                this.subscribeQuoteItems.put(id, getLineQuote(id));
                                MqttDispatcher.getInstance().getPushHandler().dispatchQuote((QuoteItem) subscribeQuoteItems.get(id), ((QuoteItem) subscribeQuoteItems.get(id)).orderItems, ((QuoteItem) subscribeQuoteItems.get(id)).bidItems);
                            }
                        }

                    }

                }
                L.e(TAG, "Ds2Runablesubscribe"+ ":连线存在,重新订阅----" + tcp.market+ tcp.lineTag + " ccc=  " + tcp.codesParam);
                tcp.subscribe();
            } catch (Exception e) {
                L.printStackTrace(e);
            }

        } else {
            // 没有code时不连线
            if(!TextUtils.isEmpty(tcp.codesParam)){
                try {
                    tcp.connect();
                } catch (Exception ex) {
                    L.printStackTrace(ex);
                }
            }
            try {
                L.i(TAG, "Ds2Runable"+ ":subscribe run: [ttttt00]=" + tcp.market + tcp.lineTag + " ccc=  " + tcp.codesParam);
            } catch (Exception e) {
                L.printStackTrace(e);
            }

        }


    }
    /**
     * The markets on the line are read before release, and the map entry is removed before
     * resubscribing. That removal makes subscribeByMarket build new connections instead of finding
     * this one by market. Keys are lowercased to match subscribedCodes.
     */
    private void removeConnection(final TCPDs2 ds) {
        Map<String, String> cccs = ds.getAllMarketOnThisLine();
        ds.removeOtherMarketCodes();
        String marketType = ds.market;
        ds.release();
        tcpConnections.remove(marketType);

    // 重新连接
        Iterator<Map.Entry<String, String>> iterator = cccs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> mk = iterator.next();
            String market = mk.getKey();
            CopyOnWriteArrayList<String> needs = subscribedCodes.get(market.toLowerCase());
            if (needs == null) continue;
            removeTickAndThousandsCache(needs);
            subscribeByMarket(market.toLowerCase(), needs);
        }
    }
    /**
     * Sorts entries by suffix and clears each matching cache. The suffix is stripped except for
     * "$" queue entries, which are passed whole. For example, "X_ti" clears "X" from the tick
     * cache. Bare codes match no branch and clear nothing.
     */
    public void removeTickAndThousandsCache(CopyOnWriteArrayList<String> list){
        if(list != null && !list.isEmpty()){
            List<String> removeTick = new ArrayList<>();
            List<String> removeTickPush = new ArrayList<>();
            List<String> removeBs = new ArrayList<>();
            List<String> removeBse = new ArrayList<>();
            List<String> removeTe = new ArrayList<>();
            List<String> removeBsQueue = new ArrayList<>();

            for(String name : list){
                if(name.endsWith("_ti")){
                    removeTick.add(name.replace("_ti",""));
                    continue;
                }else if(name.endsWith("_t")){
                    removeTickPush.add(name.replace("_t",""));
                    continue;
                }else if (name.endsWith("_bs") && !name.contains("$")) {
                    removeBs.add(name.replace("_bs", ""));
                    continue;

                }else if (name.endsWith("_e")) {
                    removeBse.add(name.replace("_e", ""));//委链
                    continue;

                }else if (name.endsWith("_te")) {
                    removeTe.add(name.replace("_te", ""));//逐笔
                    continue;

                }else if (name.contains("$") && name.endsWith("_bs")) {
                    removeBsQueue.add(name);
                    continue;
                }
            }

            TickPushCacheManager.getInstance().remove(removeTick.toArray(new String[0]));
            TickDetailPushCacheManager.getInstance().remove(removeTickPush.toArray(new String[0]));
            ThousandsCacheManager.getInstance().remove(removeBs.toArray(new String[0]));
            TickEntrustPushCacheManager.getInstance().remove(removeBse.toArray(new String[0]));
            TickRestorePushCacheManager.getInstance().remove(removeTe.toArray(new String[0]));
            ThousandsQueueCacheManager.getInstance().remove(removeBsQueue.toArray(new String[0]));

        }
    }

    /**
     * Runs on the shared executor. The second argument is the error text from onFailure2, passed
     * on unchanged to changeTCPServerIP. Whatever the counter or network state, the connection is
     * removed and its markets are resubscribed at the end.
     */
    private void scheduleReconnect(final TCPDs2 tcp, final String market) {
        executor.submit(new Runnable() {
            @Override
            public void run() {

                if (NetworkManager.isNetworkAvailable(Network.context)) {
                    CounterUtil counterUtil = tcp.getmCountUtil();
                    // Until the counter's decrement is finished, each failure only decrements it.
                    // Once it is finished, every market on the line gets a server IP change, using
                    // the "l2" key for non-Hong Kong markets with Level 2.
                    if (counterUtil.isDecrementFinished()) {
                        try {
                            if (counterUtil.isFinishedZero()) {
                                tcp.setmCountUtil(null);
                            }
                            Map<String, String> cccs = tcp.getAllMarketOnThisLine();
                            for (Map.Entry<String, String> map : cccs.entrySet()) {
                                if (map.getKey().contains("hk")) {
                                    Network.getInstance().changeTCPServerIP("tcp" + map.getKey(), market);
                                }else if(MarketPermission.getInstance().isLevel2(map.getKey())){
                                    Network.getInstance().changeTCPServerIP("tcp" + map.getKey() + "l2", market);
                                }else {
                                    Network.getInstance().changeTCPServerIP("tcp" + map.getKey(), market);
                                }
                            }
                        } catch (Exception e) {
                            L.printStackTrace(e);
                        }
                    } else {
                        counterUtil.decrement();
                    }
                }

                // With no network, the task sleeps 2 seconds before rebuilding. This sleep also
                // holds up every other task queued on the shared executor.
                if (!NetworkManager.isNetworkAvailable(Network.context)) {
                    try {
                        Thread.sleep(2000L);
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }
                removeConnection(tcp);
            }
        });

    }

    /**
     * onConnected completes the connect started in subscribeConnected by sending the subscription.
     * onDisconnected only logs, and only onFailure2 triggers a rebuild.
     */
    private void setStatusListener(final TCPDs2 tcp) {
        tcp.setOnStatusListener(new Ds2.StatusListener() {
            @Override
            public void onDisconnected() {
                L.e("TCPLog", "----TCPDs2" +  "--------onDisconnect------------");
            }

            @Override
            public void onFailure2(String error) {
                // disconnect & changeIP
                L.i("TCPLog", "===>>><< TCPDs2" + " onFailure : " + error );
                scheduleReconnect(tcp, error);
            }

            @Override
            public void onConnected(String tcpAddress) {
                L.i("TCPLog",  "===>>><< TCPDs2" + " onConnectSuccess : " + tcpAddress );
                tcp.subscribe();
            }
        });
    }

    //    marketType: sh, sz, shopt, szopt, shindex, shplus, szplus ...
    private void subscribeByMarket(String marketType, CopyOnWriteArrayList<String> codes) {
        // The plus markets pass "sz_plus" or "sh_plus" so resolveServerIp takes its plus branch.
        // sh and sz are split: for example, ["X","X_t","X_ti"] gives tickDetails ["X_t"] and
        // snapshot ["X","X_ti"], because "_ti" does not end in "_t".
        if ("szplus".equals(marketType)) {
            createTcpConnect(codes.toArray(new String[codes.size()]),
                    marketType, "sz_plus", null);
        } else if ("shplus".equals(marketType)) {

            createTcpConnect(codes.toArray(new String[codes.size()]),
                    marketType, "sh_plus", null);
        }else if("sh".equals(marketType) || "sz".equals(marketType)) {
            CopyOnWriteArrayList<String> tickDetails = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<String> snapshot = new CopyOnWriteArrayList<>();

            for(String code : codes){
                if(code.endsWith("_t")){
                    tickDetails.add(code);
                    continue;
                }
                snapshot.add(code);
            }
            // With Level 2, the tick-detail key and the snapshot key are the same string, so the
            // second call can find the first connection by address and join it.
            createTcpConnect(tickDetails.toArray(new String[tickDetails.size()]),marketType, "tick_detail", null);
            createTcpConnect(snapshot.toArray(new String[snapshot.size()]),marketType, null, null);
        }else {
            createTcpConnect(codes.toArray(new String[codes.size()]), marketType, null, null);
        }
    }
    /**
     * A null item returns false.
     */
    public boolean isLevel2PlusItem(QuoteItem item) {
        return item != null && MarketPermission.getInstance().isLevel2Plus(item.market);
    }

    /**
     * Works like subscribeQuoteList, but the action comes from transType.
     */
    public void subscribeTradeItems(final List<TradeQuoteItem> tradeItems, final String transType) {
        if (tradeItems == null || tradeItems.isEmpty()) return;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                LinkedList<String> codes = new LinkedList<>();
                for (BaseQuoteItem item : tradeItems) {
                    if (item != null && !TextUtils.isEmpty(item.id)) {
                        addSubscribeItem(item, transType);
                        codes.add(item.id);
                    }
                }
                if (!codes.isEmpty()) {
                    subscribeCodes(codes.toArray(new String[codes.size()]), transType);
                }
            }
        });
    }

    /**
     * A null item or empty id returns before anything is queued.
     */
    public void subscribeItem(final BaseQuoteItem baseQuoteItem, final String requestType) {
        if (baseQuoteItem == null || TextUtils.isEmpty(baseQuoteItem.id)) return;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                addSubscribeItem(baseQuoteItem, requestType);
                subscribeCodes(new String[] { baseQuoteItem.id }, requestType);
            }
        });
    }

    /**
     * Returns null when neither line registration exists.
     */
    private QuoteItem getLineQuote(String id) {
        QuoteItem line1d = (QuoteItem) subscribeQuoteItems.get(id +  "_line");
        QuoteItem line5d = (QuoteItem) subscribeQuoteItems.get(id + "_line5d");
        return line1d == null ? line5d : line1d;
    }

    /**
     * For each connection, gathers the codes to drop that it actually holds. Stream actions use
     * the suffixed keys; other actions use the bare code, and only when shouldSkipCode finds no
     * registration still needing it. Those codes are removed from the connection and from every
     * market list, and the server-side unsubscribe is queued on the market executor.
     */
    private void unsubscribeCodes(String[] codes, String[] subscribeCodes, String action) {
        final int codeLen = codes.length;
        Set<Map.Entry<String, TCPDs2>> entrys = tcpConnections.entrySet();
        Iterator<Map.Entry<String, TCPDs2>> iterator = entrys.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TCPDs2> map = iterator.next();
            final TCPDs2 tcp = map.getValue();
            List<String> removeCodes = new ArrayList<>();
            for (int i = 0; i < codeLen; i++) {

                // Despite its name, a true result here means the code is removed from the
                // connection.
                if(shouldSkipCode(codes[i], action)){
                    String code  = null;
                    try {
                        if ("_ti".equals(action) ||
                                "_t".equals(action) || isSpecialSuffix(action)) {
                            code = subscribeCodes[i];
                        } else {
                            code = codes[i];
                        }
                        code = code.replace(" ", "");
                    }catch(Exception e) {
                        L.printStackTrace(e);
                        continue;
                    }
                    // 从连线中 移除CCC
                    if (!TextUtils.isEmpty(code) && tcp.containsCode(code)) {
                        removeCodes.add(code);
                    }
                    // 如果是港股
                    if(subscribeHkPermissions != null){
                        // The Hong Kong permission is removed using the same key that
                        // subscribeCodes stored.
                        subscribeHkPermissions.remove(code);
                    }
                }
            }
            // The connection's local code set is updated right away, before the queued server-side
            // unsubscribe runs.
            tcp.removeCodes(removeCodes);
            // 从已经订阅 移除
            for (int i = 0; i < removeCodes.size(); i++) {
                L.e(TAG, "TCPManager：unsubscribe Market: " + map.getKey() + " StockID: " + removeCodes.get(i));
                // Every market list is checked, because the same code string could be recorded
                // under more than one market type.
                Iterator<Map.Entry<String, CopyOnWriteArrayList<String>>> mks = subscribedCodes.entrySet().iterator();
                while(mks.hasNext()){
                    Map.Entry<String, CopyOnWriteArrayList<String>> mk = mks.next();
                    CopyOnWriteArrayList<String> ccc = mk.getValue();
                    if(ccc.contains(removeCodes.get(i))){
                        ccc.remove(removeCodes.get(i));
                    }
                }

            }
            // unSubCodes
            if (!removeCodes.isEmpty()) {
                ExecutorService mMarketThread = marketExecutors.get(tcp.market);
                // Without an executor for this market, the local lists are updated but no
                // unsubscribe is sent on the line.
                if (mMarketThread != null) {
                    mMarketThread.submit(new Runnable() {
                        @Override
                        public void run() {

                            tcp.unSubCodes(removeCodes.toArray(new String[removeCodes.size()]));
                        }
                    });
                }
            }
        }
    }

    // true 表示该code需要从连线中移除
    private boolean shouldSkipCode(String code, String action){

        boolean skip = false;

        // A stream suffix can always be removed. A bare code can only be removed once none of its
        // bare, "_line", "_line5d", "_trade" or "_kLine" registrations remain. For example, with X
        // subscribed under "_" and "_line", unsubscribing "_line" leaves X registered, so X stays
        // on the connection.
        if("_ti".equals(action) ||
           "_t".equals(action) ||
           isSpecialSuffix(action)){

            skip = true;
        }else if(subscribeQuoteItems.get(code) == null &&
           subscribeQuoteItems.get(code + "_line") == null &&
           subscribeQuoteItems.get(code + "_line5d") == null &&
           subscribeQuoteItems.get(code + "_trade") == null &&
           subscribeQuoteItems.get(code + "_kLine") == null){

           skip = true;
        }

        return skip;
    }

    /**
     * Requests a one-day or five-day chart only for the "_line" or "_line5d" actions, and only
     * when the id already has a bare, line or trade registration. The item is cast to QuoteItem.
     * The response is dispatched under the item id and chart type, and errors are ignored.
     */
    private void requestChartData(BaseQuoteItem baseItem, String action) {
        if (subscribeQuoteItems == null) return;
        final QuoteItem quoteItem = (QuoteItem) subscribeQuoteItems.get(baseItem.id);
        final QuoteItem line1dItem = (QuoteItem) subscribeQuoteItems.get(baseItem.id + "_line");
        final QuoteItem line5dItem = (QuoteItem) subscribeQuoteItems.get(baseItem.id + "_line5d");
        final TradeQuoteItem tradeItem = (TradeQuoteItem) subscribeQuoteItems.get(baseItem.id + "_trade");
        if (quoteItem != null || line1dItem != null || line5dItem != null || tradeItem != null) {
            String transType;
            if ("_line".equals(action)) {
                transType = "ChartTypeOneDay";
            } else if ("_line5d".equals(action)) {
                transType = "ChartTypeFiveDay";
            } else {
                return;
            }
            final String chartType = transType;
            new ChartRequestV2().send((QuoteItem) baseItem, transType, new IResponseInfoCallback() {
                @Override
                public void callback(Response response) {
                    onChartResponse((ChartResponse) response);
                }

                @Override
                public void exception(ErrorInfo info) {

                }

                public void onChartResponse(ChartResponse chartResponse) {
                    MqttDispatcher.getInstance().getPushHandler().dispatchChart(chartResponse, baseItem.id, chartType);
                }
            }, true);
        }
    }

    /**
     * 国家代码改变了, 断掉TCP重连
     */
    @Subscribe
    public void onDratetoCountryChanged(String obj) {
        // Every connection is told that the country IP changed, then the connection, permission
        // and market maps are cleared while marketExecutors is kept. Subscriptions are rebuilt
        // from subscribeQuoteItems keys, grouped by suffix: "X_ti" splits into "X" and "ti",
        // giving the "_ti" group, and a bare "X" goes into the "_" group. Keys that split into
        // more than two parts are not resubscribed.
        L.e("BaseTcpManager", "onDratetoCountryChanged= " + obj);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                //释放原有链接
                Iterator<Map.Entry<String, TCPDs2>> iterator = tcpConnections.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, TCPDs2> element = iterator.next();
                    TCPDs2 conn = element.getValue();
                    conn.countryIpChanged();
                }

                //清空集合数据
                tcpConnections.clear();
                if(subscribeHkPermissions != null){
                    subscribeHkPermissions.clear();
                }
                subscribedCodes.clear();


                //分类请求分别订阅
                Map<String, ArrayList<String>> typeArrayList = new HashMap<>();

                Iterator<Map.Entry<String, BaseQuoteItem>> subscribeQuoteItemiterator = subscribeQuoteItems.entrySet().iterator();
                while (subscribeQuoteItemiterator.hasNext()){
                    Map.Entry<String, BaseQuoteItem> element = subscribeQuoteItemiterator.next();
                    String key = element.getKey();
                    String[] strs = key.split("_");
                    if(strs == null || strs.length == 0) continue;

                    if(strs.length == 1) {
                        ArrayList<String> items = typeArrayList.get("_");
                        if(items == null){
                            items = new ArrayList<String>();
                        }
                        items.add(strs[0]);
                        typeArrayList.put("_",items);

                    }else if(strs.length == 2){
                        ArrayList<String> arrayList = typeArrayList.get("_" +strs[1]);
                        if(arrayList == null){
                            arrayList = new ArrayList<String>();
                        }
                        arrayList.add(strs[0]);
                        typeArrayList.put("_" +strs[1], arrayList);
                    }

                }

                Iterator<Map.Entry<String, ArrayList<String>>> typeArrayListiterator = typeArrayList.entrySet().iterator();
                while (typeArrayListiterator.hasNext()){
                    Map.Entry<String, ArrayList<String>> element = typeArrayListiterator.next();
                    // subscribeCodes is called directly, not through addSubscribeItem, because the
                    // items are still registered.
                    subscribeCodes(element.getValue().toArray(new String[0]),element.getKey());
                }
            }
        });
    }

    @Subscribe
    public void onDratetoEvent(ConnectEvent connectEvent) {
        // Only event type 6 is handled. It queues reconnectAll on the shared executor, behind any
        // pending subscription work.
        if (connectEvent.type == 6) {

            L.i(TAG, "TCPManager:onDratetoEvent: [messageREConnectTcp+++++]=");

            executor.submit(new Runnable() {
                @Override
                public void run() {
                    reconnectAll();
                }
            });

        }
    }

}
