/*
 * Holds QuoteItem rows with page and item totals kept as strings.
 */
package com.drateto.core.response;

import com.drateto.core.QuoteItem;

import java.util.ArrayList;

public class DRQuoteListResponse extends Response {
    public ArrayList<QuoteItem> list;
    public String totalPage;
    public String totalNumber;
}
