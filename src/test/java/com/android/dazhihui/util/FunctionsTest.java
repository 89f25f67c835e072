/*
 * Pins the exact strings and numbers that static helpers of Functions and LinkageJumpUtil return.
 * These cover unit formatting of counts, mapping between codes and markets, packing a K-line time
 * and reading it back, and reading fields out of link strings.
 */
package com.android.dazhihui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The number units, code helpers, K-line time packing and link parsing of Functions and
 * LinkageJumpUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    @Test
    public void numbersGetTheirUnits() {
        // 9999 stays bare, 12345 becomes 1.23万, and -150000000 becomes -1.50亿. formatNumStringWan
        // turns 300 into 300.00万, and a zero volume is shown as --.
        assertEquals("9999", Functions.formatNumStringBase(9999L));
        assertEquals("1.23万", Functions.formatNumStringBase(12345L));
        assertEquals("-1.50亿", Functions.formatNumStringBase(-150000000L));
        assertEquals("300.00万", Functions.formatNumStringWan(300L));
        assertEquals("12.5万", Functions.formatVol("125000", false));
        assertEquals("--", Functions.formatVol("0"));
        // divide keeps two places, so 1/3 gives 0.33, and parseInt returns 0 for text that is not
        // a number.
        assertEquals("0.33", Functions.divide("1", "3", 2).toPlainString());
        assertEquals(0, Functions.parseInt("x1"));
    }

    @Test
    public void codesAndMarkets() {
        // The SH prefix maps to market 0, SZ to 1 and BJ to 19, and market code "2" puts the SZ
        // prefix back on.
        assertEquals("600000", Functions.getRealCode("SH600000"));
        assertEquals(0, Functions.getMarket("SH600000"));
        assertEquals(1, Functions.getMarket("SZ000001"));
        assertEquals(19, Functions.getMarket("BJ830799"));
        assertEquals("SZ000001", Functions.getCodeWithMarketCode("000001", "2"));
    }

    @Test
    public void kLineTimesRoundTrip() {
        // The array runs minute, hour, day, month, year. 35, 14, 9, 12, 2024 packs into one int
        // that reads back as 12/09 14:35, and as 20241209 with 1 as the second argument.
        int packed = Functions.getServerDay(new int[]{35, 14, 9, 12, 2024});
        assertEquals("12/09 14:35", Functions.getKChartTime(packed));
        assertEquals(20241209, Functions.getKChartDay(packed, 1));
        // 11:30 maps to index 120 and 13:01 to 121, so the midday break adds no indexes.
        assertEquals(120, Functions.getTimeIndex(1130));
        assertEquals(121, Functions.getTimeIndex(1301));
    }

    @Test
    public void linksAreParsed() {
        String link = "dzh_browser_url&goto=0&screen=358&title=abc&kind=1673";
        // getValue returns the text after key= up to the next &.
        assertEquals("358", LinkageJumpUtil.getValue("screen", link, null));
        assertEquals("1673", LinkageJumpUtil.getValue("kind", link, null));
        // manageUrl removes the dzhopen and dzhkline parameters and returns three entries: the
        // open value, the cleaned URL and the kline flag.
        assertArrayEquals(new String[]{"3", "http://h/a?x=1", "true"},
                LinkageJumpUtil.manageUrl("http://h/a?x=1&dzhopen=3&dzhkline=true", null));
        // Versions compare part by part as numbers, so 9.10 is later than 9.9, which it would not
        // be as text.
        assertTrue(Functions.versionCompair("9.10", "9.9"));
    }
}
