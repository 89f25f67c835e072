package com.drateto.core.parser;

/**
 * Separators of the compact text replies and pushes, outermost first: sections (0x03), rows or
 * records (0x02) and fields, columns or cells (0x01). They are control characters, so they never
 * occur in the Base93 digits or in names. The values are plain characters and also work as
 * String.split patterns.
 */
public class ChartSeparators {
    public static final String SECTION = "\u0003";
    public static final String SECTION_SEPARATOR = SECTION;

    public static final String ROW = "\u0002";
    public static final String ROW_SEPARATOR = ROW;
    public static final String RECORD = ROW;
    public static final String RECORD_SEPARATOR = ROW;
    public static final String rowSeparator = ROW;

    public static final String FIELD = "\u0001";
    public static final String FIELD_SEPARATOR = FIELD;
    public static final String COLUMN = FIELD;
    public static final String CELL_SEPARATOR = FIELD;
    public static final String fieldSeparator = FIELD;
}
