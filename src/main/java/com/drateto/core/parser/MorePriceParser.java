/*
 * Reads the "trd2" array of a JSON payload into a string table in MorePriceResponse. Each entry
 * gives one row: cell 0 is the price from parsePrice and cell 1 the volume from parseVolume, both
 * from the base class. The time argument, after TimeFormatUtil.formatTime, is passed as the second
 * argument of those calls. A bad entry is logged and its row left with its unfilled cells null; a
 * bad root leaves strs unassigned.
 */
package com.drateto.core.parser;

import com.drateto.core.bean.MorePriceItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.util.TimeFormatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MorePriceParser extends FuturesBaseParser {

    /**
     * Value j of an entry is read as columnNames[j]. An entry with more than two values throws at
     * index 2, after both cells are filled, and the per-row catch logs it.
     */
    private String[] columnNames = {
            "price", // 价格
            "volume", // 量
    };

    public MorePriceResponse parseMorePrice(String time, String result, String market) {
        MorePriceResponse morePriceResponse = new MorePriceResponse();
        try {
            JSONObject root = new JSONObject(result);
            JSONArray obj = root.optJSONArray("trd2");
            // Each row has nine slots, but only columns 0 and 1 are written; the rest stay null.
            String[][] strs = new String[obj.length()][9];
            String key = TimeFormatUtil.formatTime(time);
            for (int i = 0; i < obj.length(); i++) {
                // The per-row catch lets later entries be parsed even when one entry fails.
                try {
                    JSONArray itemObj = obj.optJSONArray(i);
                    int length = itemObj.length();
                    MorePriceItem morePriceItem = new MorePriceItem();
                    for (int j = 0; j < length; j++) {
                        switch (columnNames[j]) {
                            case "price":
                                // 价格
                                morePriceItem.setPrice(itemObj.optString(j));
                                strs[i][j] = parsePrice(morePriceItem.getPrice(), key, market);
                                break;
                            case "volume":
                                // 量
                                morePriceItem.setVolume(itemObj.optString(j));
                                strs[i][j] = parseVolume(morePriceItem.getVolume(), key, market);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            morePriceResponse.strs = strs;
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return morePriceResponse;
    }
}
