package com.drateto.core.parser;

import com.drateto.core.response.QuoteResponse;

/**
 * Quotes of the London (Shanghai-London connect) codes: quote rows.
 */
public class UKQuoteParser {

    public QuoteResponse parse(String json) {
        QuoteResponse response = new QuoteResponse();
        response.quoteItems = AddValueParser.parseQuoteRows(json);
        return response;
    }
}
