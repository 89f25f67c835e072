/*
 * Fetches call-auction chart data for a stock and keeps an incrementally grown copy in
 * CacheChartModel. A code is first resolved to a QuoteItem through QuoteDetailRequest. The
 * QuoteItem path checks permission and sends the last cached BidItem time as Param to "/linec" at
 * "v4" on the item's market. The reply handler merges the new items into the cached list, dropping
 * the cache first when the date in the response's mainTime differs from that of the cached tail.
 * Cache reads, the merge and the write-back all happen under a lock on the interned id, and the
 * result is stored as a fresh copy before the caller's callback runs.
 */
package com.drateto.core.request.chart;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ChartDataParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.response.chart.BidChartResponse;
import com.drateto.core.response.chart.BidItem;
import com.drateto.core.util.FormatUtility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 集合竞价图
 */
public class BidChartRequest extends Request {
    public void send(String code, IResponseCallback callback) {
        if (TextUtils.isEmpty(code)) {
            notifyError(callback, -4, "参数有误");
            return;
        }
        new QuoteDetailRequest().send(code, new int[] {1}, null, new IResponseInfoCallback() {
            @Override
            public void callback(Response detailResponse) {
                QuoteResponse response = (QuoteResponse) detailResponse;
                QuoteItem quoteItem = null;
                if (response.quoteItems != null && response.quoteItems.size() > 0) {
                    quoteItem = response.quoteItems.get(0);
                }
                // A missing item is passed on as null; reading its id then throws inside the
                // overload's try block, and the catch reports -4.
                send(quoteItem, callback);
            }

            @Override
            public void exception(ErrorInfo info) {
                reportDetailError(BidChartRequest.this, callback, info);
            }
        });
    }

    public void send(QuoteItem quoteItem, IResponseCallback callback) {
        final QuoteItem quoteItem1 = quoteItem;
        String permission;
        String market;
        // Any exception during the permission or market lookup, including a null quoteItem, is
        // logged and reported as -4.
        try {
            permission = MarketPermission.getInstance().getPermission(quoteItem.id);
            if (TextUtils.isEmpty(permission)) {
                if (callback != null) {
                    notifyError(callback, 9999, "No Permission");
                }
                return;
            }
            market = MarketPermission.getInstance().getMarket(permission);
        } catch (Exception e) {
            L.printStackTrace(e);
            notifyError(callback, -4, "参数有误");
            return;
        }

        // Locks on the interned id, the same monitor the reply handler and every other request for
        // this id use.
        synchronized (quoteItem1.id.intern()) {
            String time = null;

            CopyOnWriteArrayList<BidItem> currentBidItems = CacheChartModel.getInstance().getBidItems(quoteItem1.id);
            // The empty substitute list only feeds the time lookup below and is not stored in the
            // cache.
            if (currentBidItems == null) {
                currentBidItems = new CopyOnWriteArrayList<BidItem>();
            }

            if (currentBidItems != null && currentBidItems.size() > 0) {
                // The time of the last cached item is sent as Param, so only later data is
                // requested; with an empty cache, time stays null.
                BidItem timeBidItem = currentBidItems.get(currentBidItems.size() - 1);
                if (timeBidItem != null) {
                    time = timeBidItem.time;
                }
            }

            IRequestInfoCallback gprsCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData httpData) {

                    synchronized (quoteItem1.id.intern()) {
                        // The cache is read again at reply time because other replies for this id
                        // may have changed it since the request went out.
                        CopyOnWriteArrayList<BidItem> originalBidItems = CacheChartModel.getInstance().getBidItems(quoteItem1.id);

                        BidChartResponse response = ChartDataParser.parseBidChart(httpData,
                                quoteItem1.market,
                                quoteItem1.subtype);

                        CopyOnWriteArrayList<BidItem> mergedBidItems = null;
                        CopyOnWriteArrayList<BidItem> latestBidItems = response.bidItems;

                        // A different date in the first eight characters removes the cached list,
                        // so the reply then stands alone as the new day's data.
                        boolean isNewDay = isNewDay(originalBidItems, response.mainTime);

                        if (isNewDay) {
                            CacheChartModel.getInstance().removeBidItems(quoteItem1.id);
                            originalBidItems = null;
                        }

                        // With cached items, an empty reply keeps the cached list and a non-empty
                        // one is merged into it; with no cached items, the reply's list is used as
                        // it is.
                        if (originalBidItems != null && originalBidItems.size() > 0) {
                            if (latestBidItems == null || latestBidItems.size() == 0) {
                                response.bidItems = originalBidItems;

                            } else {
                                mergedBidItems = mergeBidItems(originalBidItems, latestBidItems);
                                response.bidItems = mergedBidItems;
                            }
                        }

                        if (response.bidItems != null) {
                            // A new CopyOnWriteArrayList of the result is stored, so the cached
                            // list is a separate object from response.bidItems.
                            CacheChartModel.getInstance().putBidItems(quoteItem1.id, new CopyOnWriteArrayList<BidItem>(response.bidItems));
                        }

                        callback.callback(response);
                    }
                }

                @Override
                public void exception(ErrorInfo info) {
                    reportError(BidChartRequest.this, callback, info);
                }
            };

