/*
 * Keeps one lazily created single-thread scheduler that runs every stored task in turn, first at
 * once and then after a fixed delay. Tasks sit in a concurrent map keyed by name, so putTask and
 * removeTask can run on any thread while a pass iterates.
 */
package com.drateto.core.mqtt;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the named refresh tasks (the after-hours charts) every AppInfo.refreshTime ms while
 * started. A task put under an existing name replaces it.
 */
public enum ScheduleTaskExecutor {
    INSTANCE;

    private final Map<String, Runnable> tasks = new ConcurrentHashMap<>();
    private ScheduledExecutorService scheduler;

    public synchronized void start() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The delay is clamped, so a refreshTime of 0 or 500 still gives 1000 ms.
        long period = Math.max(1000, AppInfo.refreshTime);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                for (Runnable task : tasks.values()) {
                    // Each task is caught on its own, so one failure neither skips the rest nor,
                    // by escaping, cancels all later runs.
                    try {
                        task.run();
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }
            }
        }, 0, period, TimeUnit.MILLISECONDS);
    }

    /** Stops the runs and forgets every task. */
    public synchronized void stop() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        tasks.clear();
    }

    public void putTask(AfterHoursChartTask task) {
        tasks.put(task.getName(), task);
    }

    public void removeTask(String name) {
        tasks.remove(name);
    }

    public String buildTaskName(String code) {
        return "afterHours_" + code;
    }
}
