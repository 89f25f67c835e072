package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.SearchResultItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.SearchResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the stock list and search replies of the public site. A reply is
 * {"results": [{"stockID": "600000.sh", "name": "...", "pinyin": "PFYH", "subtype": "1001",
 * "market": "sh", "stockType": "", "hkType": "", "st": ""}, ...]} (a bare array is taken too);
 * a missing market is the suffix of the code.
 */
public class SearchParser {

    private static JSONArray rowsOf(String data) throws Exception {
        String text = data.trim();
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        JSONArray rows = new JSONObject(text).optJSONArray("results");
        return rows == null ? new JSONArray() : rows;
    }

    private static SearchResultItem toItem(JSONObject row) {
        SearchResultItem item = new SearchResultItem();
        item.stockID = row.optString("stockID", null);
        item.name = row.optString("name", null);
        item.pinyin = row.optString("pinyin", "");
        item.subtype = row.optString("subtype", "");
        item.market = row.optString("market", null);
        if (TextUtils.isEmpty(item.market) && item.stockID != null && item.stockID.contains(".")) {
            item.market = item.stockID.substring(item.stockID.lastIndexOf('.') + 1);
        }
        item.stockType = row.optString("stockType", "");
        item.hkType = row.optString("hkType", "");
        item.st = row.optString("st", "");
        return item;
    }

    private static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (v != null && v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The rows of the reply; with markets given only rows of those markets, and rows whose tag
     * (st) holds one of the excluded tags are left out. A reply that is no list gives no rows.
     */
    private static SearchResponse read(String data, String[] markets, String[] excluded, String keyword) {
        SearchResponse response = new SearchResponse();
        response.keyword = keyword;
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        try {
            JSONArray rows = rowsOf(data);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row == null) {
                    continue;
                }
                SearchResultItem item = toItem(row);
                if (TextUtils.isEmpty(item.stockID)) {
                    continue;
                }
                if (markets != null && markets.length > 0 && !contains(markets, item.market)) {
                    continue;
                }
                if (excluded != null && isExcluded(item.st, excluded)) {
                    continue;
                }
                response.results.add(item);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    private static boolean isExcluded(String st, String[] excluded) {
        if (TextUtils.isEmpty(st)) {
            return false;
        }
        for (String tag : excluded) {
            if (!TextUtils.isEmpty(tag) && st.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * excluded: tags (column st, see MarketKeys) whose rows are left out, as in the local search.
     */
    public static SearchResponse parse(String data, String[] excluded) {
        return read(data, null, excluded, null);
    }

    public static SearchResponse parseStockList(String data, String[] excluded) {
        return read(data, null, excluded, null);
    }

    public static SearchResponse parseSearchResult(String data, String keyword) {
        return read(data, null, null, keyword);
    }

    public static SearchResponse parseMarketStockList(String[] markets, String data, String[] excluded, String keyword) {
        return read(data, markets, excluded, keyword);
    }
}
