package com.drateto.core.parser;

/**
 * Base of the JSON reply parsers of the F10 and new share data.
 */
public abstract class ParserBase {
}
