package com.drateto.core.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drateto.core.MarketInfo;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.QuoteTestServer;
import com.drateto.core.TickPushCacheManager;
import com.drateto.core.bean.TickData;
import com.drateto.core.listener.AbstractTickPush;
import com.drateto.core.network.Network;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Pushed MQTT messages go through MqttDispatcher to their handler and reach the app's listener
 * through NetworkManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KlinePushHandlerTest {
    private static final String F = "\u0001";

    private static String b93(long n) {
        StringBuilder digits = new StringBuilder();
        for (char c = ' '; c <= '~'; c++) {
            if (c != ',' && c != '|') {
                digits.append(c);
            }
        }
        long v = n >= 0 ? n << 1 : ((-n) << 1) - 1;
        StringBuilder sb = new StringBuilder();
        do {
            sb.append(digits.charAt((int) (v % 93)));
            v /= 93;
        } while (v > 0);
        return sb.reverse().toString();
    }

    private static QuoteItem subscribed(String key) {
        QuoteItem item = new QuoteItem();
        item.id = "600000.sh";
        item.market = "sh";
        item.subtype = "1001";
        item.setPreClosePriceRawData("10000");
        TCPManager.getInstance().getSubscribeQuoteItems().put(key, item);
        return item;
    }

    @Test
    public void quotePushReachesTheQuoteListener() throws Exception {
        Network.getInstance().setContext(RuntimeEnvironment.getApplication());
        MarketInfo.init(QuoteTestServer.MARKET_INFO);
        subscribed("600000.sh");
        final AtomicReference<QuoteItem> pushed = new AtomicReference<>();
        NetworkManager.getInstance().addIPush(new NetworkManager.IPush() {
            @Override
            public void push(QuoteItem quote, ArrayList<OrderQuantityItem> buy, ArrayList<OrderQuantityItem> sell) {
                pushed.set(quote);
            }
        });

        // Last price 10.80, high 10.90, and the buy queue: 10.79 x 3000 from orders 1000 and 2000.
        String content = "7=" + b93(10800) + F + "8=" + b93(10900) + F
                + "bs=" + b93(10790) + "," + b93(3000) + "," + b93(1000) + "|" + b93(2000);
        MqttDispatcher.getInstance().dispatch(content, "600000.sh");
        shadowOf(Looper.getMainLooper()).idle();

        QuoteItem quote = pushed.get();
        assertNotNull(quote);
        assertEquals("600000.sh", quote.id);
        assertEquals("10.80", quote.lastPrice);
        assertEquals("10.90", quote.highPrice);
        assertEquals("+", quote.upDownFlag);
        assertEquals("8.00", quote.changeRate);
        assertEquals(1, quote.bidItems.size());
        assertEquals("10.79", quote.bidItems.get(0).PRICE_);
        assertEquals(2, quote.bidItems.get(0).QUANTITY_.size());
    }

    @Test
    public void tickPushIsCachedAndPublished() throws Exception {
        Network.getInstance().setContext(RuntimeEnvironment.getApplication());
        MarketInfo.init(QuoteTestServer.MARKET_INFO);
        subscribed("600000.sh_ti");
        TickPushCacheManager.getInstance().setCacheSize(2);
        final AtomicReference<TickData> ticks = new AtomicReference<>();
        NetworkManager.getInstance().addIPush(new AbstractTickPush() {
            @Override
            public void pushTick(String code, TickData data) {
                ticks.set(data);
            }
        });

        String first = "t=" + b93(93000) + F + "p=" + b93(10500) + F + "q=" + b93(200) + F + "f=B";
        String second = "t=" + b93(93003) + F + "p=" + b93(10510) + F + "q=" + b93(100) + F + "f=S";
        MqttDispatcher.getInstance().dispatch(first + "," + second, "600000.sh_ti");
        shadowOf(Looper.getMainLooper()).idle();

        TickData data = ticks.get();
        assertNotNull(data);
        assertEquals("600000.sh", data.code);
        assertEquals(2, data.tickItems.size());
        assertEquals("00093000", data.tickItems.get(0).getTransactionTime());
        assertEquals("10.50", data.tickItems.get(0).getTransactionPrice());
        assertEquals("S", data.tickItems.get(1).getTransactionStatus());
    }
}
