package com.drateto.core.keys;

/**
 * Marks the quote items whose fields are filled by field code (see AddValueParser.FIELDS).
 */
public interface KeysQuoteItem {
}
