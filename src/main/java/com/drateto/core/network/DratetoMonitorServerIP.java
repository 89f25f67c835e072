/*
 * Singleton scheduler on the main thread that runs registered RefreshTask objects on two merged
 * timelines: a fixed 3-minute tick and a server interval taken from INetworkListener or
 * AppInfo.refreshTime. The constructor posts the first run. Each run calls onTick when the
 * 3-minute mark is due, refresh when the server mark is due, or both when they coincide, then
 * reposts itself for the nearer next mark. baseMultiplier and refreshMultiplier count periods on
 * each timeline and reset when the two align. With no tasks it only reposts after the server
 * interval.
 */
package com.drateto.core.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.util.SseSerializable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 伺服器IP管理
 */
public class DratetoMonitorServerIP implements SseSerializable, Runnable {
    private static DratetoMonitorServerIP instance;
    private ConcurrentHashMap<String, RefreshTask> listeners;
    private INetworkListener networkListener;
    private Handler handler;
    /**
     * Fixed period that drives onTick.
     */
    private final int defaultRefreshTime = 180000; // 3min
    /**
     * Count of 3-minute periods since the timelines last aligned; a is 180000 times this value.
     */
    private int baseMultiplier = 1;
    /**
     * Count of server periods since the last alignment; b is refreshTime times this value.
     */
    private int refreshMultiplier = 1;


    private DratetoMonitorServerIP() {
        listeners = new ConcurrentHashMap<>();
        // The main looper is used, so run and every task callback execute on the main thread.
        handler = new Handler(Looper.getMainLooper());
        int refreshTime = getRefreshTime();
        // The first run comes after the shorter of the two periods. No listener can be set yet, so
        // AppInfo.refreshTime alone decides.
        handler.postDelayed(this, defaultRefreshTime > refreshTime ? refreshTime : defaultRefreshTime);
    }

    public static DratetoMonitorServerIP getInstance() {
        if (instance == null) {
            synchronized (DratetoMonitorServerIP.class) {
                if (instance == null) {
                    instance = new DratetoMonitorServerIP();
                }
            }
        }
        return instance;
    }

    public void setNetworkListener(INetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public void addNotificationListener(String key, RefreshTask task) {
        // Null or empty keys and null tasks are ignored; a repeated key replaces the earlier task.
        if (TextUtils.isEmpty(key) || null == task) {
            return;
        }
        listeners.put(key, task);
    }

    public boolean containsNotificationListenerKey(String key) {
        return listeners.containsKey(key);
    }

    /**
     * Writes the listener's interval into the shared AppInfo.refreshTime on each call, so that
     * field keeps the last value seen.
     */
    public int getRefreshTime() {
        if (null != networkListener) {
            AppInfo.refreshTime =
                    networkListener.getRefreshMillisSecond();
        }
        return AppInfo.refreshTime;
    }

    public void removeNotificationListener(String key) {
        listeners.remove(key);
    }

    @Override
    public void run() {
        if (listeners != null && listeners.size() > 0) {
            try {
                scheduleRefresh();
            } catch (Exception e) {
                // Exceptions thrown by scheduleRefresh are logged here.
                L.printStackTrace(e);
            }
        } else { // 沒有監聽者 只延後下一次檢查
            handler.postDelayed(this, getRefreshTime());
        }

    }

    /**
     * Example with a 300000 ms server interval: at 180000, a=180000 < b=300000, so onTick runs and
     * the next run is 120000 later. At 300000, a=360000 > b=300000, so refresh runs and the next
     * run is 60000 later. The two alternate until 900000, where a equals b, both run and the
     * counters reset.
     */
    private void scheduleRefresh() {
        int refreshTime = getRefreshTime();
        if (defaultRefreshTime == refreshTime) { // 刷新間隔等於預設值時 全部執行
            refreshAllEntries();
            handler.postDelayed(this, defaultRefreshTime);
        } else {
            int a, b;
            // Both branches compute the same a and b; the comparison below decides which timeline
            // is due.
            if (defaultRefreshTime < refreshTime) { // 3分 比 伺服器推來的還小
                a = defaultRefreshTime * baseMultiplier;
                b = refreshTime * refreshMultiplier;
            } else {
                b = refreshTime * refreshMultiplier;
                a = defaultRefreshTime * baseMultiplier;
            }

            // The marks coincide, for example at 900000 ms for periods of 180000 and 300000;
            // counting restarts from here.
            if (a == b) {
                refreshMultiplier = baseMultiplier = 1;
                refreshAllEntries();
                int resetRefreshTime = defaultRefreshTime > refreshTime ? refreshTime : defaultRefreshTime;
                handler.postDelayed(this, resetRefreshTime);
            } else if (a < b) {
                // Only the 3-minute mark is due. The next wait is 180000 ms, shortened to b - a
                // when the server mark comes first.
                tickEntries();
                int tempRefreshTime = defaultRefreshTime;
                if (a + defaultRefreshTime > b) { // 差距小於3分 延後時間
                    tempRefreshTime = b - a;
                }
                handler.postDelayed(this, tempRefreshTime);
                // Counts the period just handled, so a next points at the following 3-minute mark.
                baseMultiplier++;
            } else {
                // Only the server mark is due, so the next wait is the smaller of a - b and
                // refreshTime.
                refreshEntries();
                int tempRefreshTime = a - b;
                if (b + refreshTime <= a) { // 差距不小於推送時間 以推送時間為間隔
                    tempRefreshTime = refreshTime;
                }
                handler.postDelayed(this, tempRefreshTime);
                // Counts the server period just handled, so b next points at the following server
                // mark.
                refreshMultiplier++;
            }
        }

    }

    // 只跑refresh
    private void refreshEntries() {
        // A single try wraps the loop, so an exception from one task skips the tasks after it for
        // this round.
        try {
            for (Map.Entry<String, RefreshTask> entry : listeners.entrySet()) {
                entry.getValue().refresh();
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    // 只跑onTick
    private void tickEntries() {
        try {
            // A single try wraps the loop, so an exception from one onTick skips the remaining
            // tasks this round.
            for (Map.Entry<String, RefreshTask> entry : listeners.entrySet()) {
                entry.getValue().onTick();
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }

    }

    // refreshEntries & tickEntries
    private void refreshAllEntries() {
        try {
            // Each task runs refresh before onTick, and an exception skips the rest of the tasks.
            for (Map.Entry<String, RefreshTask> entry : listeners.entrySet()) {
                RefreshTask task = entry.getValue();
                task.refresh();
                task.onTick();
            }

        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * 定時執行的任務 onTick預設不做事
     */
    public static abstract class RefreshTask {
        public abstract void refresh();

        public void onTick() {
        }
    }

    public interface INetworkListener extends SseSerializable {
        /**
         * Interval in milliseconds; getRefreshTime also copies it into AppInfo.refreshTime.
         */
        int getRefreshMillisSecond();
    }

}
