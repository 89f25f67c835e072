/*
 * Opens StopLossAndLimit under Robolectric with a position's name, code, cost price and
 * profit-and-loss passed as string extras. It then types a ratio into each ratio field and reads
 * back the price the page writes into the matching price field.
 */
package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stop-loss and take-profit setting of a position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class StopLossAndLimitTest {

    /**
     * Both libraries get the Robolectric application before the page is built inside the test.
     */
    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** On a cost of 10.00, 10% typed into the up-ratio field gives the up price 11.00, -10% into the down-ratio field 9.00. */
    @Test
    public void ratioGivesThePrice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StopLossAndLimit.class)
                .putExtra("name", "浦发银行").putExtra("code", "600000").putExtra("costPrice", "10.00").putExtra("profitAndLoss", "0.00");
        StopLossAndLimit page = Robolectric.buildActivity(StopLossAndLimit.class, intent).setup().get();
        // Each ratio field gets focus before its text is set, the order a user's own typing would
        // follow.
        page.upScaleEdit.requestFocus();
        page.upScaleEdit.setText("10");
        // The expected prices are the cost scaled by the ratio taken as a percent: 10.00 × 1.10 =
        // 11.00 here, and 10.00 × 0.90 = 9.00 below.
        assertEquals("11.00", page.upPriceEdit.getText().toString());
        page.downScaleEdit.requestFocus();
        page.downScaleEdit.setText("-10");
        assertEquals("9.00", page.downPriceEdit.getText().toString());
    }
}
