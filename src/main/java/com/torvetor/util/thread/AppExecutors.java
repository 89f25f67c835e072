package com.torvetor.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: mainThread() posts to the UI thread, background() runs on one serial worker
 * (tasks run in order), async() on a pool for independent work.
 */
public class AppExecutors {
  private static volatile AppExecutors sInstance;

  private final Executor mainThread;
  private final ExecutorService background;
  private final ExecutorService async;

  private AppExecutors() {
    final Handler handler = new Handler(Looper.getMainLooper());
    mainThread = handler::post;
    background = Executors.newSingleThreadExecutor();
    async = Executors.newCachedThreadPool();
  }

  public static AppExecutors getInstance() {
    if (sInstance == null) {
      synchronized (AppExecutors.class) {
        if (sInstance == null) {
          sInstance = new AppExecutors();
        }
      }
    }
    return sInstance;
  }

  public Executor mainThread() {
    return mainThread;
  }

  public ExecutorService background() {
    return background;
  }

  public ExecutorService async() {
    return async;
  }
}
