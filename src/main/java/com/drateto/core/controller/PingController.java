/*
 * Pings candidate server addresses and reorders the shared per-market lists in Network by the
 * results. Two modes share one counter. In auth mode, initAuthPing is followed by pingAuthOrEchoIp
 * calls; this mode also tracks markets still waiting for a reachable address and reports
 * registration or auth completion. In server mode, initServerPingCount is followed by pingServerIp
 * calls, and the round ends by deciding whether TCP must reconnect and then notifying the
 * listener. In both modes a success moves an address to the front and a failure removes it, with
 * fallbacks that avoid leaving a market empty. Finishing a round flags changed markets and
 * re-sorts each tcp market to follow its plain market.
 */
package com.drateto.core.controller;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.SiteFilterBean;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.BusEvent;
import com.drateto.core.mitakebus.ConnectEvent;
import com.drateto.core.mitakebus.EventBus;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.network.TCPManager;
import com.drateto.core.request.PingRequest;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.CounterUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class PingController {
    private final String tag = PingController.class.getSimpleName();
    /**
     * Set by initServerPingCount; forces the reconnect event in connectTcp even when no l2 market
     * was reset.
     */
    public boolean tcpReconnect;
    /**
     * Sized by the init methods before a round; connectTcp sets it to null when a server round
     * ends.
     */
    private CounterUtil counter = new CounterUtil();
    /**
     * Markets from initAuthPing still waiting for a successful ping. It is null outside an auth
     * round and once every one has succeeded.
     */
    private ConcurrentHashMap pendingMarkets;
    /**
     * Selects the registration event or the AuthReceiver event when an auth round completes.
     */
    public boolean needRegister;
    /**
     * For each market, the addresses that answered pings, in the order they answered; addPingIp
     * keeps these at the head of the market's list.
     */
    private ConcurrentHashMap<String, List<String>> pingIpsByMarket = new ConcurrentHashMap<String, List<String>>();
    public PingFinishListener listener;

    /**
     * Runs after each server ping result. Only when the counter exists, has a positive count and
     * reports finished does it connect and notify the listener. If that check throws, it connects
     * anyway and drops the counter.
     */
    private void connectTcpIfReady() {
        try {
            L.i(tag, "PingController:connettcpAfterSendIp: [------]=");
            if (this.counter != null && this.counter.getmCount() > 0
                    && this.counter.isDecrementFinished()) {
                L.i(tag, "PingController:connettcpAfterSendIp: [*******]=");
                connectTcp();
                if (listener != null) {
                    listener.onPingFinished();
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            connectTcp();
            this.counter = null;
        }
    }

    /**
     * Success reorders each listed market and removes it from pendingMarkets. When the last
     * pending market succeeds, completion runs at once, before the remaining pings answer. Failure
     * prunes the address from each market.
     */
    private synchronized void handlePingAuthResult(SiteFilterBean bean, boolean isSucc) {
        L.i(tag, "PingController:getAuthPingIP2: [SiteFilterBeanping]= " + isSucc + " " + bean.getMarket() + " " + bean.getIp() + " " + counter.getmCount());
        if (isSucc) {
            {
                // 1. 根据市场到当前全局表中取出ip
                // 2. 将ping成功的ip添加到全局表的头部
                for (String markt : bean.getMarket()) {
                    String[] ips = Network.getInstance().server.get(markt);
                    addPingIp(markt, ips, bean.getIp());
                    if (pendingMarkets != null) {
                        pendingMarkets.remove(markt);
                        if (pendingMarkets.size() == 0) {
                            notifyPingComplete();
                        }
                    }
                }
            }
        } else {
            for (String markt : bean.getMarket()) {
                // 1. 根据市场到当前全局表中取出ip
                // 2. 从ip list中去掉错误ip
                removeFailedIp(bean.getIp(), markt);

            }
        }
        finishIfDone();
    }

    /**
     * Rebuilds the market list as every address that has succeeded so far, in success order,
     * followed by the rest of the original list. Example: with [a,b,c], b succeeding gives
     * [b,a,c], and c succeeding next gives [b,c,a]. The market is then flagged pingsuccess.
     */
    private void addPingIp(String marks, String[] ips, String ip) {
        // A market with no entry still ends up with a list of its successful addresses.
        if (ips == null)
            ips = new String[0];
        List<String> ipList = pingIpsByMarket.get(marks);
        if (ipList == null)
            ipList = new ArrayList<String>();
        ipList.add(ip);
        pingIpsByMarket.put(marks, ipList);
        List<String> listnew = new ArrayList<String>(Arrays.asList(ips));
        for (int i = 0; i < ipList.size(); i++) {
            listnew.remove(ipList.get(i));
        }
        listnew.addAll(0, ipList);
        String[] randomIP = listnew.toArray(new String[listnew.size()]);
        L.i(tag, "PingController:findIPIndex: [market, ip, randomIP]= " + marks + " " + listnew);
        Network.getInstance().server.put(marks, randomIP);
        Network.getInstance().changeServerTypeOrLevel(marks, "pingsuccess");
    }

    /**
     * True for a non-empty market name that does not contain "tcp".
     */
    public static boolean isPlainMarket(String mk) {
        return !TextUtils.isEmpty(mk) && !mk.contains("tcp");
    }

    /**
     * Returns the array written back. It returns null if the market has no entry, because
     * Arrays.asList then throws and the catch skips the write.
     */
    private String[] removeFailedIp(String ip, String markt) {
        String[] sortedIps = null;

        try {
            // 1. 根据市场到当前全局表中取出ip
            String[] ips = Network.getInstance().server.get(markt);
            List<String> list = new ArrayList<String>(Arrays.asList(ips));
            try {
                L.i(tag, "PingController:removeIPIndex: []=" + markt + " " + ip + " " + list);
            } catch (Exception e) {
                L.printStackTrace(e);
            }
            // l2 markets just drop the address. When none remain, the matching tcp market is
            // emptied and the market is flagged pingfail; the final put then stores it empty too.
            if (markt.contains("l2")) {
                // (2.1). 当markt为l2时，从指定的全局表中移除失败的ip,
                list.remove(ip);
                sortedIps = list.toArray(new String[list.size()]);
                if (list.isEmpty()) {
                    Network.getInstance().server.put("tcp" + markt, new String[0]);
                    Network.getInstance().changeServerTypeOrLevel(markt, "pingfail");
                }

            } else {
                if (list.size() == 0) {
                    // (3.1) 当该市场在全局表中没有ip时，从全量ip中恢复，只保留第一个
                    String ips2 = XmlModel.getInstance().getAllServerIp();

                    Network.getInstance().restoreSiteByMarket(markt, ips2);
                    String[] sites = Network.getInstance().server.get(markt);
                    if (sites != null && sites.length > 0) {
                        sortedIps = new String[1];
                        sortedIps[0] = sites[0];
                    } else {
                        // Restoring produced no addresses, so the market is stored as an empty
                        // array.
                        sortedIps = new String[0];
                        L.i(tag, "PingController:removeIPIndex: [nnnnnn]=" + markt + " " + ip);
                    }
                } else if (list.size() == 1 && list.contains(ip)) {
                    // (3.1) 当该市场只剩下失败的ip时，保留该ip并标记ping失败

                    L.i(tag, "PingController:removeIPIndex: [3333333]=" + markt + " " + ip);
                    Network.getInstance().changeServerTypeOrLevel(markt, "pingfail");
                    // Keeps the last address so the market still has one to try.
                    sortedIps = list.toArray(new String[list.size()]);
                } else {
                    // List.remove drops only the first occurrence of the address.
                    list.remove(ip);
                    sortedIps = list.toArray(new String[list.size()]);
                }
            }
            Network.getInstance().server.put(markt, sortedIps);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return sortedIps;
    }


    /**
     * Used at the end of an auth round: flags every changed market pingfinish and re-sorts tcp
     * lists, without the reset and reconnect logic of connectTcp.
     */
    private void finishPingMarkets() {
        Map<String, String> markets = Network.getInstance().changgServerType;
        for (Map.Entry<String, String> entry : markets.entrySet()) {
            Network.getInstance().changeServerTypeOrLevel(entry.getKey(), "pingfinish");
        }
        // 重新排列tcp市场的ip
        sortTcpIps();
    }

    /**
     * 处理服务器ip的ping结果
     */
    private synchronized void handleServerPingResult(SiteFilterBean bean, boolean isSucc) {
        // Same reordering as the auth handler but without pendingMarkets. The finally block makes
        // every result, even one that throws, check whether the round is done.
        try {
            if (isSucc) {
                {
                    // 1. 根据市场到当前全局表中取出ip
                    // 2. 将ping成功的ip添加到全局表的头部
                    for (String markt : bean.getMarket()) {
                        String[] ips = Network.getInstance().server.get(markt);
                        addPingIp(markt, ips, bean.getIp());

                    }
                }
            } else {
                for (String markt : bean.getMarket()) {
                    // 1. 根据市场到当前全局表中取出ip
                    // 2. 从ip list中去掉错误ip
                    removeFailedIp(bean.getIp(), markt);

                }
            }

        } catch (Exception e) {
            L.printStackTrace(e);
            L.i(tag, "PingController:getServerPingIP2: [m555555]=" + e);
        } finally {
            L.i(tag, "PingController:getServerPingIP2: [999999");
            connectTcpIfReady();
        }
    }


    /**
     * Excludes tcp markets and the auth and echo lists; a null name throws.
     */
    public static boolean isPingableMarket(String market) {
        return !market.contains("tcp") && !market.equals("auth")
                && !market.equals("echo");
    }

    /**
     * 根据市场ip的排序，重新排列对应tcp市场的ip并写入全局表
     */
    private void sortTcpIps() {
        // Rebuilds each tcp market from the saved full list so that it follows the order of its
        // plain market (the key with "tcp" removed). Entries are shuffled first. Then, for each
        // plain address in order, its second ':'-separated piece selects the tcp entries
        // containing it, and unmatched entries follow in shuffled order. Example: plain [p:A, p:B]
        // and tcp [tB, tC, tA] give [tA, tB, tC].
        String allIpsData = XmlModel.getInstance().getAllServerIp();
        Map<String, List<String>> tcpIpS = Network.getInstance().getAllTcpMarketIP(allIpsData);
        for (Map.Entry<String, List<String>> entry : tcpIpS.entrySet()) {
            String marketTcp = entry.getKey();
            List<String> list = entry.getValue();
            // A tcp market is stored empty when it has no saved addresses or its plain market has
            // none.
            if (list.isEmpty()) {
                Network.getInstance().server.put(marketTcp, new String[0]);
            } else {
                Collections.shuffle(list);
                final List<String> newlist = new ArrayList<String>();
                String market = marketTcp.replace("tcp", "");
                String[] iparray = Network.getInstance().server.get(market);
                if (iparray != null && iparray.length > 0) {
                    for (String ip : iparray) {
                        if (TextUtils.isEmpty(ip))
                            continue;
                        String[] ipArray = ip.split(":");

                        // Plain entries without a ':' contribute no matches.
                        if (ipArray.length > 1) {
                            for (String podong : list) {
                                if (TextUtils.isEmpty(podong))
                                    continue;
                                if (podong.contains(ipArray[1])) {
                                    newlist.add(podong);
                                }
                            }
                        }
                    }
                    list.removeAll(newlist);
                    newlist.addAll(list);
                    String[] ipsarray = new String[newlist.size()];
                    newlist.toArray(ipsarray);
                    Network.getInstance().server.put(marketTcp, ipsarray);
                } else {
                    Network.getInstance().server.put(marketTcp, new String[0]);
                }
            }
        }
    }

    /**
     * Both outcomes go to handlePingAuthResult; the error code and reason are ignored.
     */
    private void sendAuthPingRequest(final SiteFilterBean bean) {
        PingRequest request = new PingRequest();
        request.send(bean.getIp(), new IResponseCallback() {

            @Override
            public void callback(Response response) {
                handlePingAuthResult(bean, true);
            }

            @Override
            public void exception(int code, String reason) {
                handlePingAuthResult(bean, false);
            }
        });
    }

    /**
     * Ends a server ping round. It loops over a copy of changgServerType because
     * changeServerTypeOrLevel is called inside the loop. For l2 markets at info level 2 whose
     * plain market has addresses, the tcp market is reset from the saved full list. Each changed
     * market is then flagged pingfinish and the tcp lists are re-sorted.
     */
    private void connectTcp() {
        // 处理所有发生切换的市场，必要时重新连接tcp
        try {
            L.i(tag, "PingController:connectTcp: []= "
                    + Network.getInstance().changgServerType.size());
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        boolean isreset = false;

        ConcurrentMap<String, String> mapchanges = new ConcurrentHashMap<String, String>();
        mapchanges.putAll(Network.getInstance().changgServerType);
        for (Map.Entry<String, String> entry : mapchanges.entrySet()) {
            String key = entry.getKey();
            L
                    .i(tag, "PingController:connectTcp: [发生切换的市场]= " + key);
            // l2市场有可用ip时，重置对应tcp市场的全量表

            if (key.contains("l2")
                    && "2".equals(AppInfo.getInfoLevel())) {
                // Stripping "tcp" makes both the plain and the tcp form of an l2 key reach the
                // same pair of markets.
                String key2 = key.replace("tcp", "");
                String[] ips = Network.getInstance().server.get(key2);
                if (ips != null && ips.length > 0) {
                    String allServerIp = XmlModel.getInstance()
                            .getAllServerIp();
                    Network.getInstance().restoreSiteByMarket("tcp" + key2, allServerIp);
                    isreset = true;
                }
            }
            Network.getInstance().changeServerTypeOrLevel(key, "pingfinish");
            try {
                L.i(tag, ": connetTcpAfterSendIp: [quoteffff1111]Ds2=" + entry.getValue() + "  " + entry.getKey() + "  " + AppInfo.getInfoLevel());
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
        sortTcpIps();
        L.i(tag, "PingController:connectTcp: [nnnnnn]= " + isreset + " " + tcpReconnect);
        // Reconnects when an l2 tcp market was reset or when initServerPingCount asked for it.
        if (isreset || tcpReconnect)
            EventBus.getInstance().post(new ConnectEvent(6, ""), TCPManager.class);
        counter = null;
    }


    private void sendServerPingRequest(final SiteFilterBean bean) {
        PingRequest request = new PingRequest();
        request.send(bean.getIp(), new IResponseCallback() {

            @Override
            public void callback(Response response) {
                handleServerPingResult(bean, true);

            }

            @Override
            public void exception(int code, String reason) {
                handleServerPingResult(bean, false);
            }
        });
    }

    /**
     * Clearing pendingMarkets first makes a later finishIfDone take the finishPingMarkets branch
     * instead of posting completion again.
     */
    private void notifyPingComplete() {
        pendingMarkets = null;
        // With needRegister, a code 5 success goes to RegisterRequest and server addresses are
        // requested; otherwise a code 0 success goes to AuthReceiver.
        if (needRegister) {
            RegisterResponse dbResult = new RegisterResponse();
            dbResult.sucess = true;//登录成功
            EventBus.getInstance().post(
                    new BusEvent(5,
                            true, dbResult), RegisterRequest.class);
            GetServerIpController.getInstance().requestServerIp();
        } else {
            EventBus.getInstance().post(new BusEvent(0, true), AuthReceiver.class);
        }
        finishPingMarkets();
    }

    private void finishIfDone() {
        // Once the counter reports finished, runs full completion if markets are still pending,
        // and otherwise only the pingfinish flagging.
        if (counter.isDecrementFinished()) {
            if (pendingMarkets == null) {
                finishPingMarkets();
            } else {
                notifyPingComplete();
            }
        }
    }

    /**
     * Call before the pingServerIp calls so the counter covers the round's pings.
     */
    public void initServerPingCount(int count, boolean forceReconnectTcp) {
        L.i(tag, "PingController:initGetServerPingIp: [count]=" + count);
        counter.setCount(count);
        this.tcpReconnect = forceReconnectTcp;
    }

    /**
     * Call before the pingAuthOrEchoIp calls. The map is kept by reference and loses entries as
     * markets succeed.
     */
    public void initAuthPing(int count, boolean needRegister, ConcurrentHashMap pendingMarkets1) {
        counter.setCount(count);
        this.pendingMarkets = pendingMarkets1;
        this.needRegister = needRegister;
    }

    public void pingAuthOrEchoIp(SiteFilterBean bean) {
        L.i(tag, "PingController:pingIpFromAuthOrEcho: [market]=" + bean.getMarket() + " " + bean.getIp());
        // An empty address sends nothing and only runs the end-of-round check.
        if (TextUtils.isEmpty(bean.getIp())) {
            finishIfDone();
            return;
        }
        sendAuthPingRequest(bean);
    }

    public void setListener(PingFinishListener listener) {
        this.listener = listener;
    }

    public void pingServerIp(SiteFilterBean bean) {
        L.i(tag, "PingController:pingGetServerIp: [market, ips]=" + bean.getMarket() + " " + bean.getIp());
        // An empty address sends nothing and only runs the readiness check.
        if (TextUtils.isEmpty(bean.getIp())) {
            connectTcpIfReady();
            return;
        }
        sendServerPingRequest(bean);
    }

    /**
     * Called after connectTcp at the end of a server ping round, not after auth rounds.
     */
    public interface PingFinishListener {
        void onPingFinished();
    }
}
