package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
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

/** The risk control screen's position list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class RiskControlScreenTest {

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

    /** The list shows the latest position reply: a row of the earlier reply goes when the list is asked again and has no rows. */
    @Test
    public void positionListShowsTheLatestReply() {
        RiskControlScreen screen = Robolectric.buildActivity(RiskControlScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), RiskControlScreen.class)).setup().get();
        screen.rowData.add(new String[]{"浦发银行", "10.00", "1.5", "100", "9.50", "1000", "", "", "600000"});
        screen.rowColors.add(Color.RED);
        screen.adapter.notifyDataSetChanged();
        screen.positionRequest = new TradeNioRequest(new TradePack[]{new TradePack(TradeHelper.getDataHolder("12130").getData())});
        screen.handleResponse(screen.positionRequest, reply("21004=12130\u000121008=0\u000121000=0\u000121001=0\u0001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.adapter.getCount());
        assertEquals(0, screen.rowColors.size());
    }
}
