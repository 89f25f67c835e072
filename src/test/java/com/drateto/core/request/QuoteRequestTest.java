package com.drateto.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.QuoteTestServer;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.parser.OhlcParser;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A quote request and a K-line request sent over HTTP to a local server; the replies are made
 * here, with Base93 numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteRequestTest {
    private static final String F = "\u0001";
    private static final String R = "\u0002";

    private QuoteTestServer server;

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

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Two days of daily bars of 600000.sh: date, time, open, high, low, close, volume. */
    private static String dayRows() {
        return b93(20240314) + F + b93(0) + F + b93(10000) + F + b93(10600) + F + b93(9900) + F + b93(10500) + F + b93(500000)
                + R + b93(20240315) + F + b93(0) + F + b93(10500) + F + b93(10800) + F + b93(10400) + F + b93(10700) + F + b93(300000);
    }

    @Before
    public void setUp() throws Exception {
        server = new QuoteTestServer(new QuoteTestServer.Handler() {
            @Override
            public String reply(String path, Map<String, String> headers, Map<String, String> replyHeaders) {
                if (path.equals("/v3/quote")) {
                    return "{\"data\": [{\"1\": \"" + headers.get("symbol") + "\", \"2\": \"PFYH\", \"5\": \"sh\", \"6\": \"1001\","
                            + " \"7\": \"" + json(b93(10500)) + "\", \"11\": \"" + json(b93(10000)) + "\","
                            + " \"8\": \"" + json(b93(10600)) + "\", \"9\": \"" + json(b93(9900)) + "\","
                            + " \"13\": \"" + json(b93(500000)) + "\", \"68\": \"" + json(b93(20240315103000L)) + "\"}]}";
                }
                if (path.equals("/v3/dayk")) {
                    return dayRows();
                }
                return null;
            }
        });
        server.prepareLibrary(RuntimeEnvironment.getApplication(), "sh", "pb");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void quoteReplyIsParsedIntoItems() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<>();
        new QuoteRequest().send(new String[]{"600000.sh"}, new int[]{2, 8, 9, 13}, null, new IResponseInfoCallback<QuoteResponse>() {
            @Override
            public void callback(QuoteResponse response) {
                result.set(response);
                done.countDown();
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                result.set(errorInfo);
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(String.valueOf(result.get()), result.get() instanceof QuoteResponse);
        QuoteResponse response = (QuoteResponse) result.get();
        assertEquals(1, response.quoteItems.size());
        QuoteItem item = response.quoteItems.get(0);
        assertEquals("600000.sh", item.id);
        assertEquals("PFYH", item.name);
        assertEquals("10.50", item.lastPrice);
        assertEquals("10.00", item.preClosePrice);
        assertEquals("10.60", item.highPrice);
        assertEquals("9.90", item.lowPrice);
        assertEquals("+", item.upDownFlag);
        assertEquals("5.00", item.changeRate);
        assertEquals("20240315103000", item.datetime);
        assertEquals(1, response.addValueModel.size());

        Map<String, String> sent = server.request("/v3/quote");
        assertEquals("600000.sh", sent.get("symbol"));
        assertEquals("1,5,6,11,68,7,2,8,9,13|0", sent.get("param"));
        assertEquals("test-token", sent.get("token"));
    }

    @Test
    public void kLineReplyIsParsedIntoBars() throws Exception {
        QuoteItem item = new QuoteItem();
        item.id = "600000.sh";
        item.market = "sh";
        item.subtype = "1001";
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Response> result = new AtomicReference<>();
        new OHLCRequestV2().send(item, "dayk", 2, null, new IResponseInfoCallback() {
            @Override
            public void callback(Response response) {
                result.set(response);
                done.countDown();
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        OHLCResponse response = (OHLCResponse) result.get();
        assertNotNull(response);
        assertEquals(2, response.historyItems.size());
        OHLCItem first = response.historyItems.get(0);
        assertEquals("20240314", first.datetime);
        assertEquals("10000", first.openPrice);
        assertEquals("10500", first.closePrice);
        assertEquals("500000", first.tradeVolumeRawData);
        assertEquals("10800", response.historyItems.get(1).highPrice);
        assertEquals("600000.sh", server.request("/v3/dayk").get("symbol"));

        // The formatting parser of the same rows gives prices in yuan.
        OHLCResponse formatted = OhlcParser.parseOhlcByPeriod("dayk", dayRows(), "sh", "1001");
        assertEquals("10.00", formatted.historyItems.get(0).openPrice);
        assertEquals("10.70", formatted.historyItems.get(1).closePrice);
    }
}
