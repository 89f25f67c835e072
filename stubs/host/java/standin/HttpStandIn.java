package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the HTTP config, news and dispatch server (127.0.0.1:18080) that the app's URL
 * resources point at (DISPATCH_URL, URL_NEWS_TITLE_JSON_NEW, MARKET_MENU_URL, HOME_PAGE_URL,
 * FUNCTIONAL_KFRX_URL, XGSG_JSON ...). Each answer is built from the stand-ins' data file and
 * ports: the dispatch list (DispatchBean: quote server, version tip, notice), the news columns
 * (NewsListJson), their lists (JsonNewsList) and each item's detail (NewsDetailBean), the market menu (MarketMenuVo: index groups of the
 * data file's indices, each page flagged for elder mode's market as the data file lists them), the home page ([{header, data: {columnMap, newsMap}}] with the data file's
 * home functions) and its news, the bulletin list, the service hot line, the new-stock and new-bond lists
 * (NewStockInfo, ConBond), the data file's ads (AdvertManager) and plain HTML pages under /web/; the
 * news host's (NetSettingConst.WEB_REQUEST_ROOT, reached through WebProxyStandIn) news of a stock;
 * the news API host's (NewsConstant.OPTION_NEWS_URL, OPTION_HOME_NEWS_URL, reached the same way)
 * news of the watch list's stocks;
 * the share upload (SHARE_URL); on 127.0.0.1:18443 over TLS (the stand-ins' 127.0.0.1 certificate,
 * which the app ships) the strategy service (STRATEGY_SERVER_URL: agreement, strategy list, the
 * new-stock robot's records and new issues). Unknown paths answer 404.
 */
public final class HttpStandIn {

    public static final int PORT = 18080;
    public static final int TLS_PORT = 18443;

    private final StandInData data;
    private final int port;
    private HttpServer server;
    private HttpsServer secure;
    /** The accounts that signed the strategy agreement (saveTrace). */
    private final Set<String> signed = new HashSet<>();

    HttpStandIn(StandInData data, int port) {
        this.data = data;
        this.port = port;
    }

    void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", port - PORT + TLS_PORT), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secure.createContext("/", this::handle);
        secure.start();
    }

    void stop() {
        server.stop(0);
        secure.stop(0);
    }

    /** TLS with the stand-ins' certificate and key (stubs/servers/tls). */
    private static SSLContext tls() throws IOException {
        File dir = new File(System.getProperty("user.dir"), "stubs/servers/tls");
        try {
            Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(Files.readAllBytes(new File(dir, "server.cert.pem").toPath())));
            String pem = new String(Files.readAllBytes(new File(dir, "server.key.pem").toPath()), StandardCharsets.US_ASCII);
            byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            char[] pass = "standin".toCharArray();
            store.setKeyEntry("server", KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)),
                    pass, new Certificate[]{cert});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pass);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS initialises its signature schemes on its first engine; done now, before
            // Robolectric puts its Conscrypt provider first (beside which that fails).
            context.createSSLEngine();
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("/share/upload")) {
                body = shareUpload(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            } else if (path.equals("/v0/group/news") || path.equals("/v0/home/news/self")) {
                body = selfNews(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else if (path.startsWith("/v1/")) {
                body = strategy(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("sign"),
                        new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else {
                body = answer(path, ex.getRequestURI().getQuery());
            }
            if (path.startsWith("/web/") && body != null) {
                type = "text/html; charset=utf-8";
            }
        } catch (RuntimeException e) {
            body = null;
        }
        byte[] bytes = body == null ? "not found".getBytes(StandardCharsets.UTF_8) : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }

    /** The conditional-order page of a trade account (the sign-in's 6227; TradeStandIn.conditionOrders). */
    static final String CONDITION_ORDERS = "/web/condition_orders.html";

    static String conditionOrdersUrl(String account) {
        return "http://127.0.0.1:" + PORT + CONDITION_ORDERS + "?account=" + account;
    }

    /** The shares received and kept (shareUpload), each its form's fields by name, the latest last. */
    static final List<Map<String, String>> SHARES = new CopyOnWriteArrayList<>();

    /**
     * ShareActivity's multipart upload (token, version, shareType, text, content, webpageUrl or a
     * picture): {"error": "0"} when a news item (type 1, with its page) or a stock picture (type 2,
     * with its stock code and picture) is given with text, and the item is kept in SHARES; else
     * {"error": "1"}.
     */
    private static String shareUpload(String contentType, byte[] body) {
        Map<String, String> parts = new HashMap<>();
        String boundary = contentType == null || !contentType.contains("boundary=") ? ""
                : contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name < 0 || start < 0) {
                continue;
            }
            String value = part.substring(start + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        String type = parts.getOrDefault("shareType", "");
        boolean ok = !parts.getOrDefault("text", "").isEmpty()
                && ("1".equals(type) && !parts.getOrDefault("webpageUrl", "").isEmpty()
                || "2".equals(type) && !parts.getOrDefault("content", "").isEmpty() && parts.containsKey("message"));
        if (ok) {
            SHARES.add(parts);
        }
        JsonObject o = new JsonObject();
        o.addProperty("error", ok ? "0" : "1");
        return o.toString();
    }

    /**
     * The strategy service (STRATEGY_SERVER_URL), each request signed as StrategyUtil signs it (the
     * "sign" header: MD5 of its non-empty parameters in key order): the agreement's state for the
     * account (getTrace) and its signing (saveTrace, a JSON body), the strategies of the data file
     * (defs) and the new-stock robot's records of the account between two dates (exerecords, the
     * data file's records dated back from today), and the new issues it subscribes for the account
     * (stocks, the trade tables' ipoIssues). {"code": "0", "result": ...}; "1" for a missing
     * account, "2" for a wrong sign, "4" for the records or new issues of an account that has not signed.
     */
    private String strategy(String path, String query, String sign, String body) {
        Map<String, String> params = new TreeMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        if (!body.isEmpty()) {
            JsonObject b = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
            for (String key : b.keySet()) {
                params.put(key, b.get(key).getAsString());
            }
        }
        JsonObject o = new JsonObject();
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getValue().isEmpty()) {
                signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        String account = params.getOrDefault("userAcct", "");
        if (!md5(signed.toString()).equalsIgnoreCase(String.valueOf(sign))) {
            o.addProperty("code", "2");
        } else if (path.equals("/v1/strategy-def/defs")) {
            o.addProperty("code", "0");
            o.add("result", data.app.getAsJsonObject("strategy").getAsJsonArray("defs"));
        } else if (account.isEmpty()) {
            o.addProperty("code", "1");
        } else if (path.equals("/v1/agreement-def/getTrace")) {
            JsonObject r = new JsonObject();
            r.addProperty("sign", this.signed.contains(account));
            r.addProperty("link", base() + "/web/strategy_agreement.html");
            r.addProperty("id", Integer.parseInt(params.getOrDefault("agreementId", "1")));
            o.addProperty("code", "0");
            o.add("result", r);
        } else if (path.equals("/v1/agreement-def/saveTrace")) {
            this.signed.add(account);
            o.addProperty("code", "0");
            o.addProperty("result", true);
        } else if (path.matches("/v1/newstock/(appointment/exerecords|stocks)") && !this.signed.contains(account)) {
            o.addProperty("code", "4");
        } else if (path.equals("/v1/newstock/appointment/exerecords")) {
            JsonArray records = new JsonArray();
            String from = params.getOrDefault("startDate", "").replace("-", "");
            String to = params.getOrDefault("endDate", "").replace("-", "");
            for (JsonElement e : data.app.getAsJsonObject("strategy").getAsJsonArray("records")) {
                JsonObject rec = e.getAsJsonObject().deepCopy();
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, -rec.remove("daysAgo").getAsInt());
                String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
                if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                    rec.addProperty("applyTime", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6));
                    rec.addProperty("userAcct", account);
                    records.add(rec);
                }
            }
            o.addProperty("code", "0");
            o.add("result", records);
        } else if (path.equals("/v1/newstock/stocks")) {
            JsonArray stocks = new JsonArray();
            for (Map<String, String> issue : data.tradeTables.get("ipoIssues")) {
                JsonObject s = new JsonObject();
                s.addProperty("subStockCode", issue.get("1036"));
                s.addProperty("stockName", issue.get("1037"));
                s.addProperty("exchangeCode", issue.get("1021"));
                s.addProperty("issuePrice", issue.get("1116"));
                s.addProperty("subMaxQtx", issue.get("2323"));
                String date = issue.get("1045");
                s.addProperty("issueBeginDate", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6));
                stocks.add(s);
            }
            o.addProperty("code", "0");
            o.add("result", stocks);
        } else {
            return null;
        }
        return o.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private String base() {
        return "http://127.0.0.1:" + port;
    }

    String answer(String path, String query) {
        if (path.equals("/dispatch/common.json")) {
            return dispatch();
        }
        if (path.equals("/notice/list.json")) {
            return noticeList();
        }
        if (path.startsWith("/news/menu/")) {
            return newsMenu();
        }
        if (path.startsWith("/news/detail/")) {
            return newsDetail(path.substring("/news/detail/".length()).replace(".json", ""));
        }
        if (path.startsWith("/news/list/")) {
            return newsList(path.substring("/news/list/".length()).replace(".json", ""));
        }
        if (path.startsWith("/market/menu/")) {
            return marketMenu();
        }
        if (path.startsWith("/wap/data/ipad/stock/")) {
            return stockNews(path.substring("/wap/data/ipad/stock/".length()).split("/"));
        }
        if (path.equals("/home/homepage.json")) {
            return homePage();
        }
        if (path.equals("/home/functional_app_list.json")) {
            return moreFunctions();
        }
        if (path.equals("/wap/data/home/news.json")) {
            return homeNews();
        }
        if (path.startsWith("/config/kfrx/")) {
            JsonObject o = new JsonObject();
            JsonArray phones = new JsonArray();
            phones.add(data.app.get("hotline").getAsString());
            o.add("phone", phones);
            JsonArray a = new JsonArray();
            a.add(o);
            return a.toString();
        }
        if (path.equals("/newstock/kzzsg.json")) {
            return newBonds();
        }
        if (path.startsWith("/newstock/")) {
            return newStocks();
        }
        if (path.equals("/ads/advertising_images.json")) {
            return adverts();
        }
        if (path.startsWith("/ads/") || path.equals("/market/sanban_cyb.json")) {
            JsonObject o = header();
            o.add("data", new JsonArray());
            return o.toString();
        }
        if (path.equals(CONDITION_ORDERS)) {
            return TradeStandIn.conditionOrders(data, query);
        }
        if (path.startsWith("/web/")) {
            return page(path.substring("/web/".length()));
        }
        return null;
    }

    private static JsonObject header() {
        JsonObject h = new JsonObject();
        h.addProperty("error", "0");
        h.addProperty("vs", today());
        JsonObject o = new JsonObject();
        o.add("header", h);
        return o;
    }

    /** [{dddz, xdddz, smdddz: [{dspip, dspport, dspname, carrier}], tip, notice, registerSwitch, feedbackurl}] */
    private String dispatch() {
        JsonArray addrs = new JsonArray();
        JsonObject addr = new JsonObject();
        addr.addProperty("dspip", "127.0.0.1");
        addr.addProperty("dspport", String.valueOf(QuoteStandIn.PORT));
        addr.addProperty("dspname", "本地行情");
        addr.addProperty("carrier", "");
        addrs.add(addr);
        JsonObject bean = new JsonObject();
        bean.add("dddz", addrs);
        bean.add("xdddz", addrs);
        bean.add("smdddz", addrs);
        JsonObject android = new JsonObject();
        android.addProperty("sjbb", data.app.get("version").getAsString());
        android.addProperty("xysjbb", "");
        android.addProperty("sjnr", "");
        android.addProperty("xzdz", base() + "/web/update.html");
        android.addProperty("stime", "");
        android.addProperty("etime", "");
        android.addProperty("qz", 0);
        android.addProperty("ts", 0);
        JsonObject tip = new JsonObject();
        tip.add("android", android);
        bean.add("tip", tip);
        JsonObject notice = notice(data.bulletins.get(0).getAsJsonObject());
        notice.addProperty("noticelisturl", base() + "/notice/list.json");
        bean.add("notice", notice);
        bean.addProperty("registerSwitch", "0");
        bean.addProperty("feedbackurl", data.app.get("feedbackurl").getAsString());
        JsonArray list = new JsonArray();
        list.add(bean);
        return list.toString();
    }

    /** A bulletin as DispatchBean.Notice: id, type, popup, title, url, otime (today at its time). */
    private JsonObject notice(JsonObject bulletin) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", bulletin.get("id").getAsInt());
        notice.addProperty("type", 0);
        notice.addProperty("popup", 0);
        notice.addProperty("title", bulletin.get("title").getAsString());
        notice.addProperty("url", base() + "/web/notice_" + bulletin.get("id").getAsInt() + ".html");
        notice.addProperty("otime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " " + bulletin.get("time").getAsString());
        return notice;
    }

    /** The bulletin list of the dispatch notice (HomeFragment's marquee): [{header, data: [Notice]}]. */
    private String noticeList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.bulletins) {
            list.add(notice(e.getAsJsonObject()));
        }
        JsonObject o = header();
        o.add("data", list);
        JsonArray a = new JsonArray();
        a.add(o);
        return a.toString();
    }

    /** {"config": {"newsTitleList": [{navigationname, navigationtype, linkurl, countid}]}}: one JSON news column (type 1) per news group. */
    private String newsMenu() {
        JsonArray columns = new JsonArray();
        String[][] groups = {{"news", "要闻"}, {"notice", "公告"}};
        for (int i = 0; i < groups.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("navigationname", groups[i][1]);
            c.addProperty("navigationtype", 1);
            c.addProperty("linkurl", base() + "/news/list/" + groups[i][0] + ".json");
            c.addProperty("countid", i + 1);
            columns.add(c);
        }
        JsonObject config = new JsonObject();
        config.add("newsTitleList", columns);
        JsonObject o = new JsonObject();
        o.add("config", config);
        return o.toString();
    }

    /** {"header": {"next": ""}, "data": [{id, title, summary, otime, source, url}]} (JsonNewsList): the data file's news or bulletins, one page. */
    private String newsList(String group) {
        JsonArray items = newsItems(group);
        if (items == null) {
            return null;
        }
        JsonObject h = new JsonObject();
        h.addProperty("next", "");
        JsonObject o = new JsonObject();
        o.add("header", h);
        o.add("data", items);
        return o.toString();
    }

    /**
     * A stock's news, as the chart's 资讯 tabs ask for it under the news host
     * (wap/data/ipad/stock/SZ/01/000001/TAB/1.json, TAB list 全部, gsgg 公告, yjbg 研报): the data
     * file's news whose codes name the stock, all of them or those of the tab's type (4 公司公告,
     * 2 研究报告). {header: {columns: [{type, typeName}], nextPage}, data: [{type, id, title,
     * summary, otime, source, url}]}; null for another path.
     */
    private String stockNews(String[] parts) {
        if (parts.length != 5) {
            return null;
        }
        String code = parts[0] + parts[2];
        int type = parts[3].equals("gsgg") ? 4 : parts[3].equals("yjbg") ? 2 : parts[3].equals("list") ? 0 : -1;
        if (type < 0) {
            return null;
        }
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonArray items = new JsonArray();
        for (JsonElement e : data.news) {
            JsonObject src = e.getAsJsonObject();
            int itemType = src.has("type") ? src.get("type").getAsInt() : 0;
            if (src.has("codes") && src.getAsJsonArray("codes").contains(new com.google.gson.JsonPrimitive(code))
                    && (type == 0 || itemType == type)) {
                JsonObject n = newsItem(src, date);
                n.addProperty("type", itemType);
                items.add(n);
            }
        }
        JsonArray columns = new JsonArray();
        for (Object[] c : new Object[][]{{4, "公司公告"}, {2, "研究报告"}}) {
            JsonObject col = new JsonObject();
            col.addProperty("type", (Integer) c[0]);
            col.addProperty("typeName", (String) c[1]);
            columns.add(col);
        }
        JsonObject h = new JsonObject();
        h.add("columns", columns);
        h.addProperty("nextPage", "");
        JsonObject o = new JsonObject();
        o.add("header", h);
        o.add("data", items);
        return o.toString();
    }

    /**
     * The news of the watch list's stocks (NewsConstant.OPTION_NEWS_URL, OPTION_HOME_NEWS_URL: a
     * JSON body with the codes, "stocks" or "stockCodes", comma separated, and a page "pageNum" of
     * "pageSize"): the data file's news, once for each of them its codes name, the latest first, each
     * with that stock's code and name and its type ({header: {next}, data: [{id, title, summary, otime,
     * source, url, type, stockcode, stockname}]}, SelfStockNewsList).
     */
    private String selfNews(String request) {
        JsonObject q = com.google.gson.JsonParser.parseString(request).getAsJsonObject();
        List<String> codes = java.util.Arrays.asList((q.has("stocks") ? q.get("stocks") : q.get("stockCodes")).getAsString().split(","));
        int size = q.has("pageSize") ? q.get("pageSize").getAsInt() : 20;
        int page = q.has("pageNum") ? Math.max(1, q.get("pageNum").getAsInt()) : 1;
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : data.news) {
            JsonObject src = e.getAsJsonObject();
            for (JsonElement c : src.has("codes") ? src.getAsJsonArray("codes") : new JsonArray()) {
                if (codes.contains(c.getAsString())) {
                    JsonObject n = newsItem(src, date);
                    n.addProperty("otime", n.get("otime").getAsString() + ":00");
                    n.addProperty("type", src.has("type") ? src.get("type").getAsString() : "");
                    n.addProperty("stockcode", c.getAsString());
                    StandInData.Instrument ins = data.byCode.get(c.getAsString());
                    n.addProperty("stockname", ins == null ? "" : ins.name);
                    found.add(n);
                }
            }
        }
        found.sort((a, b) -> b.get("otime").getAsString().compareTo(a.get("otime").getAsString()));
        JsonArray items = new JsonArray();
        found.stream().skip((long) (page - 1) * size).limit(size).forEach(items::add);
        JsonObject h = new JsonObject();
        h.addProperty("next", "");
        JsonObject o = new JsonObject();
        o.add("header", h);
        o.add("data", items);
        return o.toString();
    }

    /** A news item of the data file as the news lists give it, dated the day. */
    private JsonObject newsItem(JsonObject src, String date) {
        JsonObject n = new JsonObject();
        n.addProperty("id", src.get("id").getAsString());
        n.addProperty("title", src.get("title").getAsString());
        n.addProperty("summary", src.get("summary").getAsString());
        n.addProperty("otime", date + " " + src.get("time").getAsString());
        n.addProperty("source", src.has("source") ? src.get("source").getAsString() : "");
        n.addProperty("url", base() + "/news/detail/" + src.get("id").getAsString() + ".json");
        return n;
    }

    /** The items of a news group ("news": the data file's news, "notice": its bulletins), null for another group. */
    private JsonArray newsItems(String group) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonArray result = new JsonArray();
        if ("notice".equals(group)) {
            for (JsonElement e : data.bulletins) {
                JsonObject b = e.getAsJsonObject();
                JsonObject n = new JsonObject();
                n.addProperty("id", String.valueOf(b.get("id").getAsInt()));
                n.addProperty("title", b.get("title").getAsString());
                n.addProperty("summary", b.get("message").getAsString());
                n.addProperty("otime", date + " " + b.get("time").getAsString());
                n.addProperty("url", base() + "/news/detail/notice_" + b.get("id").getAsInt() + ".json");
                result.add(n);
            }
        } else if ("news".equals(group)) {
            for (JsonElement e : data.news) {
                result.add(newsItem(e.getAsJsonObject(), date));
            }
        } else {
            return null;
        }
        return result;
    }

    /**
     * A news item's detail as NewsDetailPresenter reads it (NewsDetailBean: id, title, otime
     * "yyyy-MM-dd HH:mm:ss", source, content as HTML): a news item of the data file by its id, or
     * a bulletin ("notice_" and its id) with its message; null for another id.
     */
    private String newsDetail(String id) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonObject d = new JsonObject();
        for (JsonElement e : data.news) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsString().equals(id)) {
                d.addProperty("title", n.get("title").getAsString());
                d.addProperty("otime", date + " " + n.get("time").getAsString() + ":00");
                d.addProperty("source", n.get("source").getAsString());
                d.addProperty("content", n.get("content").getAsString());
            }
        }
        for (JsonElement e : data.bulletins) {
            JsonObject b = e.getAsJsonObject();
            if (("notice_" + b.get("id").getAsInt()).equals(id)) {
                d.addProperty("title", b.get("title").getAsString());
                d.addProperty("otime", date + " " + b.get("time").getAsString() + ":00");
                d.addProperty("source", "");
                d.addProperty("content", "<p>" + b.get("message").getAsString() + "</p>");
            }
        }
        if (!d.has("title")) {
            return null;
        }
        d.addProperty("id", id);
        return d.toString();
    }

    /**
     * MarketMenuVo: header {error, vs}, data.indexdb = the 沪深 menu whose index groups hold the data file's indices,
     * then one menu for each of the data file's market pages (app.marketPages); each with its elder flag.
     */
    private String marketMenu() {
        JsonArray codes = new JsonArray();
        JsonArray kc = new JsonArray();
        for (StandInData.Instrument ins : data.instruments) {
            if (ins.isIndex()) {
                codes.add(ins.code);
                if (ins.code.startsWith("SH000688")) {
                    kc.add(ins.code);
                }
            }
        }
        JsonArray groups = new JsonArray();
        groups.add(group(1, "沪深指数", codes));
        groups.add(group(1661, "科创板指数", kc));
        JsonObject item = new JsonObject();
        item.addProperty("funcid", "1");
        item.addProperty("funcname", "指数");
        item.add("market", groups);
        item.add("function", new JsonArray());
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject menu = new JsonObject();
        menu.addProperty("id", 1);
        menu.addProperty("type", "1");
        menu.addProperty("name", "沪深");
        menu.addProperty("countid", 1);
        menu.addProperty("elder", elder("沪深"));
        menu.add("items", items);
        JsonArray indexdb = new JsonArray();
        indexdb.add(menu);
        // The other pages of the market tab, as the data file lists them.
        int id = 2;
        for (JsonElement e : data.app.getAsJsonArray("marketPages")) {
            JsonObject page = new JsonObject();
            page.addProperty("id", id);
            page.addProperty("type", "0");
            page.addProperty("name", e.getAsString());
            page.addProperty("countid", id++);
            page.addProperty("elder", elder(e.getAsString()));
            page.add("items", new JsonArray());
            indexdb.add(page);
        }
        JsonObject d = new JsonObject();
        d.add("indexdb", indexdb);
        JsonObject o = header();
        o.add("data", d);
        return o.toString();
    }

    /** A menu's elder flag: "1" for the pages that the data file lists for elder mode's market (app.elderMarketPages). */
    private String elder(String name) {
        return data.app.getAsJsonArray("elderMarketPages").contains(new JsonPrimitive(name)) ? "1" : "0";
    }

    private static JsonObject group(int id, String name, JsonArray codes) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("name", name);
        g.add("codes", codes);
        return g;
    }

    /**
     * [{header: {error, vs}, data: {columnMap, newsMap}}] in the form of home_function_default.txt:
     * the data file's home functions (icon home_func_ID) and the home news at /wap/data/home/news.json.
     */
    private String homePage() {
        JsonArray columns = new JsonArray();
        for (JsonElement e : data.app.getAsJsonArray("homeFunctions")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("funid", f.get("funid").getAsString());
            c.addProperty("funname", f.get("funname").getAsString());
            c.addProperty("compversion", "1");
            c.addProperty("sgamer", "-1");
            c.addProperty("linkurl", f.has("linkurl") ? f.get("linkurl").getAsString() : "");
            c.addProperty("imgurl", "home_func_" + f.get("funid").getAsString());
            c.addProperty("linktype", "0");
            columns.add(c);
        }
        JsonObject news = new JsonObject();
        news.addProperty("type", 1);
        news.addProperty("name", "要闻");
        news.addProperty("url", base() + "/wap/data/home/news.json");
        JsonObject d = new JsonObject();
        d.add("columnMap", columns);
        d.add("newsMap", news);
        JsonObject o = header();
        o.add("data", d);
        JsonArray a = new JsonArray();
        a.add(o);
        return a.toString();
    }

    /**
     * The 更多 page's function list: [{header, data: {GROUP: [{funid, funname, compversion, sgamer,
     * linkurl, imgurl, linktype}]}}], one group per entry of the data file's "moreFunctions", its
     * functions taken from "homeFunctions" by funid.
     */
    private String moreFunctions() {
        JsonObject d = new JsonObject();
        for (JsonElement g : data.app.getAsJsonArray("moreFunctions")) {
            JsonArray items = new JsonArray();
            for (JsonElement id : g.getAsJsonObject().getAsJsonArray("funids")) {
                for (JsonElement e : data.app.getAsJsonArray("homeFunctions")) {
                    JsonObject f = e.getAsJsonObject();
                    if (f.get("funid").getAsString().equals(id.getAsString())) {
                        JsonObject c = new JsonObject();
                        c.addProperty("funid", id.getAsString());
                        c.addProperty("funname", f.get("funname").getAsString());
                        c.addProperty("compversion", "1");
                        c.addProperty("sgamer", "-1");
                        c.addProperty("linkurl", f.has("linkurl") ? f.get("linkurl").getAsString() : "");
                        c.addProperty("imgurl", "home_func_" + id.getAsString());
                        c.addProperty("linktype", "0");
                        items.add(c);
                    }
                }
            }
            d.add(g.getAsJsonObject().get("group").getAsString(), items);
        }
        JsonObject o = header();
        o.add("data", d);
        JsonArray a = new JsonArray();
        a.add(o);
        return a.toString();
    }

    /**
     * [{header, data: {KEY: {name, datatype 0, showver 1, sort, moreurl, data: [news items]}}}]
     * (HomeNewsView, JpNewsVo.decodeHome): one column per news group, and first the 自选资讯 column
     * (showver 2: SelfStockNewsView, which asks OPTION_HOME_NEWS_URL for its rows); beside them "map": {rdxw:
     * {columnname, moreurl, ggMap: [news items, otime "yyyy-MM-dd HH:mm:ss"]}} (the elder home's 热点资讯).
     */
    private String homeNews() {
        String[][] groups = {{"news", "要闻"}, {"notice", "公告"}};
        JsonObject d = new JsonObject();
        for (int i = 0; i < groups.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("name", groups[i][1]);
            c.addProperty("datatype", 0);
            c.addProperty("showver", 1);
            c.addProperty("sort", i + 1);
            c.addProperty("moreurl", base() + "/news/list/" + groups[i][0] + ".json");
            c.add("data", newsItems(groups[i][0]));
            d.add(String.valueOf(i + 1), c);
        }
        JsonObject self = new JsonObject();
        self.addProperty("name", "自选资讯");
        self.addProperty("datatype", 0);
        self.addProperty("showver", 2);
        self.addProperty("sort", 0);
        self.addProperty("moreurl", "");
        d.add(String.valueOf(groups.length + 1), self);
        JsonArray hot = newsItems("news");
        hot.forEach(n -> n.getAsJsonObject().addProperty("otime", n.getAsJsonObject().get("otime").getAsString() + ":00"));
        JsonObject rdxw = new JsonObject();
        rdxw.addProperty("columnname", "要闻");
        rdxw.addProperty("moreurl", base() + "/news/list/news.json");
        rdxw.add("ggMap", hot);
        JsonObject map = new JsonObject();
        map.add("rdxw", rdxw);
        JsonObject o = header();
        o.add("data", d);
        o.add("map", map);
        JsonArray a = new JsonArray();
        a.add(o);
        return a.toString();
    }

    /** The ad list [{header, data: [{pcode, title, imgurl, source, url}]}] (AdvertManager, JpNewsVo.decodeAdvertising): the data file's ads. */
    private String adverts() {
        JsonObject o = header();
        o.add("data", data.app.has("ads") ? data.app.getAsJsonArray("ads") : new JsonArray());
        JsonArray a = new JsonArray();
        a.add(o);
        return a.toString();
    }

    /** The new convertible bonds to subscribe today: {header, data: {ns1: [{symbol, name}]}} (TradeMenuGpNew, ConBond). */
    private String newBonds() {
        JsonArray list = new JsonArray();
        if (data.app.has("newBonds")) {
            for (JsonElement e : data.app.getAsJsonArray("newBonds")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject n = new JsonObject();
                n.addProperty("symbol", b.get("code").getAsString());
                n.addProperty("name", b.get("name").getAsString());
                list.add(n);
            }
        }
        JsonObject ns = new JsonObject();
        ns.add("ns1", list);
        JsonObject o = header();
        o.add("data", ns);
        return o.toString();
    }

    /** NewStockInfo: header.vs today, data = the data file's new issues (none today). */
    private String newStocks() {
        JsonObject o = header();
        JsonArray list = new JsonArray();
        if (data.app.has("newIssues")) {
            list = data.app.getAsJsonArray("newIssues");
        }
        o.add("data", list);
        return o.toString();
    }

    /** A plain page: a bulletin by id, the bulletin list, or a page named after the path. */
    private String page(String name) {
        String title = name.replace(".html", "");
        StringBuilder body = new StringBuilder();
        if (title.startsWith("notice_") || title.equals("notices")) {
            for (JsonElement e : data.bulletins) {
                JsonObject b = e.getAsJsonObject();
                if (title.equals("notices") || title.equals("notice_" + b.get("id").getAsInt())) {
                    body.append("<h2>").append(b.get("title").getAsString()).append("</h2><p>")
                            .append(b.get("message").getAsString()).append("</p>");
                }
            }
        } else {
            body.append("<h2>").append(title).append("</h2><p>").append(data.app.get("notice").getAsString()).append("</p>");
        }
        if (body.length() == 0) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }
}
