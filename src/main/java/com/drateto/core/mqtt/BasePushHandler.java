package com.drateto.core.mqtt;

import android.text.TextUtils;

import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;
import com.drateto.core.parser.ChartSeparators;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.OHLCResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One link of the chain that handles pushed messages. Each handler serves one message type (the
 * NetworkManager message code it publishes under); anything else goes on to the next handler.
 * Quote pushes travel through onDataPush, the other kinds through dispatch. A message body is a
 * list of "key=value" fields separated by ChartSeparators.FIELD.
 */
public abstract class BasePushHandler {
    private final int responseCode;
    private BasePushHandler nextHandler;

    /** Subscribed items by topic (code or code plus suffix), see TCPManager. */
    protected ConcurrentHashMap<String, BaseQuoteItem> quoteCache;
    protected ConcurrentHashMap<String, BaseQuoteItem> quoteItems;

    public BasePushHandler(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public int getPushType() {
        return responseCode;
    }

    public BasePushHandler getNextHandler() {
        return nextHandler;
    }

    /** Appends the next link and returns it, so a chain can be written as one expression. */
    public BasePushHandler setNextHandler(BasePushHandler next) {
        this.nextHandler = next;
        return next;
    }

    /** A quote push for the plain code id. */
    public void onDataPush(String id, String content, int packageType) {
        if (nextHandler != null) {
            nextHandler.onDataPush(id, content, packageType);
        }
    }

    /** A push of another kind, for the topic key (code plus suffix). */
    public void dispatch(String key, String value, int responseCode) {
        if (nextHandler != null) {
            nextHandler.dispatch(key, value, responseCode);
        }
    }

    protected ConcurrentHashMap<String, BaseQuoteItem> loadQuoteCache() {
        return TCPManager.getInstance().getSubscribeQuoteItems();
    }

    protected ConcurrentHashMap<String, BaseQuoteItem> getQuoteItems() {
        return TCPManager.getInstance().getSubscribeQuoteItems();
    }

    /** HK permission of each subscribed HK code (e.g. "HK10" for ten levels). */
    protected Map<String, String> getSuffixMap() {
        Map<String, String> map = TCPManager.getInstance().getSubscribeHkPermissions();
        return map == null ? new HashMap<String, String>() : map;
    }

    /**
     * "k1=v1\u0001k2=v2" to its fields; a field splits at its first '=', fields without one or
     * with an empty key are skipped.
     */
    protected HashMap<String, String> parseFields(String content) {
        HashMap<String, String> fields = new HashMap<>();
        if (TextUtils.isEmpty(content)) {
            return fields;
        }
        for (String pair : content.split(ChartSeparators.FIELD)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return fields;
    }

    /** Hands data to NetworkManager, which passes it to the listener of that kind on the main thread. */
    protected void notifyData(int what, Object data) {
        NetworkManager.getInstance().mHandler.obtainMessage(what, data).sendToTarget();
    }

    protected void pushQuoteItem(QuoteItem item, ArrayList<OrderQuantityItem> orders, ArrayList<OrderQuantityItem> bids) {
        notifyData(1, new TCPManager.QuoteOrderData(item, orders, bids));
    }

    protected void publishTradeItem(TradeQuoteItem item) {
        notifyData(5, item);
    }

    protected void pushChartResponse(ChartResponse response, String code, String chartType) {
        notifyData(6, new TCPManager.ChartData(response, code, chartType));
    }

    protected void pushOhlcResponse(OHLCResponse response, String code, int period, String chartType) {
        notifyData(7, new TCPManager.KLineData(response, code, period, chartType));
    }

    public void dispatchQuote(QuoteItem item, ArrayList<OrderQuantityItem> orders, ArrayList<OrderQuantityItem> bids) {
        pushQuoteItem(item, orders, bids);
    }

    public void dispatchChart(ChartResponse response, String code, String chartType) {
        pushChartResponse(response, code, chartType);
    }

    /** A K-line whose today's bar was mended from the quote goes to the K-line listener. */
    public void mendTodayKLine(OHLCResponse response, String code, int period, String chartType) {
        pushOhlcResponse(response, code, period, chartType);
    }
}
