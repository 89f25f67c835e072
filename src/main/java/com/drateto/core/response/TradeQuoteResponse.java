/*
 * Holds a list of TradeQuoteItem entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.TradeQuoteItem;

import java.util.ArrayList;

public class TradeQuoteResponse extends Response {
    public ArrayList<TradeQuoteItem> tradeQuoteItems;
}
