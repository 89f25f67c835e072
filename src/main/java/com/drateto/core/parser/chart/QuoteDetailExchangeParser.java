/*
 * Reads the head/data table of the global quote reply into QuoteItems, matching each value to its
 * column by the name at the same index in head, so the column order of the reply does not matter.
 * Prices are formatted with the row's decimal count, and the change, the direction flag and the
 * percentage change are computed from the latest price and the previous close. Empty data, a
 * missing block or a parse failure give a response whose list is empty or only partly filled.
 */
package com.drateto.core.parser.chart;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.util.FormatUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Quotes of global indexes and currencies (the "/giservice/quote" reply): like the other replies
 * of that site, {"RespData": [[{"head": [names], "data": [[values], ...]}]]}, one data row per
 * code. Names: Obj (code), ZhongWenJianCheng (name), ZuiXinJia, ZuoShou, KaiPanJia, ZuiGaoJia,
 * ZuiDiJia, ChengJiaoLiang, ChengJiaoE, ShiJian, XiaoShuWei (decimals shown). Values are plain
 * numbers.
 */
public class QuoteDetailExchangeParser {

    public QuoteResponse parse(String data, String codeSuffix) {
        QuoteResponse response = new QuoteResponse();
        // The list is set before any early return, so callers always get a non-null list.
        response.quoteItems = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        try {
            JSONArray respData = new JSONObject(data).optJSONArray("RespData");
            // Only the first block and its first object are read; any further ones are ignored.
            JSONArray block = respData == null ? null : respData.optJSONArray(0);
            JSONObject obj = block == null ? null : block.optJSONObject(0);
            if (obj == null) {
                return response;
            }
            JSONArray head = obj.optJSONArray("head");
            JSONArray rows = obj.optJSONArray("data");
            // A missing head or data array ends the loop before any row is read.
            for (int i = 0; head != null && rows != null && i < rows.length(); i++) {
                JSONArray row = rows.optJSONArray(i);
                if (row != null) {
                    response.quoteItems.add(toItem(head, row, codeSuffix));
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    private QuoteItem toItem(JSONArray head, JSONArray row, String codeSuffix) {
        QuoteItem item = new QuoteItem();
        item.market = codeSuffix;
        // Two decimals hold when the row has no XiaoShuWei column; a value found in the loop
        // overrides this.
        item.decimal = "2";
        String last = null;
        String preClose = null;
        // Stops at the shorter of head and row, so extra names or extra values are ignored.
        for (int j = 0; j < head.length() && j < row.length(); j++) {
            String v = row.optString(j);
            switch (head.optString(j)) {
                case "Obj": item.id = v; break;
                case "ZhongWenJianCheng": item.name = v; break;
                case "XiaoShuWei": item.decimal = v; break;
                case "ZuiXinJia": last = v; break;
                case "ZuoShou": preClose = v; break;
                case "KaiPanJia": item.openPrice = v; break;
                case "ZuiGaoJia": item.highPrice = v; break;
                case "ZuiDiJia": item.lowPrice = v; break;
                case "ChengJiaoLiang": item.volume = v; break;
                case "ChengJiaoE": item.amount = v; break;
                case "ShiJian": item.datetime = v; break;
                default: break;
            }
        }
        // The decimal is read only after the loop, so every price uses the row's final decimal
        // whatever the column order.
        String decimal = item.decimal;
        item.lastPrice = FormatUtility.formatExchangePrice(last, decimal);
        item.preClosePrice = FormatUtility.formatExchangePrice(preClose, decimal);
        item.openPrice = FormatUtility.formatExchangePrice(item.openPrice, decimal);
        item.highPrice = FormatUtility.formatExchangePrice(item.highPrice, decimal);
        item.lowPrice = FormatUtility.formatExchangePrice(item.lowPrice, decimal);
        double l = FormatUtility.formatStringToDouble(last);
        double p = FormatUtility.formatStringToDouble(preClose);
        // A zero for either price leaves the change fields unset, which also avoids dividing by
        // zero. Example: last 105.5, close 100 gives diff 5.5, flag "+", rate 5.5 / 100 * 100 =
        // 5.5 shown with two decimals.
        if (l != 0 && p != 0) {
            double diff = l - p;
            item.upDownFlag = diff > 0 ? "+" : diff < 0 ? "-" : "=";
            item.change = FormatUtility.formatExchangePrice(String.valueOf(diff), decimal);
            // The rate uses the absolute difference, so the sign lives only in upDownFlag.
            item.changeRate = FormatUtility.format(Math.abs(diff) / p * 100, 2);
        }
        return item;
    }
}
