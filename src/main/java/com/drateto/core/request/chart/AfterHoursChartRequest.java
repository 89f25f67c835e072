/*
 * Requests after-hours chart data for a stock, starting either from a code or from an already
 * resolved QuoteItem. The code path runs QuoteDetailRequest first, then reuses the QuoteItem path
 * with the first item returned. That path looks up the item's permission and market and reads the
 * last cached after-hours OHLCItem time from CacheChartModel to use as Param. It then calls the
 * market's "/linea" path at "v4". The cache read and the reply parsing both lock on the interned
 * id, and the parsed AfterHoursChartResponse goes straight to the caller's callback.
 */
package com.drateto.core.request.chart;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.AfterHoursChartParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 盘后走势图
 */
public class AfterHoursChartRequest extends Request {

    public void send(String code, IResponseCallback callback) {
        if (TextUtils.isEmpty(code)) {
            // A null callback is allowed on this path, so an empty code then returns without any
            // report.
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }
        new QuoteDetailRequest().send(code, new int[] {1}, null, new IResponseInfoCallback() {
            @Override
            public void callback(Response detailResponse) {
                QuoteResponse response = (QuoteResponse) detailResponse;
                QuoteItem quoteItem = null;
                // Only the first quote item is used; a null or empty list falls through to the -4
                // error below.
                if (response.quoteItems != null && response.quoteItems.size() > 0) {
                    quoteItem = response.quoteItems.get(0);
                }
                if (quoteItem == null) {
                    if (callback != null) {
                        notifyError(callback, -4, "参数有误");
                    }
                    return;
                }
                // Hands off to the QuoteItem overload, so both entry points share the permission
                // check, cache lookup and request.
                send(quoteItem, callback);
            }

            @Override
            public void exception(ErrorInfo info) {
                reportDetailError(AfterHoursChartRequest.this, callback, info);
            }
        });
    }

    public void send(QuoteItem quoteItem, IResponseCallback callback) {
        final QuoteItem quoteItem1 = quoteItem;

        // quoteItem and its id are read without a null check, here and at the intern below, so
        // callers must pass a resolved item.
        String permission = MarketPermission.getInstance().getPermission(quoteItem.id);
        if (TextUtils.isEmpty(permission)) {
            if (callback != null) {
                notifyError(callback, 9999, "No Permission");
            }
            return;
        }

        String market = MarketPermission.getInstance().getMarket(permission);

        // Interning makes every request for the same id share one monitor across instances, so
        // this cache read and the reply parsing never interleave for one symbol.
        synchronized (quoteItem1.id.intern()) {
            String time = null;

            CopyOnWriteArrayList<OHLCItem> list = CacheChartModel.getInstance().getAfterHoursItems(quoteItem1.id);
            if (list != null && !list.isEmpty()) {
                // The last cached item's datetime becomes Param; with no cached items, time stays
                // null and the Param pair carries null.
                OHLCItem ohlcItem = list.get(list.size() - 1);
                if (ohlcItem != null) {
                    time = ohlcItem.datetime;
                }
            }

            IRequestInfoCallback gprsCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData httpData) {
                    synchronized (quoteItem1.id.intern()) {
                        AfterHoursChartResponse response = AfterHoursChartParser.parseResponse(httpData,
                                quoteItem1.id,
                                quoteItem1.market,
                                quoteItem1.subtype);
                        // callback is invoked directly here, so any call that reaches the network
                        // step needs a non-null callback.
                        callback.callback(response);
                    }
                }

                @Override
                public void exception(ErrorInfo info) {
                    reportError(AfterHoursChartRequest.this, callback, info);
                }
            };

            String[][] params = new String[][]{
                    new String[]{"Token", AppInfo.token},
                    new String[]{"Symbol", quoteItem1.id},
                    new String[]{"Param", time},
                    new String[]{"permis", permission}};
            get(market, "/linea", params, gprsCallback, "v4");
        }
    }

    /**
     * reportDetailError and reportError both go through dispatchError; they differ only in which
     * failure calls them, the detail lookup or the chart request.
     */
    public static void reportDetailError(final AfterHoursChartRequest request,
                                         final IResponseCallback callback,
                                         final ErrorInfo info) {
        request.dispatchError(callback, info);
    }

    public static void reportError(final AfterHoursChartRequest request,
                                   final IResponseCallback callback,
                                   final ErrorInfo info) {
        request.dispatchError(callback, info);
    }
}
