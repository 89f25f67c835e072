/*
 * Click debouncing with two independent windows, 1000 ms and 600 ms, each keeping its own static
 * timestamp, so calls to one never affect the other.
 */
package com.torvetor.market.utils;

public class CommonUtils {
    private static long lastClickTime;
    private static long lastClickTime600;


    /**
     * 判断与上次点击的间隔是否不超过1000毫秒
     *
     * @return 如果不超过1000毫秒返回true，否则返回false。
     */
    public synchronized static boolean isFastClick() {
        // The timestamp moves on every call, fast or not, so taps every 900 ms keep returning
        // true. The first call compares against 0 and returns false.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD <= 1000) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 判断与上次点击的间隔是否不超过600毫秒
     *
     * @return 如果不超过600毫秒返回true，否则返回false。
     */
    public synchronized static boolean isFastClick600() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime600;
        if (timeD <= 600) {
            lastClickTime600 = time;
            return true;
        }
        lastClickTime600 = time;
        return false;
    }
}
