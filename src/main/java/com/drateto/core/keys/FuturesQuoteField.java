package com.drateto.core.keys;

/**
 * Marks the parsers of the futures quote list fields.
 */
public interface FuturesQuoteField {
}
