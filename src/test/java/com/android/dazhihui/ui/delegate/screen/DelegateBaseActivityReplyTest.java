package com.android.dazhihui.ui.delegate.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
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

import java.util.List;

/**
 * A trade screen on DelegateBaseActivity opens under Robolectric, registers a holdings query
 * (12130) through the base and gets the trade server's reply, framed as on the wire and decoded by
 * TradeNioResponse, back through the request's listener (the screen's RequestAdapter, the path
 * NetworkManager delivers replies on) into its handleResponse; the rows land in the base's table
 * rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelegateBaseActivityReplyTest {

    /** A holdings screen: one query, its rows kept by the base. */
    public static class HoldingScreen extends DelegateBaseActivity {
        TradeNioRequest request;
        int replies;
        String message;

        @Override
        public void init(Bundle savedInstanceState) {
            super.init(savedInstanceState);
            setContentView(new FrameLayout(this));
        }

        void query() {
            DataHolder holder = TradeHelper.getDataHolder("12130").setString("1019", "").setString("1036", "");
            request = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())});
            registRequestListener(request);
        }

        @Override
        public void handleResponse(IRequest req, IResponse response) {
            super.handleResponse(req, response);
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (req != request || !TradePack.existDB(pack, this)) {
                return;
            }
            replies++;
            DataHolder holder = DataHolder.getFrom(pack.getData());
            if (!holder.isOK()) {
                message = holder.getMessage();
                return;
            }
            refreshDataHolder(holder, 0);
        }
    }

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
    private static byte[] frame(int synId, String text) {
        byte[] payload = DataBuffer.encodeString(text);
        DataBuffer out = new DataBuffer();
        out.putByte(synId);
        out.putShort(TradePack.TYPE_DATA);
        out.putByte(TradePack.FLAG_PLAIN);
        out.putInt(0);
        out.putInt(0);
        out.putInt(payload.length);
        out.put(payload);
        return out.getData();
    }

    private static TradeNioResponse reply(String text) {
        List<NioResponse> responses = TradeNioResponse.analyzeData(frame(5, text));
        assertEquals(1, responses.size());
        return (TradeNioResponse) responses.get(0);
    }

    @Test
    public void holdingsReplyComesBackThroughTheBase() {
        HoldingScreen screen = Robolectric.buildActivity(HoldingScreen.class).setup().get();
        screen.query();
        assertNotNull(screen.request.getRequestListener());

        String rows = "21004=12130\u000121008=0\u00011289=2\u0001"
                + "21000=2\u0001"
                + "21002=0\u00011036=600000\u00011037=浦发银行\u00011060=1000\u000121003=0\u0001"
                + "21002=1\u00011036=000001\u00011037=平安银行\u00011060=200\u000121003=1\u0001"
                + "21001=2\u0001";
        screen.request.getRequestListener().handleResponse(screen.request, reply(rows));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, screen.replies);
        assertNull(screen.message);
        assertEquals(2, screen.getTradeDataCount());
        assertEquals("600000", screen.getmTradeData(0).get("1036"));
        assertEquals("200", screen.getmTradeData(1).get("1060"));
        assertNull(screen.getmTradeData(2));
    }

    @Test
    public void errorReplyIsReadAsAMessage() {
        HoldingScreen screen = Robolectric.buildActivity(HoldingScreen.class).setup().get();
        screen.query();
        screen.request.getRequestListener().handleResponse(screen.request,
                reply("21004=12130\u000121008=-1\u000121009=no holdings\u0001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no holdings", screen.message);
        assertEquals(0, screen.getTradeDataCount());
    }
}
