package com.drateto.core.parser;

import com.drateto.core.response.ZTSortingResponse;

/**
 * The limit-up ranking: quote rows in ranking order.
 */
public class ZTSortingParser {

    public static ZTSortingResponse parse(String json) {
        ZTSortingResponse response = new ZTSortingResponse();
        response.list = AddValueParser.parseQuoteRows(json);
        return response;
    }
}
