/*
 * Turns a futures trade reply into a TickResponse whose code is the symbol and whose tick list is
 * created on every path. Each inner array of "trd1" becomes one TickItem, with its cells mapped by
 * position to the given column names or the default order. Prices and volumes go through the
 * FuturesBaseParser formatting, using the exchange taken from the symbol as market and type as
 * subtype. Time and side are kept as sent.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.bean.TickItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.TickResponse;
import com.drateto.core.util.TimeFormatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Trades of a futures contract (the "/trd1" reply): {"trd1": [[time, price, volume, side], ...]}
 * with plain numbers, time as HHmmss and side "B" or "S" (columns may name another order).
 */
public class FuturesTickParser extends FuturesBaseParser {
    private static final String[] DEFAULT_COLUMNS = {"time", "price", "volume", "side"};

    public TickResponse parse(String symbol, String data, String[] columns, String type) {
        TickResponse response = new TickResponse();
        response.code = symbol;
        response.tickItems = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        // A columns array overrides the default order. For example, {"price","time",...} reads the
        // first cell as the price, and a name that matches no case leaves its cell unread.
        String[] keys = columns == null ? DEFAULT_COLUMNS : columns;
        String market = TimeFormatUtil.getExchange(symbol);
        try {
            JSONArray rows = new JSONObject(data).optJSONArray("trd1");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONArray row = rows.optJSONArray(i);
                if (row == null) {
                    continue;
                }
                TickItem item = new TickItem();
                item.setStockCode(symbol);
                // Stops at the shorter of row and column list, so extra cells are ignored and a
                // short row leaves the later fields of the item unset.
                for (int j = 0; j < row.length() && j < keys.length; j++) {
                    String v = row.optString(j);
                    switch (keys[j]) {
                        case "time":
                            item.setTransactionTime(v);
                            break;
                        case "price":
                            item.setTransactionPrice(formatPrice(v, market, type));
                            break;
                        case "volume":
                            item.setSingleVolume(formatVolume(v, market, type));
                            break;
                        case "side":
                            item.setTransactionStatus(v);
                            break;
                        default:
                            break;
                    }
                }
                response.tickItems.add(item);
            }
        } catch (Exception e) {
            // Errors are logged, and the ticks parsed before them are still returned.
            L.printStackTrace(e);
        }
        return response;
    }
}
