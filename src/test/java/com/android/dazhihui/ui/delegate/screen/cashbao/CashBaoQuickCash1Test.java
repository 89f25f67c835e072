/*
 * Opens 预约快取 with only a title extra, through a subclass that records its requests.
 * CashBaoBackOffice then answers the latest 12310 query with a page out of 25 products. The table
 * must show 20 codes after the first answer. After a scroll to its end and a second answer to a
 * newer 12310 query, it must show codes 970000–970024 in order.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** 现金宝 预约快取 (CashBaoQuickCash1): its list of products, paged as the user scrolls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class CashBaoQuickCash1Test {

    /** The screen, its requests kept for the back office to answer. */
    public static class Screen extends CashBaoQuickCash1 {
        /**
         * Read by CashBaoBackOffice.last, which takes the newest request for a given function.
         */
        final List<TradeNioRequest> sent = new ArrayList<>();

        @Override
        public void sendRequest(IRequest request, boolean showProgress) {
            // No network send happens; only the request object is kept, cast to TradeNioRequest.
            sent.add((TradeNioRequest) request);
        }
    }

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Resets TradePack's static state after each test.
        TradePack.clear();
    }

    @Test
    public void scrollingDownLoadsTheNextProducts() {
        // Code, name and kept amount become the columns for 12311, with the code first so
        // codes(table) can read it.
        CashBaoBackOffice.columns("12311");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class).putExtra("name_Mark", "预约快取");
        Screen screen = Robolectric.buildActivity(Screen.class, intent).setup().get();
        TableLayoutGroup table = screen.findViewById(R.id.entrustable_tableLayout);
        // The back office gives rows start to min(25, start + count); without 1206 and 1277 that
        // is rows 0–19.
        CashBaoBackOffice.answer(CashBaoBackOffice.last(screen.sent, "12310"), 25);
        assertEquals(CashBaoBackOffice.codes(0, 20), CashBaoBackOffice.codes(table));

        // Scrolled far enough to pass the last of the 20 loaded rows, which should prompt a query
        // for the rows after them.
        table.scrollContentViewBy(0, 100000);
        CashBaoBackOffice.answer(CashBaoBackOffice.last(screen.sent, "12310"), 25);
        assertEquals(CashBaoBackOffice.codes(0, 25), CashBaoBackOffice.codes(table));
        // The base's trade data must hold row 24 with code 970024, the last product.
        assertEquals("970024", screen.getmTradeData(24).get("1090"));
    }
}
