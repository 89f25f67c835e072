/*
 * Caches pushed tick-by-tick trade details per quote code in one shared instance whose map
 * operations are synchronized on that instance. put appends incoming items; while a code holds
 * fewer than cacheSize items it asks the server for a restore snapshot, otherwise it drops the
 * oldest items down to cacheSize. The restore reply is sorted by index and posted to
 * NetworkManager's handler as message 11 rather than written back into the map here.
 * getTickRestoreData hands out a copied list so callers do not hold the live one.
 */
package com.drateto.core;

import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.bean.TickDetailItem;
import com.drateto.core.bean.TickRestoreData;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.L2TickRestoreRequest;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.L2TickRestoreResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 逐笔还原推送时，存储数据的cache manager
 */
public class TickRestorePushCacheManager implements SseSerializable {
    /**
     * Default 30; serves both as the trim limit in put and as the end index sent by
     * requestTickRestore, so changing it affects both.
     */
    private int cacheSize = 30;

    //存储逐笔成交明细到map,key是代码
    private final Map<String, List<TickDetailItem>> tickCache = new HashMap<String, List<TickDetailItem>>();

    private TickRestorePushCacheManager() {

    }

    /**
     * The JVM initializes INSTANCE when InstanceHolder is first used, giving one shared instance
     * without explicit locking.
     */
    public static class InstanceHolder {
        private final static TickRestorePushCacheManager INSTANCE = new TickRestorePushCacheManager();

        public static TickRestorePushCacheManager getInstance() {
            return INSTANCE;
        }
    }

    public static TickRestorePushCacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public final synchronized void clear() {
        tickCache.clear();
    }

    public int getCacheSize() {
        return cacheSize;
    }

    /**
     * Returns a snapshot in a new list, or an empty list for an unknown key, so later puts or
     * trims do not change what the caller received.
     */
    public final synchronized TickRestoreData getTickRestoreData(String key) {
        List<TickDetailItem> data = tickCache.get(key);
        if (data == null)
            return TickRestoreData.create(key, new ArrayList<TickDetailItem>());
        else
            return TickRestoreData.create(key, new ArrayList<TickDetailItem>(data));
    }

    /**
     * The map entry is created even when value is empty. Example with cacheSize 30: 12 cached plus
     * 10 new gives 22, below 30, so a restore request is made and nothing is trimmed; 25 cached
     * plus 10 new gives 35, so the first five are removed, leaving 30.
     */
    public final synchronized void put(final String key, List<TickDetailItem> value) {
        List<TickDetailItem> data = tickCache.get(key);
        if (data == null) {
            data = new ArrayList<TickDetailItem>();
            tickCache.put(key, data);
        }
        data.addAll(value);

        //如果还原数据少于缓存大小，就去获取
        if (data.size() < cacheSize) {
            requestTickRestore(key);
            return;
        }

        //删除多余的数据
        while (data.size() > cacheSize) {
            data.remove(0);
        }
    }

    public final synchronized void remove(String key) {
        tickCache.remove(key);
    }

    /**
     * Null or empty arrays are ignored; keys absent from the map are simply skipped by
     * HashMap.remove.
     */
    public final synchronized void remove(String[] keys) {
        if (keys == null || keys.length == 0)
            return;
        for (String key : keys) {
            tickCache.remove(key);
        }
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * 对TickDetailItem进行排序
     */
    public void sortTickDetailItems(List<TickDetailItem> tickDetailItems) {
        // Sorts in place in ascending order of the long that FormatUtility.formatStringToLong
        // returns for each item's index; null or empty lists are left alone.
        if(tickDetailItems == null || tickDetailItems.size() == 0)
            return;
        Collections.sort(tickDetailItems, new Comparator<TickDetailItem>() {
            @Override
            public int compare(TickDetailItem lhs, TickDetailItem rhs) {
                return Long.compare(FormatUtility.formatStringToLong(lhs.getIndex()), FormatUtility.formatStringToLong(rhs.getIndex()));
            }
        });
    }

    /**
     * 请求逐笔还原信息
     */
    private void requestTickRestore(final String key) {
        // Only codes with a subscribed quote item stored under the key plus "_te" get a request,
        // and that item supplies the subtype sent with it.
        BaseQuoteItem item = TCPManager.getInstance().getSubscribeQuoteItems().get(key + "_te");
        if (item == null)
            return;

        // Market is the text after the first dot, e.g. "00700.hk" gives "hk"; a key without a dot
        // has indexOf -1, so the whole key is taken.
        String market = key.substring(key.indexOf(".") + 1);
        String startIndex = "0";
        String endIndex = String.valueOf(cacheSize);
        String requestNum = "-1";

        // With the default cacheSize this is "0,30,-1".
        final String index = startIndex + "," + endIndex + "," + requestNum;

        // A request is sent only when MarketPermission.isLevel2Plus accepts the market; otherwise
        // the call does nothing.
        if (MarketPermission.getInstance().isLevel2Plus(market)) {
            L2TickRestoreRequest request = new L2TickRestoreRequest();
            request.send(key, index, item.subtype, new IResponseInfoCallback() {
                @Override
                public void callback(Response response) {
                    onSuccess((L2TickRestoreResponse)response);
                }

                @Override
                public void exception(ErrorInfo error) {
                    // Failures are only logged; the cache keeps what it had, and the next put that
                    // leaves the code short triggers another request.
                    L.e("TickRestorePush","逐笔还原推送,HTTP请求失败[code=" + error.getErr_code() + ",msg=" + error.getMessage() + "]");
                }

                public void onSuccess(L2TickRestoreResponse response) {
                    // The reply list is sorted in place and posted as message 11; the cache map
                    // itself is not updated by the reply.
                    sortTickDetailItems(response.tickDetailItems);
                    NetworkManager.getInstance().mHandler.obtainMessage(11, TickRestoreData.create(key, response.tickDetailItems)).sendToTarget();
                }
            });
        }
    }
}
