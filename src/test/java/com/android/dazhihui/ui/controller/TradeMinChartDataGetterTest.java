/*
 * Drives TradeMinChartDataGetter with hand-built server replies under Robolectric: each test sets
 * the getter's mode with onGetMinChartData, encodes a payload with WrapRequest, wraps it in an
 * NioResponse of the matching type and passes it to handleResponse with a null request. The three
 * tests cover a multi-quote reply followed by stop and resume, a search reply reaching the
 * callback, and a static reply filling in a stock.
 */
package com.android.dazhihui.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The minute-chart data getter: multi-quote mode (3639 static list, then 3640 quotes) and its search (2943). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class TradeMinChartDataGetterTest {

    /** A 3639 reply with one stock record. */
    private static byte[] reply3639(String code, String name) {
        // Fields are written back to back with no tags, so the width and order of each write fix
        // where every later field sits; unlike the 2939 payload below, a short comes before the
        // record.
        WrapRequest w = new WrapRequest();
        w.writeShort(1);
        w.writeString(code);
        w.writeString(name);
        w.writeByte(0);          // tag
        w.writeByte(2);          // decimals
        w.writeShort(0);
        w.writeInt(1052);        // previous close 10.52
        w.writeInt(1157);
        w.writeInt(947);
        w.writeInt(0);
        w.writeInt(0);
        w.writeByte(1);          // A share
        w.writeInt(100);         // unit
        w.writeByte(0);
        w.writeShort(0);         // status
        w.writeInt(0);
        w.writeString("");
        w.writeShort(0);
        w.writeByte(0);
        w.writeLong(0L);
        w.writeShort(0);
        return w.getByteArray();
    }

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so the utility library and the router
        // are initialised against it before every test rather than once.
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void multiQuoteReplyLeavesNoSingleChartStockToResume() {
        TradeMinChartDataGetter getter = new TradeMinChartDataGetter();
        // Passing a code array rather than one StockVo puts the getter in multi-quote mode before
        // any reply arrives.
        getter.onGetMinChartData(new String[] {"SH600000"});
        NioResponse reply = new NioResponse(3639, (byte) 0);
        reply.processResponseData(reply3639("SH600000", "浦发银行"));
        getter.handleResponse(null, reply);

        // State behind PushManager.getInstance() can outlive this getter, so any 2978 request
        // already registered is cleared first; without that the null check could not tell whether
        // resume registered one.
        PushManager.getInstance().unregist2978Request();
        getter.stop();
        getter.resume();
        // Resuming the multi-quote chart registers no single-stock 2978 push.
        assertNull(PushManager.getInstance().get2978Request());
    }

    @Test
    public void searchReplyReachesTheScreen() {
        TradeMinChartDataGetter getter = new TradeMinChartDataGetter();
        ArrayList<StockVo> found = new ArrayList<>();
        getter.setMinChartDataInterface(new TradeMinChartDataGetter.MinChartDataInterface() {
            public void getStaticData(StockVo stockVo) {}
            public void getMinChartData(boolean show, StockVo stockVo) {}
            public void getSearchData(ArrayList<StockVo> stockVos) { found.addAll(stockVos); }
            public void getException(String ex) {}
            public void getMultiChartData(ArrayList<StockVo> mStockVos) {}
        });
        // The code is given without a market prefix and the flag is true, the case in which this
        // test expects the getter to search.
        getter.onGetMinChartData(new StockVo("", "600000", false), true);
        WrapRequest w = new WrapRequest();
        w.writeShort(1);
        w.writeString("SH600000");
        w.writeString("浦发银行");
        w.writeByte(0);
        NioResponse reply = new NioResponse(2943, (byte) 0);
        reply.processResponseData(w.getByteArray());
        getter.handleResponse(null, reply);
        // The 2943 search list is handed to the screen.
        assertEquals(1, found.size());
        assertEquals("浦发银行", found.get(0).getName());
    }

    @Test
    public void staticReplyKeepsTheTradingUnit() {
        TradeMinChartDataGetter getter = new TradeMinChartDataGetter();
        // The same StockVo object is passed in and then asserted on, so the test checks that the
        // reply updates the caller's own instance.
        StockVo stock = new StockVo("", "SH600000", false);
        // No previous close yet, so the getter asks for the 2939 static data first.
        getter.onGetMinChartData(stock, false);
        // This payload has no leading short: it starts straight at the code of its one record.
        WrapRequest w = new WrapRequest();
        w.writeString("SH600000");
        w.writeString("浦发银行");
        w.writeByte(1);          // tag
        w.writeByte(2);          // decimals
        w.writeShort(0);
        w.writeInt(1052);        // previous close 10.52
        w.writeInt(1157);
        w.writeInt(947);
        w.writeInt(0);
        w.writeInt(0);
        w.writeByte(0);
        w.writeInt(100);         // unit
        w.writeByte(0);
        w.writeShort(0);         // status
        w.writeInt(0);
        w.writeString("");
        w.writeShort(0);
        w.writeByte(0);
        w.writeLong(0L);
        NioResponse reply = new NioResponse(2939, (byte) 0);
        reply.processResponseData(w.getByteArray());
        getter.handleResponse(null, reply);
        // The stock keeps the packet's trading unit, not its decimal length.
        assertEquals(100, stock.getUnit());
        // Unit 100 and decimal length 2 come from separate fields, so their differing values show
        // neither was read into the other.
        assertEquals(2, stock.getmDecimalLen());
    }
}
