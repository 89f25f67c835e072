package com.drateto.core.parser;

import com.drateto.core.response.DRQuoteListResponse;
import com.drateto.core.response.QuoteResponse;

/**
 * Depositary receipts (CDR/GDR): the quote of a receipt and its linked stock, and the receipt
 * list; both are quote rows.
 */
public class DRQuoteParser {

    public QuoteResponse parse(String json) {
        QuoteResponse response = new QuoteResponse();
        response.quoteItems = AddValueParser.parseQuoteRows(json);
        return response;
    }

    public DRQuoteListResponse parseList(String json) {
        DRQuoteListResponse response = new DRQuoteListResponse();
        response.list = AddValueParser.parseQuoteRows(json);
        return response;
    }
}