            String[][] params = new String[][]{
                    new String[]{"Token", AppInfo.token},
                    new String[]{"Symbol", quoteItem1.id},
                    new String[]{"Param", time},
                    new String[]{"permis", permission}};
            get(market, "/linec", params, gprsCallback, "v4");
        }
    }

    /**
     * Appends each latest item whose time is after the original tail's time, lets an item with the
     * same time replace the current last element, and drops earlier ones. originalBidItems is
     * changed in place and returned. minTime is fixed before the loop, so all comparisons use the
     * original tail. For example, with a tail time of 6 and latest times 5, 6, 7: 5 is skipped, 6
     * replaces the tail, and 7 is appended. An empty original list uses FormatUtility's value for
     * "-1" as minTime.
     */
    private CopyOnWriteArrayList<BidItem> mergeBidItems(CopyOnWriteArrayList<BidItem> originalBidItems,
                                                        CopyOnWriteArrayList<BidItem> latestItems) {
        BidItem originalBidItem = null;

        if (originalBidItems.size() > 0) {
            originalBidItem = originalBidItems.get(originalBidItems.size() - 1);
        }

        long minTime = FormatUtility.formatStringToLong((originalBidItems.size() > 0 && originalBidItem != null ? originalBidItem.time : "-1"));
        long formatterTime;

        for (BidItem latestBidItem : latestItems) {
            formatterTime = FormatUtility.formatStringToLong(latestBidItem.time);
            if (formatterTime > minTime) {
                originalBidItems.add(latestBidItem);
            } else if (formatterTime == minTime) {
                originalBidItems.set(originalBidItems.size() - 1, latestBidItem);
            }
        }
        return originalBidItems;
    }

    /**
     * Static access to mergeBidItems that takes raw lists, so callers must pass lists of BidItem;
     * the first list is changed in place.
     */
    public static CopyOnWriteArrayList mergeCached(BidChartRequest request,
                                                   CopyOnWriteArrayList originalBidItems,
                                                   CopyOnWriteArrayList latestItems) {
        return request.mergeBidItems(originalBidItems, latestItems);
    }

    public static void reportDetailError(final BidChartRequest request,
                                         final IResponseCallback callback,
                                         final ErrorInfo info) {
        request.dispatchError(callback, info);
    }

    /**
     * Returns true only when the cached tail time and latestDatetime both have at least eight
     * characters and their first eight differ. A null, empty or short value on either side gives
     * false, and so does an empty or null list, so the cache is kept. For example, "12345678x"
     * against "12345679y" gives true.
     */
    private boolean isNewDay(List<BidItem> bidItems, String latestDatetime) {
        boolean bool = false;
        if (bidItems != null && bidItems.size() > 0) {
            BidItem bidItem = bidItems.get(bidItems.size() - 1);
            String datetime = bidItem.time;
            boolean isVerificationOk = true;
            if (datetime != null) {
                isVerificationOk = (datetime.length() >= 8);
            } else {
                isVerificationOk = false;
            }
            if (latestDatetime == null || latestDatetime.length() < 8) {
                isVerificationOk = false;
            }

            // the first 8 characters hold the date
            if (isVerificationOk && !datetime.substring(0, 8).equals(latestDatetime.substring(0, 8))) {
                bool = true;
            }
        }

        return bool;
    }

    /**
     * Static access to isNewDay; the raw list must hold BidItem, or reading the tail's time fails
     * with a cast error.
     */
    public static boolean isNewDayFor(BidChartRequest request, List bidItems, String latestDatetime) {
        return request.isNewDay(bidItems, latestDatetime);
    }

    public static void reportError(final BidChartRequest request,
                                   final IResponseCallback callback,
                                   final ErrorInfo info) {
        request.dispatchError(callback, info);
    }
}
