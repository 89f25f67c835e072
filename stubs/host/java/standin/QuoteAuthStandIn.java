package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the quote library's (com.drateto) auth and quote HTTP server (127.0.0.1:22016).
 * Authentication: /v1/service/echo hands out a timestamp; the library turns "appKey|hid|package|
 * timestamp" into its token with the TripleDES native (stood in for by
 * standin.shadows.ShadowRegisterRequest with {@link #tripleDes}); /v1/service/marketinfo accepts a
 * token that decrypts to a timestamp handed out here in the last ten minutes (else 401) and
 * answers the market info; /v1/getAppServerIP lists this server for the HTTP sites and the MQTT
 * stand-in for the tcp ones. Quotes: /v3/quotentrd5|10 (the "Symbol" codes, Base93 numbers) and
 * /v?/tick (the last trades, computed from the data file's moving prices). /v1/service/ping
 * answers "ok".
 */
public final class QuoteAuthStandIn {

    public static final int PORT = 22016;

    /** The 3DES key the TripleDES stand-in and this server share (a stand-in key, not a secret of the product). */
    private static final byte[] KEY = "standin-quote-3des-key!!".getBytes(StandardCharsets.US_ASCII);

    private static final String F = "\u0001";
    private static final String R = "\u0002";

    private final StandInData data;
    private final int port;
    private final int mqttPort;
    private final Map<String, Long> issued = new ConcurrentHashMap<>();
    private HttpServer server;

    QuoteAuthStandIn(StandInData data, int port, int mqttPort) {
        this.data = data;
        this.port = port;
        this.mqttPort = mqttPort;
    }

    /** What the TripleDES native does for this machine: 3DES (ECB, PKCS5) with the shared key, Base64. */
    public static String tripleDes(byte[] plain) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain));
        } catch (Exception e) {
            return null;
        }
    }

    static String untripleDes(String token) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
            return new String(c.doFinal(Base64.getDecoder().decode(token)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String body;
        try {
            body = answer(path, ex.getRequestHeaders().getFirst("Token"), ex.getRequestHeaders().getFirst("Symbol"));
            if (body == null) {
                status = 404;
            } else if (body.equals("401")) {
                status = 401;
            }
        } catch (RuntimeException e) {
            status = 500;
            body = null;
        }
        byte[] bytes = status == 200 ? body.getBytes(StandardCharsets.UTF_8) : new byte[0];
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    /** The body for a path, "401" for a bad token, null for an unknown path. */
    String answer(String path, String token, String symbols) {
        if (path.equals("/v1/service/echo")) {
            String ts = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + issued.size();
            issued.put(ts, System.currentTimeMillis());
            JsonObject o = new JsonObject();
            o.addProperty("timestamp", ts);
            return o.toString();
        }
        if (path.equals("/v1/service/ping")) {
            return "ok";
        }
        if (!validToken(token)) {
            return "401";
        }
        if (path.equals("/v1/service/marketinfo")) {
            return marketInfo();
        }
        if (path.equals("/v1/getAppServerIP")) {
            return serverList();
        }
        if (path.endsWith("/quotentrd5") || path.endsWith("/quotentrd10")) {
            return quotes(symbols);
        }
        if (path.endsWith("/tick")) {
            return ticks(symbols);
        }
        return null;
    }

    private boolean validToken(String token) {
        if (token == null) {
            return false;
        }
        String plain = untripleDes(token);
        if (plain == null) {
            return false;
        }
        String[] parts = plain.split("\\|", -1);
        Long at = parts.length == 4 ? issued.get(parts[3]) : null;
        return at != null && System.currentTimeMillis() - at < 10 * 60 * 1000;
    }

    /** Market info: sh and sz prices in thousandths shown with two decimals, 100 shares a lot, the trading sessions. */
    private static String marketInfo() {
        JsonArray am = new JsonArray();
        am.add("0930");
        am.add("1130");
        JsonArray pm = new JsonArray();
        pm.add("1300");
        pm.add("1500");
        JsonArray zones = new JsonArray();
        zones.add(am);
        zones.add(pm);
        JsonObject o = new JsonObject();
        for (String m : new String[]{"sh", "sz"}) {
            JsonObject mk = new JsonObject();
            mk.addProperty("driftLen", 3);
            mk.addProperty("suffixRetainLen", 2);
            mk.addProperty("unit", 100);
            mk.add("timezone", zones);
            o.add(m, mk);
        }
        return o.toString();
    }

    /** {"timestamp", "ip": {site: [addresses]}}: this server for auth/echo/pb/sh/sz, the broker for tcpsh/tcpsz/tcpshindex. */
    private String serverList() {
        JsonArray http = new JsonArray();
        http.add("http://127.0.0.1:" + port);
        JsonArray tcp = new JsonArray();
        tcp.add("tcp://127.0.0.1:" + mqttPort);
        JsonObject ip = new JsonObject();
        for (String site : new String[]{"auth", "echo", "pb", "sh", "sz"}) {
            ip.add(site, http);
        }
        for (String site : new String[]{"tcpsh", "tcpsz", "tcpshindex"}) {
            ip.add(site, tcp);
        }
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", HttpStandIn.today());
        o.add("ip", ip);
        return o.toString();
    }

    /** The library's Base93: digits ' '..'~' without ',' and '|', sign in the lowest bit. */
    static String b93(long n) {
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

    /** A price in the library's thousandths. */
    static long raw(StandInData.Instrument ins, int price) {
        return Math.round(price * Math.pow(10, 3 - ins.decLen));
    }

    static StandInData.Instrument byLibraryId(StandInData data, String id) {
        for (StandInData.Instrument ins : data.instruments) {
            if (ins.libraryId().equalsIgnoreCase(id.trim())) {
                return ins;
            }
        }
        return null;
    }

    /** {"data": [{1 id, 2 name, 5 market, 6 subtype, 7 last, 8 high, 9 low, 10 open, 11 previous close, 13 volume}]} */
    private String quotes(String symbols) {
        JsonArray rows = new JsonArray();
        for (String id : symbols == null ? new String[0] : symbols.split(",")) {
            StandInData.Instrument ins = byLibraryId(data, id);
            if (ins == null) {
                continue;
            }
            int last = ins.price();
            int[] hl = ins.highLow();
            JsonObject r = new JsonObject();
            r.addProperty("1", ins.libraryId());
            r.addProperty("2", ins.name);
            r.addProperty("5", ins.code.substring(0, 2).toLowerCase(Locale.US));
            r.addProperty("6", ins.isIndex() ? "1400" : "1001");
            r.addProperty("7", b93(raw(ins, last)));
            r.addProperty("8", b93(raw(ins, Math.max(hl[0], last))));
            r.addProperty("9", b93(raw(ins, Math.min(hl[1], last))));
            r.addProperty("10", b93(raw(ins, ins.open())));
            r.addProperty("11", b93(raw(ins, ins.close)));
            r.addProperty("13", b93(ins.volume()));
            rows.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("data", rows);
        return o.toString();
    }

    /** The last twenty trades, three seconds apart: side, time, price (three times), volume. */
    private String ticks(String symbols) {
        StandInData.Instrument ins = symbols == null ? null : byLibraryId(data, symbols.split(",")[0]);
        if (ins == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        double now = StandInData.now();
        for (int k = 19; k >= 0; k--) {
            double t = now - k * 3;
            int p = ins.priceAt(t);
            String side = p >= ins.priceAt(t - 3) ? "B" : "S";
            long time = Long.parseLong(new SimpleDateFormat("HHmmss", Locale.US).format(new Date((long) (t * 1000))));
            String price = b93(raw(ins, p));
            if (sb.length() > 0) {
                sb.append(R);
            }
            sb.append(side).append(F).append(b93(time)).append(F).append(price).append(F).append(price)
                    .append(F).append(b93(100 * (1 + (long) (t % 7)))).append(F).append(price);
        }
        return sb.toString();
    }
}
