/*
 * Singleton loop that tracks whether the network counts as available and periodically asks
 * registered listeners to refresh. Each pass, every 3 seconds while running is true, refreshes
 * entries older than the INetworkListener's interval. It marks the network unavailable after more
 * than 15 seconds in the background. In the foreground, it reports recovery once the
 * INetworkListener confirms it. isNetworkAvailable checks with the INetworkListener and broadcasts
 * a loss, and notifyNetworkStatus sends each change to the INetworkListener and to every entry.
 * changeAppLifeCycle supplies foreground and background transitions.
 */
package com.drateto.core.network;

import com.drateto.core.util.SseSerializable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

/**
 * 網路管理
 */
public class DratetoMonitor implements SseSerializable, Runnable {

    private static DratetoMonitor instance;
    /**
     * run loops only while this is true; nothing in this class sets it, so it must be set true
     * before run starts.
     */
    public volatile boolean running;

    public static final int NETWORK_AVAILABLE = 0;
    public static final int NETWORK_NOT_AVAILABLE = 1;
    /**
     * Keyed by caller-chosen strings; adding under an existing key replaces that entry and resets
     * its timestamp.
     */
    private Hashtable<String, NotificationEntry> notificationListeners;
    private volatile INetworkListener networkListener;
    /**
     * While false, run skips refreshes, until notifyNetworkStatus(true) or
     * changeAppLifeCycle(true) sets it back.
     */
    private volatile boolean networkAvailable;
    /**
     * -1 in the foreground, otherwise the time the app went to the background.
     */
    private volatile long lastBackgroundTime;
    private volatile boolean inForeground;

    private DratetoMonitor() {
    }

    /**
     * Starts by assuming an available network and a foreground app.
     */
    public static DratetoMonitor getInstance() {
        if (instance == null) {
            instance = new DratetoMonitor();
            instance.notificationListeners = new Hashtable<>();
            // 當前網路狀態
            instance.networkAvailable = true;
            // 前景狀態
            instance.inForeground = true;
            instance.lastBackgroundTime = -1;
        }
        return instance;
    }

    public void setNetworkListener(INetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public void addNotificationListener(String key, INotificationListener listener) {
        NotificationEntry entry = new NotificationEntry();
        // Stamped at registration, so the first refresh comes one full interval later.
        entry.timestamp = System.currentTimeMillis();
        entry.listener = listener;
        notificationListeners.put(key, entry);
    }

    /**
     * Returning to the foreground sets networkAvailable true directly without notifying anyone.
     * Going to the background starts the 15-second countdown that run checks.
     */
    public void changeAppLifeCycle(boolean active) {
        if (active) {
            lastBackgroundTime = -1;
            inForeground = true;
            networkAvailable = true;
        } else {
            lastBackgroundTime = System.currentTimeMillis();
            inForeground = false;
        }
    }

    public void clearNotificationListener() {
        notificationListeners.clear();
    }

    public boolean containsNotificationListenerKey(String key) {
        return notificationListeners.containsKey(key);
    }

    /**
     * A cached false returns false without asking the listener, and with no INetworkListener the
     * cached true is returned. A listener that reports no network triggers
     * notifyNetworkStatus(false) to everyone.
     */
    public boolean isNetworkAvailable(String netControlId) {
        if (!networkAvailable) {
            return false;
        }

        if (networkListener == null) {
            return true;
        }

        if (!networkListener.isNetworkAvailable()) {
            notifyNetworkStatus(false);
            return false;
        }
        return true;
    }

    public void removeNotificationListener(String key) {
        notificationListeners.remove(key);
    }

    @Override
    public void run() {
        while (running) {
            if (networkAvailable && notificationListeners != null && notificationListeners.size() > 0
                    && networkListener != null && networkListener.getRefreshMillisSecond() > 0) {

                Enumeration<NotificationEntry> entries = notificationListeners.elements();
                while (entries.hasMoreElements()) {
                    NotificationEntry entry = entries.nextElement();
                    // The comparison is strictly greater and runs only every 3 seconds, so with a
                    // 10000 ms interval a refresh can come up to one pass after the 10000 ms mark.
                    if (System.currentTimeMillis() - entry.timestamp > networkListener.getRefreshMillisSecond()) {
                        entry.timestamp = System.currentTimeMillis();
                        entry.listener.refresh();
                    }
                }
            }

            if (!inForeground) {
                // After more than 15000 ms in the background, the flag turns false silently; no
                // listener is told, but refreshes stop.
                if (System.currentTimeMillis() - lastBackgroundTime > 15 * 1000) {
                    networkAvailable = false;
                }
            }

            // Recovery is reported only in the foreground, and only after something has set
            // networkAvailable false.
            if (inForeground && !networkAvailable && networkListener != null && networkListener.isNetworkAvailable()) {
                notifyNetworkStatus(true);
            }
            
            try {
                // InterruptedException is ignored, so interrupting the thread does not end the
                // loop; only clearing running does.
                TimeUnit.SECONDS.sleep(3);
            } catch (InterruptedException e) {
                //ignore
            }
        }

    }

    /**
     * Updates the cached flag first, then notifies the INetworkListener and each entry: true maps
     * to NETWORK_AVAILABLE (0) and false to NETWORK_NOT_AVAILABLE (1).
     */
    private void notifyNetworkStatus(boolean status) {
        networkAvailable = status;
        if (networkListener != null) {
            if (networkAvailable) {
                networkListener.networkStatus(NETWORK_AVAILABLE);
            } else {
                networkListener.networkStatus(NETWORK_NOT_AVAILABLE);
            }
        }

        if (notificationListeners != null) {
            // Hashtable enumerations are not fail-fast, so adding or removing entries during this
            // loop does not throw.
            Enumeration<NotificationEntry> entries = notificationListeners.elements();
            while (entries.hasMoreElements()) {
                NotificationEntry entry = entries.nextElement();
                if (networkAvailable) {
                    entry.listener.networkStatus(NETWORK_AVAILABLE);
                } else {
                    entry.listener.networkStatus(NETWORK_NOT_AVAILABLE);
                }
            }
        }
    }

    /**
     * Inner class, so each entry keeps a reference to the monitor; timestamp holds the time of the
     * last refresh.
     */
    public class NotificationEntry {
        public long timestamp;
        public INotificationListener listener;

        private NotificationEntry() {
        }
    }

    public interface INetworkListener extends SseSerializable {
        boolean isNetworkAvailable();

        /**
         * A value of 0 or less turns off periodic refreshing in run.
         */
        int getRefreshMillisSecond();

        void networkStatus(int type);
    }

    public interface INotificationListener extends SseSerializable {
        void refresh();

        void networkStatus(int status);
    }

}
