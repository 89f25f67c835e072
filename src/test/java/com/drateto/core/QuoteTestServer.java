package com.drateto.core;

import android.content.Context;

import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.permission.MarketPermission;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP server on 127.0.0.1 for the quote library tests: answers a path with what the test's
 * handler makes of the request headers, and keeps the headers of the last request per path.
 */
public class QuoteTestServer {

    public interface Handler {
        /** The reply body for the path and headers, or null for 404. */
        String reply(String path, Map<String, String> headers, Map<String, String> replyHeaders);
    }

    /** sh and sz: prices in thousandths shown with two decimals, 100 shares a lot. */
    public static final String MARKET_INFO = "{\"sh\": {\"driftLen\": 3, \"suffixRetainLen\": 2, \"unit\": 100,"
            + " \"timezone\": [[\"0930\", \"1130\"], [\"1300\", \"1500\"]]},"
            + " \"sz\": {\"driftLen\": 3, \"suffixRetainLen\": 2, \"unit\": 100,"
            + " \"timezone\": [[\"0930\", \"1130\"], [\"1300\", \"1500\"]]}}";

    private final HttpServer server;
    private final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();

    public QuoteTestServer(final Handler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
                    headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
                }
                requests.put(path, headers);
                Map<String, String> replyHeaders = new HashMap<>();
                String body = handler.reply(path, headers, replyHeaders);
                for (Map.Entry<String, String> h : replyHeaders.entrySet()) {
                    exchange.getResponseHeaders().add(h.getKey(), h.getValue());
                }
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                if (bytes.length > 0) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Headers of the last request to the path (names in lower case). */
    public Map<String, String> request(String path) {
        return requests.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Puts the library in the state after a successful authentication: token and market info
     * stored, level 1, and the given sites served by this server.
     */
    public void prepareLibrary(Context context, String... sites) throws Exception {
        Network.getInstance().setContext(context);
        AppInfo.token = "test-token";
        XmlModel.getInstance().putToken(AppInfo.token);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd HHmmss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        XmlModel.getInstance().putTokenTime(f.format(new Date()));
        MarketInfo.init(MARKET_INFO);
        MarketPermission.getInstance().setLevel("1");
        Network.authStatus = 0;
        for (String site : sites) {
            Network.getInstance().server.put(site, new String[]{url()});
        }
    }
}
