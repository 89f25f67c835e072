/*
 * Holds a list of QuoteItem entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.QuoteItem;
import java.util.ArrayList;

public class CatequoteResponse extends Response {
    public ArrayList<QuoteItem> list;
}
