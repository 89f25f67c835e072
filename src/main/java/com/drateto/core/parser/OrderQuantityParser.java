/*
 * Turns order-queue data into lists of OrderQuantityItem, one per price level, each with a
 * formatted price, a volume and the list of single-order quantities. Two inputs are handled: a
 * JSON reply whose "buy" and "sell" arrays go through AddValueParser.parseQueue, and a pushed
 * string that parseLevels splits itself into levels and Base93 fields. Prices and volumes are
 * formatted through FormatUtility for the given market and subtype, so both must describe the code
 * the data belongs to.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.OrderQuantityItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Order queues (the single orders at each price level). In a push a queue is a list of levels
 * separated by ChartSeparators.ROW, each "price,volume,qty|qty|..." in Base93.
 */
public class OrderQuantityParser {

    /**
     * The order queue reply: {"market": "sh", "subtype": "1001", "buy": [levels], "sell": [levels]}
     * (levels as in the quote reply). first10 "1" keeps only the first ten orders of each level.
     */
    public static QuoteResponse parse(String data, String level, String first10) {
        QuoteResponse response = new QuoteResponse();
        try {
            JSONObject root = new JSONObject(data);
            // A reply without "market" falls back to the level argument, and that value is then
            // used as the market for formatting.
            String market = root.optString("market", level);
            String subtype = root.optString("subtype", null);
            response.OrderQuantityBuyList = AddValueParser.parseQueue(root.optJSONArray("buy"), market, subtype);
            response.OrderQuantitySellList = AddValueParser.parseQueue(root.optJSONArray("sell"), market, subtype);
            // Trimming runs after both lists are parsed, in place on the lists already stored in
            // the response.
            if ("1".equals(first10)) {
                firstTen(response.OrderQuantityBuyList);
                firstTen(response.OrderQuantitySellList);
            }
        } catch (Exception e) {
            // A failure is only logged, and the response goes back with whatever lists were
            // assigned before the exception.
            L.printStackTrace(e);
        }
        return response;
    }

    private static void firstTen(ArrayList<OrderQuantityItem> levels) {
        if (levels == null) {
            return;
        }
        for (OrderQuantityItem item : levels) {
            // Orders are dropped from the end, so the first ten of the level remain; a level with
            // 13 quantities loses indexes 12, 11 and 10 in turn. A level whose quantity list is
            // null is left alone.
            while (item.QUANTITY_ != null && item.QUANTITY_.size() > 10) {
                item.QUANTITY_.remove(item.QUANTITY_.size() - 1);
            }
        }
    }

    /** The pushed buy queue. */
    public static ArrayList<OrderQuantityItem> parseBidItems(String value, String market, String subtype) {
        // Buy and sell pushes share one layout, so both entry points go through parseLevels and
        // differ only in what the caller passes.
        return parseLevels(value, market, subtype);
    }

    /** The pushed sell queue. */
    public static ArrayList<OrderQuantityItem> parseOrderItems(String value, String market, String subtype) {
        return parseLevels(value, market, subtype);
    }

    static ArrayList<OrderQuantityItem> parseLevels(String value, String market, String subtype) {
        ArrayList<OrderQuantityItem> levels = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return levels;
        }
        // Empty pieces, such as one left by a trailing separator, are skipped.
        for (String level : value.split(ChartSeparators.ROW)) {
            if (TextUtils.isEmpty(level)) {
                continue;
            }
            // The limit of -1 keeps trailing empty fields, so "price,," gives three parts with
            // empty volume and quantity text instead of a single part.
            String[] parts = level.split(",", -1);
            OrderQuantityItem item = new OrderQuantityItem();
            // parts[0] always exists after a split, even when the level holds only a price.
            item.PRICE_ = FormatUtility.formatPrice(Base93.getDecodeNumber(parts[0]), market, subtype);
            if (parts.length > 1) {
                item.VOLUME_ = FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(parts[1]), market, subtype);
            }
            // QUANTITY_ is always a non-null list, empty when the level has no third field or that
            // field is empty.
            item.QUANTITY_ = new ArrayList<>();
            if (parts.length > 2 && !TextUtils.isEmpty(parts[2])) {
                // The quantities are split on a literal "|"; the backslashes escape it because
                // split takes a regular expression.
                for (String qty : parts[2].split("\\|")) {
                    item.QUANTITY_.add(FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(qty), market, subtype));
                }
            }
            levels.add(item);
        }
        return levels;
    }
}
