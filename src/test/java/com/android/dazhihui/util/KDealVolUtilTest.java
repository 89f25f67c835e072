/*
 * Checks KDealVolUtil's scaled volume strings where rounding carries into an extra digit, so the
 * result must switch to the next format rather than grow longer.
 */
package com.android.dazhihui.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The hand volumes of KDealVolUtil.
 */
public class KDealVolUtilTest {

    @Test
    public void roundingCarryKeepsTheBranchFormat() {
        // Inputs are scaled down by 100. 123456 is 1234.56 and shows as 1235. 99999 with the
        // second flag false is 999.99 and shows as 1000.0. 9999999 is 99999.99, which rounds up to
        // 100000 and so shows as 10.00万.
        assertEquals("1235", KDealVolUtil.formatScaledVolume("123456", true, true));
        assertEquals("1000.0", KDealVolUtil.formatScaledVolume("99999", false, true));
        assertEquals("10000", KDealVolUtil.formatScaledVolume("999999", true, true));
        assertEquals("10.00万", KDealVolUtil.formatScaledVolume("9999999", true, true));
        assertEquals("1000.0万", KDealVolUtil.formatScaledVolume("999999999", true, true));
        assertEquals("10.00万", KDealVolUtil.formatScaledVolumeDigits("9999999", true, true, 5));
    }
}
