/*
 * Shares one static thread pool across its callers: 3 core threads, up to 50 threads, a 5000 ms
 * keep-alive and a bounded queue of 10. Threads are named with a running counter. When both the
 * queue and the pool are full, BlockingRejectedHandler makes the submitting thread wait for queue
 * space instead of dropping the task.
 */
package com.drateto.core.network;

import com.drateto.core.disklrucache.L;
import com.drateto.core.util.SseSerializable;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TCPThreadPoolManager implements SseSerializable {
    /**
     * Threads beyond the core 3 are created only once the 10-slot queue is full; an extra thread
     * idle for 5000 ms ends.
     */
    private static int corePoolSize = 3;
    private static int maxPoolSize = 50;
    private static int keepAliveMillis = 5 * 1000;

    private TCPThreadPoolManager() {
    }

    // 线程工厂类
    private static ThreadFactory threadFactory = new ThreadFactory() {
        // Gives names ending "thread:0", "thread:1" and so on, in creation order.
        private final AtomicInteger threadCounter = new AtomicInteger();//使之从0开始自加

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "myThreadPool thread:" + threadCounter.getAndIncrement());
        }
    };

    // 队列个数不能少于数值1，默认10个
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
            keepAliveMillis, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(10), threadFactory, new BlockingRejectedHandler());

    public static void clearQueue() {
        // purge removes only cancelled Future tasks still waiting in the queue.
        executor.purge();
    }

    /**
     * 加入线程到等待队列
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void removeQueue(Runnable runnable) {
        // Removes the runnable only if that same instance is still queued and has not started.
        executor.remove(runnable);
    }

    /**
     * 关闭线程池
     */
    public static void shutdown() {
        // After this call, execute goes to the rejection handler, which throws.
        executor.shutdown();
    }

    public static class BlockingRejectedHandler implements RejectedExecutionHandler {
        private BlockingRejectedHandler() {
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Once the pool is shut down the task is refused. Otherwise put blocks the caller
            // until a queue slot frees; if interrupted, the flag is restored and the task is
            // refused.
            if (executor.isShutdown()) {
                throw new RejectedExecutionException("Executor has been shut down");
            }
            try {
                executor.getQueue().put(r);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                L.printStackTrace(e);
                throw new RejectedExecutionException(e);
            }
        }
    }

}
