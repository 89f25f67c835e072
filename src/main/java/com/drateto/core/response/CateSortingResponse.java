/*
 * Holds a list of QuoteItem entries and a string item total.
 */
package com.drateto.core.response;

import com.drateto.core.QuoteItem;
import java.util.ArrayList;

public class CateSortingResponse extends Response {
    public String totalNumber;
    public ArrayList<QuoteItem> list;
}
