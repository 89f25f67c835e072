/*
 * Checks that clear on a deal-detail history also drops a pending gap block. A latest block at
 * position 10 and a gap block at 20 are fed in first. After clear, the gap start must be -1, a new
 * gap block must be refused and the history must be empty.
 */
package com.android.dazhihui.ui.model.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Deal-detail history blocks kept by absolute row position, with a pending block across a gap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockHistoryDealDetailVoTest {

    /**
     * Builds n rows of five values that differ only in their first value, which counts up from
     * 93000; the other four values are the same in every row.
     */
    private static List<int[]> rows(int n) {
        List<int[]> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new int[] {93000 + i, 1052, 100, 0, 0});
        }
        return list;
    }

    @Test
    public void clearDropsThePendingGapBlock() {
        StockHistoryDealDetailVo detail = new StockHistoryDealDetailVo(new StockVo("", "SH600000", 1, false));
        assertFalse(detail.handleLatestHistory(10, rows(3)));
        assertTrue(detail.handleGapHistory(20, rows(2)));
        assertEquals(20, detail.getGapStart());

        detail.clear();
        assertEquals(-1, detail.getGapStart());
        assertFalse(detail.handleGapHistory(0, rows(1)));
        // Nothing from before the clear comes back into the history.
        assertEquals(0, detail.getHistoryData().size());
    }
}
