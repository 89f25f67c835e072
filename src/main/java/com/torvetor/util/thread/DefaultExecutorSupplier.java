/*
 * Lazily builds one shared set of executors: two fixed-size thread pools scaled by core count, and
 * an executor that posts to the main looper. Double-checked locking on a volatile field makes the
 * first getInstance call build them once, and every later call returns the same ones.
 */
package com.torvetor.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pools sized by the number of cores: one for heavier background work (network, files),
 * one for light work, and the main thread.
 */
public class DefaultExecutorSupplier {
  private static final int CORES = Runtime.getRuntime().availableProcessors();
  private static volatile DefaultExecutorSupplier sInstance;

  private final ThreadPoolExecutor backgroundTasks;
  private final ThreadPoolExecutor lightWeightBackgroundTasks;
  private final Executor mainThreadTasks;

  private DefaultExecutorSupplier() {
    // Core and maximum size are both CORES * 2, so a 4-core device gets 8 threads. The unbounded
    // LinkedBlockingQueue makes further tasks wait in line instead of adding threads or being
    // rejected.
    backgroundTasks = new ThreadPoolExecutor(CORES * 2, CORES * 2, 60L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>());
    // Lets even the core threads end after 60 idle seconds, so an idle pool holds no threads.
    backgroundTasks.allowCoreThreadTimeOut(true);
    // Half the heavy pool's size: one thread per core, with the same unbounded queue and idle
    // timeout.
    lightWeightBackgroundTasks = new ThreadPoolExecutor(CORES, CORES, 60L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>());
    lightWeightBackgroundTasks.allowCoreThreadTimeOut(true);
    final Handler handler = new Handler(Looper.getMainLooper());
    // Runnables are always posted to the main looper's queue, never run inline, even when
    // submitted from the main thread.
    mainThreadTasks = handler::post;
  }

  public static DefaultExecutorSupplier getInstance() {
    if (sInstance == null) {
      synchronized (DefaultExecutorSupplier.class) {
        if (sInstance == null) {
          sInstance = new DefaultExecutorSupplier();
        }
      }
    }
    return sInstance;
  }

  public ThreadPoolExecutor forBackgroundTasks() {
    return backgroundTasks;
  }

  public ThreadPoolExecutor forLightWeightBackgroundTasks() {
    return lightWeightBackgroundTasks;
  }

  public Executor forMainThreadTasks() {
    return mainThreadTasks;
  }
}
