package com.drateto.core.parser;

import com.drateto.core.response.QuoteResponse;

/**
 * Rise, flat and fall counts of markets or boards: quote rows with the up, same and down count
 * fields (45 to 47).
 */
public class UpdownsParser {

    public QuoteResponse parse(String json) {
        QuoteResponse response = new QuoteResponse();
        response.quoteItems = AddValueParser.parseQuoteRows(json);
        return response;
    }
}
