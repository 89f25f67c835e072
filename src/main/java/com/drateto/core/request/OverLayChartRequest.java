/*
 * Fetches two charts with the same period and count and returns them as one response, with the
 * second chart attached to the first as overLayChartResponse. Both legs start at once, each
 * holding a two-count CounterUtil. Every completion, whether success or failure, goes through
 * notifyWhenDone, and the caller's callback runs once the counter reports it is finished. Failures
 * are never passed to the caller's exception method; a failed leg just leaves its field null.
 */
package com.drateto.core.request;

import com.drateto.core.QuoteItem;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.drateto.core.util.CounterUtil;

public class OverLayChartRequest extends Request {

    /**
     * These fields are reset at the start of every send. If a leg fails, its field stays null
     * rather than keeping the chart stored by an earlier send.
     */
    public ChartResponse primaryChart = null;
    public ChartResponse secondaryChart = null;

    public void send(QuoteItem primary, QuoteItem secondary, String period, int kCount, final IResponseCallback callback) {
        primaryChart = null;
        secondaryChart = null;
        // One count per leg. Each leg's success or failure handler calls notifyWhenDone.
        final CounterUtil counter = new CounterUtil(2);
        ChartRequestV2 primaryRequest = new ChartRequestV2();
        primaryRequest.send(primary, period, kCount, new IResponseCallback() {
            @Override
            public void callback(Response response) {
                primaryChart = (ChartResponse) response;
                notifyWhenDone(counter, callback);
            }

            @Override
            public void exception(int code, String message) {
                notifyWhenDone(counter, callback);
            }
        });
        ChartRequestV2 secondaryRequest = new ChartRequestV2();
        secondaryRequest.send(secondary, period, kCount, new IResponseCallback() {
            @Override
            public void callback(Response response) {
                secondaryChart = (ChartResponse) response;
                notifyWhenDone(counter, callback);
            }

            @Override
            public void exception(int code, String message) {
                notifyWhenDone(counter, callback);
            }
        });
    }

    private void notifyWhenDone(final CounterUtil counter, final IResponseCallback callback) {
        // Returns until the counter reports it is finished, so that the combined response is built
        // only after both legs have written their fields.
        if (!counter.isDecrementFinished()) {
            return;
        }
        if (callback != null) {
            // If the first leg failed, an empty ChartResponse is created, so the caller still
            // receives a response. The second chart may be null.
            if (primaryChart == null) primaryChart = new ChartResponse();
            primaryChart.overLayChartResponse = secondaryChart;
            callback.callback(primaryChart);
        }
    }

    /**
     * Lets code outside the instance run the same completion step with its own counter.
     */
    public static void notifyRequestWhenDone(OverLayChartRequest request, CounterUtil counter, IResponseCallback callback) {
        request.notifyWhenDone(counter, callback);
    }

    /**
     * Same flow as the QuoteItem overload, but the legs are identified by code strings.
     */
    public void send(String primary, String secondary, String period, int kCount, final IResponseCallback callback) {
        primaryChart = null;
        secondaryChart = null;
        final CounterUtil counter = new CounterUtil(2);
        ChartRequestV2 primaryRequest = new ChartRequestV2();
        primaryRequest.send(primary, period, kCount, new IResponseCallback() {
            @Override
            public void callback(Response response) {
                primaryChart = (ChartResponse) response;
                notifyWhenDone(counter, callback);
            }

            @Override
            public void exception(int code, String message) {
                notifyWhenDone(counter, callback);
            }
        });
        ChartRequestV2 secondaryRequest = new ChartRequestV2();
        secondaryRequest.send(secondary, period, kCount, new IResponseCallback() {
            @Override
            public void callback(Response response) {
                secondaryChart = (ChartResponse) response;
                notifyWhenDone(counter, callback);
            }

            @Override
            public void exception(int code, String message) {
                notifyWhenDone(counter, callback);
            }
        });
    }
}
