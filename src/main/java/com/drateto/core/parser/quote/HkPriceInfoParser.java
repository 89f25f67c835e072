/*
 * Turns a JSON object into a map of price-range tables. For each of the keys "01" and "03" it
 * reads an array of rows, and the first three elements of each row become the lower limit, upper
 * limit and price difference of one item. parse creates the map and hands it to parseHkPriceList
 * for each key in turn, which adds an entry only when that key holds a non-empty array.
 */
package com.drateto.core.parser.quote;

import android.text.TextUtils;

import com.drateto.core.bean.quote.HkPriceInfoItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.quote.HkPriceInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HkPriceInfoParser {

    public HkPriceInfoResponse parse(String string) {
        HkPriceInfoResponse hkPriceInfoResponse = new HkPriceInfoResponse();
        // Empty input, or text that fails to parse, returns the response without assigning the map
        // here; a failure while filling the second key keeps the first key's list.
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                hkPriceInfoResponse.hkPriceInfo = new HashMap<>();
                parseHkPriceList(hkPriceInfoResponse, jsonObject, "01");
                parseHkPriceList(hkPriceInfoResponse, jsonObject, "03");
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
        return hkPriceInfoResponse;
    }

    private void parseHkPriceList(HkPriceInfoResponse hkPriceInfoResponse, JSONObject jsonObject, String key) {
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray != null && jsonArray.length() > 0) {
            List<HkPriceInfoItem> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray1 = jsonArray.optJSONArray(i);
                // Non-array or empty rows are skipped; rows shorter than three leave the remaining
                // fields unset, and extra elements are ignored.
                if (jsonArray1 == null || jsonArray1.length() == 0)
                    continue;
                HkPriceInfoItem hkPriceInfoItem = new HkPriceInfoItem();
                for (int j = 0; j < jsonArray1.length(); j++) {
                    String string = jsonArray1.optString(j);
                    switch (j) {
                        case 0:
                            hkPriceInfoItem.lowLimit = string;
                            break;

                        case 1:
                            hkPriceInfoItem.upLimit = string;
                            break;

                        case 2:
                            hkPriceInfoItem.priceDifference = string;
                            break;
                    }
                }
                list.add(hkPriceInfoItem);
            }
            hkPriceInfoResponse.hkPriceInfo.put(key, list);
        }
    }
}
