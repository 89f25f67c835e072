package com.drateto.core.util;

/**
 * Counts down the parts of a job that runs in several pieces (groups of a request, servers to
 * try, ...). isDecrementFinished() takes one part off and tells whether that was the last one.
 */
public class CounterUtil {
    private int mCount;

    public CounterUtil() {
    }

    public CounterUtil(int count) {
        this.mCount = count;
    }

    public synchronized void setCount(int count) {
        this.mCount = count;
    }

    public synchronized int get() {
        return mCount;
    }

    public synchronized int getmCount() {
        return mCount;
    }

    public synchronized void decrement() {
        if (mCount > 0) {
            mCount--;
        }
    }

    /**
     * Takes one part off; true when no part is left afterwards (also when none was left before).
     */
    public synchronized boolean isDecrementFinished() {
        if (mCount > 0) {
            mCount--;
        }
        return mCount <= 0;
    }

    public synchronized boolean isFinishedZero() {
        return mCount <= 0;
    }
}
