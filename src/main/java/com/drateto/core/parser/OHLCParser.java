/*
 * Parses a JSON candlestick payload into an OHLCResponse. code, total, begin and end come from the
 * root, and each "kline" entry becomes one OHLCItem whose fields are chosen by column position
 * through columnKeys. Prices go through parsePrice and volume through parseVolume with the given
 * code and market. The amount is kept as a whole number. A failure outside the date column is
 * logged, and the rows parsed before it are returned.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.OHLCResponse;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OHLCParser extends FuturesBaseParser {

    /**
     * Entry position j is read as columnKeys[j], so this order must match the payload's columns.
     * "prevClose" has no matching case, so a tenth column is read but not stored.
     */
    private String[] columnKeys = {
            "date", // 时间
            "open", // 开
            "high", // 高
            "low", // 低
            "close", // 收
            "volume", // 量
            "amount", // 成交额
            "avg", // 分时均价
            "prevsettleprice", // 结算价
            "prevClose", // 前收价
    };

    public String[] getColumnKeys() {
        // Returns the field itself, so a caller that changes the array changes how this instance
        // reads later rows.
        return columnKeys;
    }

    public OHLCResponse parseOhlc(String result, String code, String market) {
        OHLCResponse response = new OHLCResponse();
        try {
            JSONObject root = new JSONObject(result);
            response.code = root.optString("code");
            // optInt gives 0 when a key is missing or not numeric.
            response.total = root.optInt("total");
            response.begin = root.optInt("begin");
            response.end = root.optInt("end");
            JSONArray bar = root.optJSONArray("kline");
            // historyItems is created only when "kline" has entries; otherwise it stays
            // unassigned.
            if (bar != null && bar.length() > 0) {
                response.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                for (int i = 0; i < bar.length(); i++) {
                    OHLCItem bHistoryItemBean = new OHLCItem();
                    JSONArray jsonArray = bar.optJSONArray(i);
                    // An entry with more than ten values throws at index 10. The outer catch then
                    // ends the parse, keeping only the rows before it.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        switch (columnKeys[j]) {
                            case "date":
                                try {
                                    String v = jsonArray.optString(j);
                                    // datetime takes the first 8 characters and time the rest. A
                                    // 12-character value splits 8 and 4, and an 8-character value
                                    // gives an empty time. A shorter value throws, is logged, and
                                    // leaves both fields unset, but the row is still kept.
                                    bHistoryItemBean.datetime = v.substring(0, 8);
                                    bHistoryItemBean.time = v.substring(8);
                                } catch (Exception e) {
                                    L.printStackTrace(e);
                                }
                                break;
                            case "open":
                                bHistoryItemBean.openPrice = parsePrice(jsonArray.optString(j), code, market);
                                break;
                            case "high":
                                bHistoryItemBean.highPrice = parsePrice(jsonArray.optString(j), code, market);
                                break;
                            case "low":
                                bHistoryItemBean.lowPrice = parsePrice(jsonArray.optString(j), code, market);
                                break;
                            case "close":
                                bHistoryItemBean.closePrice = parsePrice(jsonArray.optString(j), code, market);
                                break;
                            case "volume":
                                bHistoryItemBean.tradeVolume = parseVolume(jsonArray.optString(j), code, market);
                                break;
                            case "amount":
                                // optLong truncates a fractional amount and gives 0 for a missing
                                // or non-numeric one.
                                bHistoryItemBean.transaction_price = String.valueOf(jsonArray.optLong(j));
                                break;
                            case "avg":
                                bHistoryItemBean.averagePrice = parsePrice(jsonArray.optString(j), code, market);
                                break;
                            case "prevsettleprice":
                                // Fills reference_price, the same field ChartParser fills from its
                                // preSettlement column.
                                bHistoryItemBean.reference_price = parsePrice(jsonArray.optString(j), code, market);
                                break;
                            default:
                                break;
                        }
                    }
                    response.historyItems.add(bHistoryItemBean);
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }
}
