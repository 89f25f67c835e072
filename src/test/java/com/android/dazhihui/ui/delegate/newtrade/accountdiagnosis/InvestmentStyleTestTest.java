package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.network.packet.TradeNioResponse;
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

/** The investment style questionnaire. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class InvestmentStyleTestTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TradePack.clear();
    }

    /** A trade reply frame as the server sends it: synId, type, plain flag, cookie, key id, length, data. */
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
        return (TradeNioResponse) TradeNioResponse.analyzeData(out.getData()).get(0);
    }

    /** A reply with the introduction and two questions gives the list its two questions. */
    @Test
    public void questionsReachTheList() {
        InvestmentStyleTest screen = Robolectric.buildActivity(InvestmentStyleTest.class).setup().get();
        screen.handleResponse(screen.pendingRequest, reply("21004=12\u000121008=0\u000121000=3\u0001"
                + "21002=0\u00011356=\u000121003=0\u0001"
                + "21002=1\u00011356=1.您的投资经验\u00011357=\u000121003=1\u0001"
                + "21002=2\u00011356=2.您的投资期限\u00011357=\u000121003=2\u0001"
                + "21001=3\u0001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.listView.getCount());
    }
}
