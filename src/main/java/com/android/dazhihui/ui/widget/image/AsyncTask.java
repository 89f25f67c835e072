/*
 * Runs doInBackground inside a FutureTask on the executor the caller passes. The result is posted
 * to a main-looper handler, where finish picks onCancelled or onPostExecute2 from the cancel flag.
 * Each instance runs once: status goes PENDING to RUNNING in executeOnExecutor, then to FINISHED
 * in finish, and a second execute throws.
 */
package com.android.dazhihui.ui.widget.image;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background task of the image loader: {@link #doInBackground} runs on an executor, the result is
 * handed to {@link #onPostExecute2} (or {@link #onCancelled(Object)}) on the main thread. The
 * image cache runs its loads on {@link #DUAL_THREAD_EXECUTOR}, two at a time.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageAsyncTask #" + mCount.getAndIncrement());
            // Priority MIN_PRIORITY + 1, which is 2, keeps image threads below the default
            // priority 5 of ordinary threads.
            thread.setPriority(Thread.MIN_PRIORITY + 1);
            return thread;
        }
    };

    /**
     * An unbounded cached pool that reuses idle threads; the serial executor also hands its tasks
     * to it.
     */
    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);

    public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2, THREAD_FACTORY);

    /** Runs the tasks one after another on the thread pool. */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private final FutureTask<Result> mFuture;
    private Params[] mParams;
    private volatile Status mStatus = Status.PENDING;
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    public AsyncTask() {
        mFuture = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                // This is set before the work starts. done, which the FutureTask calls after call
                // returns or after a cancel, posts null only when call never began; otherwise call
                // has already posted the real result.
                mTaskInvoked.set(true);
                Result result = doInBackground(mParams);
                // The result is posted even if cancel came during the work; finish then sees the
                // flag and routes it to onCancelled(result).
                postResult(result);
                return result;
            }
        }) {
            @Override
            protected void done() {
                if (!mTaskInvoked.get()) {
                    // Cancelled before it started: still report on the main thread.
                    postResult(null);
                }
            }
        };
    }

    private void postResult(final Result result) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
    }

    private void finish(Result result) {
        // A task finishes only once, so any later post is ignored and the callbacks run at most
        // once.
        if (mStatus == Status.FINISHED) {
            return;
        }
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute2(result);
        }
        mStatus = Status.FINISHED;
    }

    public abstract Result doInBackground(Params... params);

    public void onPreExecute() {
    }

    public void onPostExecute2(Result result) {
    }

    public void onCancelled(Result result) {
        onCancelled();
    }

    public void onCancelled() {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so any result finish handles from now on
        // goes to onCancelled, even one computed before this call.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        if (mStatus != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + mStatus);
        }
        mStatus = Status.RUNNING;
        onPreExecute();
        // onPreExecute runs on the calling thread before the work is queued. mParams is set before
        // execute so the worker reads it when call starts.
        mParams = params;
        try {
            exec.execute(mFuture);
        } catch (CancellationException e) {
            mStatus = Status.FINISHED;
        }
        return this;
    }

    private static class SerialExecutor implements Executor {
        private final ArrayDeque<Runnable> mTasks = new ArrayDeque<>();
        private Runnable mActive;

        @Override
        public synchronized void execute(final Runnable r) {
            // Each task is wrapped so that its end, normal or thrown, starts the next queued one;
            // only one wrapper runs at a time.
            mTasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // A null mActive means nothing is running, so the first task starts at once and later
            // ones wait in the queue.
            if (mActive == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            // The poll returns null when the queue is empty, which marks the executor idle for the
            // next execute.
            mActive = mTasks.poll();
            if (mActive != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }
}
