/*
 * Fetches an option T-quote (calls and puts side by side per strike) and turns the flat quote list
 * into one row per strike, sorted by strike price. Futures codes go to "/list/tstyle" with no
 * permission check and are parsed by QuoteFuturesParser. Other codes need a non-empty market
 * permission and go to "pb" "/optiontquote". Both routes run the parsed list through
 * groupQuotesByStrike and then the sort in sortedQuoteList, and store the rows in TQuoteList
 * before calling back. In each row, "call" and "put" hold QuoteItems and "exePrice" holds the
 * price string.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteFuturesParser;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OptionTQuoteResponse;
import com.drateto.core.util.CollectionUtil;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;
import com.drateto.core.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OptionTQuoteRequest extends Request {

    private String tag = OptionTQuoteRequest.class.getSimpleName();
    /**
     * Static entry point that runs the sort on the given instance. The result is null when the
     * response list is empty.
     */
    public static ArrayList buildTQuoteList(OptionTQuoteRequest optionTQuoteRequest, OptionTQuoteResponse response, boolean isStockOption) {
        return optionTQuoteRequest.sortedQuoteList(response, isStockOption);
    }

    /**
     * Groups the quotes into rows, then orders the rows by numeric strike. If two strikes are
     * equal, rows are ordered by their grouping key, ignoring case. Only the row maps are
     * returned; the keys are dropped.
     */
    private ArrayList<Map<String, Object>> sortedQuoteList(OptionTQuoteResponse optionTQuoteResponse, boolean isStockOption) {
        List<Map.Entry<String, Map<String, Object>>> mapEntry;
        if (CollectionUtil.isEmpty(optionTQuoteResponse.list)) {
            return null;
        }
        Map<String, Map<String, Object>> m = groupQuotesByStrike(optionTQuoteResponse, isStockOption);
        mapEntry = new ArrayList<Map.Entry<String, Map<String, Object>>>(m.entrySet());
        Collections.sort(mapEntry, new Comparator<Map.Entry<String, Map<String, Object>>>() {
            @Override
            public int compare(Map.Entry<String, Map<String, Object>> entry, Map.Entry<String, Map<String, Object>> otherEntry) {
                String exePrice = (String) entry.getValue().get("exePrice");
                String otherExePrice = (String) otherEntry.getValue().get("exePrice");
                // Compares strikes as doubles, so "2.5" comes before "10", although a string
                // compare would put "10" first.
                double exePriceValue = FormatUtility.formatStringToDouble(exePrice);
                int compare = Double.compare(exePriceValue, FormatUtility.formatStringToDouble(otherExePrice));
                if (compare == 0) {
                    return entry.getKey().compareToIgnoreCase(otherEntry.getKey());
                }
                return compare;
            }
        });
        ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>(mapEntry.size());
        for (Map.Entry<String, Map<String, Object>> entry : mapEntry) {
            result.add(entry.getValue());
        }
        return result;
    }

    /**
     * Builds the select list from every key in QuoteFuturesParser.keysQuote. The same array is
     * passed to the parser so it reads fields in the requested order.
     */
    private void requestTStyleList(final String code, final IResponseCallback callback) {
        String[] strArr = QuoteFuturesParser.keysQuote;
        StringBuilder sb = new StringBuilder();
        for (String key : strArr) {
            sb.append(key);
            sb.append(",");
        }
        final String[] keys = strArr;
        // Drops the trailing comma, e.g. keys {"a","b"} give "a,b," and then "a,b".
        final String selectFields = sb.substring(0, sb.length() - 1);
        final String begin = "0";
        final String end = "-1";
        FuturesHttpParameterUtil httpParameter = new FuturesHttpParameterUtil();
        httpParameter.setApi("/list/tstyle").setCode(code).setBegin(begin).setEnd(end).setSelect(selectFields);
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                OptionTQuoteResponse optionTQuoteResponse = new QuoteFuturesParser().parserFuturesOptionT(httpData.data, TimeFormatUtil.getExchange(code), keys);
                // The futures route groups with isStockOption false, so every item is paired by id and no
                // stockQuote is set.
                optionTQuoteResponse.TQuoteList = buildTQuoteList(OptionTQuoteRequest.this, optionTQuoteResponse, false);
                callback.callback(optionTQuoteResponse);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                OptionTQuoteRequest.this.dispatchError(callback, errorInfo);
            }
        };
        get(httpParameter.getMarket(), httpParameter.getApi(), httpParameter.getCommand(), infoCallback, httpParameter.getVersion());
    }

    /**
     * The key is contractID when isStockOption is true and id otherwise, with every "P" and "C" removed. This
     * puts a call and a put of one strike under one key, e.g. "10001C" and "10001P" both become
     * "10001".
     */
    private Map<String, Map<String, Object>> groupQuotesByStrike(OptionTQuoteResponse optionTQuoteResponse, boolean isStockOption) {
        Map<String, Map<String, Object>> hashMap;
        // Sizes the map for one underlying plus call/put pairs. For example, 21 items give
        // (21-1)/2 = 10 strikes.
        int size = (optionTQuoteResponse.list.size() - 1) / 2;
        hashMap = new HashMap<String, Map<String, Object>>(CollectionUtil.mapCapacity(size));
        Iterator it = optionTQuoteResponse.list.iterator();
        while (it.hasNext()) {
            QuoteItem quoteItem = (QuoteItem) it.next();
            // With isStockOption true, any item whose subtype is not "3002" counts as the underlying. If there
            // are several, the last one wins.
            if (isStockOption && !"3002".equals(quoteItem.subtype)) {
                optionTQuoteResponse.stockQuote = quoteItem;
            } else {
                String strikeKey = (isStockOption ? quoteItem.contractID : quoteItem.id).replace("P", "").replace("C", "");
                if (hashMap.get(strikeKey) == null) {
                    hashMap.put(strikeKey, new HashMap<String, Object>(CollectionUtil.mapCapacity(3)));
                }
                if ("P".equals(quoteItem.optionType)) {
                    hashMap.get(strikeKey).put("put", quoteItem);
                }
                if ("C".equals(quoteItem.optionType)) {
                    hashMap.get(strikeKey).put("call", quoteItem);
                }
                // Each item of a strike overwrites exePrice, so the last item seen sets the row's
                // price.
                hashMap.get(strikeKey).put("exePrice", quoteItem.exePrice);
            }
        }
        return hashMap;
    }

    public void send(final String request, String str, final IResponseCallback callback) {
        // Futures codes branch off before the permission check.
        if (StockCatagoryUtil.futuresCode(request)) {
            requestTStyleList(request, callback);
            return;
        }

        if (TextUtils.isEmpty(
            MarketPermission.getInstance().getPermission(request))) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData response) {
                OptionTQuoteResponse optionTQuoteResponse = QuoteResponseParser2.parseOptionTQuote(response.data);
                optionTQuoteResponse.TQuoteList = buildTQuoteList(OptionTQuoteRequest.this, optionTQuoteResponse, true);
                callback.callback(optionTQuoteResponse);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        String[][] REQUEST_OPTION_T_QUOTE = {
            {"Token", AppInfo.token},
            {"Symbol", request + "_" + str}
        };

        get("pb", "/optiontquote", REQUEST_OPTION_T_QUOTE, infoCallback, verSion);
    }
}
