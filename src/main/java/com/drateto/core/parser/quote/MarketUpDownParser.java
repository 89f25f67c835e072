/*
 * Fills a market breadth item from a JSON object: today's and yesterday's time plus up, down,
 * unchanged, limit-up and limit-down counts are copied as strings, and the "list" array is copied
 * as integers in order.
 */
package com.drateto.core.parser.quote;

import android.text.TextUtils;

import com.drateto.core.bean.quote.MarketUpDownItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.quote.MarketUpDownResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketUpDownParser {


    public MarketUpDownResponse parse(String response) {
        MarketUpDownResponse marketUpDownResponse = new MarketUpDownResponse();
        // Empty text returns a response without an item assigned here.
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonResponse;
            try {
                jsonResponse = new JSONObject(response);
                marketUpDownResponse.upDownItem = new MarketUpDownItem();
                // optString yields an empty string for a missing key, so absent counts show as
                // empty text rather than failing.
                marketUpDownResponse.upDownItem.tTime = jsonResponse.optString("tTime");
                marketUpDownResponse.upDownItem.yTime = jsonResponse.optString("yTime");
                marketUpDownResponse.upDownItem.tUp = jsonResponse.optString("tUp");
                marketUpDownResponse.upDownItem.tDown = jsonResponse.optString("tDown");
                marketUpDownResponse.upDownItem.tEqual = jsonResponse.optString("tEqual");
                marketUpDownResponse.upDownItem.tLimitUp = jsonResponse.optString("tLimitUp");
                marketUpDownResponse.upDownItem.tLimitDown = jsonResponse.optString("tLimitDown");
                marketUpDownResponse.upDownItem.yUp = jsonResponse.optString("yUp");
                marketUpDownResponse.upDownItem.yDown = jsonResponse.optString("yDown");
                marketUpDownResponse.upDownItem.yEqual = jsonResponse.optString("yEqual");
                marketUpDownResponse.upDownItem.yLimitUp = jsonResponse.optString("yLimitUp");
                marketUpDownResponse.upDownItem.yLimitDown = jsonResponse.optString("yLimitDown");
                marketUpDownResponse.upDownItem.list = new ArrayList<>();
                JSONArray timeLine = jsonResponse.optJSONArray("list");
                // When "list" is absent, timeLine is null and this length call throws; the catch
                // below absorbs it, leaving the string fields filled and the list empty.
                for (int i = 0; i < timeLine.length(); i++) {
                    // optInt gives 0 for entries that are not numbers, so each position is kept.
                    marketUpDownResponse.upDownItem.list.add(timeLine.optInt(i));
                }
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
        return marketUpDownResponse;
    }

}
