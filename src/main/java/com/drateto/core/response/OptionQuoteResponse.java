/*
 * Holds QuoteItem rows with page and item totals as strings.
 */
package com.drateto.core.response;

import com.drateto.core.QuoteItem;
import java.util.ArrayList;

public class OptionQuoteResponse extends Response {
    public String totalPage;
    public String totalNumber;
    public ArrayList<QuoteItem> list;
}
