package com.android.dazhihui.ui.delegate.newtrade.captialanal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.domain.EmptyAccountData;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The emptied-positions list and a position's trades take a reply whose rows carry no date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class EmptyStockActivityTest {

    private static final String TWO_UNDATED_ROWS = "21004=12\u000121008=0\u00011289=2\u000121000=2\u0001"
            + "21002=0\u00011036=600000\u00011037=甲股份\u000121003=0\u0001"
            + "21002=1\u00011036=000001\u00011037=乙股份\u000121003=1\u0001"
            + "21001=2\u0001";

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TradePack.clear();
    }

    /** A trade frame as the server sends it: synId, type, plain flag, cookie, key id, length, data. */
    private static TradeNioResponse reply(String text) {
        byte[] payload = DataBuffer.encodeString(text);
        DataBuffer out = new DataBuffer();
        out.putByte(5);
        out.putShort(TradePack.TYPE_DATA);
        out.putByte(TradePack.FLAG_PLAIN);
        out.putInt(0);
        out.putInt(0);
        out.putInt(payload.length);
        out.put(payload);
        List<NioResponse> responses = TradeNioResponse.analyzeData(out.getData());
        return (TradeNioResponse) responses.get(0);
    }

    @Test
    public void undatedRowsAreListed() {
        EmptyStockActivity screen = Robolectric.buildActivity(EmptyStockActivity.class).setup().get();
        screen.request.getRequestListener().handleResponse(screen.request, reply(TWO_UNDATED_ROWS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.adapter.getCount());
    }

    @Test
    public void undatedTradesAreListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyStockMsgActivity.class);
        intent.putExtra("", new EmptyAccountData());
        EmptyStockMsgActivity screen = Robolectric.buildActivity(EmptyStockMsgActivity.class, intent).setup().get();
        screen.request.getRequestListener().handleResponse(screen.request, reply(TWO_UNDATED_ROWS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.adapter.getCount());
    }
}
