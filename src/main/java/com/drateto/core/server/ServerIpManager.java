package com.drateto.core.server;

import android.text.TextUtils;

import com.drateto.core.bean.SiteFilterBean;
import com.drateto.core.controller.GetServerIpController;
import com.drateto.core.controller.PingController;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.Network;
import com.drateto.core.util.DratetoPingSet;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Keeps the quote servers going: runs the HTTP tasks (and can take them back), loads a new server
 * list and pings its addresses, fetches the list again, and moves a market off a failing address.
 */
public class ServerIpManager {
    private static final String TAG = "ServerIpManager";
    private static volatile ServerIpManager instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<Runnable, Future<?>> running = new ConcurrentHashMap<>();

    public static ServerIpManager getInstance() {
        if (instance == null) {
            synchronized (ServerIpManager.class) {
                if (instance == null) {
                    instance = new ServerIpManager();
                }
            }
        }
        return instance;
    }

    public void execute(final Runnable task) {
        if (task == null) {
            return;
        }
        Future<?> old = running.remove(task);
        if (old != null) {
            old.cancel(false);
        }
        FutureTask<Void> future = new FutureTask<Void>(task, null) {
            @Override
            protected void done() {
                running.remove(task, this);
            }
        };
        running.put(task, future);
        executor.execute(future);
    }

    public void remove(Runnable task) {
        if (task == null) {
            return;
        }
        Future<?> future = running.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }

    public void cancelAll() {
        for (Future<?> future : running.values()) {
            future.cancel(false);
        }
        running.clear();
    }

    /** Api and version of the server list request. */
    public String getServerIpPath() {
        return "/getAppServerIP";
    }

    public String getServerIpVersion() {
        return "v1";
    }

    /**
     * Takes a whole server list ("market;addr,addr@market;...") into Network and pings each
     * address once; the ping results put the answering addresses first.
     */
    public void loadAllServerIp(String ips) {
        if (TextUtils.isEmpty(ips)) {
            return;
        }
        DratetoPingSet pingSet = Network.getInstance().restoreAllServerIPWithReturn(ips, true);
        List<SiteFilterBean> sites = pingSet == null ? null : pingSet.getSites();
        if (sites == null || sites.isEmpty()) {
            return;
        }
        PingController controller = new PingController();
        controller.initServerPingCount(sites.size(), false);
        for (SiteFilterBean site : sites) {
            controller.pingServerIp(site);
        }
    }

    /** Asks the server for the list again. */
    public void refresh() {
        GetServerIpController.getInstance().requestServerIp();
    }

    /**
     * The HTTP address failedIp of market did not answer: it leaves the front of the list while
     * another one is left; with none left the market is reported as failed.
     */
    public void changeServerIP(String market, String failedIp) {
        switchSite(market, failedIp);
    }

    public void changeTCPServerIP(String market, String failedIp) {
        switchSite(market, failedIp);
    }

    private void switchSite(String market, String failedIp) {
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(failedIp)) {
            return;
        }
        Network network = Network.getInstance();
        String[] ips = network.server.get(market);
        if (ips == null || ips.length == 0) {
            return;
        }
        String[] left = network.removeFailIp(failedIp, ips);
        L.i(TAG, "switch " + market + " off " + failedIp + ", left " + left.length);
        network.server.put(market, left);
        if (left.length == 1 && failedIp.contains(left[0])) {
            network.changeServerTypeOrLevel(market, "httpfail");
        }
    }
}
