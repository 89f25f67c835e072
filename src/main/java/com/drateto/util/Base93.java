package com.drateto.util;

/**
 * The number encoding of the quote data. A number is written in base 93, most significant digit
 * first; the 93 digits are the printable ASCII characters from ' ' (0x20) to '~' (0x7E) in code
 * order, leaving out ',' and '|' (those separate records and ranges in the pushed data). So ' ' is
 * 0, '!' is 1, '+' is 11, '-' is 12, '~' is 92, and "!!" is 94. The value is zig-zag signed: an
 * even value v stands for v / 2, an odd one for -(v + 1) / 2, so "\"" (2) is 1 and "!" (1) is -1.
 */
public class Base93 {
    public static final int BASE = 93;

    private static final int[] VALUES = new int[128];

    static {
        java.util.Arrays.fill(VALUES, -1);
        int d = 0;
        for (char c = ' '; c <= '~'; c++) {
            if (c == ',' || c == '|') {
                continue;
            }
            VALUES[c] = d;
            d++;
        }
    }

    /**
     * Decodes an encoded field into the decimal text of its number, e.g. "\"" gives "1". Null and
     * empty text, and text with a character outside the digits, are returned unchanged.
     */
    public static String getDecodeNumber(String encoded) {
        if (encoded == null || encoded.length() == 0) {
            return encoded;
        }
        long value = 0;
        for (int i = 0; i < encoded.length(); i++) {
            char c = encoded.charAt(i);
            int digit = c < 128 ? VALUES[c] : -1;
            if (digit < 0) {
                return encoded;
            }
            value = value * BASE + digit;
        }
        long number = (value & 1) == 0 ? value >>> 1 : -((value + 1) >>> 1);
        return Long.toString(number);
    }
}
