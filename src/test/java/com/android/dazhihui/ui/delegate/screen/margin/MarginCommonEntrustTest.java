/*
 * Drives MarginCommonEntrust inside a MarginCommonScreen and checks what happens when an order
 * reply carries a server message. Once the message is confirmed in its dialog, the order goes back
 * through the presenter. The presenter is replaced by an anonymous subclass that copies the
 * request map into sent, so nothing is sent further. TradeHelper's entrust_mode and DataHolder are
 * static, so tearDown resets both to keep later tests independent.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.dialog;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.trade.presenter.MarginCommonEntrustPresenter;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The margin entrust page's order and its resubmission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class MarginCommonEntrustTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // These TradeHelper values are static and outlive the test, so both are put back here.
        TradeHelper.setDataHolder(null);
        TradeHelper.entrust_mode = 0;
    }

    /** The server answers an order with a message; confirming it sends the same order again, as a resubmission. */
    @Test
    public void confirmedMessageResendsTheOrder() throws Exception {
        // Set before the screen is built, so every lifecycle call of the page and fragment runs
        // with mode 1.
        TradeHelper.entrust_mode = 1;
        MarginCommonScreen page = Robolectric.buildActivity(MarginCommonScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), MarginCommonScreen.class)).setup().get();
        MarginCommonEntrust entrust = new MarginCommonEntrust();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        entrust.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists before the presenter
        // is swapped and the reply is handled.
        page.getSupportFragmentManager().beginTransaction().replace(R.id.trade_content, entrust).commitNow();
        HashMap<String, String> sent = new HashMap<>();
        // Assigned after commitNow, so this stub is the presenter in place when the dialog's
        // confirm fires.
        entrust.presenter = new MarginCommonEntrustPresenter() {
            @Override
            public void sendEntrust(int type, HashMap<String, String> requestMap) {
                sent.putAll(requestMap);
            }
        };
        TradeHelper.setDataHolder(new DataHolder());

        // These are the fields the reply carries back as extra data. Five of them are read from
        // what the stub received.
        HashMap<String, String> order = new HashMap<>();
        order.put("1026", "0");
        order.put("1036", "600000");
        order.put("1040", "200");
        order.put("1041", "11.50");
        order.put("1396", "1");
        order.put("1515", "0");
        EntrustBean reply = new EntrustBean();
        // This message is what makes handleEntrust raise the confirm dialog that await then finds.
        reply.setStr1208("委托价格偏离最新价，是否继续？");
        reply.setExtraData(order);
        entrust.handleEntrust(reply);
        // await polls until dialog() returns the shown dialog. Clicking confirm then resends the
        // order through the stub.
        await(() -> dialog()).findViewById(R.id.confirm).performClick();

        // Code, quantity and price come back unchanged. The order had 1396 at 1 and 1515 at 0, but
        // the resubmission carries 0 and 1, giving "600000 200 11.50 0 1".
        assertEquals("600000 200 11.50 0 1", sent.get("1036") + " " + sent.get("1040") + " " + sent.get("1041")
                + " " + sent.get("1396") + " " + sent.get("1515"));
    }
}
