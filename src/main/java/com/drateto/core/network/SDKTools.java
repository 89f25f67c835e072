/*
 * Watches how often each request type is sent and warns when one is polled too often. addRequest
 * records send times in an LRU cache of up to 100 keys, each key a request type plus the Symbol
 * parameter, and keeps the 10 newest times per key. A single worker thread, started from the
 * constructor, wakes every 10 seconds and runs checkRequestFrequency. When a full list has too
 * many short gaps, handleFrequencyExceeded clears that type's entries and shows a dialog on the
 * resumed activity, or a toast on the application context. Both are found through reflection on
 * ActivityThread. The cache and warnedKeys are only touched while lock is held.
 */
package com.drateto.core.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.util.LruCache;
import android.widget.Toast;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.util.AppUtils;
import com.drateto.core.util.StockCatagoryUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum  SDKTools {
    INSTANCE;
    private final static String TAG = "SDKTools";

    /**
     * lru 堆栈末尾的数据为最新需要的数据
     * lrucache 中key = 类型, data = value(request1.timestamp+request2.timestamp)
     */
    private final LruCache<String, List<Long>> timestampCache = new LruCache<>(100);

    /**
     * Holds the type part of keys already warned about, so handleFrequencyExceeded warns each type
     * at most once for the life of the process.
     */
    private final HashSet<String> warnedKeys = new HashSet<>();
    /**
     * Guards timestampCache and warnedKeys between callers of addRequest and the monitor thread;
     * handleFrequencyExceeded runs while it is held.
     */
    private final Object lock = new Object();

    /**
     * Both flags are volatile because start and stop set them while the worker thread reads them.
     */
    private volatile boolean started = false;
    private volatile boolean stopped = false;

    /**
     * Calling start here makes monitoring begin on the first access to INSTANCE.
     */
    SDKTools() {
        start();
    }

    /**
     * Calls the static ActivityThread.currentApplication through reflection; any failure is logged
     * and gives null.
     */
    private Context getCurrentApplication() {
        try {
            final Class activityThreadClass =
                    Class.forName("android.app.ActivityThread");
            final Method method = activityThreadClass.getMethod("currentApplication");
            return (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return null;
    }

    /**
     * Formats each millisecond timestamp as HH:mm:ss in the default locale, so two times give a
     * string like "[10:00:01, 10:00:03]".
     */
    private String formatTimes(List<Long> list) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        List<String> stringList = new ArrayList<>(list.size());
        for (long item : list) {
            stringList.add(simpleDateFormat.format(new Date(item)));
        }
        return stringList.toString();
    }

    /**
     * Appends the value of the first row whose first element is "Symbol". Key "QuoteRequest" with
     * row {"Symbol","600000.sh"} gives "QuoteRequest,600000.sh". With no such row, or null data,
     * it gives "QuoteRequest,".
     */
    private String buildKey(String[][] data, String key) {
        String symbol = "";
        if (data != null && data.length > 0) {
            for (String[] dt : data) {
                if ("Symbol".equals(dt[0])) {
                    symbol = dt[1];
                    break;
                }
            }
        }

        return key + "," + symbol;
    }

    private void logTimes(String key, List<Long> timesList) {
        // Only the part before the first comma is logged, and the symbol is dropped.
        String typeKey = key.split(",")[0];
        L.d(TAG, typeKey + "," + formatTimes(timesList));
    }

    /**
     * Uses substring tests, so any API name that merely contains one of these words is also
     * skipped.
     */
    private boolean isSkippedApi(String key) {
        return key.contains("auth") || key.contains("ping") || key.contains("echo") || key.contains("marketinfo") || key.contains("getAppServerIP");
    }

    /**
     * Needs a non-empty list because of get(0); checkRequestFrequency only passes lists of 10 or
     * more.
     */
    private boolean isRequestRateOk(List<Long> timesList, boolean isQuote) {
        //间隔小于 val2 的次数不超过5次，视为频率正常。

        int val2 = isQuote ? 3200 : 2800;
        int count = 0;
        int len = timesList.size();

        long data1 = timesList.get(0);
        for (int i = 1; i < len; i++) {
            long data2 = timesList.get(i);
            if (Math.abs(data2 - data1) > 0 && Math.abs(data2 - data1) < val2) {
                count++;
            }
            data1 = data2;
        }
        return count <= 5;
    }

    /**
     * Walks ActivityThread's private mActivities map and returns the activity of the first record
     * whose paused field is false. If several qualify, map iteration order picks one; it gives
     * null when none qualify or reflection fails.
     */
    private Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return null;
    }

    /**
     * Matches only the part before the first comma against a fixed set of quote, tick and chart
     * request type names.
     */
    private boolean isQuoteRequest(String key) {
        String[] strings = key.split(",");
        String typeKey = strings[0];
        return "QuoteRequest".equals(typeKey) || "QuoteDetailRequest".equals(typeKey) ||
                "TradeQuoteRequest".equals(typeKey) || "TickRequest".equals(typeKey) || "L2TickRequest".equals(typeKey) ||
                "ChartRequestV2".equals(typeKey) || "ChartRequest".equals(typeKey);
    }

    private void checkRequestFrequency() {
        synchronized (lock) {
            // Iterates over an LruCache snapshot copy, so removeCacheByPrefix can delete entries
            // during the loop.
            for (Map.Entry<String, List<Long>> mapEntry : timestampCache.snapshot().entrySet()) {
                String typeKey = mapEntry.getKey();
                List<Long> list = mapEntry.getValue();
                if (list.size() >= 10) { // 小于十条请求在等等看
                    logTimes(typeKey, list);
                    if (!isRequestRateOk(list, isQuoteRequest(typeKey))) {
                        handleFrequencyExceeded(typeKey);
                    }
                }
            }
        }
    }

    /**
     * Trailing empty strings are dropped by split, so "QuoteRequest," yields one element and code
     * is null.
     */
    private void handleFrequencyExceeded(String key) {
        String[] strings = key.split(",");
        String typeKey = strings[0];
        String code = strings.length >= 2 ? strings[1] : null;
        if (!warnedKeys.contains(typeKey)) {
            warnedKeys.add(typeKey);
            // 清理掉已有的缓存，
            removeCacheByPrefix(typeKey);

            // Chooses the message that suggests push for quote-type requests on Shanghai/Shenzhen
            // or Hong Kong codes, and the short-polling message otherwise.
            if ((StockCatagoryUtil.isShSz(code) || StockCatagoryUtil.hkCode(code)) && isQuoteRequest(typeKey)) {
                showAlertDialog("[" + typeKey + "]接口建议使用推送，如已使用请忽略!");
            } else {
                showAlertDialog("[" + typeKey + "]接口轮训间隔较短!");
            }
        }
    }

    /**
     * 删除最早的一条时间戳
     */
    private void removeOldestTimestamp(String key) {
        // Called only right after an add pushed the list past 10 entries, so the list exists and
        // index 0 holds the oldest time.
        List<Long> list = timestampCache.get(key);
        list.remove(0);
    }

    /**
     * Matches by prefix across every symbol of the type. A prefix such as "ChartRequest" also
     * removes keys starting with "ChartRequestV2".
     */
    private void removeCacheByPrefix(String prefix) {
        for (String key : timestampCache.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                timestampCache.remove(key);
            }
        }
    }

    /**
     * 弹窗提示
     */
    private void showAlertDialog(String message) {
        // Falls back to a toast when no resumed activity can be found.
        final Context context = getCurrentActivity();
        if (context == null) {
            showToast(message);
            return;
        }
        AppUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context,  android.R.style.Theme_Dialog).setTitle("提示!").setMessage(message).setCancelable(true)
                        .setPositiveButton("马上更正", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    private void showToast(final String message) {
        // If the application context cannot be obtained, the message only goes to the log.
        final Context context = getCurrentApplication();
        if (context != null) {
            AppUtils.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            L.d(TAG, message);
        }
    }


    /**
     * 添加请求信息
     *
     * @param api  方法名称
     * @param data 请求参数
     * @param key  key值
     */
    public void addRequest(String api, String[][] data, String key) {
        synchronized (lock) {
            // Nothing is recorded when Network.SDKRelease is set.
            if (Network.SDKRelease) {
                return;
            }
            if (isSkippedApi(api)) {
                return;
            }
            // Compares the full key argument with warnedKeys, which holds the type parts added by
            // handleFrequencyExceeded.
            if (warnedKeys.contains(key)) {
                return;
            }

            // The symbol is part of the key, so polls of different symbols under one type are
            // counted separately.
            String mKey = buildKey(data, key);

            if (timestampCache.get(mKey) == null) {
                timestampCache.put(mKey, new ArrayList<Long>());
            }

            long timestamp = System.currentTimeMillis();
            timestampCache.get(mKey).add(timestamp);
            // Caps each list at 10 entries: the 11th add removes index 0, the oldest time.
            if (timestampCache.get(mKey).size() > 10) {
                removeOldestTimestamp(mKey);
            }

        }
    }

    /**
     * 启用流量工具监控请求频率
     */
    public synchronized void start() {
        // Monitoring never starts when Network.SDKRelease or AppInfo.isDevVerison is set.
        if (Network.SDKRelease) return;
        if (AppInfo.isDevVerison) {
            return;
        }
        // If the worker loop has not exited yet after a stop, clearing stopped keeps it running
        // instead of starting a second worker.
        if (started) {
            stopped = false;
            return;
        }
        started = true;
        stopped = false;
        // shutdown right after execute still lets the submitted loop run; it only keeps the
        // executor from accepting more tasks.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag, then still runs the check for this round.
                        Thread.currentThread().interrupt();
                        L.e(TAG, "InterruptedException happen ...");
                    }
                    checkRequestFrequency();
                }
                // Clearing started lets a later start call launch a new worker.
                started = false;
            }
        });
        executor.shutdown();

    }

    /**
     * 停止流量工具监控请求频率
     */
    public synchronized void stop() {
        // Only sets the flag; the worker exits after its current sleep and check.
        stopped = true;
    }
}
