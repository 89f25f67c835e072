package com.drateto.core.keys;

/**
 * Marks the parsers of the futures quote detail (snap) fields.
 */
public interface FuturesQuoteDetailField {
}
