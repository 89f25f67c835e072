package com.android.dazhihui.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The text sizing of StockMinDealUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class StockMinDealUtilTest {

    @Test
    public void keChuangTextSizeStopsAtZeroWhenNothingFits() throws InterruptedException {
        int[] size = {-1};
        // Padding wider than the room: no size fits. A daemon thread, so that a hang fails the case.
        Thread measuring = new Thread(() -> size[0] = StockMinDealUtil.measureKeChuangTextSize(new Paint(), 30, "12.34万", 10, 20));
        measuring.setDaemon(true);
        measuring.start();
        measuring.join(10000);
        assertEquals(0, size[0]);
    }
}
