/*
 * Runs the echo authentication round. It first decides, from the stored token and its save time,
 * whether a new round is needed. If so, it sends one EchoRequest to each address in the shared
 * "echo" server list and reorders that list as answers arrive. The first successful answer posts a
 * single code 4 success event, carrying the response timestamp, to RegisterRequest; failures are
 * counted and can end the round with a code 4 failure event. When no refresh is needed, it reuses
 * the stored token and reloads the saved server addresses.
 */
package com.drateto.core.controller;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.MarketInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.server.ServerIpManager;
import com.drateto.core.mitakebus.BusEvent;
import com.drateto.core.mitakebus.EventBus;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.request.EchoRequest;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.EchoResponse;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.Response;
import com.drateto.core.util.CounterUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EchoController {
    /**
     * Set by the first successful callback of a round, so later successes skip the event. It is
     * reset at the start of each round.
     */
    private boolean responded = false;
    /**
     * Created by the first failing callback and sized to the round's server count. It is cleared
     * after the failure event or an exception, so the next round starts fresh.
     */
    public CounterUtil counter;

    /**
     * Synchronized because callbacks can arrive concurrently. A success re-adds the ip at the
     * tail, and a failure only removes it: with [a,b,c], success of a gives [b,c,a] and failure of
     * b gives [a,c]. The same array is stored under both "echo" and "auth".
     */
    private synchronized void updateEchoServers(String ip, boolean isSucess) {
        String[] echoServer = Network.getInstance().server.get("echo");

        // A missing entry counts as empty, so a success then leaves a list holding only that ip.
        if (echoServer == null) {
            echoServer = new String[0];
        }
        List<String> newServer = new ArrayList<>(Arrays.asList(echoServer));
        newServer.remove(ip);
        if (isSucess) {
            newServer.add(newServer.size(), ip);
        }
        String[] echoArray = new String[newServer.size()];
        newServer.toArray(echoArray);
        Network.getInstance().server.put("echo", echoArray);
        Network.getInstance().server.put("auth", echoArray);
    }

    /**
     * 判断是否需要刷新token
     *
     * @return 是否需要刷新token
     */
    public static boolean needsTokenRefresh() {
        boolean needsTokenRefresh = true;
        try {

            String xtoken = XmlModel.getInstance().getToken();
            String lastUpdateTime = XmlModel.getInstance().getTokenTime();

            if (TextUtils.isEmpty(lastUpdateTime) || TextUtils.isEmpty(xtoken)) {
                XmlModel.getInstance().putTokenStatus(true);
                needsTokenRefresh = true;
                return needsTokenRefresh;
            }
            // Uses the same pattern and zone as the time written by
            // MarketInfoController.onMarketInfoReceived. An unparseable stored value throws into
            // the outer catch, which forces a refresh.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyyMMdd HHmmss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            // Formatting and reparsing drops the milliseconds, so both dates compare at
            // whole-second precision.
            Date now = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            Date lastUpdateTimes = simpleDateFormat.parse(lastUpdateTime);

            long l = now.getTime() - lastUpdateTimes.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            // hour counts only the hours past whole days: an age of 40 hours gives day=1, hour=16.
            long hour = (l / (60 * 60 * 1000) - day * 24);

            // Refreshes once the token is at least a day or 17 hours old. An age of 16h59m gives
            // hour=16 and keeps the token; 17h00m gives hour=17 and refreshes.
            if (day > 0 || hour > 16) {
                needsTokenRefresh = true;
            } else {
                needsTokenRefresh = false;
            }

            // With no market info in memory, a fresh token is only usable if the saved market info
            // can be restored into MarketInfo.
            if (TextUtils.isEmpty(MarketInfo.getSource())) {
                String marketInfoData = XmlModel.getInstance().getMarketInfo();

                if (!needsTokenRefresh && !TextUtils.isEmpty(marketInfoData)) {
                    try {
                        MarketInfo.init(marketInfoData);
                    } catch (Exception e) {
                        L.printStackTrace(e);
                        needsTokenRefresh = true;
                    }
                } else {
                    // 本地没有可恢复的市场信息，需要重新认证
                    needsTokenRefresh = true;
                }
            }

        } catch (Exception e) {
            needsTokenRefresh = true;
        }
        if (needsTokenRefresh) {
            XmlModel.getInstance().putTokenStatus(true);
        }
        return needsTokenRefresh;
    }

    /**
     * 向所有echo服务器发送认证请求
     */
    public void startEchoAuth() {
        try {
            boolean isNeedToRefreshTokenAfter3minute = true;
            // Development builds skip the age check and always authenticate again.
            if (AppInfo.isDevVerison) {
                isNeedToRefreshTokenAfter3minute = true;
            } else {
                isNeedToRefreshTokenAfter3minute = needsTokenRefresh();
            }
            if (isNeedToRefreshTokenAfter3minute) {
                // A new round starts with no response and no failure counter.
                responded = false;
                counter = null;
                EchoRequest request = new EchoRequest();
                // The loop runs over a copy because callbacks replace the map entry while sends
                // are still going out. A missing "echo" entry throws here and is reported by the
                // catch below.
                final String[] echoServers = Network.getInstance().server.get("echo").clone();
                final int count = echoServers.length;

                for (int i = 0; i < count; i++) {
                    final String echoServer = echoServers[i];
                    request.send(echoServer, new IResponseInfoCallback() {

                        @Override
                        public void callback(Response response) {
                            onEchoSuccess((EchoResponse) response);
                        }

                        private void postRegisterEvent(EchoResponse result1) {
                            String timestamp = result1.info.timestamp;

                            BusEvent dbResult = new BusEvent(4,
                                    true, timestamp);
                            EventBus.getInstance().post(dbResult, RegisterRequest.class);
                        }

                        public void onEchoSuccess(EchoResponse result1) {
                            // 4.1. 根据echo返回ok则将成功的ip放到echo server list的末尾
                            updateEchoServers(result1.ip, true);
                            // 避免重复发送注册事件
                            if (responded) return;
                            // Checked again under the RegisterRequest class lock, so only one of
                            // several concurrent successes posts the event.
                            synchronized (RegisterRequest.class) {
                                if (responded) return;
                                responded = true;
                                postRegisterEvent(result1);
                            }
                        }

                        @Override
                        public void exception(ErrorInfo info) {
                            L.i("EchoController", "exception= " + info);
                            // 3.1. 根据echo返回错误则将出错的ip从echo server list中移除
                            updateEchoServers(info.getQuery(), false);
                            // Once a success has been handled, failures only prune the server
                            // list.
                            if (responded) return;
                            // 5.8.1. 所有的ip都错误后发送认证失败事件

                            if (counter == null) {
                                // Created under the class lock so concurrent first failures share
                                // one counter.
                                synchronized (EchoController.class) {
                                    if (counter == null) {
                                        counter = new CounterUtil(count);
                                    }
                                }
                            }
                            // The failure event goes out only when the counter, sized to count,
                            // reports finished. Dropping it afterwards lets a later round start
                            // over.
                            if (counter.isDecrementFinished()) {
                                BusEvent dbResult = new BusEvent(
                                        4, false);
                                ErrorInfo info1 = info.setMessage("Echo认证失败（" + count + "）："
                                        + info.getMessage());

                                dbResult.errorInfo = info1;
                                EventBus.getInstance().post(dbResult, RegisterRequest.class);

                                counter = null;
                            }
                        }
                    });
                }
            } else {
                // The token is still valid, so the stored token is reused and addresses are
                // rebuilt from the saved full list.
                AppInfo.token = XmlModel.getInstance().getToken();
                // 4.1. 获取全量的ip
                String ips = XmlModel.getInstance().getAllServerIp();
                ServerIpManager.getInstance().loadAllServerIp(ips);
            }
        } catch (Exception e) {
            // 5.8.3. 服务异常
            L.printStackTrace(e);
            // Any exception in the round ends it with a code 4 failure event carrying error code
            // 99.
            ErrorInfo info = new ErrorInfo();
            info.setErr_code(99).
                    setMessage("Echo认证异常").
                    setMarket("auth").
                    setIp(Network.getInstance().getServerIP("echo"));
            BusEvent dbResult = new BusEvent(
                    4, false);
            dbResult.errorInfo = info;
            EventBus.getInstance().post(dbResult, RegisterRequest.class);
            counter = null;
        }

    }
}
