/*
 * Turns the plate-ranking JSON into a response whose list is created up front and returned on
 * every path. Each object row becomes one item and non-object rows are skipped. A missing ns falls
 * back to the name, or to an empty string when the name is missing too.
 */
package com.drateto.core.parser;

import com.drateto.core.disklrucache.L;
import com.drateto.core.response.Bankuaisorting;
import com.drateto.core.response.BankuaisortingResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The plate ranking: {"list": [{"id": "...", "name": "...", "ns": "...", "jzf": hundredths as
 * Base93}, ...]}; a missing ns is the name.
 */
public class BankuaiSortingParser {

    public static BankuaisortingResponse parse(String json) {
        BankuaisortingResponse response = new BankuaisortingResponse();
        response.list = new ArrayList<>();
        try {
            JSONArray rows = new JSONObject(json).optJSONArray("list");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row == null) {
                    continue;
                }
                Bankuaisorting item = new Bankuaisorting();
                item.id = row.optString("id", null);
                item.name = row.optString("name", null);
                item.ns = row.optString("ns", item.name == null ? "" : item.name);
                String jzf = Base93.getDecodeNumber(row.optString("jzf", null));
                // The decoded jzf is passed through unchanged when AddValueParser.isInvalid
                // rejects it; otherwise it is divided by 100 to two decimals, so a decoded 1234
                // becomes 12.34.
                item.jzf = AddValueParser.isInvalid(jzf) ? jzf : FormatUtility.divide(jzf, "100", 2);
                response.list.add(item);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }
}
