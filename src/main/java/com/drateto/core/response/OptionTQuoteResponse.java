/*
 * Holds a QuoteItem list, TQuoteList rows as string-keyed maps, and a separate stockQuote item.
 */
package com.drateto.core.response;

import com.drateto.core.QuoteItem;
import java.util.ArrayList;
import java.util.Map;

public class OptionTQuoteResponse extends Response {
    public ArrayList<QuoteItem> list;
    public ArrayList<Map<String, Object>> TQuoteList;
    public QuoteItem stockQuote;
}
