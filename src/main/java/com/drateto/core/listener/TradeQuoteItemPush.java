package com.drateto.core.listener;

import com.drateto.core.TradeQuoteItem;

/**
 * Receives the trading quote of a code (prices and order units for the trade screens).
 */
public interface TradeQuoteItemPush extends BaseTcpIPush {
    void pushTradeQuoteItem(TradeQuoteItem item);
}
