package com.drateto.core.parser;

import com.drateto.core.OrderQuantityItem;

import java.util.ArrayList;

/**
 * Pushed order queues of HK codes (same layout as OrderQuantityParser), formatted for the "hk"
 * market.
 */
public class HkOrderQuantityParser {

    public static ArrayList<OrderQuantityItem> parseItems(String value) {
        return OrderQuantityParser.parseLevels(value, "hk", "");
    }
}
