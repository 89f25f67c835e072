package com.drateto.core.keys;

/**
 * Tags of the stock code table (column "st") that searches leave out unless the caller asks for
 * them by name: TS stocks in their delisting period, DL delisted stocks.
 */
public class MarketKeys {
    public static final String[] ALL_MARKETS = {"TS", "DL"};
}
