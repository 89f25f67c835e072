/*
 * Checks Base93.getDecodeNumber against a local encoder: known single characters, round trips of
 * large and negative numbers, and null, empty or non-digit text passed back unchanged.
 */
package com.drateto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Base93Test {

    /** The encoder of the tests: zig-zag sign, base 93 over ' '..'~' without ',' and '|'. */
    static String encode(long number) {
        StringBuilder digits = new StringBuilder();
        // Builds the 93-digit alphabet from the 95 characters between space and tilde minus ','
        // and '|', so ' ' is digit 0 and '!' is digit 1.
        for (char c = ' '; c <= '~'; c++) {
            if (c != ',' && c != '|') {
                digits.append(c);
            }
        }
        // Zig-zag: n >= 0 becomes 2n and a negative n becomes 2|n| - 1, so -1 maps to 1 and
        // encodes as '!'.
        long value = number >= 0 ? number << 1 : ((-number) << 1) - 1;
        StringBuilder sb = new StringBuilder();
        do {
            // Digits come out least significant first and are reversed at the end; 999 (from -500)
            // gives 69 and then 10, so it is written as digit 10 followed by digit 69.
            sb.append(digits.charAt((int) (value % 93)));
            value /= 93;
        } while (value > 0);
        return sb.reverse().toString();
    }

    @Test
    public void decodesSingleDigits() {
        assertEquals("0", Base93.getDecodeNumber(" "));
        assertEquals("-1", Base93.getDecodeNumber("!"));
        assertEquals("1", Base93.getDecodeNumber("\""));
        // '-' is digit 12 (',' is skipped), an even value: 6
        assertEquals("6", Base93.getDecodeNumber("-"));
    }

    @Test
    public void decodesPricesVolumesAndTimes() {
        for (long n : new long[]{10500L, 10000L, -500L, 123456789L, 20240315093500L, 93000L}) {
            assertEquals(Long.toString(n), Base93.getDecodeNumber(encode(n)));
        }
        // two digits: "!!" is 1 * 93 + 1 = 94, zig-zag 47
        assertEquals("47", Base93.getDecodeNumber("!!"));
    }

    @Test
    public void leavesEmptyAndForeignTextAlone() {
        assertNull(Base93.getDecodeNumber(null));
        assertEquals("", Base93.getDecodeNumber(""));
        assertEquals("1|2", Base93.getDecodeNumber("1|2"));
        assertEquals("浦发", Base93.getDecodeNumber("浦发"));
    }
}
