/*
 * Runs SearchRequest against a local QuoteTestServer whose handler plays the /v2/stocklist
 * endpoint. A request without a symbol header gets the whole STOCKS table and a "t" reply header
 * of per-market download times. A request with a symbol header gets the matching rows plus one
 * extra row named after the keyword. The single test downloads the codes and polls until
 * HkCodesStore holds every row and XmlModel has the sz time. It then searches three keywords
 * through a helper that turns the callback into a latch, and checks the ids returned and the
 * symbol header the server last saw.
 */
package com.drateto.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drateto.core.QuoteTestServer;
import com.drateto.core.SearchResultItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.HkCodesStore;
import com.drateto.core.model.XmlModel;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.SearchResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The stock code list is downloaded into the SQLite code table, searched there, and a keyword the
 * table does not know goes to the server's search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRequestTest {
    /**
     * Columns in the order row() writes them: stockID, name, pinyin, market, subtype, st. Only
     * 600001.sh has a non-empty st (DL), and it is the one the local "600" search must leave out.
     */
    private static final String[][] STOCKS = {
            {"600000.sh", "PFYH", "PFYH", "sh", "1001", ""},
            {"600036.sh", "ZSYH", "ZSYH", "sh", "1001", ""},
            {"600001.sh", "HDGF", "HDGF", "sh", "1001", "DL"},
            {"000001.sz", "PAYH", "PAYH", "sz", "1001", ""},
    };

    private QuoteTestServer server;

    /**
     * Builds one JSON object by plain concatenation with no escaping, so no value here may hold a
     * quote or a backslash.
     */
    private static String row(String[] s) {
        return "{\"stockID\": \"" + s[0] + "\", \"name\": \"" + s[1] + "\", \"pinyin\": \"" + s[2] + "\", \"market\": \""
                + s[3] + "\", \"subtype\": \"" + s[4] + "\", \"st\": \"" + s[5] + "\"}";
    }

    @Before
    public void setUp() throws Exception {
        server = new QuoteTestServer(new QuoteTestServer.Handler() {
            @Override
            public String reply(String path, Map<String, String> headers, Map<String, String> replyHeaders) {
                // Only the stock list is served; any other path gets null from the handler.
                if (!path.equals("/v2/stocklist")) {
                    return null;
                }
                // Without a Symbol the whole list (a code download), else the rows matching it.
                // The Symbol header is "keyword,count".
                String symbol = headers.get("symbol");
                // Keeps the part before the first comma, so "GDR,10" is matched as "GDR".
                if (symbol != null && symbol.contains(",")) {
                    symbol = symbol.substring(0, symbol.indexOf(','));
                }
                List<String> rows = new ArrayList<>();
                for (String[] s : STOCKS) {
                    // A download matches every row; a keyword is matched as a substring of stockID
                    // or pinyin, never of name, so "GDR" matches none of the four rows.
                    if (symbol == null || s[0].contains(symbol) || s[2].contains(symbol)) {
                        rows.add(row(s));
                    }
                }
                // Only the download carries the "t" header; the test later reads the two market
                // times from it.
                if (symbol == null) {
                    replyHeaders.put("t", "sh_20240315,sz_20240316");
                } else {
                    // Each keyword reply ends with an extra 900901.sh row whose name and pinyin
                    // are the keyword, so for "GDR" it is the single result the test expects.
                    rows.add(row(new String[]{"900901.sh", symbol, symbol, "sh", "1002", ""}));
                }
                return "{\"results\": [" + android.text.TextUtils.join(",", rows) + "]}";
            }
        });
        server.prepareLibrary(RuntimeEnvironment.getApplication(), "pb");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks until the callback or exception fires; on exception the reference stays unset and
     * null is returned.
     */
    private SearchResponse search(String keyword) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<SearchResponse> result = new AtomicReference<>();
        new SearchRequest().send(keyword, 10, new IResponseInfoCallback<SearchResponse>() {
            @Override
            public void callback(SearchResponse response) {
                result.set(response);
                done.countDown();
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                done.countDown();
            }
        });
        // Fails the test if neither callback arrives within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result.get();
    }

    private static List<String> ids(SearchResponse response) {
        List<String> ids = new ArrayList<>();
        for (SearchResultItem item : response.results) {
            ids.add(item.stockID);
        }
        return ids;
    }

    @Test
    public void downloadsCodesThenSearchesLocallyAndOnTheServer() throws Exception {
        // The rows are stored on another thread, so the loop below polls against a 20-second
        // deadline instead of asserting at once.
        new SearchRequest().dowmLoadCodes(null);
        long end = System.currentTimeMillis() + 20000;
        // The rows are committed first and the download times stored right after, on the
        // download thread, so both are waited for.
        while ((HkCodesStore.getInstance().count() < STOCKS.length
                || XmlModel.getInstance().loadDownloadTime("sz").isEmpty())
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(STOCKS.length, HkCodesStore.getInstance().count());
        // The download times of the reply header "t" are kept for the next download.
        assertEquals("20240315", XmlModel.getInstance().loadDownloadTime("sh"));
        assertEquals("20240316", XmlModel.getInstance().loadDownloadTime("sz"));

        // "600": codes starting with it, without the delisted one (tag DL).
        SearchResponse local = search("600");
        assertEquals("600", local.keyword);
        List<String> found = ids(local);
        assertTrue(found.toString(), found.contains("600000.sh") && found.contains("600036.sh"));
        assertTrue(found.toString(), !found.contains("600001.sh") && !found.contains("000001.sz"));
        // Expects the stocklist request the server recorded to carry no symbol, meaning the local
        // table alone answered "600".
        assertEquals(null, server.request("/v2/stocklist").get("symbol"));

        // By pinyin.
        assertEquals("000001.sz", ids(search("PAYH")).get(0));

        // Not in the table: the server's search answers.
        SearchResponse remote = search("GDR");
        // The Symbol header carries the keyword and the wanted count.
        assertEquals("GDR,10", server.request("/v2/stocklist").get("symbol"));
        // One row only: the handler's extra row, since GDR matches none of STOCKS.
        assertEquals(1, remote.results.size());
        assertEquals("900901.sh", remote.results.get(0).stockID);
        assertEquals("sh", remote.results.get(0).market);
    }
}
