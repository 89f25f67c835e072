/*
 * Routes the SDK's HTTP requests and spreads TCP push data to listeners. Each GET or POST gets a
 * server address from Network, is wrapped as a DratetoHttpGet or DratetoHttpPost, and runs on
 * ServerIpManager. GET tasks are also kept in the shared queue map by key, so that on failure they
 * can move to another server. GETs held back while authStatus is not 0 are retried when a bus
 * event of type 7 arrives, or failed on type 8. Push data reaches mHandler on the main thread and
 * goes to the one listener stored for each push kind in pushListeners. A static map holds info
 * levels for sh and sz, plus an "iptype" entry, and reports changes to an optional listener.
 */
package com.drateto.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.bean.ThousandsData;
import com.drateto.core.bean.ThousandsQueueData;
import com.drateto.core.bean.TickData;
import com.drateto.core.bean.TickDetailData;
import com.drateto.core.bean.TickEntrustData;
import com.drateto.core.bean.TickRestoreData;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.config.SDKConfig;
import com.drateto.core.controller.EchoController;
import com.drateto.core.disklrucache.L;
import com.drateto.core.listener.AbstractTickPush;
import com.drateto.core.listener.BaseTcpIPush;
import com.drateto.core.listener.IThousandsPush;
import com.drateto.core.listener.IThousandsQueuePush;
import com.drateto.core.listener.ITickDetailPush;
import com.drateto.core.listener.ITickEntrustPush;
import com.drateto.core.listener.ITickRestorePush;
import com.drateto.core.listener.KLinePush;
import com.drateto.core.listener.LevelAndIpChangedListener;
import com.drateto.core.listener.LinePush;
import com.drateto.core.listener.TradeQuoteItemPush;
import com.drateto.core.mitakebus.BusEvent;
import com.drateto.core.mitakebus.ConnectEvent;
import com.drateto.core.mitakebus.EventBus;
import com.drateto.core.mitakebus.Subscribe;
import com.drateto.core.model.XmlModel;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.drateto.core.server.ServerIpManager;
import com.drateto.core.util.SseSerializable;
import com.drateto.core.util.StockCatagoryUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class NetworkManager implements SseSerializable {
    private final String TAG = NetworkManager.class.getSimpleName();
    /**
     * Holds at most one listener per push kind, keyed by the string getPushKey returns. Adding a
     * second listener of the same kind replaces the first, and a listener matching no kind is
     * stored under the empty key.
     */
    private final ConcurrentHashMap<String, BaseTcpIPush> pushListeners = new ConcurrentHashMap();
    private static volatile NetworkManager instance = null;
    /**
     * Created in getInstance. isTCPSHINDEXStocks matches codes against its keys, and
     * isShIndexRequest only checks symbols once this map exists.
     */
    public static ConcurrentMap<String, String> mSHINDEXStock;
    /**
     * Pending GET tasks keyed by task key; get and authProtectedGet add them. Entries leave on
     * delivery, cancel, clear or final failure. Tasks marked as waiting stay until
     * retryWaitingRequests or failPendingRequests handles them.
     */
    public ConcurrentHashMap<String, Runnable> queue;
    private static boolean enabled = true;
    private static Object lock = new Object();
    /**
     * Static, so the last listener set stays for the process. It is told of changes by
     * SetInfoLevelStatusMap and, when it is a LevelAndIpChangedListener, by onDratetoIpChanged.
     */
    private static IInfoLevelListener infoLevelListener;
    /**
     * Maps a market code to "level2", "level1" or "none", and also keeps the last seen ip type
     * under the key "iptype".
     */
    private static ConcurrentMap<String, String> infoLevelStatusMap = new ConcurrentHashMap();

    /**
     * 在主线程分发tcp推送数据
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // With no listener registered, the message is logged and dropped.
            if (pushListeners.isEmpty()) {
                L.e("TCPLog", "mIPushList is empty!!!");
                return;
            }
            // message.what picks the push kind, and message.obj must hold the matching data type,
            // because each dispatch method casts it without a check. Code 3 and unknown codes fall
            // to default and are ignored.
            switch (message.what) {
                case 1:
                    dispatchQuoteItem(message);
                    break;
                case 2:
                    dispatchTickPush(message);
                    break;
                case 4:
                    dispatchTickDetailPush(message);
                    break;
                case 5:
                    dispatchTradeQuotePush(message);
                    break;
                case 6:
                    dispatchLinePush(message);
                    break;
                case 7:
                    dispatchKLinePush(message);
                    break;
                case 8:
                    dispatchThousandsPush(message);
                    break;
                case 9:
                    dispatchThousandsQueuePush(message);
                    break;
                case 10:
                    dispatchTickEntrustPush(message);
                    break;
                case 11:
                    dispatchTickRestorePush(message);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取SDK自上而下记录的权限状态
     */
    public ConcurrentMap<String, String> GetInfoLevelStatusMap() {
        // Returns the static map itself, so entries callers add or change are seen by every later
        // lookup here.
        return infoLevelStatusMap;
    }

    public void SetInfoLevelListener(IInfoLevelListener listener) {
        NetworkManager.infoLevelListener = listener;
    }

    /**
     * Gives null for a market that has never been stored.
     */
    public String getInfoLevelStatus(String market) {
        return infoLevelStatusMap.get(market);
    }

    /**
     * 存储 SDK自上而下记录的权限等级
     */
    public boolean SetInfoLevelStatusMap(String market, String infoLevel) {
        // The "tcp" text is removed, so "tcpsh" and "sh" both update the "sh" entry.
        String mk = market.replace("tcp", "");
        // Locks on the interned market string. Updates for the same market then run one at a time,
        // while other markets proceed.
        synchronized (mk.intern()) {
            // Without level-2 permission for the market, a requested level is downgraded: "level2"
            // becomes "level1".
            if (!MarketPermission.getInstance().isLevel2(mk)) {
                infoLevel = infoLevel.replace("level2", "level1");
            }
            // Stores and notifies only when the value is new or differs from the stored one. An
            // equal value returns false and calls no listener.
            if (infoLevelStatusMap != null && (TextUtils.isEmpty(infoLevelStatusMap.get(mk)) || !infoLevel.equals(infoLevelStatusMap.get(mk)))) {
                infoLevelStatusMap.put(mk, infoLevel);

                if (infoLevelListener != null) {
                    // Listener errors are logged and swallowed, so the update still returns true.
                    try {
                        L.e(TAG, "NetworkManager:SetInfoLevelStatusMap: [0000000]= " + mk + " " + getInfoLevelStatus(mk));
                        infoLevelListener.onChanged(mk, infoLevel);
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }
                return true;
            } else {
                L.i(TAG, "NetworkManager:SetInfoLevelStatusMap: [httplevel-----]= " + mk + " " + getInfoLevelStatus(mk));
                return false;
            }
        }
    }

    @Deprecated
    public void TcpConnect() {

    }

    @Deprecated
    public void TcpDisConnect() {

    }

    /**
     * 监听tcp接口
     */
    public interface IPush extends BaseTcpIPush {
        /**
         * Receives a quote and its buy and sell order lists from dispatchQuoteItem. Registered
         * under the key "IPush".
         */
        public void push(QuoteItem quote, ArrayList<OrderQuantityItem> buy,
                         ArrayList<OrderQuantityItem> sell);
    }

    /**
     * 权限等级改变监听事件
     */
    public interface IInfoLevelListener extends SseSerializable {
        public void onChanged(String market, String Level);
    }


    /**
     * Registers on the bus before seeding levels. getInstance fills in mSHINDEXStock and queue
     * only after this returns.
     */
    private NetworkManager() {
        EventBus.getInstance().register(this);
        initLevel();
    }

    /**
     * Double-checked locking on the volatile instance. The map fields are set before the object is
     * published, so a thread that reads instance also sees queue set.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    NetworkManager manager = new NetworkManager();
                    mSHINDEXStock = new ConcurrentHashMap<String, String>();
                    manager.queue = new ConcurrentHashMap<>();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Tests each push interface in turn and keeps the last match. A listener that implements both
     * IPush and LinePush is therefore filed only under "LinePush". One that matches none gets the
     * empty key.
     */
    private String getPushKey(BaseTcpIPush push) {
        String key = "";
        if (push instanceof IPush) {
            key = "IPush";
        }
        if (push instanceof com.drateto.core.listener.TradeQuoteItemPush) {
            key = "TradeQuoteItemPush";
        }
        if (push instanceof com.drateto.core.listener.LinePush) {
            key = "LinePush";
        }
        if (push instanceof com.drateto.core.listener.AbstractTickPush) {
            key = "TickPush";
        }
        if (push instanceof com.drateto.core.listener.ITickDetailPush) {
            key = "TickDetailPush";
        }
        if (push instanceof com.drateto.core.listener.KLinePush) {
            key = "KLinePush";
        }
        if (push instanceof com.drateto.core.listener.IThousandsPush) {
            key = "ThousandsPush";
        }
        if (push instanceof com.drateto.core.listener.IThousandsQueuePush) {
            key = "ThousandsQueuePush";
        }
        if (push instanceof com.drateto.core.listener.ITickEntrustPush) {
            key = "TickEntrustPush";
        }
        if (push instanceof com.drateto.core.listener.ITickRestorePush) {
            key = "TickRestorePush";
        }
        return key;
    }

    /**
     * True for any request whose api contains the echo path, whatever its code. Otherwise true
     * only for codes 404 and 444. When this is true, handleRequestError drops the task instead of
     * switching servers.
     */
    private boolean isTokenExpiredCode(HttpData httpData, DratetoHttpParams dratetoHttpParams) {
        if (!TextUtils.isEmpty(dratetoHttpParams.api) && dratetoHttpParams.api.contains("/v1/service/echo")) {
            return true;
        }
        return httpData.code == 404 || httpData.code == 444;
    }

    /**
     * Stored by kind, replacing any earlier listener of the same kind.
     */
    public void addIPush(BaseTcpIPush listener) {
        pushListeners.put(getPushKey(listener), listener);
    }

    @Deprecated
    public void subscribe(String[] codes) {
        // Forwards to TCPManager, which does the actual subscription.
        L.i(TAG, "TCPManager:subscribe: [codes]=");
        TCPManager.getInstance().subscribe(codes);
    }

    @Deprecated
    public void unsubscribe(String[] codes) {
        TCPManager.getInstance().unsubscribe(codes);
    }

    @Deprecated
    public void setIPush(IPush push) {
        addIPush(push);
    }


    /**
     * Seeds sh and sz from permissions alone: level2 wins over level1, and otherwise the entry is
     * "none".
     */
    public void initLevel() {
        if (MarketPermission.getInstance().isLevel2("sh")) {
            infoLevelStatusMap.put("sh", "level2");
        } else if (MarketPermission.getInstance().isLevel1("sh")) {
            infoLevelStatusMap.put("sh", "level1");
        } else {
            infoLevelStatusMap.put("sh", "none");
        }
        if (MarketPermission.getInstance().isLevel2("sz")) {
            infoLevelStatusMap.put("sz", "level2");
        } else if (MarketPermission.getInstance().isLevel1("sz")) {
            infoLevelStatusMap.put("sz", "level1");
        } else {
            infoLevelStatusMap.put("sz", "none");
        }
    }


    /**
     * Unlike initLevel, when authStatus is 0 a level-2 market is marked level2 only if Network
     * lists at least one "shl2" or "szl2" server. If none is listed, the old entry is left
     * unchanged.
     */
    public void changeLevel() {
        if (MarketPermission.getInstance().isLevel2("sh")) {
            String[] sh;
            if (Network.authStatus == 0) {
                sh = Network.getInstance().server.get("shl2");
                if (sh != null && sh.length > 0) {
                    infoLevelStatusMap.put("sh", "level2");
                }
            } else {
                infoLevelStatusMap.put("sh", "level2");
            }
        } else if (MarketPermission.getInstance().isLevel1("sh")) {
            infoLevelStatusMap.put("sh", "level1");
        } else {
            infoLevelStatusMap.put("sh", "none");
        }
        if (MarketPermission.getInstance().isLevel2("sz")) {
            String[] sz;
            if (Network.authStatus == 0) {
                sz = Network.getInstance().server.get("szl2");
                if (sz != null && sz.length > 0) {
                    infoLevelStatusMap.put("sz", "level2");
                }
            } else {
                infoLevelStatusMap.put("sz", "level2");
            }
        } else if (MarketPermission.getInstance().isLevel1("sz")) {
            infoLevelStatusMap.put("sz", "level1");
        } else {
            infoLevelStatusMap.put("sz", "none");
        }
    }

    /**
     * Removes the task from queue before the callback, so a finished request cannot be retried or
     * failed again by the bus handlers. A callback that throws is reported through exception with
     * code -1003.
     */
    private void deliverResponse(HttpData httpData, DratetoHttpParams httpParams) {
        if (queue.get(httpData.key) != null) {
            queue.remove(httpData.key);
        }
        if (httpParams.requestCallback != null) {
            try {
                httpParams.requestCallback.callback(httpData);
            } catch (Exception e) {
                L.printStackTrace(e);
                httpParams.requestCallback.exception(-1003, "应答信息处理失败");
            }

        }
    }

    /**
     * Builds an ErrorInfo from the response, then lets handleRequestError choose between retry,
     * holding and failure. Exceptions along the way are only logged.
     */
    private void handleRequestFailure(HttpData httpData, DratetoHttpParams httpParams) {
        try {
            ErrorInfo errorInfo = new ErrorInfo();
            initLogInfoBean(httpData, errorInfo);
            handleRequestError(httpData, httpParams, errorInfo);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * Copies server type, code, api, ip, the requesTtime value as a string and the message into
     * the given bean. It returns the same bean typed as T, so a subclass of ErrorInfo keeps its
     * type.
     */
    public <T extends ErrorInfo> T initLogInfoBean(HttpData httpData, T errorInfo) {
        errorInfo.setMarket(httpData.serverType)
                .setErr_code(httpData.code)
                .setQuery(httpData.api)
                .setIp(httpData.requestIp)
                .setRtt("" + httpData.requesTtime)
                .setMessage(httpData.message);
        return errorInfo;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Needs an active network that reports both available and connected. A null context, or
        // any exception from the system service, gives false.
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            if (netWorkInfo != null && true == netWorkInfo.isAvailable()
                    && true == netWorkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return false;

    }

    /**
     * Drops every queued GET and asks ServerIpManager to cancel all its tasks.
     */
    public void clear() {
        queue.clear();
        ServerIpManager.getInstance().cancelAll();
    }

    /**
     * Builds the error from the request params rather than a response. Used when no server address
     * is found or a held request is ended.
     */
    private void failRequest(DratetoHttpParams dratetoHttpParams, int code, String msg) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setMarket(dratetoHttpParams.serverType)
                .setErr_code(code)
                .setQuery(dratetoHttpParams.api)
                .setMessage(msg)
                .setIp(dratetoHttpParams.ip);
        notifyException(dratetoHttpParams.requestCallback, errorInfo);
    }

    /**
     * An IRequestInfoCallback gets the whole ErrorInfo; any other callback gets only code and
     * message. A null callback makes the call throw, and that is caught and logged like any other
     * callback error.
     */
    private void notifyException(IRequestCallback callback, ErrorInfo errorInfo) {
        try {
            if (callback instanceof IRequestInfoCallback) {
                ((IRequestInfoCallback) callback).exception(errorInfo);
            } else {
                callback.exception(errorInfo.getErr_code(), errorInfo.getMessage());
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * Removes by kind, not by identity: any listener of a kind removes whichever one is stored for
     * that kind.
     */
    public void removeIPush(BaseTcpIPush iPush) {
        pushListeners.remove(getPushKey(iPush));
    }

    /**
     * A plain get goes through authProtectedGet, with its token and foreground checks.
     */
    public String get(DratetoHttpParams dratetoHttpParams) {
        return authProtectedGet(dratetoHttpParams);
    }

    /**
     * Ping and echo requests use serverType itself as the address. Other requests ask Network for
     * a server of the given type and version.
     */
    public String get(DratetoHttpParams dratetoHttpParams, String version) {
        Network network = Network.getInstance();
        String ip = null;
        if (dratetoHttpParams.api.equals("/v1/service/ping") || dratetoHttpParams.api.equals("/v1/service/echo")) {
            ip = dratetoHttpParams.serverType;
        } else {
            ip = network.getServerIP(dratetoHttpParams.serverType, version);
        }
        L.i(TAG, "NetworkManager: get: [dratetoHttpParams, version]=" + ip);
        if (ip == null) {
            failRequest(dratetoHttpParams, -1006, "未获取到站点信息");
            return null;
        }
        final DratetoHttpGet httpGet = new DratetoHttpGet(dratetoHttpParams);
        final DratetoHttpParams params = dratetoHttpParams;
        dratetoHttpParams.ip = ip;
        // maxReconnectCount is set to the number of known servers for the type. reconnectCount
        // starts at 1 and is raised by handleRequestError on each switch.
        dratetoHttpParams.maxReconnectCount = network.getServerIPSize(dratetoHttpParams.serverType);
        dratetoHttpParams.reconnectCount = 1;

        // Both outcomes go through the shared handlers, which look the task up in queue by key.
        // That is why the put below comes before the task runs.
        dratetoHttpParams.callback = new IHttpCallback() {

            @Override
            public void callback(HttpData data) {
                L.i(TAG, "NetworkManager:callback: [hsssss]=" + params.ip + " " + params.api);
                deliverResponse(data, params);
            }

            @Override
            public void exception(HttpData data) {
                handleRequestFailure(data, params);
            }
        };
        queue.put(httpGet.getKey(), httpGet);
        // With authStatus 0, or for echo, the task runs at once. Otherwise it is marked waiting
        // and stays in queue until a type 7 bus event retries it or a type 8 event fails it.
        if (Network.authStatus == 0 || params.api.contains("/v1/service/echo")) {
            L.i(TAG, "NetworkManager: get: IpSwitchUtil.getInstance().execute--->serverType:" + dratetoHttpParams.serverType);
            ServerIpManager.getInstance().execute(httpGet);
        } else {
            L.i(TAG, "NetworkManager: get: AUTH_OK:" + Network.authStatus);
            httpGet.setQueueStatus(true);
        }
        // The key is what cancel takes to stop this request.
        return httpGet.getKey();
    }

    public String post(DratetoHttpParams dratetoHttpParams) {
        Network network = Network.getInstance();
        String ip = null;
        ip = network.getServerIP(dratetoHttpParams.serverType, dratetoHttpParams.version);
        // With no address known, the site list saved in XmlModel is restored into Network for this
        // market, and the lookup is tried once more.
        if (TextUtils.isEmpty(ip)) {
            String site = XmlModel.getInstance().getAllServerIp();
            Network.getInstance().restoreSiteByMarket(dratetoHttpParams.serverType, site);
            ip = network.getServerIP(dratetoHttpParams.serverType, dratetoHttpParams.version);
        }
        if (ip == null) {
            failRequest(dratetoHttpParams, -1006, "未获取到站点信息");
            return null;
        }
        // POSTs are not put in queue, so cancel, retryWaitingRequests and failPendingRequests
        // never see them. Their failover lives in the callback below.
        final DratetoHttpPost httpPost = new DratetoHttpPost(dratetoHttpParams);
        DratetoHttpParams params = dratetoHttpParams;
        dratetoHttpParams.maxReconnectCount = network.getServerIPSize(dratetoHttpParams.serverType);
        dratetoHttpParams.reconnectCount = 1;
        dratetoHttpParams.ip = ip;
        dratetoHttpParams.callback = new IHttpCallback() {

            @Override
            public void callback(HttpData data) {
                // Success goes to the callback carried on the response data, then the task is
                // removed from ServerIpManager.
                IRequestCallback callback = data.requestCallback;
                callback.callback(data);
                ServerIpManager.getInstance().remove(httpPost);
            }

            @Override
            public void exception(HttpData data) {
                try {
                    // The failing address is reported to Network first, so the lookup below can
                    // return another server. For example, with servers A and B: if A fails, the
                    // request reruns on B. If B then fails and the lookup returns B again, the
                    // caller gets the response code and message.
                    Network.getInstance().changeServerIP(params.serverType, params.ip, null);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
                String serverIP = Network.getInstance().getServerIP(params.serverType, params.version);
                try {
                    if (TextUtils.isEmpty(serverIP) || serverIP.equals(params.ip)) {
                        failRequest(params, data.code, data.message);
                        ServerIpManager.getInstance().remove(httpPost);
                    } else {
                        params.ip = serverIP;
                        ServerIpManager.getInstance().execute(httpPost);
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                    failRequest(params, data.code, data.message);
                    ServerIpManager.getInstance().remove(httpPost);
                }
            }
        };
        ServerIpManager.getInstance().execute(httpPost);

        return httpPost.getKey();
    }

    /**
     * Three cases. An echo request, or code 404 or 444, drops the task. A task already gone from
     * queue is reported at once. A queued task is held for re-authentication on 401, or moved to
     * another server. Every path without an early return ends in notifyException.
     */
    private void handleRequestError(HttpData data, DratetoHttpParams params, ErrorInfo errorInfo) {
        Runnable task = queue.get(data.key);
        if (isTokenExpiredCode(data, params)) {
            queue.remove(data.key);
            if (task != null) {
                ServerIpManager.getInstance().remove(task);
            }
            String[] marketServerArr = Network.getInstance().server.get(params.serverType);
            // When the market has no server list or only one entry, its type is recorded in
            // changgServerType. This is skipped for requests whose api is a substring of the echo
            // path, such as "/v1/service/echo" itself.
            if (marketServerArr == null || marketServerArr.length == 1) {
                if (!"/v1/service/echo".contains(params.api)) {
                    Network.getInstance().changgServerType.put(params.serverType, params.serverType);
                }
            }
        } else if (task == null) {
            // For a task already out of queue, a 401 is reported as it is, without touching the
            // queue or auth.
            if (data.code == 401) {
                notifyException(data.requestCallback, errorInfo);
                return;
            }
            queue.remove(data.key);
            // Offline failures are reported without blaming the server.
            if (!isNetworkAvailable(Network.context)) {
                notifyException(data.requestCallback, errorInfo);
                return;
            }
            // Any api except ping makes Network move off the failing address before the error is
            // reported. Ping falls through to the final notify.
            if (!params.api.equals("/v1/service/ping")) {
                Network.getInstance().changeServerIP(params.serverType, params.ip, data);
                notifyException(data.requestCallback, errorInfo);
                return;
            }
        } else if (task != null) {
            // Only get and authProtectedGet put tasks in the queue, and both queue DratetoHttpGet,
            // so this cast holds.
            DratetoHttpGet get = (DratetoHttpGet) task;
            DratetoHttpParams dratetoHttpParams = get.getDratetoHttpParams();
            L.i(TAG, "NetworkManagerhttpException: [555555]= " + data.code + " " + dratetoHttpParams.api);
            // A 401 keeps the task in queue, marked waiting, and starts re-registration. The
            // caller is not told yet, because retryWaitingRequests reruns the task with the new
            // token.
            if (data.code == 401) {
                //token过期 queue不移除
                get.setQueueStatus(true);
                onAuthFailed(data, dratetoHttpParams);
                return;
            } else {
                // When the device is offline, the task is ended here and not moved to another
                // server.
                if (!isNetworkAvailable(Network.context)) {
                    queue.remove(get.getKey());
                    ServerIpManager.getInstance().remove(get);
                    notifyException(data.requestCallback, errorInfo);
                    return;
                }
                String site = dratetoHttpParams.ip;
                // The version is the address from "/v" onward, without the slash: "host/v1" gives
                // "v1". An address without "/v" makes indexOf return -1, so the whole address is
                // used.
                String version = site.substring(site.indexOf("/v") + 1);
                // Ping failures skip server switching and fall through to the final notify.
                if (!dratetoHttpParams.api.contains("/v1/service/ping")) {
                    Network.getInstance().changeServerIP(dratetoHttpParams.serverType, dratetoHttpParams.ip, data);
                    String newSite = Network.getInstance().getServerIP(dratetoHttpParams.serverType, version);
                    // If Network now gives a different address, the task reruns there and
                    // reconnectCount goes up. No address ends the request. The same address means
                    // there is nowhere else to go, so the task is dropped and the error reported
                    // below.
                    if (!dratetoHttpParams.ip.equals(newSite)) {
                        if (newSite != null) {
                            dratetoHttpParams.ip = newSite;
                            ++dratetoHttpParams.reconnectCount;
                            ServerIpManager.getInstance().execute(task);
                        } else {
                            queue.remove(get.getKey());
                            ServerIpManager.getInstance().remove(get);
                            notifyException(data.requestCallback, errorInfo);
                        }
                        return;
                    } else {
                        queue.remove(data.key);
                        ServerIpManager.getInstance().remove(get);
                    }
                }
            }
        }
        notifyException(data.requestCallback, errorInfo);
    }

    /**
     * Does nothing when authStatus is already 1. Otherwise it sets -1, clears the stored token
     * time and sends a new registration. It shares the instance lock with reauthenticate, so
     * callers check and set authStatus one at a time.
     */
    private synchronized void onAuthFailed(HttpData data, DratetoHttpParams params) {
        if (Network.authStatus == 1) {
            return;
        }
        Network.authStatus = -1;
        XmlModel.getInstance().clearTokenTime();
        registerApp();
    }

    @Subscribe
    private void onDratetoIpChanged(String ipType) {
        if (AppInfo.overseaPermissionEnabled) {
            if ("china".equals(ipType)) {
                MarketPermission.getInstance().setLevelOnlyCountryChanged(MarketPermission.getInstance().getShSzPermissions().get("shsz"));
            } else {
                MarketPermission.getInstance().setLevelOnlyCountryChanged(MarketPermission.getInstance().getShSzPermissions().get("olshsz"));
            }
        }
        // A LevelAndIpChangedListener is told only when the type differs from the one stored under
        // "iptype", so repeated types are filtered out.
        if (infoLevelListener instanceof LevelAndIpChangedListener) {
            String preIpType = infoLevelStatusMap.get("iptype");
            if (TextUtils.isEmpty(preIpType) || !preIpType.equals(ipType)) {
                infoLevelStatusMap.put("iptype", ipType);
                ((LevelAndIpChangedListener) infoLevelListener).ipChanged(ipType);
            }
        }
    }

    @Subscribe
    public void onDratetoMethod(BusEvent event) {
        int type = event.type;
        if (type != 7) {
            if (type == 8) {
                failPendingRequests((ErrorInfo) ((ConnectEvent) event.data).payload);
            }
        } else {
            retryWaitingRequests();
        }
    }


    /**
     * 从请求队列中取消指定请求
     */
    public boolean cancel(String key) {
        // Returns true whether or not the key was queued. A found task is also removed from
        // ServerIpManager.
        Runnable task = queue.remove(key);
        if (task != null) {
            ServerIpManager.getInstance().remove(task);
        }
        return true;
    }

    /**
     * Only waiting tasks are ended; running ones stay queued. Entries are removed while iterating,
     * which ConcurrentHashMap's weakly consistent iterators allow.
     */
    private void failPendingRequests(ErrorInfo errorInfo) {
        if (queue != null && queue.size() > 0) {
            for (Map.Entry<String, Runnable> entry : queue.entrySet()) {
                DratetoHttpGet get = (DratetoHttpGet) entry.getValue();
                if (get.waiting()) {
                    get.setQueueStatus(false);
                    notifyException(get.getDratetoHttpParams().requestCallback, errorInfo);
                    queue.remove(get.getKey());
                    ServerIpManager.getInstance().remove(get);
                }
            }
        }
    }

    /**
     * Each waiting task gets a fresh address for its type and version. With no address it leaves
     * queue, and it is failed with -1006 only if it has a callback.
     */
    private void retryWaitingRequests() {
        if (queue != null && queue.size() > 0) {
            for (Map.Entry<String, Runnable> entry : queue.entrySet()) {
                Runnable task = entry.getValue();
                DratetoHttpGet get = (DratetoHttpGet) task;
                if (get.waiting()) {
                    get.setQueueStatus(false);
                    DratetoHttpParams params = get.getDratetoHttpParams();
                    params.ip = Network.getInstance().getServerIP(params.serverType, params.version);
                    if (TextUtils.isEmpty(params.ip)) {
                        if (params.requestCallback != null) {
                            failRequest(params, -1006, "未获取到站点信息");
                        }
                        queue.remove(entry.getKey());
                        ServerIpManager.getInstance().remove(task);
                        continue;
                    }
                    // 用新的token替换请求头
                    String[][] headers = params.headers;
                    for (int i = 0; i < headers.length; ++i) {
                        if (headers[i][0].equalsIgnoreCase("Token")) {
                            headers[i][1] = AppInfo.token;
                            break;
                        }
                    }
                    ServerIpManager.getInstance().execute(task);
                }
            }
        }
    }


    public String authProtectedGet(DratetoHttpParams dratetoHttpParams) {
        // In the background it returns null without queuing anything or calling back.
        if (!SDKConfig.isSDKForeGround) {
            return null;
        }

        final DratetoHttpParams params = dratetoHttpParams;
        final Network network = Network.getInstance();
        final DratetoHttpGet get = new DratetoHttpGet(params);
        // Retry bounds are set as in the versioned get: one try per known server, starting at 1.
        dratetoHttpParams.maxReconnectCount = network.getServerIPSize(dratetoHttpParams.serverType);
        dratetoHttpParams.reconnectCount = 1;
        dratetoHttpParams.callback = new IHttpCallback() {

            @Override
            public void callback(HttpData data) {

                L.i(TAG, "NetworkManager:callback: []= " + data.code + " " + params.ip + " " + params.api);
                deliverResponse(data, params);
            }

            @Override
            public void exception(HttpData data) {
                handleRequestFailure(data, params);
            }
        };
        queue.put(get.getKey(), get);
        L.i(TAG, "NetworkManager:authProtectedGet: [000000]= " + Network.authStatus + " " + params.api);
        // Apart from the server-list, ping, echo and marketinfo calls, requests are held for a
        // token. This happens when a refresh is due and authStatus is not 1, or when authStatus is
        // 2.
        if (!"/getAppServerIP".equals(params.api) &&
                !params.api.equals("/v1/service/ping") &&
                !params.api.equals("/v1/service/echo") &&
                !params.api.equals("/service/marketinfo") && ((EchoController.needsTokenRefresh() && Network.authStatus != 1) || Network.authStatus == 2)) {

            L.e(TAG, "NetworkManager:authProtectedGet: [111111]= " + Network.authStatus + " " + params.api + " ");

            // Offline, the held request fails with -3. The two-argument remove drops the entry
            // only if it is still this get.
            if (!isNetworkAvailable(Network.context)) {
                failRequest(params, -3, "网络不可用");
                queue.remove(get.getKey(), get);
                return null;
            }

            // Marked waiting before registration starts. If authStatus is already 1, it just
            // waits; otherwise reauthenticate registers, unless another thread set 1 first.
            get.setQueueStatus(true);
            if (Network.authStatus == 1) {
                return get.getKey();
            }
            reauthenticate(params);
        } else {
            String ip;
            if (params.api.equals("/v1/service/ping") || params.api.equals("/v1/service/echo")) {
                ip = params.serverType;
            } else {
                // An "sh" request whose first Symbol passes StockCatagoryUtil.isShIndex goes to
                // the "shl2" servers. params.serverType is rewritten, so later lookups for this
                // request use the same type.
                String serverType = "sh".equals(params.serverType) && isShIndexRequest(params) ? "shl2" : params.serverType;
                params.serverType = serverType;
                ip = network.getServerIP(serverType, params.version);
            }
            if (ip == null) {
                failRequest(params, -1006, "未获取到站点信息");
                queue.remove(get.getKey(), get);
                return null;
            }
            params.ip = ip;
            // The exempt apis run at once whatever authStatus is. Other requests run only when it
            // is 0, and otherwise wait in queue.
            if (Network.authStatus == 0 || "/v1/service/ping".equals(params.api) || params.api.contains("/v1/service/echo") || "/service/marketinfo".equals(params.api) || "/getAppServerIP".equals(params.api)) {
                ServerIpManager.getInstance().execute(get);
                L.i(TAG, "NetworkManager:authProtectedGet: [333333]= " + Network.authStatus + " " + params.api);
            } else {
                L.e(TAG, "NetworkManager:authProtectedGet: [4444444]= " + Network.authStatus + " " + params.api);
                get.setQueueStatus(true);
            }
        }

        return get.getKey();
    }


    /**
     * Reads only the first code of the comma-separated Symbol header, so "a,b" checks "a". The
     * header name match is case-sensitive here. It returns false with no Symbol header, before
     * mSHINDEXStock exists, or on any exception.
     */
    private boolean isShIndexRequest(DratetoHttpParams params) {
        try {
            if (params.headers != null && mSHINDEXStock != null) {
                String[] symbols = null;
                String[][] headers = params.headers;
                for (int i = 0; i < headers.length; ++i) {
                    if (headers[i][0].equals("Symbol")) {
                        String symbolStr = params.headers[i][1];
                        String[] strings = symbolStr.split(",");
                        symbols = strings;
                        break;
                    }
                }
                return symbols != null && symbols.length > 0 ? StockCatagoryUtil.isShIndex(symbols[0]) : false;
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return false;
    }

    /**
     * Scans the keys for an exact match, which gives the same answer as containsKey. A null or
     * empty code gives false.
     */
    public static boolean isTCPSHINDEXStocks(String code) {
        boolean bFind = false;
        try {
            if (mSHINDEXStock != null && code != null && !code.equals("")) {
                Iterator i = mSHINDEXStock.entrySet().iterator();

                while (i.hasNext()) {
                    Map.Entry entry = (Map.Entry) i.next();
                    Object key = entry.getKey();
                    if (code.equals(key)) {
                        bFind = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        return bFind;
    }

    private void reauthenticate(DratetoHttpParams params) {
        // Checks authStatus under the instance lock shared with onAuthFailed before registering.
        synchronized (NetworkManager.this) {
            if (Network.authStatus == 1) {
                return;
            }
            registerApp();
        }
    }

    /**
     * Sends the app key and the current info level. Its callbacks are empty, so nothing here
     * reacts to the result directly.
     */
    private void registerApp() {
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.send(AppInfo.appKey, AppInfo.getInfoLevel(), Network.context, new IResponseCallback() {
            @Override
            public void callback(Response response) {
            }

            @Override
            public void exception(int i, String s) {
            }
        });

    }

    private void dispatchQuoteItem(Message msg) {
        TCPManager.QuoteOrderData data = (TCPManager.QuoteOrderData) msg.obj;
        QuoteItem quote = data.quote;
        ArrayList<OrderQuantityItem> buy = data.buyOrders;
        ArrayList<OrderQuantityItem> sell = data.sellOrders;
        // buyCount only feeds the log line, and is 0 when the quote, its id or its buy prices are
        // missing.
        int buyCount = quote != null && quote.id != null && quote.buyPrices != null && quote.buyPrices.size() > 0
                ? quote.buyPrices.size() : 0;
        L.i("TCPLog", "PUSH!!!!!!:" + quote.id + ":买十档长度" + buyCount);
        Set<Map.Entry<String, BaseTcpIPush>> set = pushListeners.entrySet();
        // Every entry is scanned, but only the "IPush" key matches, so at most one listener is
        // called.
        for (Map.Entry<String, BaseTcpIPush> ipush : set) {
            if (ipush.getKey().equals("IPush")) {
                ((IPush) ipush.getValue()).push(quote, buy, sell);
            }
        }
    }

    /**
     * Sends the TradeQuoteItem unchanged to the listener stored under "TradeQuoteItemPush".
     */
    private void dispatchTradeQuotePush(Message msg) {
        TradeQuoteItem quoteItem = (TradeQuoteItem) msg.obj;
        Set<Map.Entry<String, BaseTcpIPush>> set = pushListeners.entrySet();
        for (Map.Entry<String, BaseTcpIPush> ipush : set) {
            if (ipush.getKey().equals("TradeQuoteItemPush")) {
                L.i("TCPLog", "PUSH!!!!!! TradeQuote");
                TradeQuoteItemPush listener = (TradeQuoteItemPush) ipush.getValue();
                listener.pushTradeQuoteItem(quoteItem);
            }
        }
    }

    /**
     * The TickData code goes as its own first argument, next to the whole item.
     */
    private void dispatchTickPush(Message msg) {
        Set<Map.Entry<String, BaseTcpIPush>> set = pushListeners.entrySet();
        for (Map.Entry<String, BaseTcpIPush> ipush : set) {
            if (ipush.getKey().equals("TickPush")) {
                L.i("TCPLog", "PUSH!!!!!! AbstractTickPush");
                BaseTcpIPush listener = ipush.getValue();
                TickData tickItem = (TickData) msg.obj;
                ((AbstractTickPush) listener).pushTick(tickItem.code, tickItem);
            }
        }
    }

    /**
     * Same pattern for TickDetailData, stored under "TickDetailPush".
     */
    private void dispatchTickDetailPush(Message msg) {
        Set<Map.Entry<String, BaseTcpIPush>> set = pushListeners.entrySet();
        for (Map.Entry<String, BaseTcpIPush> ipush : set) {
            if (ipush.getKey().equals("TickDetailPush")) {
                L.i("TCPLog", "PUSH!!!!!! TickDetailPush");
                BaseTcpIPush listener = ipush.getValue();
                TickDetailData tickDetailItem = (TickDetailData) msg.obj;
                ((ITickDetailPush) listener).pushTickDetail(tickDetailItem.code, tickDetailItem);
            }
        }

    }

    /**
     * Passes code and price separately, next to the whole ThousandsQueueData.
     */
    private void dispatchThousandsQueuePush(Message msg) {
        Set<Map.Entry<String, BaseTcpIPush>> set = pushListeners.entrySet();
        for (Map.Entry<String, BaseTcpIPush> ipush : set) {
            if (ipush.getKey().equals("ThousandsQueuePush")) {
                L.e("TCPLog", "PUSH!!!!!! ThousandsQueuePush");
                BaseTcpIPush listener = ipush.getValue();
                ThousandsQueueData tickItem = (ThousandsQueueData) msg.obj;
                ((IThousandsQueuePush) listener).push(tickItem.code, tickItem.price, tickItem);
            }
        }
    }

    /**
     * Same pattern for ThousandsData, stored under "ThousandsPush".
     */
    private void dispatchThousandsPush(Message msg) {
        Set<Map.Entry<String, BaseTcpIPush>> set = pushListeners.entrySet();
        for (Map.Entry<String, BaseTcpIPush> ipush : set) {
            if (ipush.getKey().equals("ThousandsPush")) {
                L.e("TCPLog", "PUSH!!!!!! ThousandsPush");
                BaseTcpIPush listener = ipush.getValue();
                ThousandsData tickItem = (ThousandsData) msg.obj;
                ((IThousandsPush) listener).push(tickItem.code, tickItem);
            }
        }
    }


    /**
     * Same pattern for TickEntrustData, stored under "TickEntrustPush".
     */
    private void dispatchTickEntrustPush(Message msg) {

        Set<Map.Entry<String, BaseTcpIPush>> set = pushListeners.entrySet();
        for (Map.Entry<String, BaseTcpIPush> ipush : set) {
            if (ipush.getKey().equals("TickEntrustPush")) {
                L.e("TCPLog", "PUSH!!!!!! TickEntrustPush");
                BaseTcpIPush listener = ipush.getValue();
                TickEntrustData tickEntrustItem = (TickEntrustData) msg.obj;
                ((ITickEntrustPush) listener).push(tickEntrustItem.code, tickEntrustItem);
            }
        }
    }

    /**
     * Same pattern for TickRestoreData, stored under "TickRestorePush".
     */
    private void dispatchTickRestorePush(Message msg) {
        Set<Map.Entry<String, BaseTcpIPush>> set = pushListeners.entrySet();
        for (Map.Entry<String, BaseTcpIPush> ipush : set) {
            if (ipush.getKey().equals("TickRestorePush")) {
                L.e("TCPLog", "PUSH!!!!!! TickRestorePush");
                BaseTcpIPush listener = ipush.getValue();
                TickRestoreData tickRestoreData = (TickRestoreData) msg.obj;
                ((ITickRestorePush) listener).push(tickRestoreData.code, tickRestoreData);
            }
        }
    }

    /**
     * pushLine takes the response, then chart type, then code.
     */
    private void dispatchLinePush(Message msg) {
        TCPManager.ChartData chartData = (TCPManager.ChartData) msg.obj;
        Set<Map.Entry<String, BaseTcpIPush>> set = pushListeners.entrySet();
        for (Map.Entry<String, BaseTcpIPush> ipush : set) {
            if (ipush.getKey().equals("LinePush")) {
                L.i("TCPLog", "PUSH!!!!!! line:" + chartData.chartType + "  code: " + chartData.code);
                LinePush listener = (LinePush) ipush.getValue();
                listener.pushLine(chartData.response, chartData.chartType, chartData.code);
            }
        }
    }

    /**
     * pushKLine takes its arguments in a different order from pushLine: response, code, period,
     * then chart type.
     */
    private void dispatchKLinePush(Message msg) {
        TCPManager.KLineData chartData = (TCPManager.KLineData) msg.obj;
        Set<Map.Entry<String, BaseTcpIPush>> set = pushListeners.entrySet();
        for (Map.Entry<String, BaseTcpIPush> ipush : set) {
            if (ipush.getKey().equals("KLinePush")) {
                L.i("TCPLog", "PUSH!!!!!! Kline:" + chartData.chartType + "  code: " + chartData.code + "  sub: " + chartData.period);
                KLinePush listener = (KLinePush) ipush.getValue();
                listener.pushKLine(chartData.response, chartData.code, chartData.period, chartData.chartType);
            }
        }
    }
}
