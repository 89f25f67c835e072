/*
 * Builds an AHQuoteListResponse from the A+H reply by copying each row's fields as strings onto an
 * AHQuoteItem and letting the item derive its change rates. parseAHQuote is a second entry to the
 * same parsing. The returned list is never null, even for malformed input.
 */
package com.drateto.core.parser;

import com.drateto.core.bean.AHQuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.AHQuoteListResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A+H shares: each row pairs the A and the H quote of one company, {"list": [{"name", "codeA",
 * "lastPriceA", "preClosePriceA", "datetimeA", "codeH", "nameH", "lastPriceH", "preClosePriceH",
 * "datetimeH", "premiumAH", "premiumHA", "changeRateA", "changeRateH"}]} with raw prices.
 */
public class QuoteResponseParser {

    public AHQuoteListResponse parseAHQuote(String json) {
        return parseAHQuoteList(json);
    }

    public AHQuoteListResponse parseAHQuoteList(String json) {
        AHQuoteListResponse response = new AHQuoteListResponse();
        // Set before parsing, so a failing or empty reply still yields an empty list rather than
        // null.
        response.list = new ArrayList<>();
        try {
            JSONArray rows = new JSONObject(json).optJSONArray("list");
            // A missing "list" makes the loop run zero times.
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject o = rows.optJSONObject(i);
                // Entries that are not JSON objects are skipped without ending the loop.
                if (o == null) {
                    continue;
                }
                AHQuoteItem item = new AHQuoteItem();
                // optString with a null default leaves an absent field null instead of an empty
                // string.
                item.name = o.optString("name", null);
                item.codeA = o.optString("codeA", null);
                item.lastPriceA = o.optString("lastPriceA", null);
                item.preClosePriceA = o.optString("preClosePriceA", null);
                item.datetimeA = o.optString("datetimeA", null);
                item.codeH = o.optString("codeH", null);
                item.nameH = o.optString("nameH", null);
                item.lastPriceH = o.optString("lastPriceH", null);
                item.preClosePriceH = o.optString("preClosePriceH", null);
                item.datetimeH = o.optString("datetimeH", null);
                item.premiumAH = o.optString("premiumAH", null);
                item.premiumHA = o.optString("premiumHA", null);
                item.changeRateA = o.optString("changeRateA", null);
                item.changeRateH = o.optString("changeRateH", null);
                // Called only after every field of the row is copied, so whatever it derives sees
                // the complete row.
                item.initChangeRate();
                response.list.add(item);
            }
        } catch (Exception e) {
            // The failure is logged, and rows added before it stay in the list.
            L.printStackTrace(e);
        }
        return response;
    }
}
