/*
 * Reads convertible bond JSON into a response whose list is created before parsing and returned
 * even when parsing fails. parse takes each object in the "list" array and skips entries that are
 * not objects. When that key is absent or is not an array, parse treats the whole root as a single
 * item. toItem copies every field as text, so a missing key gives null.
 */
package com.drateto.core.parser;

import com.drateto.core.bean.ConvertibleDebtItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.ConvertibleDebtListResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Convertible bonds with their underlying stocks: {"list": [{...}, ...]} (or one object), field
 * names as in ConvertibleDebtItem, values as display text.
 */
public class ConvertibleDebtListParser {

    public static ConvertibleDebtListResponse parse(String json) {
        ConvertibleDebtListResponse response = new ConvertibleDebtListResponse();
        response.list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray rows = root.optJSONArray("list");
            // With no "list" array the root object is itself one bond, so a single-quote reply, as
            // read by ConvertibleDebtParser, yields a one-item list.
            if (rows == null) {
                response.list.add(toItem(root));
                return response;
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row != null) {
                    response.list.add(toItem(row));
                }
            }
        } catch (Exception e) {
            // Only the root JSONObject constructor can throw here, so malformed JSON is logged and
            // leaves an empty list instead of an exception.
            L.printStackTrace(e);
        }
        return response;
    }

    /**
     * Package-private. Each key is copied as it stands with no number formatting. The zg-prefixed
     * keys mirror the plain ones one for one and fill their own fields.
     */
    static ConvertibleDebtItem toItem(JSONObject o) {
        ConvertibleDebtItem item = new ConvertibleDebtItem();
        item.code = o.optString("code", null);
        item.name = o.optString("name", null);
        item.market = o.optString("market", null);
        item.subtype = o.optString("subtype", null);
        item.lastPrice = o.optString("lastPrice", null);
        item.preClosePrice = o.optString("preClosePrice", null);
        item.changeRate = o.optString("changeRate", null);
        item.dateTime = o.optString("dateTime", null);
        item.zgCode = o.optString("zgCode", null);
        item.zgName = o.optString("zgName", null);
        item.zgMarket = o.optString("zgMarket", null);
        item.zgSubtype = o.optString("zgSubtype", null);
        item.zgLastPrice = o.optString("zgLastPrice", null);
        item.zgPreClosePrice = o.optString("zgPreClosePrice", null);
        item.zgChangeRate = o.optString("zgChangeRate", null);
        item.zgDateTime = o.optString("zgDateTime", null);
        item.conversionPremiumRate = o.optString("conversionPremiumRate", null);
        item.conversionPrice = o.optString("conversionPrice", null);
        item.conversionValue = o.optString("conversionValue", null);
        return item;
    }
}
