/*
 * Fetches a line series for one of two types, hkt or hst, and keeps the full series in
 * CacheHKTChart, keyed by type. Before sending, it takes the last cached item's datetime under a
 * lock on the interned type string and sends it as Param so only newer data comes back. With
 * nothing cached, it sends only the Token to get the full series. The reply is parsed by
 * TongLineParser and merged into the cache under the same lock, and the merged list goes to the
 * caller's callback. When the reply starts earlier than the cached tail, the cache is dropped and
 * the whole request is sent again.
 */
package com.drateto.core.request.chart;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheHKTChart;
import com.drateto.core.bean.HKTItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.TongLineParser;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.chart.TongLineResponse;
import com.drateto.core.util.FormatUtility;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 港股通请求
 */
public class TongLineRequest extends Request {
    /**
     * Holds the two type strings the request knows; with SOURCE retention the annotation only
     * marks parameters and is gone at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String TYPE_HKT = "hkt";
        String TYPE_HST = "hst";
    }

    public void send(IResponseCallback callback) {
        // Defaults to the hkt series.
        send(Type.TYPE_HKT, callback);
    }

    public void send(final @Type String type, final IResponseCallback callback) {
        if (TextUtils.isEmpty(type)) {
            notifyError(callback, -4, "参数有误");
            return;
        }

        String params[][] = null;
        // Interning gives every request of the same type one lock object, shared by the Param
        // lookup and the reply merge.
        final String key = internKey(type);
        synchronized (key) {
            //获取 当前的内存数据最后一条.
            String time = null;
            List<HKTItem> list = CacheHKTChart.getInstance().getFromCache(type);
            if (list != null && !list.isEmpty()) {
                // The last cached datetime is the resume point, so the server is asked only for
                // data after it.
                time = list.get(list.size() - 1).datetime;
            }

            if (!TextUtils.isEmpty(time)) {
                //请求增量.
                params = new String[][]{new String[]{"Token", AppInfo.token}, new String[]{"Param", time}};
            } else {
                //第一次请求全量
                params = new String[][]{new String[]{"Token", AppInfo.token}};
            }
        }

        IRequestInfoCallback iRequestCallback = new IRequestInfoCallback() {
            public void callback(final HttpData httpData) {
                // Parsing happens outside the lock; only cache reads and writes are guarded,
                // keeping the merge consistent when replies overlap.
                TongLineResponse response = TongLineParser.parseTongLine(httpData.data);
                synchronized (key) {
                    List<HKTItem> list = CacheHKTChart.getInstance().getFromCache(type);
                    if (list == null || list.isEmpty()) {
                        //内存里面为空.将新的返回值直接加入到内存中.
                        if (response.hktItems != null && !response.hktItems.isEmpty()) {
                            CacheHKTChart.getInstance().addToCache(type, new ArrayList<HKTItem>(response.hktItems));
                        }
                    } else {
                        if (response.hktItems == null || response.hktItems.isEmpty()) {
                            //如果最新的数据未改变.直接返回内存数据.
                            response.hktItems = new ArrayList<HKTItem>(list);
                        } else {
                            //合并数据.
                            List<HKTItem> items = mergeHktItems(list, response.hktItems);
                            // null means the reply starts before the cached tail. The cache is
                            // cleared and send runs again; with the cache now empty it asks for
                            // the full series, and the return skips the callback for this reply.
                            if (items == null) {
                                //清理缓存.
                                CacheHKTChart.getInstance().removeCache(type);
                                //重新获取.
                                send(type, callback);
                                return;
                            }
                            response.hktItems = items;
                            //更新数据到内存.
                            CacheHKTChart.getInstance().addToCache(type, new ArrayList<HKTItem>(response.hktItems));
                        }
                    }
                    //回调.
                    callback.callback(response);
                }
            }

            public void exception(ErrorInfo info) {
                dispatchError(callback, info);
            }
        };

        // Any type other than "hst", including an unknown non-empty string, goes to "/hktline".
        String cgi = Type.TYPE_HST.equals(type) ? "/hstline" : "/hktline";
        get("pb", cgi, params, iRequestCallback, "v2");
    }

    /**
     * 合并港股通数据.
     * @param cacheList 内存数据.
     * @param list 增量数据.
     * @return 合并后的数据.
     */
    private List<HKTItem> mergeHktItems(List<HKTItem> cacheList, List<HKTItem> list) {
        // Compares the cached tail's datetime with the first new item's datetime, so both lists
        // must be non-empty; the callback checks this before calling. For example, with a cached
        // tail at 10: new data starting at 10 drops the cached 10 and appends everything new, new
        // data starting at 11 appends everything, and new data starting at 9 returns null. Only
        // the first new item is compared.
        List<HKTItem> items = new ArrayList<>();

        long srcFirstLongTime = FormatUtility.formatStringToLong(cacheList.get(cacheList.size() - 1).datetime);
        long destFirstLongTime = FormatUtility.formatStringToLong(list.get(0).datetime);

        if (destFirstLongTime < srcFirstLongTime) {
            //集成时间大于第一条拉取的时间, 清理缓存. 重新拉取
            return null;
        }
        items.addAll(cacheList);
        if (destFirstLongTime == srcFirstLongTime) {
            //去除最后一点.
            items.remove(items.size() - 1);
        }
        items.addAll(list);
        return items;
    }

    /**
     * Static access to mergeHktItems with raw lists; the lists must hold HKTItem and must both be
     * non-empty.
     */
    public static List mergeCached(TongLineRequest request, List cacheList, List list) {
        return request.mergeHktItems(cacheList, list);
    }

    public static void reportError(TongLineRequest request, IResponseCallback callback, ErrorInfo info) {
        request.dispatchError(callback, info);
    }

    /**
     * intern returns one shared String per distinct value, which is what makes synchronized on the
     * key work across requests.
     */
    private String internKey(@NonNull String type) {
        return type.intern();
    }
}
