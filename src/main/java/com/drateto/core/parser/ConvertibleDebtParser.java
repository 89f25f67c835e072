package com.drateto.core.parser;

import com.drateto.core.response.ConvertibleDebtListResponse;

/**
 * The quote of one convertible bond and its underlying stock (same fields as the list).
 */
public class ConvertibleDebtParser {

    public ConvertibleDebtListResponse parse(String json) {
        return ConvertibleDebtListParser.parse(json);
    }
}
