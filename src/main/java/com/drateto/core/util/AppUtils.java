/*
 * Runs tasks through a lazily created singleton that uses double-checked locking on a volatile
 * field. post queues a task on the main Looper, and postBackgroundTask hands it to one worker
 * thread, so background tasks run one at a time in the order they were submitted.
 */
package com.drateto.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on a background thread.
 */
public class AppUtils {
    private static volatile AppUtils instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    public static AppUtils getInstance() {
        if (instance == null) {
            synchronized (AppUtils.class) {
                if (instance == null) {
                    instance = new AppUtils();
                }
            }
        }
        return instance;
    }

    public void post(Runnable task) {
        mainHandler.post(task);
    }

    public void postBackgroundTask(Runnable task) {
        background.execute(task);
    }
}
