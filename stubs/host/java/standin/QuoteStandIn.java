package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stands in for the quote, dispatch and push server (TCP, 127.0.0.1:18100) of the app's binary
 * protocol (NetworkManager, NioRequest/WrapRequest). A request packet is
 * {@code u8 tag, u16 protocol, u8 option, u8 0, u16 length, body}; each answer is
 * {@code u8 tag, u16 protocol, u16 option 0, u16 length, body}, tag 0 for a push. Answered:
 * 1000 dispatch (the quote and the trade server addresses), 2972 login (125 key exchange, 130
 * sign-in of the data file's quote user) with 2986 session, 2939 static and 2940 dynamic quote,
 * 2941/3211 ticks of the day, 2955/2990/3402 lists (a code list, or a ranking of a market kind sorted by
 * the asked column and direction), 3404 the data file's blocks ranked by their change with their members, 2963 server time, 3001 push (101/102 public-message heartbeat; the data file's
 * bulletins are pushed as 317 messages; 340/341/347 price alerts, pushed as 304 when the price
 * reaches them), 3003 watch-list sync (110) and groups (201-207); for the stock chart 2942 minute line (packed), 2944
 * K-lines, 2204 order book, 2206 market breadth, 2922/2923/2924/2965 minute series, 2929 index
 * contributions, 2930/2931/2973 big orders and inflow, 3200/2999 Hong Kong broker book and queue,
 * 2918/2919/2920/2928 the day K-line's DDX/DDY/DDZ/SUPL series, 2978 the registered quotes, 3329 a
 * code's convertible bond, 3371 a stock's shares since they changed, 2976/3205 short-term alerts of
 * a stock, of the market or of given stocks, and the answers with no records for what the data file
 * holds none of (2933, 2958, 3212); 2994 a structured fund's figures; 2943/3346 code, pinyin and name search. 2925 heartbeats
 * need no answer; other protocols are left unanswered.
 * Also answered: 2985 a day's minute line of the five-day chart (packed); the option T-quote of an
 * underlying, 3203 its contracts' expiry days and 3202 a page of an expiry's strikes (call and put
 * priced from the underlying's price, as TradeStandIn prices them), from the data file's
 * tradeTables.optionContracts; 3332 the NEEQ tender offers and 3333 one of them by its code
 * (tradeTables.neeqTenderOffers); 3019 (101) the 沪深 A shares' counts by their change today; a STAR
 * stock's 3301/3302/3304/3320 (its after-hours session and opening auction, with no trades).
 */
public final class QuoteStandIn {

    public static final int PORT = 18100;

    private final StandInData data;
    private final BondPlatformStandIn bondPlatform;
    private final int port;
    private final KeyPair keys;
    private final int keyId = 7;
    private ServerSocket server;
    private final List<Socket> clients = new ArrayList<>();
    /** The open connections, looked at each second for alerts the moving price reached (pushed unasked). */
    private final Set<Session> live = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private java.util.concurrent.ScheduledExecutorService pusher;

    QuoteStandIn(StandInData data, int port) throws Exception {
        this.data = data;
        this.bondPlatform = new BondPlatformStandIn(data);
        this.port = port;
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        keys = g.generateKeyPair();
    }

    void start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "standin-quote");
        t.setDaemon(true);
        t.start();
        pusher = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
            Thread p = new Thread(r, "standin-quote-push");
            p.setDaemon(true);
            return p;
        });
        pusher.scheduleWithFixedDelay(() -> {
            for (Session session : live) {
                byte[] alerted = pushAlerts(session);
                if (alerted != null) {
                    synchronized (session.out) {
                        try {
                            session.out.write(alerted);
                            session.out.flush();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }, 1, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    void stop() {
        pusher.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            clients.clear();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                synchronized (clients) {
                    clients.add(s);
                }
                Thread t = new Thread(() -> serve(s), "standin-quote-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Per connection: the bulletins not pushed yet, and the session of its sign-in. */
    private static final class Session {
        final Set<Integer> pushed = new HashSet<>();
        long sessionId;
        String user;
        OutputStream out;
    }

    private void serve(Socket s) {
        Session session = new Session();
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            session.out = out;
            live.add(session);
            byte[] head = new byte[7];
            while (true) {
                in.readFully(head);
                int tag = head[0] & 0xFF;
                int protocol = (head[1] & 0xFF) | (head[2] & 0xFF) << 8;
                int length = (head[5] & 0xFF) | (head[6] & 0xFF) << 8;
                byte[] body = new byte[length];
                in.readFully(body);
                byte[] reply;
                try {
                    reply = answer(tag, protocol, body, session);
                } catch (RuntimeException e) {
                    reply = null;
                }
                synchronized (out) {
                    if (reply != null) {
                        out.write(reply);
                    }
                    byte[] push = protocol == 1000 || protocol == 10001 || protocol == 2925 ? null : pushBulletins(session);
                    if (push != null) {
                        out.write(push);
                    }
                    out.flush();
                }
            }
        } catch (IOException ignored) {
        } finally {
            live.remove(session);
            synchronized (clients) {
                clients.remove(s);
            }
        }
    }

    /** One answer packet; option 0, length as u16 (u32 with option 8 when it does not fit). */
    static byte[] packet(int tag, int protocol, byte[] body) {
        return packet(tag, protocol, 0, body);
    }

    /** One answer packet with the given option bits (2: a packed body). */
    static byte[] packet(int tag, int protocol, int option, byte[] body) {
        Wire.Out o = new Wire.Out().b(tag).s(protocol);
        if (body.length > 0xFFFF) {
            o.s(option | 8).i(body.length);
        } else {
            o.s(option).s(body.length);
        }
        return o.bytes(body).get();
    }

    /**
     * A packed body (option 2, CBitStream's layout): u16 head length, the head, u16 record count,
     * u8 field count, one spec byte a field (3: a value of its own), then per field the one-bit
     * code 0 and the value's 32 bits, highest first.
     */
    static byte[] packed(byte[] head, List<int[]> records, int fields) {
        Wire.Out o = new Wire.Out().s(head.length).bytes(head).s(records.size()).b(fields);
        for (int f = 0; f < fields; f++) {
            o.b(3);
        }
        java.io.ByteArrayOutputStream bits = new java.io.ByteArrayOutputStream();
        int cur = 0;
        int n = 0;
        for (int[] r : records) {
            for (int f = 0; f < fields; f++) {
                long v = r[f] & 0xFFFFFFFFL;
                for (int b = 32; b >= 0; b--) {
                    // bit 32 is the code bit 0, then the value from its highest bit
                    cur = cur << 1 | (b == 32 ? 0 : (int) (v >>> b & 1));
                    if (++n == 8) {
                        bits.write(cur);
                        cur = 0;
                        n = 0;
                    }
                }
            }
        }
        if (n > 0) {
            bits.write(cur << (8 - n));
        }
        return o.bytes(bits.toByteArray()).get();
    }

    byte[] answer(int tag, int protocol, byte[] body, Session session) {
        Wire.In in = new Wire.In(body);
        byte[] platform = bondPlatform.answer(protocol, body);
        if (platform != null) {
            return packet(tag, protocol, platform);
        }
        switch (protocol) {
            case 1000:
            case 10001:
                return packet(tag, protocol, dispatch());
            case 2972:
                return packet(tag, protocol, login(in, session));
            case 2986:
                if (session.sessionId == 0) {
                    session.sessionId = System.nanoTime() & 0x7FFFFFFFFFFFL;
                }
                return packet(tag, protocol, new Wire.Out().i(in.left() >= 4 ? in.i() : 0).l(session.user == null ? 0 : session.sessionId).get());
            case 2963:
                return packet(tag, protocol, time());
            case 2939:
                return packet(tag, protocol, staticQuote(in.str()));
            case 2940:
                return packet(tag, protocol, dynamicQuote(in.str()));
            case 2941:
                return packet(tag, protocol, ticks(in.str(), in.i(), (short) in.s()));
            case 3211:
                return packet(tag, protocol, ticks(in.str(), in.i(), (short) in.s()));
            case 2204:
                return packet(tag, protocol, book(in.str()));
            case 2922:
            case 2923:
            case 2924:
            case 2965:
                return packet(tag, protocol, minuteSeries(protocol, in.str()));
            case 2206:
                return packet(tag, protocol, breadth(in.str()));
            case 2978:
                if (in.b() == 0) {
                    return null;
                }
                int pushBits = in.i();
                in.i();
                return packet(tag, protocol, pushedQuotes(pushBits, in.strs()));
            case 2994:
                return packet(tag, protocol, structuredFund(in.str()));
            case 3203:
                return packet(tag, protocol, optionExpiries(in.str()));
            case 3333:
                return packet(tag, protocol, neeqTenderOffer(in.str(), in.l()));
            case 3332:
                int offerStart = in.s();
                int offerCount = in.s();
                in.b();
                in.b();
                in.b();
                return packet(tag, protocol, neeqTenderOffers(offerStart, offerCount, in.l()));
            case 3019:
                return packet(tag, protocol, upDown(in));
            case 3202:
                String underlying = in.str();
                int expiry = in.i();
                int optionMask = in.i();
                int sortBy = in.b();
                int ascending = in.b();
                int putSide = in.b();
                return packet(tag, protocol, optionChain(underlying, expiry, optionMask, sortBy, ascending == 1, putSide == 1, in.s(), in.s()));
            case 2955:
                return packet(tag, protocol, list(in, 2));
            case 2990:
                return packet(tag, protocol, list(in, 4));
            case 3402:
                return packet(tag, protocol, list(in, 8));
            case 3404:
                return packet(tag, protocol, plates(in));
            case 3001:
                return packet(tag, protocol, push(in, session));
            case 3003:
                return packet(tag, protocol, selfStocks(in));
            case 2942:
                return packet(tag, protocol, 2, minutes(in.str(), in.s()));
            case 2944:
                return packet(tag, protocol, klines(in.str(), in.b(), in.i(), in.s()));
            case 2985:
                String fiveDayCode = in.str();
                int day = in.b();
                in.b();
                int fields = in.b();
                return packet(tag, protocol, 2, dayMinutes(fiveDayCode, day, fields, in.s()));
            case 2918:
            case 2919:
            case 2920:
            case 2928:
                return packet(tag, protocol, ddeSeries(protocol, in.str(), in.i(), in.s()));
            case 3212:
                // Reference prices of the minutes of a 做市 (transfer way 'C') three-board stock from
                // the asked index on: the stand-in's stocks trade by auction (2939 gives transfer
                // way 0), so the answer is the asked index and no prices.
                in.str();
                return packet(tag, protocol, new Wire.Out().s(in.s()).s(0).get());
            case 2933:
            case 2958:
                // The day K-line's buy/sell marks and a stock's ex-rights events (day, factor,
                // addition): the data file gives no instrument either (no signals, no dividends or
                // splits; its day bars have no gaps), so the count is 0.
                return packet(tag, protocol, new Wire.Out().s(0).get());
            case 3329:
                return packet(tag, protocol, convertible(in.str(), in.l()));
            case 3371:
                return packet(tag, protocol, sharesHistory(in.str(), in.i(), in.s()));
            case 2976:
                return packet(tag, protocol, stockAlerts(in.str(), in.i(), in.s(), in.i()));
            case 3205:
                int alertKind = in.b();
                int alertStart = in.i();
                int alertCount = in.s();
                int alertTypes = in.i();
                return packet(tag, protocol, marketAlerts(alertKind, alertStart, alertCount, alertTypes, alertKind == 3 ? null : in.strs()));
            case 2943:
                return packet(tag, protocol, search(in.str(), false));
            case 3346:
                return packet(tag, protocol, search(in.str(), true));
            case 3328:
                in.s();
                int kzzCount = in.s();
                int kzzSort = in.b();
                int kzzDir = in.b();
                return packet(tag, protocol, convertibles(kzzCount, kzzSort, kzzDir, in.l()));
            case 3359:
                int position = in.s();
                int bondStart = in.i();
                int bondCount = in.i();
                int listType = in.b();
                int bondSort = in.b();
                int bondDir = in.b();
                return packet(tag, protocol, bonds(position, bondStart, bondCount, listType, bondSort, bondDir, in.l()));
            case 2929:
                return packet(tag, protocol, contributions(new String(in.bytes(2), StandardCharsets.US_ASCII), in.b(), in.s(), in.s()));
            case 3301:
            case 3302:
            case 3304:
            case 3320:
                return packet(tag, protocol, starQuote(protocol, in.str(), in.left() >= 2 ? in.s() : 0));
            case 3200:
                return packet(tag, protocol, brokerBook(in.i()));
            case 2999:
                in.s();
                return packet(tag, protocol, brokerQueue(in.str()));
            case 2930:
                return packet(tag, protocol, bigOrders(in.str()));
            case 2931:
                return packet(tag, protocol, bigOrderRates(in.str()));
            case 2973:
                in.s();
                return packet(tag, protocol, inflow(in.str()));
            default:
                return null;
        }
    }

    // ---- dispatch and time

    /**
     * Quote servers, trade servers, newest version, its URL and notes, four flag bytes, a short,
     * a bulletin, a short and a byte (the order DelegateController reads).
     */
    private byte[] dispatch() {
        JsonObject app = data.app;
        return new Wire.Out()
                .strs("127.0.0.1:" + port)
                .strs("127.0.0.1:" + TradeStandIn.PORT)
                .str(app.get("version").getAsString())
                .str("http://127.0.0.1:" + HttpStandIn.PORT + "/web/update.html")
                .str("")
                .b(0).b(0).b(0).b(0)
                .s(0)
                .str(app.get("notice").getAsString())
                .s(0)
                .b(0)
                .get();
    }

    private static byte[] time() {
        Calendar c = Calendar.getInstance();
        return new Wire.Out().s(c.get(Calendar.YEAR)).b(c.get(Calendar.MONTH) + 1).b(c.get(Calendar.DAY_OF_MONTH))
                .b(c.get(Calendar.HOUR_OF_DAY)).b(c.get(Calendar.MINUTE)).b(c.get(Calendar.SECOND)).get();
    }

    // ---- login (2972 with a sub request)

    private byte[] login(Wire.In in, Session session) {
        int main = in.b();
        int sub = in.s();
        int option = in.s();
        in.s();
        if ((option & 1) == 1) {
            in.i();
        }
        if (sub == 175) {
            return scanLogin(main, in.str());
        }
        Wire.Out body = new Wire.Out();
        if (sub == 125) {
            body.i(keyId).str(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        } else if (sub == 130) {
            String phone = in.str();
            byte[] secret = in.bytes(in.s());
            JsonObject user = null;
            for (JsonObject u : data.quoteUsers) {
                if (u.get("phone").getAsString().equals(phone)) {
                    user = u;
                }
            }
            String plain = decrypt(secret);
            if (plain == null && secret.length > 0) {
                body.b(3);
            } else if (user == null || plain == null || !plain.equalsIgnoreCase(md5(user.get("password").getAsString()))) {
                body.b(1);
            } else {
                session.user = phone;
                JsonObject info = new JsonObject();
                info.addProperty("realuname", user.get("name").getAsString());
                info.addProperty("sse_cloud_token", md5(phone + session.hashCode()));
                body.b(0).l(0xFFL).s(0).str(info.toString());
            }
        } else {
            body.b(1);
        }
        byte[] b = body.get();
        return new Wire.Out().b(main).s(sub).s(0).s(b.length).bytes(b).get();
    }

    /**
     * 2972/175, the confirmation of a scan-to-login (ConfirmLoginScreen): a JSON of uname,
     * password (Base64 of the MD5 hash encrypted with this server's key), uuid, push_id and msg.
     * Answered as the reply's type byte, the sub id, two ints (0, the length) and the JSON
     * {result, msg}: 0 when the user (phone or name) and password are one of the data file's quote users and the
     * code's uuid is given, 1 for an unknown user or a wrong password, 2 without a uuid.
     */
    private byte[] scanLogin(int main, String request) {
        JsonObject q = JsonParser.parseString(request).getAsJsonObject();
        String uname = q.has("uname") ? q.get("uname").getAsString() : "";
        String plain = null;
        if (q.has("password") && !q.get("password").isJsonNull()) {
            try {
                plain = decrypt(Base64.getDecoder().decode(q.get("password").getAsString()));
            } catch (IllegalArgumentException e) {
                plain = null;
            }
        }
        JsonObject user = null;
        for (JsonObject u : data.quoteUsers) {
            if ((u.get("phone").getAsString().equals(uname) || u.get("name").getAsString().equals(uname))
                    && plain != null && plain.equalsIgnoreCase(md5(u.get("password").getAsString()))) {
                user = u;
            }
        }
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("result", 1);
            answer.addProperty("msg", "用户名或密码错误，请先登录行情账号");
        } else if (!q.has("uuid") || q.get("uuid").getAsString().isEmpty()) {
            answer.addProperty("result", 2);
            answer.addProperty("msg", "二维码无效，请重新扫描");
        } else {
            answer.addProperty("result", 0);
            answer.addProperty("msg", user.get("name").getAsString() + " 已在 " + q.get("uuid").getAsString() + " 登录");
        }
        byte[] b = new Wire.Out().str(answer.toString()).get();
        return new Wire.Out().b(main).i(175).i(0).i(b.length).bytes(b).get();
    }

    private String decrypt(byte[] secret) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(c.doFinal(secret), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- quotes

    /**
     * 2939: code, name, type, decimals, the shares a hand (lot: 100, a STAR stock's 1; 0 for an index: the shares' unit
     * that the details multiply the hands by), previous close, rise and fall limit, the
     * circulating and the total shares in hands (packed; the data file's one figure, 0 for an
     * index; a future's open interest at the previous close and its previous settlement instead), loan flag, volume unit, rank (the board: 132 a STAR stock, else 0), status, AH ratio, AH code, trade count, transfer
     * way, extended status (the data's, StandInData.extendedStatus), delay, trading status, then its end part (StockStatic.parse2939EndPart,
     * in every answer: no request leaves it out): net assets a share, static, dynamic and TTM earnings a share and TTM dividend (0: the
     * data gives none), total and circulating market value at the previous close in 10,000 yuan (its one share figure), exchange rate (0: none). Empty
     * for an unknown code.
     */
    private byte[] staticQuote(String code) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new byte[0];
        }
        int limitUp = ins.isIndex() ? 0 : (int) Math.round(ins.close * (1 + ins.limitRate()));
        int limitDown = ins.isIndex() ? 0 : (int) Math.round(ins.close * (1 - ins.limitRate()));
        long value = (long) (ins.shares * (double) ins.close / Math.pow(10, ins.decLen));
        return new Wire.Out().str(ins.code).str(ins.name).b(ins.type).b(ins.decLen).s(ins.isIndex() ? 0 : lot(ins))
                .i(ins.close).i(limitUp).i(limitDown).i(ins.isFuture() ? ins.openInterest : packed(ins.shares * 10000 / lot(ins)))
                .i(ins.isFuture() ? ins.prevSettle : packed(ins.shares * 10000 / lot(ins)))
                .b(ins.marginable() ? 1 : 0).i(lot(ins)).b(ins.code.startsWith("SH688") ? 132 : 0)
                .s(0).i(0).str("").s(0).b(0).l(ins.extendedStatus()).s(0).b(0)
                .i(0).i(0).i(0).i(0).i(0).i((int) value).i((int) value).i(0).get();
    }

    /**
     * 2940: flag 0 (a future's 1), last, open, high, low, volume in hands and amount in 10,000 yuan (packed),
     * inner volume in hands (packed), current volume in hands, average price, a future's settlement (the
     * day's average price, as its exchange settles), open interest and its change over the last minute (hands), volume ratio, ten
     * price/volume levels (five sell, five buy), AH ratio, total and circulating market value
     * in 10,000 yuan (packed).
     */
    private byte[] dynamicQuote(String code) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new byte[0];
        }
        int last = ins.price();
        int[] hl = ins.highLow();
        long vol = ins.volume();
        int tick = ins.isIndex() ? 0 : 1;
        Wire.Out o = new Wire.Out().b(ins.isFuture() ? 1 : 0).i(last).i(ins.open()).i(Math.max(hl[0], last)).i(Math.min(hl[1], last))
                .i(packed(vol / lot(ins))).i(packed(ins.amount() / 10000)).i(packed(vol / 2 / lot(ins))).i((int) (vol % 10000 / lot(ins)))
                .i((ins.open() + last) / 2);
        if (ins.isFuture()) {
            double t = StandInData.now();
            o.i((ins.open() + last) / 2).i(ins.heldAt(t)).i(ins.heldAt(t) - ins.heldAt(t - 60));
        }
        o.s(100 + ins.speed() / 10).s(10);
        for (int k = 5; k >= 1; k--) {
            o.i(last + k * tick).i(100 * (k + 3));
        }
        for (int k = 1; k <= 5; k++) {
            o.i(last - k * tick).i(100 * (k + 2));
        }
        double value = ins.shares * (double) last / Math.pow(10, ins.decLen);
        return o.i(0).i(packed((long) value)).i(packed((long) (value * 0.8))).get();
    }

    /**
     * 2978 (1 or 2 register, 0 unregister, which is not answered; the field bits twice, the
     * codes): a registration is answered with the codes' quotes now (the stand-in pushes nothing
     * between the app's re-registrations): the bits, the number of codes and of records, then per
     * known code the code and the fields of the bits in bit order (Stock2978Item's layout: 0 name, 1 type and decimals,
     * 2 unit, 3-4 circulating and total shares, 5 previous close, 6 limits, 7 settlement, 8 held
     * before, 9 time, 10 open, 11 high and low, 12 last, 13 average, 14 volume (packed hands), 15
     * current hands, 16 amount (packed 10,000 yuan), 17 inner volume (packed), 18 the last deal's
     * price, 19 settlement price, 20-29 five levels' prices and volumes as 2940 gives them).
     */
    private byte[] pushedQuotes(int bits, String[] codes) {
        List<StandInData.Instrument> known = new ArrayList<>();
        for (String code : codes) {
            if (data.find(code) != null) {
                known.add(data.find(code));
            }
        }
        Wire.Out o = new Wire.Out().i(bits).s(codes.length).s(known.size());
        int now = secondOfDay();
        for (StandInData.Instrument ins : known) {
            int last = ins.price();
            int[] hl = ins.highLow();
            long vol = ins.volume();
            int tick = ins.isIndex() ? 0 : 1;
            o.str(ins.code);
            int[] fields = {0, 0, 0, (int) Math.min(Integer.MAX_VALUE, ins.shares), (int) Math.min(Integer.MAX_VALUE, ins.shares), ins.close, 0, 0, 0,
                    now / 3600 * 10000 + now / 60 % 60 * 100 + now % 60, ins.open(), 0, last, (ins.open() + last) / 2, packed(vol / lot(ins)),
                    (int) (vol % 10000 / lot(ins)), packed(ins.amount() / 10000), packed(vol / 2 / lot(ins)), last, 0};
            for (int b = 0; b < 20; b++) {
                if (!bit(bits, b)) {
                    continue;
                }
                if (b == 0) {
                    o.str(ins.name);
                } else if (b == 1) {
                    o.b(ins.type).b(ins.decLen);
                } else if (b == 2) {
                    o.s(lot(ins));
                } else if (b == 6) {
                    o.i(ins.isIndex() ? 0 : (int) Math.round(ins.close * (1 + ins.limitRate()))).i(ins.isIndex() ? 0 : (int) Math.round(ins.close * (1 - ins.limitRate())));
                } else if (b == 11) {
                    o.i(Math.max(hl[0], last)).i(Math.min(hl[1], last));
                } else {
                    o.i(fields[b]);
                }
            }
            for (int level = 1; level <= 5; level++) {
                if (bit(bits, 18 + 2 * level)) {
                    o.i(last + level * tick).i(last - level * tick);
                }
                if (bit(bits, 19 + 2 * level)) {
                    o.i(100 * (level + 3)).i(100 * (level + 2));
                }
            }
        }
        return o.get();
    }

    // ---- short-term alerts (短线精灵: 2976 one stock, 3205 the market or the given stocks)

    /**
     * A stock's alerts of today up to now, oldest first, as {time HHmmss, type, value}: at the end
     * of a trading minute where its price first rose (fell) 1.5 % over five minutes, 6 火箭发射
     * (9 加速下跌) with the move in 1/10 percent; where it first moved 0.4 % in a minute, 2 机构吃货
     * (3 机构吐货) with the minute's average volume in hands.
     */
    private static List<int[]> alerts(StandInData.Instrument ins) {
        List<int[]> found = new ArrayList<>();
        if (ins.isIndex()) {
            return found;
        }
        double day = midnight();
        int hands = (int) Math.max(1, ins.volume() / 100 / 240);
        boolean[] was = new boolean[4];
        for (int t : tickTimes()) {
            int p = ins.priceAt(day + t + 60);
            int five = ins.priceAt(day + t - 240);
            int one = ins.priceAt(day + t);
            int move5 = (int) Math.round((p - five) * 1000.0 / five);
            int move1 = (int) Math.round((p - one) * 1000.0 / one);
            boolean[] now = {move5 >= 15, move5 <= -15, move1 >= 4, move1 <= -4};
            int[] types = {6, 9, 2, 3};
            int[] values = {Math.abs(move5), Math.abs(move5), hands, hands};
            int end = t + 60;
            for (int k = 0; k < 4; k++) {
                if (now[k] && !was[k]) {
                    found.add(new int[]{end / 3600 * 10000 + end / 60 % 60 * 100, types[k], values[k]});
                }
                was[k] = now[k];
            }
        }
        return found;
    }

    /** The first and the end record of the page: the newest count of those numbered up to start (-1: the newest). */
    private static int[] alertPage(int total, int start, int count) {
        int end = start < 0 ? total : Math.min(total, start + 1);
        return new int[]{Math.max(0, end - Math.max(0, count)), end};
    }

    /**
     * 2976 (code, start, count, type bits): the day's count of each of the types 0-13 of the
     * stock's alerts, the number of the page's first record, the total, the page's count and per
     * alert time, type and value; only the types whose bit the request sets.
     */
    private byte[] stockAlerts(String code, int start, int count, int types) {
        StandInData.Instrument ins = data.find(code);
        List<int[]> all = new ArrayList<>();
        for (int[] a : ins == null ? new ArrayList<int[]>() : alerts(ins)) {
            if (bit(types, a[1])) {
                all.add(a);
            }
        }
        Wire.Out o = new Wire.Out();
        for (int type = 0; type < 14; type++) {
            int n = 0;
            for (int[] a : all) {
                n += a[1] == type ? 1 : 0;
            }
            o.s(n);
        }
        int[] range = alertPage(all.size(), start, count);
        o.i(range[0]).i(all.size()).s(range[1] - range[0]);
        for (int[] a : all.subList(range[0], range[1])) {
            o.i(a[0]).s(a[1]).i(a[2]);
        }
        return o.get();
    }

    /**
     * 3205 (kind 3 the whole market's A shares, else the given codes; start, count, type bits): the
     * kind, the number of the page's first record, the total, the page's count and per alert code,
     * name, time, type and value, by time.
     */
    private byte[] marketAlerts(int kind, int start, int count, int types, String[] codes) {
        List<StandInData.Instrument> stocks = new ArrayList<>();
        for (StandInData.Instrument ins : data.instruments) {
            if (codes == null ? ins.type == 1 && (ins.code.startsWith("SH") || ins.code.startsWith("SZ")) : java.util.Arrays.asList(codes).contains(ins.code)) {
                stocks.add(ins);
            }
        }
        List<Object[]> all = new ArrayList<>();
        for (StandInData.Instrument ins : stocks) {
            for (int[] a : alerts(ins)) {
                if (bit(types, a[1])) {
                    all.add(new Object[]{ins, a});
                }
            }
        }
        all.sort(Comparator.comparingInt(r -> ((int[]) r[1])[0]));
        int[] range = alertPage(all.size(), start, count);
        Wire.Out o = new Wire.Out().b(kind).i(range[0]).i(all.size()).s(range[1] - range[0]);
        for (Object[] r : all.subList(range[0], range[1])) {
            StandInData.Instrument ins = (StandInData.Instrument) r[0];
            int[] a = (int[]) r[1];
            o.str(ins.code).str(ins.name).i(a[0]).s(a[1]).i(a[2]);
        }
        return o.get();
    }

    /** Seconds of the day now. */
    private static int secondOfDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    /** The exchange's trading state by the clock (BondVo.formatDealState): 1 before 9:30, 3 trading 9:30-11:30 and 13:00-15:00, 8 the break, 7 closed. */
    private static byte exchangeState() {
        int now = secondOfDay();
        return (byte) (now < OPEN ? 1 : now < 11 * 3600 + 1800 ? 3 : now < 13 * 3600 ? 8 : now < 15 * 3600 ? 3 : 7);
    }

    /**
     * Seconds of the day of the trading minutes (09:30-11:29, 13:00-14:59) up to now, one tick
     * each; before the open the whole session (the last one).
     */
    private static List<Integer> tickTimes() {
        int now = secondOfDay();
        List<Integer> times = new ArrayList<>();
        for (int[] session : new int[][]{{9 * 3600 + 1800, 11 * 3600 + 1800}, {13 * 3600, 15 * 3600}}) {
            for (int t = session[0]; t < session[1] && (t <= now || now < OPEN); t += 60) {
                times.add(t);
            }
        }
        return times;
    }

    private static final int OPEN = 9 * 3600 + 1800;

    /** Midnight of today, in seconds. */
    private static double midnight() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() / 1000.0;
    }

    /**
     * The minute chart's points: 09:30 (the open), then the end of each trading minute begun by
     * now, the one in progress last (11:30 and 15:00 the last of their sessions); before the open
     * the whole session.
     */
    private static List<Integer> minuteTimes() {
        int now = secondOfDay();
        List<Integer> times = new ArrayList<>();
        times.add(OPEN);
        for (int[] session : new int[][]{{OPEN + 60, 11 * 3600 + 1800}, {13 * 3600 + 60, 15 * 3600}}) {
            for (int t = session[0]; t <= session[1] && (t - 60 <= now || now < OPEN); t += 60) {
                times.add(t);
            }
        }
        return times.size() == 1 && now < OPEN ? new ArrayList<>() : times;
    }

    private static int hhmm(int second) {
        return second / 3600 * 100 + second % 3600 / 60;
    }

    /**
     * 2942 (code, index of the first point wanted): the day's minute line from that point, packed.
     * Head: byte 0, two bytes 0, total points so far, points sent, the trading sessions (interval
     * 1, 09:30-11:30, 13:00-15:00); each point: time HHMM, price, volume so far in hands (the
     * 30-bit form with a 2-bit exponent), average price so far. Empty for an unknown code.
     */
    private byte[] minutes(String code, int from) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new byte[0];
        }
        List<Integer> times = minuteTimes();
        int n = times.size();
        from = Math.max(0, Math.min(from, n));
        double midnight = midnight();
        long perMinute = Math.max(1, ins.volume() / lot(ins) / 241);
        List<int[]> points = new ArrayList<>();
        long hands = 0;
        double amount = 0;
        for (int k = 0; k < n; k++) {
            int price = ins.priceAt(midnight + times.get(k));
            long v = k == 0 ? perMinute / 2 : perMinute / 2 + (long) (perMinute * (0.5 + 0.5 * Math.sin(ins.phase + k)));
            hands += v;
            amount += (double) v * price;
            if (k >= from) {
                points.add(new int[]{hhmm(times.get(k)), price, packed(hands), (int) Math.round(amount / hands)});
            }
        }
        byte[] head = new Wire.Out().b(0).b(0).b(0).s(n).s(points.size())
                .b(1).s(2).s(930).s(1130).s(1300).s(1500).get();
        return packed(head, points, 4);
    }

    /**
     * 2941 (code, begin index, count): the day's ticks, one a trading minute at the price of that
     * moment. A negative count asks for the ticks before the begin index (-1: the newest), a
     * positive one for those from it. Answer: type 0, index of the first tick, count, then per tick
     * time HHMMSS, price (top bit set when it rose: a buy), volume in hands. Empty for an unknown
     * code.
     */
    private byte[] ticks(String code, int begin, int number) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new byte[0];
        }
        List<Integer> times = tickTimes();
        int n = times.size();
        int from;
        int to;
        if (number < 0) {
            to = begin < 0 || begin > n ? n : begin;
            from = Math.max(0, to + number);
        } else {
            from = Math.min(Math.max(begin, 0), n);
            to = Math.min(n, from + number);
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        double midnight = day.getTimeInMillis() / 1000.0;
        long perTick = Math.max(1, ins.volume() / lot(ins) / Math.max(1, n));
        Wire.Out o = new Wire.Out().b(0).i(from).s(to - from);
        for (int k = from; k < to; k++) {
            int t = times.get(k);
            int price = ins.priceAt(midnight + t);
            int before = k == 0 ? ins.open() : ins.priceAt(midnight + times.get(k - 1));
            long hands = perTick / 2 + (long) (perTick * (0.5 + 0.5 * Math.sin(ins.phase + k)));
            o.i(t / 3600 * 10000 + t % 3600 / 60 * 100 + t % 60)
                    .i(price >= before ? price | 0x80000000 : price)
                    .i((int) Math.min(hands, Integer.MAX_VALUE));
        }
        return o.get();
    }

    /**
     * 2944 (code, period 1-6 minutes 1/5/15/30/60/120, 7 day, 8 week, 9 month, 10 quarter,
     * 11 half year, 12 year; the key of the bar to end before, 0 the newest; count): byte 0,
     * count, per bar key (yyyyMMdd, or the packed minute time of Functions.getServerDay), open,
     * high, low, close, volume in hands and amount in 10,000 yuan (both in the 30-bit form with a
     * 2-bit exponent). Days are the weekdays; the last one before today closes at the data file's
     * previous close, earlier ones drift around it; today's bar is the day so far. Empty for an
     * unknown code.
     */
    private byte[] klines(String code, int period, int before, int count) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new byte[0];
        }
        List<long[]> bars = period <= 6 ? minuteBars(ins, new int[]{1, 5, 15, 30, 60, 120}[Math.max(1, period) - 1])
                : groupBars(dayBars(ins), period);
        int end = bars.size();
        while (before != 0 && end > 0 && bars.get(end - 1)[0] >= before) {
            end--;
        }
        int from = Math.max(0, end - count);
        Wire.Out o = new Wire.Out().b(0).s(end - from);
        for (int k = from; k < end; k++) {
            long[] b = bars.get(k);
            o.i((int) b[0]).i((int) b[1]).i((int) b[2]).i((int) b[3]).i((int) b[4]).i(packed(b[5])).i(packed(b[6] / 10000));
        }
        return o.get();
    }

    /**
     * 3371 (code, before day or 0, count, ex-rights): the circulating and total shares (in hands)
     * of a stock since the day they last changed, before the asked day: the count and per change
     * its day and the two figures. The data file gives one figure a stock (its shares), in force
     * since its first day bar; none for an index.
     */
    private byte[] sharesHistory(String code, int before, int count) {
        StandInData.Instrument ins = data.find(code);
        Wire.Out o = new Wire.Out();
        if (ins == null || ins.shares <= 0 || count <= 0) {
            return o.s(0).get();
        }
        int since = (int) dayBars(ins).get(0)[0];
        if (before != 0 && since >= before) {
            return o.s(0).get();
        }
        return o.s(1).i(since).l(ins.shares * 10000 / lot(ins)).l(ins.shares * 10000 / lot(ins)).get();
    }

    /**
     * The day K-line's big-order series (2918 DDX, 2919 DDY, 2920 DDZ, 2928 SUPL; code, before day
     * or 0, count): the count and per day bar before the asked day (the newest count of them) its
     * day and value in 1/1000 (DDZ: sign and magnitude, then a byte 0). A bar's big orders buy
     * net 30 % of its volume (DDX; DDY 20 %, DDZ 50 %, SUPL 15 %) times the close's place between
     * open and the high/low range (rising: buying), as percent of the circulating shares (an
     * index's: 250 days of the bar's volume).
     */
    private byte[] ddeSeries(int protocol, String code, int before, int count) {
        StandInData.Instrument ins = data.find(code);
        Wire.Out o = new Wire.Out();
        if (ins == null) {
            return o.s(0).get();
        }
        List<long[]> bars = dayBars(ins);
        int end = bars.size();
        while (before != 0 && end > 0 && bars.get(end - 1)[0] >= before) {
            end--;
        }
        int from = Math.max(0, end - Math.max(0, count));
        double share = protocol == 2918 ? 0.3 : protocol == 2919 ? 0.2 : protocol == 2920 ? 0.5 : 0.15;
        o.s(end - from);
        for (long[] b : bars.subList(from, end)) {
            double strength = b[2] == b[3] ? 0 : (double) (b[4] - b[1]) / (b[2] - b[3]);
            double circulating = ins.shares > 0 ? ins.shares * 10000.0 / lot(ins) : b[5] * 250.0;
            int value = (int) Math.round(share * b[5] * strength / circulating * 100 * 1000);
            o.i((int) b[0]);
            if (protocol == 2920) {
                o.i(value < 0 ? 0x80000000 | -value : value).b(0);
            } else {
                o.s(value);
            }
        }
        return o.get();
    }

    /** The previous weekday. */
    private static Calendar previousDay(Calendar c) {
        Calendar d = (Calendar) c.clone();
        do {
            d.add(Calendar.DAY_OF_MONTH, -1);
        } while (d.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || d.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        return d;
    }

    /** The day itself on a weekday, else the Monday after. */
    private static Calendar weekday(Calendar c) {
        Calendar d = (Calendar) c.clone();
        while (d.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || d.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            d.add(Calendar.DAY_OF_MONTH, 1);
        }
        return d;
    }

    /** The weekday after the day. */
    private static Calendar nextWeekday(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DAY_OF_MONTH, 1);
        return weekday(d);
    }

    private static int ymd(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** A slow drift of an instrument's daily close (a fraction of its price), by day number. */
    private static double drift(StandInData.Instrument ins, long day) {
        return 0.06 * Math.sin(2 * Math.PI * day / 23 + ins.phase) + 0.012 * Math.sin(1.7 * day + 2 * ins.phase);
    }

    /** Day bars {yyyyMMdd, open, high, low, close, hands, yuan} of the last 400 weekdays and today (once open). */
    private static List<long[]> dayBars(StandInData.Instrument ins) {
        Calendar today = Calendar.getInstance();
        Calendar last = previousDay(today);
        long lastDay = last.getTimeInMillis() / 86400000L;
        List<Calendar> days = new ArrayList<>();
        Calendar d = last;
        for (int k = 0; k < 400; k++) {
            days.add(0, d);
            d = previousDay(d);
        }
        List<long[]> bars = new ArrayList<>();
        double prevClose = ins.close * (1 + drift(ins, d.getTimeInMillis() / 86400000L) - drift(ins, lastDay));
        for (Calendar day : days) {
            long n = day.getTimeInMillis() / 86400000L;
            double close = ins.close * (1 + drift(ins, n) - drift(ins, lastDay));
            double open = prevClose * (1 + 0.004 * Math.sin(ins.phase + n));
            double high = Math.max(open, close) * (1 + 0.006 * (1 + Math.sin(n + 3 * ins.phase)));
            double low = Math.min(open, close) * (1 - 0.006 * (1 + Math.cos(n + 3 * ins.phase)));
            double shares = ins.dayShares() * (1 + 0.5 * Math.sin(ins.phase + 0.7 * n));
            bars.add(new long[]{ymd(day), Math.round(open), Math.round(high), Math.round(low), Math.round(close),
                    (long) (shares / lot(ins)), (long) ins.yuan(shares, (open + close) / 2)});
            prevClose = close;
        }
        if (secondOfDay() >= OPEN) {
            int[] hl = ins.highLow();
            int last2 = ins.price();
            bars.add(new long[]{ymd(today), ins.open(), Math.max(hl[0], last2), Math.min(hl[1], last2), last2,
                    ins.volume() / lot(ins), ins.amount()});
        }
        return bars;
    }

    /** Day bars grouped into weeks (8), months (9), quarters (10), half years (11) or years (12); days (7) as they are. */
    private static List<long[]> groupBars(List<long[]> days, int period) {
        if (period <= 7) {
            return days;
        }
        List<long[]> out = new ArrayList<>();
        long group = -1;
        long[] bar = null;
        for (long[] d : days) {
            int date = (int) d[0];
            int y = date / 10000;
            int m = date / 100 % 100;
            long g;
            if (period == 8) {
                Calendar c = Calendar.getInstance();
                c.set(y, m - 1, date % 100);
                g = (c.getTimeInMillis() / 86400000L + 3) / 7;
            } else {
                g = y * 100L + (period == 9 ? m : period == 10 ? (m + 2) / 3 : period == 11 ? (m + 5) / 6 : 0);
            }
            if (g != group) {
                group = g;
                bar = d.clone();
                out.add(bar);
            } else {
                bar[0] = d[0];
                bar[2] = Math.max(bar[2], d[2]);
                bar[3] = Math.min(bar[3], d[3]);
                bar[4] = d[4];
                bar[5] += d[5];
                bar[6] += d[6];
            }
        }
        return out;
    }

    /** Today's bars of the given minutes, from the minute line; keyed by Functions.getServerDay's packed time. */
    private static List<long[]> minuteBars(StandInData.Instrument ins, int minutes) {
        List<Integer> times = minuteTimes();
        Calendar c = Calendar.getInstance();
        long dayKey = (((c.get(Calendar.YEAR) - 1990) * 16L + c.get(Calendar.MONTH) + 1) * 32 + c.get(Calendar.DAY_OF_MONTH)) * 32;
        double midnight = midnight();
        long perMinute = Math.max(1, ins.volume() / lot(ins) / 241);
        List<long[]> bars = new ArrayList<>();
        long[] bar = null;
        for (int k = 1; k < times.size(); k++) {
            int t = times.get(k);
            long price = ins.priceAt(midnight + t);
            long hands = perMinute / 2 + (long) (perMinute * (0.5 + 0.5 * Math.sin(ins.phase + k)));
            long key = (dayKey + t / 3600) * 64 + t % 3600 / 60;
            if (bar == null || (k - 1) % minutes == 0) {
                long open = ins.priceAt(midnight + t - 60);
                bar = new long[]{key, open, Math.max(open, price), Math.min(open, price), price, 0, 0};
                bars.add(bar);
            }
            bar[0] = key;
            bar[2] = Math.max(bar[2], price);
            bar[3] = Math.min(bar[3], price);
            bar[4] = price;
            bar[5] += hands;
            bar[6] += (long) ins.yuan(hands * lot(ins), price);
        }
        return bars;
    }

    /**
     * 2985 (code, day back from today 0-4, byte, field bits, index of the first point wanted): a
     * day's minute line for the five-day chart, packed, then unpacked the day's date, its
     * previous close and the day asked. Head: minutes a point 1, the field bits (1 time HHMM,
     * 2 volume so far in hands, 4 average price so far, the price while none traded), the first
     * index, points sent, with bit 1 the sessions 09:30-11:30, 13:00-15:00. Today is the minute
     * chart's line; an earlier weekday runs from its day K-line's open to its close within its
     * high and low. Empty for an unknown code.
     */
    private byte[] dayMinutes(String code, int day, int fields, int from) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new byte[0];
        }
        List<long[]> bars = dayBars(ins);
        Calendar today = Calendar.getInstance();
        int past = bars.size() - (bars.get(bars.size() - 1)[0] == ymd(today) ? 1 : 0) - day;
        long[] bar = day == 0 ? null : bars.get(past);
        List<Integer> times = day == 0 ? minuteTimes() : new ArrayList<>();
        for (int t = OPEN; day > 0 && t <= 15 * 3600; t += t == 11 * 3600 + 1800 ? 5460 : 60) {
            times.add(t);
        }
        int n = times.size();
        double midnight = midnight() - 86400.0 * day;
        long perMinute = Math.max(1, (bar == null ? ins.volume() / lot(ins) : bar[5]) / 241);
        int keep = 1 + (fields & 1) + (fields >> 1 & 1) + (fields >> 2 & 1);
        List<int[]> points = new ArrayList<>();
        long hands = 0;
        double amount = 0;
        for (int k = 0; k < n; k++) {
            int price = ins.priceAt(midnight + times.get(k));
            if (bar != null) {
                double wiggle = (price - ins.close) * Math.sin(Math.PI * k / (n - 1));
                price = (int) Math.max(bar[3], Math.min(bar[2], Math.round(bar[1] + (bar[4] - bar[1]) * k / (n - 1.0) + wiggle)));
            }
            long v = perMinute / 2 + (long) (perMinute * (0.5 + 0.5 * Math.sin(ins.phase + k)));
            hands += v;
            amount += (double) v * price;
            if (k >= from) {
                int[] p = new int[keep];
                int j = 0;
                if ((fields & 1) != 0) {
                    p[j++] = hhmm(times.get(k));
                }
                p[j++] = price;
                if ((fields & 2) != 0) {
                    p[j++] = (int) hands;
                }
                if ((fields & 4) != 0) {
                    p[j] = hands == 0 ? price : (int) Math.round(amount / hands);
                }
                points.add(p);
            }
        }
        Wire.Out head = new Wire.Out().b(1).b(fields & 7).s(Math.min(from, n)).s(points.size());
        if ((fields & 1) != 0) {
            head.s(2).s(930).s(1130).s(1300).s(1500);
        }
        return new Wire.Out().bytes(packed(head.get(), points, keep))
                .i(bar == null ? ymd(today) : (int) bar[0])
                .i(bar == null ? ins.close : (int) bars.get(past - 1)[4]).b(day).get();
    }

    /**
     * The day's volume of a stock in hands split by order size and side: buy and sell of 特大, 大,
     * 中 and 小 orders. The main-force inflow and outflow (at the last price) are the 特大 and 大
     * orders, split 3:2; the rest of the volume goes a quarter to each of 中 and 小 on each side,
     * so the eight add up to the day's volume.
     */
    private static long[] orderSizes(StandInData.Instrument ins) {
        int[] f = ins.flows();
        double price = ins.price() / Math.pow(10, ins.decLen);
        long hands = ins.volume() / 100;
        long buy = Math.min(hands, (long) (f[0] * 10000.0 / price / 100));
        long sell = Math.min(hands - buy, (long) (f[1] * 10000.0 / price / 100));
        long rest = hands - buy - sell;
        return new long[]{buy * 3 / 5, sell * 3 / 5, buy - buy * 3 / 5, sell - sell * 3 / 5,
                rest / 4, rest / 4, rest / 4, rest - rest / 4 * 3};
    }

    /**
     * 2930: the day's big orders of a stock (orderSizes): total sell and buy volume of the 特大
     * and 大 orders in hands with their average prices, DDX (thousandths), the order count
     * difference, then the buy and sell volume of 特大, 大, 中, 小 orders.
     */
    private byte[] bigOrders(String code) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new byte[0];
        }
        long[] v = orderSizes(ins);
        int last = ins.price();
        int buy = (int) (v[0] + v[2]);
        int sell = (int) (v[1] + v[3]);
        long hands = ins.volume() / 100;
        int ddx = (int) (hands == 0 ? 0 : (buy - sell) * 1000L / hands);
        Wire.Out o = new Wire.Out().i(sell).i(last - 1).i(buy).i(last + 1).s(ddx).i((buy - sell) / 50);
        for (long size : v) {
            o.i((int) size);
        }
        return o.get();
    }

    /**
     * 2931: the shares (in 1/100 percent) of 中, 大 and 特大 orders in the day's buy volume, the
     * same in the sell volume (orderSizes; 小 is what they leave, as the chart's ring draws each
     * side whole), the big buy and sell order counts, no institution orders, and no single big
     * orders.
     */
    private byte[] bigOrderRates(String code) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new byte[0];
        }
        long[] v = orderSizes(ins);
        long buy = Math.max(1, v[0] + v[2] + v[4] + v[6]);
        long sell = Math.max(1, v[1] + v[3] + v[5] + v[7]);
        int[] f = ins.flows();
        return new Wire.Out().s((int) (v[4] * 10000 / buy)).s((int) (v[2] * 10000 / buy)).s((int) (v[0] * 10000 / buy))
                .s((int) (v[5] * 10000 / sell)).s((int) (v[3] * 10000 / sell)).s((int) (v[1] * 10000 / sell))
                .s(f[0] / 100).s(f[1] / 100).s(0).s(0).s(0).s(0).get();
    }

    /**
     * 2973 (length 4, code): the main-force net inflow of the day in 10,000 yuan (signed 30-bit
     * form), which the chart's big-order ring shows with 万 after it.
     */
    private byte[] inflow(String code) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new Wire.Out().s(0).get();
        }
        int[] f = ins.flows();
        long net = f[0] - f[1];
        long mag = Math.min(Math.abs(net), 0x1FFFFFFFL);
        return new Wire.Out().s(4).i((int) (net < 0 ? (-mag) & 0x3FFFFFFF : mag)).get();
    }

    /**
     * 2943 / 3346 (the typed text, upper case): the instruments whose code digits, pinyin initials
     * or name hold it, those that start with it first (at most 20): count, then per instrument
     * code, name, type; 3346 adds a byte 0, two ints 0 and the extended status.
     */
    private byte[] search(String key, boolean extended) {
        List<StandInData.Instrument> starts = new ArrayList<>();
        List<StandInData.Instrument> holds = new ArrayList<>();
        for (StandInData.Instrument ins : bondPlatform.withBonds(data.instruments)) {
            String digits = ins.code.replaceAll("^[A-Z]+", "");
            if (key.isEmpty()) {
                continue;
            }
            if (digits.startsWith(key) || ins.pinyin.startsWith(key) || ins.name.startsWith(key)) {
                starts.add(ins);
            } else if (digits.contains(key) || ins.pinyin.contains(key) || ins.name.contains(key)) {
                holds.add(ins);
            }
        }
        starts.addAll(holds);
        List<StandInData.Instrument> found = starts.subList(0, Math.min(20, starts.size()));
        Wire.Out o = new Wire.Out().s(found.size());
        for (StandInData.Instrument ins : found) {
            o.str(ins.code).str(ins.name).b(ins.type);
            if (extended) {
                o.b(0).i(0).i(0).l(ins.extendedStatus());
            }
        }
        return o.get();
    }

    /**
     * 2929 (market "SH"/"SZ", 0 the most negative first / 1 the most positive first, start,
     * count): the stocks of that market by their contribution to its index, each its market value
     * share of the market times its change applied to the index: count, then code, name,
     * contribution in hundredths of a point, change in 1/100 percent.
     */
    private byte[] contributions(String market, int positiveFirst, int start, int count) {
        StandInData.Instrument index = data.find(market.equals("SZ") ? "SZ399001" : "SH000001");
        List<StandInData.Instrument> stocks = new ArrayList<>();
        double total = 0;
        for (StandInData.Instrument ins : data.instruments) {
            if (ins.code.startsWith(market) && ins.type != 0 && ins.shares > 0) {
                stocks.add(ins);
                total += ins.shares * (double) ins.close / Math.pow(10, ins.decLen);
            }
        }
        double indexClose = index == null ? 0 : index.close;
        final double sum = total;
        java.util.function.ToLongFunction<StandInData.Instrument> points = ins ->
                Math.round(indexClose * ins.shares * ins.close / Math.pow(10, ins.decLen) / sum * ins.rate() / 10000);
        Comparator<StandInData.Instrument> c = Comparator.comparingLong(points);
        stocks.sort(positiveFirst == 1 ? c.reversed() : c);
        List<StandInData.Instrument> page = stocks.subList(Math.min(start, stocks.size()), Math.min(stocks.size(), start + count));
        Wire.Out o = new Wire.Out().s(page.size());
        for (StandInData.Instrument ins : page) {
            o.str(ins.code).str(ins.name).i((int) points.applyAsLong(ins)).s(ins.rate());
        }
        return o.get();
    }

    /** 2204: previous close (a future's previous settlement, its close as 2939 gives it), then the ten levels of 2940 (five sell from the fifth, five buy), price and volume. */
    private byte[] book(String code) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new byte[0];
        }
        int last = ins.price();
        int tick = ins.isIndex() ? 0 : 1;
        Wire.Out o = new Wire.Out().i(ins.isFuture() ? ins.prevSettle : ins.close).s(10);
        for (int k = 5; k >= 1; k--) {
            o.i(last + k * tick).i(100 * (k + 3));
        }
        for (int k = 1; k <= 5; k++) {
            o.i(last - k * tick).i(100 * (k + 2));
        }
        return o.get();
    }

    /**
     * A value for each point of the minute line, from the price move of that minute: 2922 DDX
     * (signed short, thousandths), 2923 the net deal volume in hands (sign and magnitude), 2924
     * buy and sell volume in hands, 2965 (an index) the share of its market's stocks that rose
     * that minute (byte, percent). A count first.
     */
    private byte[] minuteSeries(int protocol, String code) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new Wire.Out().s(0).get();
        }
        List<Integer> times = minuteTimes();
        double midnight = midnight();
        List<StandInData.Instrument> market = new ArrayList<>();
        for (StandInData.Instrument m : data.instruments) {
            if (m.type != 0 && m.shares > 0 && m.code.startsWith(ins.code.substring(0, 2))) {
                market.add(m);
            }
        }
        long perMinute = Math.max(1, ins.volume() / 100 / 241);
        Wire.Out o = new Wire.Out().s(times.size());
        for (int k = 0; k < times.size(); k++) {
            double t = midnight + times.get(k);
            int move = ins.priceAt(t) - ins.priceAt(t - 60);
            long hands = perMinute / 2 + (long) (perMinute * (0.5 + 0.5 * Math.sin(ins.phase + k)));
            long buy = move >= 0 ? hands * 3 / 5 : hands * 2 / 5;
            if (protocol == 2922) {
                o.s((int) Math.max(-30000, Math.min(30000, move * 100000L / Math.max(1, ins.close))));
            } else if (protocol == 2923) {
                long net = 2 * buy - hands;
                o.i((int) (Math.abs(net) | (net < 0 ? 0x80000000L : 0)));
            } else if (protocol == 2924) {
                o.i((int) buy).i((int) (hands - buy));
            } else {
                int up = 0;
                for (StandInData.Instrument m : market) {
                    up += m.priceAt(t) > m.priceAt(t - 60) ? 1 : 0;
                }
                o.b(market.isEmpty() ? 0 : up * 100 / market.size());
            }
        }
        return o.get();
    }

    /**
     * 2206 (an index or a block): the rising, unchanged and falling stocks of its market (a block:
     * its members), their average and market-value weighted average price, and their circulating
     * and total market value in 100 million yuan.
     */
    private byte[] breadth(String code) {
        StandInData.Instrument ins = data.find(code);
        List<StandInData.Instrument> members = new ArrayList<>();
        for (StandInData.Instrument m : data.instruments) {
            boolean member = ins != null && (ins.members.length > 0 ? java.util.Arrays.asList(ins.members).contains(m.code)
                    : m.code.startsWith(ins.code.substring(0, 2)));
            if (member && m.type != 0 && m.shares > 0) {
                members.add(m);
            }
        }
        int up = 0;
        int down = 0;
        double sum = 0;
        double value = 0;
        double weighted = 0;
        for (StandInData.Instrument m : members) {
            int last = m.price();
            up += last > m.close ? 1 : 0;
            down += last < m.close ? 1 : 0;
            double yuan = last / Math.pow(10, m.decLen);
            sum += yuan;
            value += m.shares * 10000.0 * yuan;
            weighted += m.shares * 10000.0 * yuan * yuan;
        }
        int n = Math.max(1, members.size());
        return new Wire.Out().s(up).s(members.size() - up - down).s(down).i((int) Math.round(sum / n * 100))
                .i((int) Math.round(value == 0 ? 0 : weighted / value * 100)).i((int) (value * 0.8 / 1e8)).i((int) (value / 1e8)).get();
    }

    /**
     * 3328 (start, count, sort column, direction, field mask): the data file's convertible bonds
     * (type 12) by the sort column (below), the biggest first (direction 1: the smallest): price decimals 3,
     * rate decimals 4 (rates in 1/100 percent), the mask, total, count, then per bond the fields of
     * the mask (bondFields).
     */
    private byte[] convertibles(int count, int sortId, int direction, long mask) {
        List<StandInData.Instrument> all = new ArrayList<>();
        for (StandInData.Instrument ins : data.instruments) {
            if (ins.type == 12) {
                all.add(ins);
            }
        }
        // the 综合分析 table's columns (table_layout_config.json "default"): 2 正股报价 and 5 正股涨幅 the stock's change,
        // 6 转股价值, 7 溢价率; others (1 转债报价, 4 the 债券 page's 涨幅榜) the bond's change
        Comparator<StandInData.Instrument> c = Comparator.comparingDouble(b -> {
            StandInData.Instrument s = data.find(b.underlying);
            double value = s == null || b.convertPrice == 0 ? 0 : 100000.0 * s.price() / b.convertPrice;
            return sortId == 2 || sortId == 5 ? (s == null ? 0 : s.rate()) : sortId == 6 ? value
                    : sortId == 7 ? (value == 0 ? 0 : (b.price() - value) / value) : b.rate();
        });
        all.sort(direction == 1 ? c : c.reversed());
        List<StandInData.Instrument> page = all.subList(0, Math.min(count, all.size()));
        Wire.Out o = new Wire.Out().b(3).b(4).l(mask).s(all.size()).s(page.size());
        for (StandInData.Instrument bond : page) {
            bondFields(o, bond, mask);
        }
        return o.get();
    }

    /**
     * 3329 (code, field mask): the convertible of the asked code, a bond of the data file or the
     * stock that one of its bonds converts into: price decimals 3, rate decimals 4, the mask and
     * the bond's fields of the mask (bondFields); the mask 0 and no fields when the code has no
     * convertible.
     */
    private byte[] convertible(String code, long mask) {
        for (StandInData.Instrument ins : data.instruments) {
            if (ins.type == 12 && ins.underlying != null && (ins.code.equals(code) || ins.underlying.equals(code))) {
                Wire.Out o = new Wire.Out().b(3).b(4).l(mask);
                bondFields(o, ins, mask);
                return o.get();
            }
        }
        return new Wire.Out().b(3).b(4).l(0).get();
    }

    /**
     * The fields of a convertible bond that the mask asks, in bit order (ConvertibleBond.parseData's
     * layout): 0-1 the stock, 2 its price, 3-4 the bond, 5 its price, 6 conversion price, 7
     * conversion value and premium, 8 bond value, 9 arbitrage, 10 maturity, 11 yield, 12-13
     * ratings, 14 redemption, 15 balance, 16 next interest, put and call days, 17-19 conversion,
     * put and call start days, 20-25 the days the price-revision, put and call clauses need and
     * count, 26-28 their progress, 29-31 their trigger prices, 32/33 stock and bond change, 34-36
     * the days met, 37-39 the trigger ratios, 40 volume ratio and amount, 44 two flags, 45 put,
     * conversion and call open now, 46 the conversion end day; 41-43 are not written. Prices in
     * 1/1000 yuan, the dates from the data file's convertStart and maturity (puts in the last two
     * years), the clauses' days counted over the stock's last 30 day bars
     * (revision below 85 %, put below 70 %, call above 130 % of the conversion price).
     */
    private void bondFields(Wire.Out o, StandInData.Instrument bond, long mask) {
        StandInData.Instrument stock = data.find(bond.underlying);
        int stockPrice = stock == null ? 0 : stock.price();
        int bondPrice = bond.price();
        double toMilli = stock == null ? 1 : Math.pow(10, 3 - stock.decLen);
        // conversion value of a 100-yuan bond, in 1/1000 yuan
        long value = bond.convertPrice == 0 ? 0 : 100000L * stockPrice / bond.convertPrice;
        int premium = value == 0 ? 0 : (int) Math.round((bondPrice - value) * 10000.0 / value);
        int today = ymd(Calendar.getInstance());
        int maturity = bond.maturity;
        int putStart = maturity - 20000;
        int[] ratios = {8500, 7000, 13000};
        int[] need = {15, 30, 15};
        int[] met = new int[3];
        if (stock != null) {
            List<long[]> bars = dayBars(stock);
            for (long[] bar : bars.subList(Math.max(0, bars.size() - 30), bars.size())) {
                met[0] += bar[4] * 10000 < (long) bond.convertPrice * ratios[0] ? 1 : 0;
                met[1] += bar[4] * 10000 < (long) bond.convertPrice * ratios[1] ? 1 : 0;
                met[2] += bar[4] * 10000 > (long) bond.convertPrice * ratios[2] ? 1 : 0;
            }
        }
        if (bit(mask, 0)) {
            o.str(stock == null ? "" : stock.code);
        }
        if (bit(mask, 1)) {
            o.str(stock == null ? "" : stock.name);
        }
        if (bit(mask, 2)) {
            o.i((int) Math.round(stockPrice * toMilli));
        }
        if (bit(mask, 3)) {
            o.str(bond.code);
        }
        if (bit(mask, 4)) {
            o.str(bond.name);
        }
        if (bit(mask, 5)) {
            o.i(bondPrice);
        }
        if (bit(mask, 6)) {
            o.i((int) Math.round(bond.convertPrice * toMilli));
        }
        if (bit(mask, 7)) {
            o.i((int) value).i(premium);
        }
        if (bit(mask, 8)) {
            o.i(95000);
        }
        if (bit(mask, 9)) {
            o.i(-premium);
        }
        if (bit(mask, 10)) {
            o.i(maturity);
        }
        if (bit(mask, 11)) {
            o.i((int) Math.round((100000.0 + 1500 * 4 - bondPrice) / bondPrice / 4 * 10000));
        }
        if (bit(mask, 12)) {
            o.str("AAA");
        }
        if (bit(mask, 13)) {
            o.str("AAA");
        }
        if (bit(mask, 14)) {
            o.b(1).i(110000);
        }
        if (bit(mask, 15)) {
            o.i((int) Math.min(Integer.MAX_VALUE, bond.shares));
        }
        if (bit(mask, 16)) {
            int interest = today / 10000 * 10000 + maturity % 10000;
            interest = interest > today ? interest : interest + 10000;
            o.i(interest).i(Math.max(putStart, interest)).i(Math.max(bond.convertStart, today));
        }
        int[] starts = {bond.convertStart, putStart, bond.convertStart};
        for (int k = 0; k < 3; k++) {
            if (bit(mask, 17 + k)) {
                o.i(starts[k]);
            }
        }
        for (int k = 0; k < 6; k++) {
            if (bit(mask, 20 + k)) {
                o.s(k < 3 ? need[k] : 30);
            }
        }
        for (int k = 0; k < 3; k++) {
            if (bit(mask, 26 + k)) {
                o.i(Math.min(met[k], need[k]) * 10000 / need[k]);
            }
        }
        for (int k = 0; k < 3; k++) {
            if (bit(mask, 29 + k)) {
                o.i((int) Math.round(bond.convertPrice * toMilli * ratios[k] / 10000));
            }
        }
        if (bit(mask, 32)) {
            o.i(stock == null ? 0 : stock.rate());
        }
        if (bit(mask, 33)) {
            o.i(bond.rate());
        }
        for (int k = 0; k < 3; k++) {
            if (bit(mask, 34 + k)) {
                o.s(met[k]);
            }
        }
        for (int k = 0; k < 3; k++) {
            if (bit(mask, 37 + k)) {
                o.i(ratios[k]);
            }
        }
        if (bit(mask, 40)) {
            o.s(100 + bond.speed() / 10).i((int) (bond.amount() / 10000));
        }
        if (bit(mask, 44)) {
            o.b(0).b(0);
        }
        if (bit(mask, 45)) {
            boolean converting = today >= bond.convertStart && today < maturity;
            o.b(today >= putStart && today < maturity ? 1 : 0).b(converting ? 1 : 0).b(0).b(0).i(0);
        }
        if (bit(mask, 46)) {
            Calendar end = Calendar.getInstance();
            end.clear();
            end.set(maturity / 10000, maturity / 100 % 100 - 1, maturity % 100 - 1);
            o.i(ymd(end));
        }
    }

    /**
     * 3359 (exchange 0 SH / 1 SZ, start, count, list type 14 repo / 2 convertible / other bonds,
     * sort column, direction, field mask): the data file's repos (type 15) or bonds (type 3) of
     * that exchange, or its convertibles (type 12) of both (one list, as 3328's), by the sort column
     * ("债券市场" table: 1 最新, 2 收益率, 3 开盘, 4 昨收; other ids their change), the biggest first
     * (direction 0) or the smallest (1): list type, rate decimals 3, the mask,
     * total, count, then per bond code, name, type, price decimals and the blocks of the mask in
     * bit order (BondDetailItem.parseBondItem's layout; block 3's trading state by the clock).
     */
    private byte[] bonds(int exchange, int start, int count, int listType, int sort, int direction, long mask) {
        String prefix = exchange == 1 ? "SZ" : "SH";
        List<StandInData.Instrument> all = new ArrayList<>();
        for (StandInData.Instrument ins : data.instruments) {
            if (ins.type == (listType == 14 ? 15 : listType == 2 ? 12 : 3) && (listType == 2 || ins.code.startsWith(prefix))) {
                all.add(ins);
            }
        }
        Comparator<StandInData.Instrument> c = Comparator.comparingInt(b -> sort == 1 ? b.price() : sort == 2 ? bondYield(b) : sort == 3 ? b.open() : sort == 4 ? b.close : b.rate());
        all.sort(direction == 0 ? c.reversed() : c);
        List<StandInData.Instrument> page = all.subList(Math.min(start, all.size()), Math.min(all.size(), start + count));
        Wire.Out o = new Wire.Out().b(listType).b(3).l(mask).i(all.size()).i(page.size());
        int today = ymd(Calendar.getInstance());
        for (StandInData.Instrument b : page) {
            int last = b.price();
            int[] hl = b.highLow();
            o.str(b.code).str(b.name).b(b.type).b(b.decLen);
            if (bit(mask, 0)) {
                o.i(b.close).i(b.open()).i(Math.max(hl[0], last)).i(Math.min(hl[1], last)).i(last).i((b.open() + last) / 2)
                        .i((int) Math.round(b.close * (1 + b.limitRate()))).i((int) Math.round(b.close * (1 - b.limitRate())))
                        .i(packed(b.volume() / 100)).i(packed(b.amount()));
            }
            if (bit(mask, 1)) {
                o.i(last).i(packed(b.amount() / 2)).i(packed(b.volume() / 200));
            }
            if (bit(mask, 2)) {
                o.i(secondOfDay() / 3600 * 10000 + secondOfDay() % 3600 / 60 * 100).b(0).b(0).i(last).i(120).i(40).i(35);
            }
            if (bit(mask, 3)) {
                o.bytes(new byte[]{exchangeState(), exchangeState(), 0, 0, 0, 0, 0});
            }
            if (bit(mask, 4)) {
                // a bond's yield (1/1000 %) and accrued interest per 100 from its price, coupon and days to maturity
                long days = b.type == 15 ? 0 : daysToMaturity(b);
                o.b(0).i(b.type == 15 ? last : yieldToMaturity(last / Math.pow(10, b.decLen), b.coupon, days / 365.0) / 10)
                        .i((int) Math.round(b.coupon * (Math.ceil(days / 365.0) - days / 365.0) * 1000)).i((int) days).i((int) Math.round(b.coupon * 1000))
                        .i((int) Math.min(Integer.MAX_VALUE, b.shares)).str("AAA").str("AAA");
            }
            if (bit(mask, 5)) {
                o.str("").str("").str("").str(b.type == 15 ? "回购" : "国债").b(0);
            }
            if (bit(mask, 6)) {
                o.i(0).str("");
            }
            if (bit(mask, 7)) {
                o.b(0).i(0).i(last).i(b.turnoverRate()).i(0).i(0).i(0)
                        .i(last - 1).i(0).i(0).i(0).i(100).str("").str("").str("")
                        .i(last + 1).i(0).i(0).i(0).i(100).str("").str("").str("");
            }
            if (bit(mask, 8)) {
                o.i(today - 30000).i(b.type == 15 ? repoDays(b.term)[0] : b.maturity).i(today).i(today);
            }
            if (bit(mask, 9)) {
                o.i(last).i(bondYield(b)).i(0);
            }
            if (bit(mask, 10)) {
                int[] days = repoDays(b.term);
                o.i(days[0]).i(days[1]).s(days[2]);
            }
        }
        return o.get();
    }

    /**
     * A STAR stock's own requests, which its chart sends with each refresh (the data file holds no
     * after-hours or opening-auction trades): 3301 (code, index) the after-hours deals from the
     * index, none; 3302 (code) the after-hours session's count of deals, state (by the clock: 'T'
     * trading 15:05-15:30, 'E' ended after it, 0 not begun) and, once begun, its price (the last),
     * volume and amount, best buy and sell price and volume, deals and cancels, none traded; 3304
     * (code) its listing figures, which the data doesn't give (empty); 3320 (code, index) the
     * opening call auction's state (0 before 9:15, 1 matching until 9:25, 2 waiting for the open
     * until 9:30, 3 open), the index and its matches, none. Empty for a code that is not STAR.
     */
    private byte[] starQuote(int protocol, String code, int index) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null || (ins.extendedStatus() >> 5 & 1) == 0 || protocol == 3304) {
            return new byte[0];
        }
        int now = secondOfDay();
        if (protocol == 3301) {
            return new Wire.Out().s(index).s(0).get();
        }
        if (protocol == 3320) {
            int sign = now < 9 * 3600 + 900 ? 0 : now < 9 * 3600 + 1500 ? 1 : now < 9 * 3600 + 1800 ? 2 : 3;
            return new Wire.Out().b(sign).s(index).s(0).get();
        }
        char state = now < 15 * 3600 + 300 ? 0 : now < 15 * 3600 + 1800 ? 'T' : 'E';
        Wire.Out o = new Wire.Out().s(0).b(state);
        if (state != 0) {
            int last = ins.price();
            o.i(last).i(0).i(0).i(last).i(0).i(last).i(0).i(0).i(0).i(0).i(0).i(0);
        }
        return o.get();
    }

    /** The yield of 3359's block 9: a repo's is its rate (the price); a bond's that of its price to maturity. */
    private static int bondYield(StandInData.Instrument b) {
        double price = b.price() / Math.pow(10, b.decLen);
        return b.type == 15 ? (int) Math.round(price * 1e4) : yieldToMaturity(price, b.coupon, daysToMaturity(b) / 365.0);
    }

    /** A bond's days from today to its maturity (the data file's; 0 when it gives none). */
    private static long daysToMaturity(StandInData.Instrument b) {
        return b.maturity == 0 ? 0 : java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.of(b.maturity / 10000, b.maturity / 100 % 100, b.maturity % 100));
    }

    /**
     * The yield to maturity, in 1/10,000 percent, of a bond bought at price (per 100 of face value, without the
     * interest accrued since its last coupon) that pays coupon (percent) once a year, the last one with the 100
     * at its maturity years on (the data file's coupon and maturity): the rate at which those payments, less the
     * accrued interest, are worth the price; 0 (none) for a bond the data gives no maturity.
     */
    private static int yieldToMaturity(double price, double coupon, double years) {
        if (years == 0) {
            return 0;
        }
        double lo = -0.5;
        double hi = 1;
        for (int k = 0; k < 60; k++) {
            double y = (lo + hi) / 2;
            double worth = 100 / Math.pow(1 + y, years) - coupon * (Math.ceil(years) - years);
            for (double t = years; t > 0; t--) {
                worth += coupon / Math.pow(1 + y, t);
            }
            if (worth > price) {
                lo = y;
            } else {
                hi = y;
            }
        }
        return (int) Math.round(lo * 1e6);
    }

    /**
     * A repo's due day, drawable day (yyyyMMdd) and days held: the money is lent on the trade day
     * and settled the weekday after; due its term on (a weekend rolls to Monday), usable then and
     * drawable the weekday after; the days held (占款天数) run from the settlement to the drawable day.
     */
    static int[] repoDays(int term) {
        Calendar trade = weekday(Calendar.getInstance());
        Calendar due = (Calendar) trade.clone();
        due.add(Calendar.DAY_OF_MONTH, term);
        due = weekday(due);
        Calendar drawable = nextWeekday(due);
        long held = Math.round((drawable.getTimeInMillis() - nextWeekday(trade).getTimeInMillis()) / 86400000.0);
        return new int[]{ymd(due), ymd(drawable), (int) held};
    }

    /** The data file's Hong Kong brokers as the lines of the app's hkbroker.txt: id, English name, name, short name. */
    private byte[] brokerFile() {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : data.hkBrokers) {
            JsonObject b = e.getAsJsonObject();
            sb.append(b.get("id").getAsInt()).append('\t').append(b.get("english").getAsString()).append('\t')
                    .append(b.get("name").getAsString()).append('\t').append(b.get("short").getAsString()).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 3200 (the app's checksum of its broker book, file name): the checksum of the data file's
     * book and its length and bytes, or length 0 when the app's book is that one.
     */
    private byte[] brokerBook(int appCrc) {
        byte[] file = brokerFile();
        int crc = java.util.Arrays.hashCode(file);
        Wire.Out o = new Wire.Out().i(crc);
        return crc == appCrc ? o.i(0).get() : o.i(file.length).bytes(file).get();
    }

    /**
     * 2999 (checksum, code): the broker queue of a Hong Kong stock at its five sell and five buy
     * prices, the data file's brokers taking turns by the minute: checksum, time HHMMSS, last
     * price, sell levels, buy levels, each level a counted list of broker ids. No levels for other
     * codes.
     */
    private byte[] brokerQueue(String code) {
        StandInData.Instrument ins = data.find(code);
        int n = data.hkBrokers.size();
        boolean hk = ins != null && ins.code.startsWith("HK") && ins.type != 0 && n > 0;
        int now = secondOfDay();
        Wire.Out o = new Wire.Out().s(now / 60).i(now / 3600 * 10000 + now % 3600 / 60 * 100 + now % 60).i(ins == null ? 0 : ins.price());
        for (int side = 0; side < 2; side++) {
            o.s(hk ? 5 : 0);
            for (int level = 0; hk && level < 5; level++) {
                int count = 1 + (level + side + now / 60) % 3;
                o.s(count);
                for (int k = 0; k < count; k++) {
                    o.s(data.hkBrokers.get((level * 3 + k + side + now / 60) % n).getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        return o.get();
    }

    /**
     * The shares of a volume unit, which 2939 gives: a STAR stock's volumes and shares go in shares
     * (unit 1; the chart's STAR readers take its volumes as shares), the others' in hands of 100.
     * The "hands" of 2939-2944, 2978, 2985 and 3371 are in this unit.
     */
    static int lot(StandInData.Instrument ins) {
        return (ins.extendedStatus() >> 5 & 1) != 0 ? 1 : 100;
    }

    /** The 32-bit form with a 2-bit exponent (x16^e) that the app reads with readMWORD/parseLong. */
    static int packed(long v) {
        int e = 0;
        while (v > 0x3FFFFFFFL && e < 3) {
            v >>>= 4;
            e++;
        }
        return (int) (Math.min(v, 0x3FFFFFFFL) | ((long) e << 30));
    }

    /**
     * 2955 (u16 field mask), 2990 (u32) and 3402 (u64): kinds 106/107 ask for the given codes,
     * any other kind for a ranking (sort column, direction 0 descending / 1 ascending, start,
     * count) of the instruments of that market kind; kind 4095, and 106 when a block's code ends
     * the ranking's fields, of the members of that plate. Answer: kind, mask, total, count, records.
     */
    private byte[] list(Wire.In in, int maskBytes) {
        int kind = in.s();
        long mask = maskBytes == 2 ? in.s() : maskBytes == 4 ? in.i() & 0xFFFFFFFFL : in.l();
        List<StandInData.Instrument> rows = new ArrayList<>();
        int total;
        byte[] rest = in.bytes(in.left());
        boolean block = kind == 106 && rest.length >= 8 && rest.length == 8 + ((rest[6] & 0xFF) | (rest[7] & 0xFF) << 8);
        in = new Wire.In(rest);
        if ((kind == 106 || kind == 107) && !block) {
            for (String code : in.strs()) {
                StandInData.Instrument ins = data.find(code);
                if (ins != null) {
                    rows.add(ins);
                }
            }
            total = rows.size();
        } else {
            int sortId = in.b();
            int sortType = in.b();
            int start = in.s();
            int count = in.s();
            StandInData.Instrument plate = kind == 4095 || block ? data.find(in.str()) : null;
            List<StandInData.Instrument> all = new ArrayList<>();
            for (StandInData.Instrument ins : data.instruments) {
                if (plate != null ? java.util.Arrays.asList(plate.members).contains(ins.code) : has(ins.kinds, kind)) {
                    all.add(ins);
                }
            }
            Comparator<StandInData.Instrument> c = sortId == 0 ? Comparator.comparing((StandInData.Instrument i) -> i.code).reversed()
                    : Comparator.comparingLong(i -> sortKey(i, sortId));
            all.sort(sortType == 1 ? c : c.reversed());
            total = all.size();
            for (int k = start; k < all.size() && rows.size() < count; k++) {
                rows.add(all.get(k));
            }
        }
        Wire.Out o = new Wire.Out().s(kind);
        if (maskBytes == 2) {
            o.s((int) mask);
        } else if (maskBytes == 4) {
            o.i((int) mask);
        } else {
            o.l(mask);
        }
        o.s(total).s(rows.size());
        for (StandInData.Instrument ins : rows) {
            record(o, ins, mask);
        }
        return o.get();
    }

    private static boolean has(int[] kinds, int kind) {
        for (int k : kinds) {
            if (k == kind) {
                return true;
            }
        }
        return false;
    }

    /** The value a ranking column sorts on (0, the code, apart): 1 change, 2 last, 3 amount, 17 net inflow, 20 volume ratio, 21 turnover rate, 25 five-minute speed. */
    private static long sortKey(StandInData.Instrument ins, int sortId) {
        switch (sortId) {
            case 2:
                return ins.price();
            case 3:
                return ins.amount();
            case 17:
                int[] f = ins.flows();
                return f[0] - f[1];
            case 20:
                return 100 + ins.speed() / 10;
            case 21:
                return ins.turnoverRate();
            case 25:
                return ins.speed();
            default:
                return ins.rate();
        }
    }

    /** One list record: the fixed part, then the blocks the mask asks for (QuoteListRecord order). */
    private void record(Wire.Out o, StandInData.Instrument ins, long mask) {
        int last = ins.price();
        int[] hl = ins.highLow();
        long vol = ins.volume();
        int[] flows = ins.flows();
        o.str(ins.code).str(ins.name).b(ins.decLen).b(ins.type)
                .i(ins.close).i(ins.open()).i(last).i(Math.max(hl[0], last)).i(Math.min(hl[1], last))
                .i((int) (ins.amount() / 10000));
        if (mask == 0x1140) {
            attributes(o, ins, flows);
            return;
        }
        if (bit(mask, 0)) {
            o.s(100).i((int) (vol / 100));
        }
        if (bit(mask, 3)) {
            o.s(100 + ins.speed() / 10);
        }
        if (bit(mask, 4)) {
            o.s(ins.turnoverRate());
        }
        if (bit(mask, 5)) {
            o.s(ins.speed());
        }
        if (bit(mask, 6)) {
            o.s(commissionRatio(ins));
        }
        if (bit(mask, 7)) {
            o.b(0);
        }
        if (bit(mask, 8)) {
            o.i(flows[0]).i(flows[1]);
        }
        if (bit(mask, 10)) {
            o.i(valuation(ins)[0]).i(valuation(ins)[1]).i((int) ins.shares).i((int) (ins.shares * 8 / 10));
        }
        if (bit(mask, 11)) {
            o.s((flows[0] - flows[1]) / 100).s(0).i(flows[0] - flows[1]).i(0).i(0).b(0).b(0);
        }
        if (bit(mask, 12)) {
            // 特大, 大, 中, 小 buy and sell: the main-force flows split 3:2, the rest smaller.
            o.i(flows[0] * 3 / 5).i(flows[1] * 3 / 5).i(flows[0] * 2 / 5).i(flows[1] * 2 / 5)
                    .i(flows[0] / 4).i(flows[1] / 4).i(flows[0] / 8).i(flows[1] / 8);
        }
        if (bit(mask, 15)) {
            o.b(ins.marginable() ? 1 : 0);
        }
        if (bit(mask, 20)) {
            StandInData.Instrument lead = leader(ins);
            o.str(lead == null ? "" : ins.code).str(lead == null ? "" : lead.name).i(lead == null ? 0 : lead.price())
                    .b(lead == null ? 0 : lead.decLen).s(lead == null ? 0 : lead.rate());
        }
        // 22 a repo's days held (0 for others); 23 the weighted price (the day's average), its
        // change in BP (x 10^decLen), the close, the repo's drawable and due days and days held;
        // 25 a stock's rolling P/E (x 100) and EPS; 26 a repo's average price change in BP.
        int[] days = ins.type == 15 ? repoDays(ins.term) : new int[3];
        int avg = (ins.open() + last) / 2;
        if (bit(mask, 22)) {
            o.i(days[2]);
        }
        if (bit(mask, 23)) {
            o.i(avg).i((avg - ins.close) * 100).i(ins.close).i(days[1]).i(days[0]).i(days[2]);
        }
        if (bit(mask, 25)) {
            o.i(ins.type == 1 ? 1600 : 0).i(0);
        }
        if (bit(mask, 26)) {
            o.i(ins.type == 15 ? (int) Math.round((avg - ins.close) * 100 / Math.pow(10, ins.decLen)) : 0);
        }
        if (bit(mask, 29)) {
            o.l(ins.extendedStatus());
        }
    }

    /** 委比 of the ten levels that 2940 and 2204 give (hands bid 300 to 700, asked 400 to 800), in 0.01 %; an index has none. */
    private static int commissionRatio(StandInData.Instrument ins) {
        int bid = 0;
        int asked = 0;
        for (int k = 1; k <= 5; k++) {
            bid += 100 * (k + 2);
            asked += 100 * (k + 3);
        }
        return ins.isIndex() ? 0 : (bid - asked) * 10000 / (bid + asked);
    }

    /** P/E and P/B (x 100) of an instrument: 15.00 and 1.20, an index none. */
    private static int[] valuation(StandInData.Instrument ins) {
        return ins.isIndex() ? new int[2] : new int[]{1500, 120};
    }

    /**
     * The rest of a record of 0x1140, a chart's attributes (StockVo.Api2955_4416, which
     * StockChartFragment.parse2955AttrData and HSJGraphLayout read inline): 委比 (short), P/E and
     * P/B, then the main-force inflow and outflow of the day, and of the last 5 and 30 days (today's
     * included) with their turnover, in 10,000 yuan. Other masks' bits 8 and 12 (the day's flows,
     * the big orders) stay as QuoteListRecord reads them.
     */
    private static void attributes(Wire.Out o, StandInData.Instrument ins, int[] flows) {
        o.s(commissionRatio(ins)).i(valuation(ins)[0]).i(valuation(ins)[1]).i(flows[0]).i(flows[1]);
        List<long[]> bars = dayBars(ins);
        int past = bars.size() - (secondOfDay() >= OPEN ? 1 : 0);
        for (int days : new int[]{5, 30}) {
            long in = flows[0];
            long out = flows[1];
            long wan = ins.amount() / 10000;
            for (int k = past - days + 1; k < past; k++) {
                long w = bars.get(k)[6] / 10000;
                in += (long) (w * (0.30 + 0.05 * Math.sin(ins.phase + bars.get(k)[0])));
                out += w * 3 / 10;
                wan += w;
            }
            o.i((int) Math.min(in, Integer.MAX_VALUE)).i((int) Math.min(out, Integer.MAX_VALUE)).i((int) Math.min(wan, Integer.MAX_VALUE));
        }
    }

    /** Trading days of the periods 3404 names by its field bits: 1, 7, 14, 30, 60 and 90 days. */
    private static final int[] PLATE_DAYS = {1, 5, 10, 22, 44, 66};

    /** An instrument's close the given number of trading days back (1: the last close), its day bars made once a request. */
    private static int closeBefore(Map<StandInData.Instrument, List<long[]>> made, StandInData.Instrument ins, int days) {
        List<long[]> bars = made.computeIfAbsent(ins, QuoteStandIn::dayBars);
        int last = bars.size() - (secondOfDay() >= OPEN ? 2 : 1);
        return days <= 1 ? ins.close : (int) bars.get(Math.max(0, last - days + 1))[4];
    }

    /** The change (in 0.01 %) of an instrument over the given number of trading days. */
    private static long change(Map<StandInData.Instrument, List<long[]>> made, StandInData.Instrument ins, int days) {
        int before = closeBefore(made, ins, days);
        return before == 0 ? 0 : (ins.price() - before) * 10000L / before;
    }

    /**
     * 3404 plates (type, field bits, start, count, sort, direction 0 descending): the data file's blocks
     * of the type (1 地域 115, 2 行业 113, 3/4 概念 114, any other all blocks), ranked by their change today,
     * over 7/30/60/90 days (sort 2/4/5/6) or newest first (10), with the fields the bits ask for (Stock3404Vo
     * order): quote, past closes, kinds, leaders, member counts, creation, flows, and the members of a period.
     * A request that ends with a stock code (a stock's related plates) gets the blocks that hold the stock.
     */
    private byte[] plates(Wire.In in) {
        int type = in.i();
        long mask = in.l();
        int start = in.i();
        int count = in.i();
        int sort = in.b();
        int direction = in.b();
        List<String> stock = in.left() > 0 ? java.util.Arrays.asList(in.str()) : null;
        int kind = type == 1 ? 115 : type == 2 ? 113 : type == 3 || type == 4 ? 114 : 105;
        int days = sort == 2 ? 5 : sort == 4 ? 22 : sort == 5 ? 44 : sort == 6 ? 66 : 1;
        Map<StandInData.Instrument, List<long[]>> made = new HashMap<>();
        List<StandInData.Instrument> all = new ArrayList<>();
        for (StandInData.Instrument ins : data.instruments) {
            if (stock == null ? has(ins.kinds, kind) && ins.members.length > 0 : java.util.Arrays.asList(ins.members).containsAll(stock)) {
                all.add(ins);
            }
        }
        Comparator<StandInData.Instrument> c = sort == 10 ? Comparator.comparing((StandInData.Instrument i) -> i.code)
                : Comparator.comparingLong(i -> change(made, i, days));
        all.sort(direction == 1 ? c : c.reversed());
        List<StandInData.Instrument> rows = all.subList(Math.min(start, all.size()), Math.min(start + count, all.size()));
        Wire.Out o = new Wire.Out().i(type).l(mask).i(all.size()).i(rows.size());
        for (StandInData.Instrument ins : rows) {
            int last = ins.price();
            int[] hl = ins.highLow();
            List<StandInData.Instrument> members = new ArrayList<>();
            for (String code : ins.members) {
                if (data.find(code) != null) {
                    members.add(data.find(code));
                }
            }
            o.str(ins.code).str(ins.name).s(100).b(ins.decLen).b(ins.type).i(last);
            if (bit(mask, 0)) {
                o.i(ins.close).i(ins.open()).i(Math.max(hl[0], last)).i(Math.min(hl[1], last));
            }
            for (int k = 1; k <= 5; k++) {
                if (bit(mask, k)) {
                    o.i(closeBefore(made, ins, PLATE_DAYS[k]));
                }
            }
            if (bit(mask, 6)) {
                o.s(0).s(0).s(kind);
            }
            for (int k = 7; k <= 12; k++) {
                if (bit(mask, k)) {
                    int period = PLATE_DAYS[k - 7];
                    members.sort(Comparator.comparingLong((StandInData.Instrument m) -> change(made, m, period)).reversed());
                    StandInData.Instrument lead = members.get(0);
                    o.str(lead.code).str(lead.name).b(lead.decLen).i(lead.price()).i(closeBefore(made, lead, period));
                }
            }
            if (bit(mask, 13)) {
                int up = 0;
                int down = 0;
                int upLimit = 0;
                for (StandInData.Instrument m : members) {
                    up += m.rate() > 0 ? 1 : 0;
                    down += m.rate() < 0 ? 1 : 0;
                    upLimit += m.rate() >= 990 ? 1 : 0;
                }
                o.s(up).s(down).s(members.size() - up - down).s(upLimit);
            }
            if (bit(mask, 14)) {
                o.i(Integer.parseInt(ins.code.replaceAll("\\D", "")));
            }
            if (bit(mask, 15)) {
                long inflow = 0;
                for (StandInData.Instrument m : members) {
                    inflow += m.flows()[0] - m.flows()[1];
                }
                o.l(inflow).s(ins.speed()).s(100 + ins.speed() / 10);
            }
            for (int k = 16; k <= 21; k++) {
                if (bit(mask, k)) {
                    int period = PLATE_DAYS[k - 16];
                    members.sort(Comparator.comparingLong((StandInData.Instrument m) -> change(made, m, period)).reversed());
                    o.s(members.size());
                    for (StandInData.Instrument m : members) {
                        o.str(m.code).str(m.name).b(m.decLen).i(m.price()).i(closeBefore(made, m, period));
                    }
                }
            }
            if (bit(mask, 22)) {
                o.b(0).b(0);
            }
        }
        return o.get();
    }

    /** The member of a block that rose most, or null for an instrument with no members. */
    private StandInData.Instrument leader(StandInData.Instrument block) {
        StandInData.Instrument lead = null;
        for (String code : block.members) {
            StandInData.Instrument m = data.find(code);
            if (m != null && (lead == null || m.rate() > lead.rate())) {
                lead = m;
            }
        }
        return lead;
    }

    private static boolean bit(long mask, int bit) {
        return (mask >>> bit & 1) != 0;
    }

    // ---- push (3001)

    /**
     * 3001: a mode byte, then sub requests (u16 id, u16 option, u16 length, [i32 extend], body).
     * 101 (allow public messages) answers 0; 102 (public heartbeat with the last message id)
     * answers 0 and the newest id, followed by a 317 with the bulletins after that id.
     */
    private byte[] push(Wire.In in, Session session) {
        in.b();
        Wire.Out o = new Wire.Out().b(2);
        while (in.left() >= 6) {
            int sub = in.s();
            int option = in.s();
            int len = in.s();
            if ((option & 1) == 1) {
                in.i();
                len -= 4;
            }
            Wire.In body = new Wire.In(in.bytes(Math.max(0, len)));
            if (sub == 101) {
                subAnswer(o, 101, new Wire.Out().b(0).get());
            } else if (sub == 102) {
                for (int k = 0; k < 5; k++) {
                    body.str();
                }
                body.b();
                body.str();
                int lastId = body.left() >= 4 ? body.i() : 0;
                int newest = lastId;
                for (JsonElement e : data.bulletins) {
                    newest = Math.max(newest, e.getAsJsonObject().get("id").getAsInt());
                }
                subAnswer(o, 102, new Wire.Out().b(0).i(newest).get());
                byte[] msgs = bulletins(lastId, session);
                if (msgs != null) {
                    subAnswer(o, 317, msgs);
                }
            } else if (sub == 340 || sub == 341 || sub == 347) {
                subAnswer(o, sub, alerts(sub, body, session));
            }
        }
        return o.s(0).s(2).get();
    }

    private static void subAnswer(Wire.Out o, int sub, byte[] body) {
        o.s(sub).s(1).s(body.length + 4).i(0).bytes(body);
    }

    /** A 317 body with the bulletins after lastId not yet sent on this connection, or null. */
    private byte[] bulletins(int lastId, Session session) {
        List<JsonObject> fresh = new ArrayList<>();
        for (JsonElement e : data.bulletins) {
            JsonObject b = e.getAsJsonObject();
            int id = b.get("id").getAsInt();
            if (id > lastId && session.pushed.add(id)) {
                fresh.add(b);
            }
        }
        if (fresh.isEmpty()) {
            return null;
        }
        Wire.Out o = new Wire.Out().b(0).s(fresh.size());
        for (JsonObject b : fresh) {
            o.b(2).b(1).i(b.get("id").getAsInt()).str(b.get("title").getAsString()).str(b.get("title").getAsString())
                    .str(b.get("url").getAsString()).str(b.get("message").getAsString());
        }
        return o.get();
    }

    /** The bulletins this connection has not had yet, as an unasked 3001 push (tag 0). */
    private byte[] pushBulletins(Session session) {
        byte[] msgs = bulletins(0, session);
        if (msgs == null) {
            return null;
        }
        Wire.Out o = new Wire.Out().b(2);
        subAnswer(o, 317, msgs);
        return packet(0, 3001, o.s(0).s(2).get());
    }

    // ---- watch-list sync and groups (3003)

    /** One user's groups: id, name, version, codes; and the user's synced watch list. */
    private static final class Group {
        long id;
        String name;
        long ver = 1;
        List<String> codes = new ArrayList<>();
    }

    private final Map<String, List<Group>> groups = new HashMap<>();
    private final Map<String, List<String>> watchLists = new HashMap<>();
    private final Map<String, Integer> watchVersions = new HashMap<>();
    private long nextGroupId = 1;

    /**
     * 3003: a mode byte 2, then a sub request (u16 id, u16 option, u16 length, [i32], JSON body).
     * The answer is {@code 2, u16 id, u16 0, JSON}: 110 syncs the user's watch list (Mode 0
     * download, 1 upload, 2 union; {Ver, Codes}); 201 lists the groups (a new user has one, 自选股),
     * 202 adds one (a name of 2-8 characters, not taken, at most 8 groups), 203 deletes, 204
     * renames, 205 orders, 206 changes the codes (Action 0 add, 1 remove, 2 replace) and 207 gives
     * a group's codes when its version differs from the asker's.
     */
    private synchronized byte[] selfStocks(Wire.In in) {
        in.b();
        int sub = in.s();
        int option = in.s();
        int len = in.s();
        if ((option & 1) == 1) {
            in.i();
            len -= 4;
        }
        JsonObject req = com.google.gson.JsonParser.parseString(new String(in.bytes(len), StandardCharsets.UTF_8)).getAsJsonObject();
        String user = req.has("Uname") ? req.get("Uname").getAsString() : "";
        JsonObject r = new JsonObject();
        if (sub == 110) {
            List<String> list = watchLists.computeIfAbsent(user, k -> new ArrayList<>());
            int mode = req.get("Mode").getAsInt();
            if (mode != 0) {
                List<String> sent = codes(req.getAsJsonArray("Codes"));
                if (mode == 2) {
                    for (String c : list) {
                        if (!sent.contains(c)) {
                            sent.add(c);
                        }
                    }
                }
                list.clear();
                list.addAll(sent);
                watchVersions.merge(user, 1, Integer::sum);
            }
            r.addProperty("Ver", watchVersions.getOrDefault(user, 0));
            r.add("Codes", array(list));
            return new Wire.Out().b(2).s(sub).s(0).str(r.toString()).get();
        }
        List<Group> mine = groups.computeIfAbsent(user, k -> {
            List<Group> first = new ArrayList<>();
            Group g = new Group();
            g.id = nextGroupId++;
            g.name = "自选股";
            first.add(g);
            return first;
        });
        Group g = null;
        for (Group x : mine) {
            if (req.has("GrpID") && x.id == req.get("GrpID").getAsLong()) {
                g = x;
            }
        }
        int code = 0;
        String msg = "成功";
        if (sub == 201) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < mine.size(); i++) {
                JsonArray row = new JsonArray();
                row.add(i);
                row.add(mine.get(i).id);
                row.add(mine.get(i).name);
                row.add(mine.get(i).ver);
                list.add(row);
            }
            r.add("Groups", list);
        } else if (sub == 202 || sub == 204) {
            String name = req.get(sub == 202 ? "GrpName" : "NewGrpName").getAsString().trim();
            boolean taken = false;
            for (Group x : mine) {
                taken |= x.name.equals(name);
            }
            if (name.length() < 2 || name.length() > 8) {
                code = 3;
                msg = "组名不合法";
            } else if (taken) {
                code = 4;
                msg = "组名已存在";
            } else if (sub == 202 && mine.size() >= 8) {
                code = 5;
                msg = "分组超上限";
            } else if (sub == 202) {
                g = new Group();
                g.id = nextGroupId++;
                g.name = name;
                mine.add(g);
                msg = "添加分组成功";
            } else if (g != null) {
                g.name = name;
                g.ver++;
                msg = "修改分组名称成功";
            }
        } else if (sub == 205) {
            List<Group> ordered = new ArrayList<>();
            for (JsonElement id : req.getAsJsonArray("GrpOrder")) {
                for (Group x : mine) {
                    if (x.id == id.getAsLong()) {
                        ordered.add(x);
                    }
                }
            }
            if (ordered.size() == mine.size()) {
                mine.clear();
                mine.addAll(ordered);
            } else {
                code = -1;
                msg = "分组不符";
            }
        } else if (g == null) {
            code = -1;
            msg = "分组不存在";
        } else if (sub == 203) {
            mine.remove(g);
        } else if (sub == 206) {
            List<String> sent = codes(req.getAsJsonArray("Stocks"));
            int action = req.get("Action").getAsInt();
            if (action == 2) {
                g.codes = sent;
            } else {
                g.codes.removeAll(sent);
                if (action == 0) {
                    g.codes.addAll(0, sent);
                }
            }
            g.ver++;
        } else if (sub == 207) {
            if (req.get("GrpVer").getAsLong() == g.ver) {
                code = 1;
            } else {
                r.add("Stocks", array(g.codes));
            }
        } else {
            code = -1;
            msg = "不支持的请求";
        }
        r.addProperty("Code", code);
        r.addProperty("Msg", msg);
        if (g != null) {
            r.addProperty("GrpID", g.id);
            r.addProperty("GrpVer", g.ver);
        }
        return new Wire.Out().b(2).s(sub).s(0).str(r.toString()).get();
    }

    private static List<String> codes(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static JsonArray array(List<String> codes) {
        JsonArray a = new JsonArray();
        for (String c : codes) {
            a.add(c);
        }
        return a;
    }

    // ---- price alerts (3001 340/341/347, pushed as 304)

    /** A user's alert on one stock: the app's fields (JsonWarnVo) and the conditions pushed already. */
    private static final class Alert {
        JsonObject set;
        int id;
        /** When the prices were last looked at (set, then each push check): the price moves in between. */
        double since = StandInData.now();
        final Set<String> fired = new HashSet<>();
    }

    private final Map<String, Map<String, Alert>> alerts = new HashMap<>();
    private final Map<Session, String> alertUsers = new java.util.WeakHashMap<>();
    private int nextAlertId = 1;

    /**
     * The alert sub requests (user name, device id, platform, version, then): 340 adds or replaces
     * the alert of a stock (JSON AddWarnVo; answer 0, or 1 with an error for an unknown code), 341
     * removes the alerts of the given codes (answer 0), 347 lists them (answer 0 and JSON
     * {StkLists: [CurrentWarnVo]}). Alerts are kept per user name (per device without one); the
     * connection that used them gets their pushes.
     */
    private synchronized byte[] alerts(int sub, Wire.In body, Session session) {
        String user = body.str();
        String device = body.str();
        body.b();
        body.str();
        String key = user.isEmpty() ? "device:" + device : user;
        alertUsers.put(session, key);
        Map<String, Alert> mine = alerts.computeIfAbsent(key, k -> new LinkedHashMap<>());
        if (sub == 340) {
            JsonObject set = com.google.gson.JsonParser.parseString(body.str()).getAsJsonObject();
            StandInData.Instrument ins = data.find(set.get("SC").getAsString());
            if (ins == null) {
                return new Wire.Out().b(1).i(1).str("没有这只股票").get();
            }
            Alert a = new Alert();
            a.set = set;
            a.id = nextAlertId++;
            mine.remove(ins.code);
            mine.put(ins.code, a);
            return new Wire.Out().b(0).get();
        }
        if (sub == 341) {
            for (String code : body.strs()) {
                StandInData.Instrument ins = data.find(code);
                mine.remove(ins != null ? ins.code : code);
            }
            return new Wire.Out().b(0).get();
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Alert> e : mine.entrySet()) {
            StandInData.Instrument ins = data.find(e.getKey());
            JsonObject vo = e.getValue().set.deepCopy();
            vo.addProperty("SC", ins.code);
            vo.addProperty("SN", ins.name);
            vo.addProperty("Pre", ins.decLen);
            list.add(vo);
        }
        JsonObject r = new JsonObject();
        r.add("StkLists", list);
        return new Wire.Out().b(0).str(r.toString()).get();
    }

    /**
     * The alerts of this connection's user that the moving price reached since they were set, as
     * an unasked 3001 push of 304 messages (id, code, name, text), each condition once; or null.
     */
    private synchronized byte[] pushAlerts(Session session) {
        // the connection that set or listed them, else one signed in as their user (after a reconnect)
        String key = alertUsers.getOrDefault(session, session.user);
        if (key == null || !alerts.containsKey(key)) {
            return null;
        }
        Wire.Out o = new Wire.Out().b(3);
        int n = 0;
        for (Map.Entry<String, Alert> e : alerts.get(key).entrySet()) {
            StandInData.Instrument ins = data.find(e.getKey());
            Alert a = e.getValue();
            double unit = Math.pow(10, ins.decLen);
            // the highest and lowest price since the last look (a sample each half second)
            double now = StandInData.now();
            int hi = ins.price(), lo = hi;
            for (double t = a.since; t < now; t += 0.5) {
                hi = Math.max(hi, ins.priceAt(t));
                lo = Math.min(lo, ins.priceAt(t));
            }
            a.since = now;
            double high = hi / unit, low = lo / unit;
            double rate = ins.rate() / 100.0;
            double speed = ins.speed() / 100.0;
            String[][] checks = {
                    {"PG", high >= value(a, "PG") ? "最新价" + fmt(high, ins.decLen) + "元，已涨到预警价" + fmt(value(a, "PG"), ins.decLen) + "元" : null},
                    {"PS", low <= value(a, "PS") ? "最新价" + fmt(low, ins.decLen) + "元，已跌到预警价" + fmt(value(a, "PS"), ins.decLen) + "元" : null},
                    {"Inc", rate >= value(a, "Inc") ? "日涨幅" + fmt(rate, 2) + "%，已达到预警涨幅" + fmt(value(a, "Inc"), 2) + "%" : null},
                    {"Dec", -rate >= value(a, "Dec") ? "日跌幅" + fmt(-rate, 2) + "%，已达到预警跌幅" + fmt(value(a, "Dec"), 2) + "%" : null},
                    {"HS", speed >= value(a, "HS") ? "5分钟涨幅" + fmt(speed, 2) + "%，已达到预警涨幅" + fmt(value(a, "HS"), 2) + "%" : null},
                    {"FS", -speed >= value(a, "FS") ? "5分钟跌幅" + fmt(-speed, 2) + "%，已达到预警跌幅" + fmt(value(a, "FS"), 2) + "%" : null}};
            for (String[] c : checks) {
                if (c[1] != null && a.fired.add(c[0])) {
                    subAnswer(o, 304, new Wire.Out().i(a.id * 10 + a.fired.size()).str(ins.code).str(ins.name).str(c[1]).get());
                    n++;
                }
            }
        }
        return n == 0 ? null : packet(0, 3001, o.s(0).s(2).get());
    }

    /** A condition's threshold; one that is not set (-1 or absent) is NaN, which no value reaches. */
    private static double value(Alert a, String field) {
        double v = a.set.has(field) ? a.set.get(field).getAsDouble() : -1;
        return v < 0 ? Double.NaN : v;
    }

    private static String fmt(double v, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", v);
    }

    // ---- 3333, a NEEQ tender offer by its offer code (ThreeTradeTenderOffer; tradeTables.neeqTenderOffers)

    /**
     * 3333: u8 the subject's decimals, u8 0, u64 the asked mask, the code, the offer's name (empty
     * for a code of no offer), the subject's code, u8 0, u64 the subject's shares, u8 1 (the price
     * is the offer's), u32 start and end day (yyyyMMdd), u32 the offer price twice, u32 0.
     */
    private byte[] neeqTenderOffer(String code, long mask) {
        Map<String, String> offer = null;
        for (Map<String, String> r : data.tradeTables.getOrDefault("neeqTenderOffers", new ArrayList<>())) {
            if (code.equalsIgnoreCase("SO" + r.get("1821"))) {
                offer = r;
            }
        }
        StandInData.Instrument subject = offer == null ? null : data.find("SO" + offer.get("1036"));
        int dec = subject == null ? 2 : subject.decLen;
        Wire.Out o = new Wire.Out().b(dec).b(0).l(mask).str(code);
        if (offer == null) {
            return o.str("").get();
        }
        int price = (int) Math.round(Double.parseDouble(offer.get("6181")) * Math.pow(10, dec));
        return o.str(offer.get("6185")).str(offer.get("1036")).b(0).l(subject == null ? 0 : subject.shares).b(1)
                .i(Integer.parseInt(offer.get("6182"))).i(Integer.parseInt(offer.get("6183"))).i(price).i(price).i(0).get();
    }

    /**
     * 3332 (start, count, type, sort, direction, field mask): the offers of
     * tradeTables.neeqTenderOffers: u8 the price decimals 2, u8 0, the mask, u16 total and count,
     * then per offer the fields of the mask in bit order (SanBanYaoYue.parseData): 0 its code,
     * 1 name, 2 the subject's code, 3 state ('F' open, 'T' ended), 4 the subject's shares,
     * 5 direction 1 (收购), 6 start and end day, 7 the offer price and 0 (no buy-back price),
     * 8 the subject's last price.
     */
    private byte[] neeqTenderOffers(int start, int count, long mask) {
        List<Map<String, String>> all = data.tradeTables.getOrDefault("neeqTenderOffers", new ArrayList<>());
        List<Map<String, String>> page = all.subList(Math.min(start, all.size()), Math.min(all.size(), start + count));
        Wire.Out o = new Wire.Out().b(2).b(0).l(mask).s(all.size()).s(page.size());
        int today = ymd(Calendar.getInstance());
        for (Map<String, String> r : page) {
            StandInData.Instrument subject = data.find("SO" + r.get("1036"));
            int end = Integer.parseInt(r.get("6183"));
            if (bit(mask, 0)) {
                o.str(r.get("1821"));
            }
            if (bit(mask, 1)) {
                o.str(r.get("6185"));
            }
            if (bit(mask, 2)) {
                o.str(r.get("1036"));
            }
            if (bit(mask, 3)) {
                o.b(today > end ? 'T' : 'F');
            }
            if (bit(mask, 4)) {
                o.l(subject == null ? 0 : subject.shares * 10000);
            }
            if (bit(mask, 5)) {
                o.b(1);
            }
            if (bit(mask, 6)) {
                o.i(Integer.parseInt(r.get("6182"))).i(end);
            }
            if (bit(mask, 7)) {
                o.i((int) Math.round(Double.parseDouble(r.get("6181")) * 100)).i(0);
            }
            if (bit(mask, 8)) {
                o.i(subject == null ? 0 : (int) Math.round(subject.price() * Math.pow(10, 2 - subject.decLen)));
            }
        }
        return o.get();
    }

    // ---- 3019, sub-requests of JSON (101: the up/down distribution of the 沪深 A shares)

    /**
     * 3019 (u8 2, then sub-requests: u16 id, u16 sequence, u16 length, JSON): u8 2, then per
     * sub-request its id and sequence and a JSON text. 101 ({"market":1,...}; other markets count
     * none): errCode 0 and one element of the 沪深 A shares' counts by their change today, in 11 buckets (0 down by the limit,
     * 1-4 falling by over 7%, 5-7%, 2-5% and under 2%, 5-8 rising by under 2%, 2-5%, 5-7% and
     * over 7%, 9 up by the limit, 10 unchanged) for big, medium, small and micro caps (a market
     * value of 1000 亿, 200 亿, 50 亿 and over, and under).
     */
    private byte[] upDown(Wire.In in) {
        Wire.Out o = new Wire.Out().b(in.b());
        while (in.left() >= 6) {
            int id = in.s();
            int sequence = in.s();
            JsonObject asked = JsonParser.parseString(new String(in.bytes(in.s()), StandardCharsets.UTF_8)).getAsJsonObject();
            boolean hs = asked.has("market") && asked.get("market").getAsInt() == 1;
            int[][] caps = new int[4][11];
            for (StandInData.Instrument ins : data.instruments) {
                if (!hs || ins.type != 1 || !(ins.code.startsWith("SH") || ins.code.startsWith("SZ"))) {
                    continue;
                }
                int rate = ins.rate();
                int limit = ins.code.startsWith("SH688") || ins.code.startsWith("SZ300") ? 2000 : 1000;
                int bucket = rate == 0 ? 10 : rate <= -limit + 1 ? 0 : rate >= limit - 1 ? 9
                        : rate < -700 ? 1 : rate < -500 ? 2 : rate < -200 ? 3 : rate < 0 ? 4
                        : rate < 200 ? 5 : rate < 500 ? 6 : rate < 700 ? 7 : 8;
                double yi = ins.shares * 10000.0 * ins.price() / Math.pow(10, ins.decLen) / 1e8;
                caps[yi >= 1000 ? 0 : yi >= 200 ? 1 : yi >= 50 ? 2 : 3][bucket]++;
            }
            JsonObject counts = new JsonObject();
            String[] names = {"big", "medium", "small", "micro"};
            for (int k = 0; k < 4; k++) {
                JsonArray a = new JsonArray();
                for (int n : caps[k]) {
                    a.add(n);
                }
                counts.add(names[k], a);
            }
            JsonArray list = new JsonArray();
            list.add(counts);
            JsonObject json = new JsonObject();
            json.addProperty("errCode", id == 101 ? 0 : 1);
            json.add("data", id == 101 ? list : new JsonArray());
            o.s(id).s(sequence).str(json.toString());
        }
        return o.get();
    }

    // ---- the option T-quote (OptionListNewActivity): 3203 expiries, 3202 a page of an expiry's strikes

    /** The data file's option contracts (tradeTables.optionContracts) of an underlying, by the quote code. */
    private List<Map<String, String>> optionsOf(String code) {
        List<Map<String, String>> out = new ArrayList<>();
        StandInData.Instrument under = data.find(code);
        for (Map<String, String> c : data.tradeTables.getOrDefault("optionContracts", new ArrayList<>())) {
            if (under != null && under == data.find(c.get("6165"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** 3203: u16 count, then each expiry day (yyyyMMdd) of the code's contracts, the nearest first. */
    private byte[] optionExpiries(String code) {
        java.util.TreeSet<Integer> days = new java.util.TreeSet<>();
        for (Map<String, String> c : optionsOf(code)) {
            days.add(Integer.parseInt(c.get("6162")));
        }
        Wire.Out o = new Wire.Out().s(days.size());
        for (int d : days) {
            o.i(d);
        }
        return o.get();
    }

    /** The blocks of Stock3202Vo.decode that are answered (bits 0-4, 6-8, 10, 15, 16, 20, 27-29, 31). */
    private static final int OPTION_BLOCKS = 0x1F | 1 << 6 | 1 << 7 | 1 << 8 | 1 << 10 | 1 << 15 | 1 << 16 | 1 << 20
            | 1 << 27 | 1 << 28 | 1 << 29 | 1 << 31;

    /**
     * 3202: the asked blocks that are answered (i32), the expiry's strike count (u16), the page's
     * count (u16), then a strike a record: the call (认购) and put (认沽) of that strike, each side's
     * figures from the contract's price at the underlying's current price (TradeStandIn.optionPrice,
     * four decimals): previous settle at the previous close, open/high/low at the underlying's, bid
     * and ask five ticks either side, volume from the underlying's, the implied volatility and
     * Delta/Gamma/Vega of that price (Black-Scholes, no rate). Sorted by the asked column of the
     * call (or the put) side, up or down, from the asked offset.
     */
    private byte[] optionChain(String code, int expiry, int mask, int sortBy, boolean ascending, boolean putSide, int offset, int count) {
        StandInData.Instrument under = data.find(code);
        Map<String, double[][]> strikes = new java.util.TreeMap<>();
        Map<String, String[][]> names = new HashMap<>();
        for (Map<String, String> c : optionsOf(code)) {
            if (Integer.parseInt(c.get("6162")) == expiry) {
                int side = "认购".equals(c.get("6160")) ? 0 : 1;
                strikes.computeIfAbsent(c.get("6161"), k -> new double[2][])[side] = optionFigures(under, c);
                names.computeIfAbsent(c.get("6161"), k -> new String[2][])[side] = new String[]{"SH" + c.get("2285"), c.get("1037")};
            }
        }
        // the sort columns of the page's headers (shot): 2 latest, 3 change, 6 implied volatility,
        // 7 open interest, 8 volume, 9 amount; others by the strike
        int column = new int[]{0, 0, 1, 2, 0, 0, 6, 11, 4, 3}[sortBy < 10 ? sortBy : 0];
        List<String> order = new ArrayList<>(strikes.keySet());
        Comparator<String> by = Comparator.comparingDouble(k -> {
            double[] f = strikes.get(k)[putSide ? 1 : 0];
            return column == 0 || f == null ? Double.parseDouble(k) : f[column];
        });
        order.sort(ascending ? by : by.reversed());
        int answered = mask & OPTION_BLOCKS;
        Wire.Out o = new Wire.Out().i(answered).s(order.size());
        List<String> page = order.subList(Math.min(offset, order.size()), Math.min(offset + count, order.size()));
        o.s(page.size());
        for (String strike : page) {
            double[][] f = strikes.get(strike);
            String[][] n = names.get(strike);
            for (int side = 0; side < 2; side++) {
                o.str(n[side] == null ? "" : n[side][0]).str(n[side] == null ? "" : n[side][1]);
            }
            double[] c = f[0] == null ? new double[13] : f[0];
            double[] p = f[1] == null ? new double[13] : f[1];
            if ((answered & 1) != 0) {
                o.b(42).b(4).s((int) c[12]).i(ticks(c[5])).b(4).s((int) p[12]).i(ticks(p[5]));
            }
            if ((answered & 2) != 0) {
                o.i(ticks(c[1])).i(ticks(p[1]));
            }
            if ((answered & 4) != 0) {
                o.i(ticks(c[7])).i(ticks(c[8])).i(ticks(c[9])).i(ticks(p[7])).i(ticks(p[8])).i(ticks(p[9]));
            }
            if ((answered & 8) != 0) {
                o.i((int) Math.round(c[3])).i((int) Math.round(p[3]));
            }
            if ((answered & 16) != 0) {
                o.i((int) c[4]).i((int) p[4]);
            }
            int[][] scaled = {{6, 6, 2}, {7, 13, 4}, {8, 14, 4}, {10, 15, 4}, {15, 16, 4}, {16, 17, 4}};
            for (int[] b : scaled) {
                if ((answered >>> b[0] & 1) != 0) {
                    o.i((int) Math.round(c[b[1]] * Math.pow(10, b[2]))).b(b[2]).i((int) Math.round(p[b[1]] * Math.pow(10, b[2]))).b(b[2]);
                }
            }
            if ((answered & 1 << 20) != 0) {
                o.i((int) Math.round(Double.parseDouble(strike) * 1000)).b(3);
            }
            if ((answered & 1 << 27) != 0) {
                o.i(ticks(Math.max(0.0001, c[1] - 0.0005))).i(ticks(c[1] + 0.0005)).i(ticks(Math.max(0.0001, p[1] - 0.0005))).i(ticks(p[1] + 0.0005));
            }
            if ((answered & 1 << 28) != 0) {
                o.i((int) c[10]).i((int) c[10] / 2 + 1).i((int) p[10]).i((int) p[10] / 2 + 1);
            }
            if ((answered & 1 << 29) != 0) {
                o.i((int) c[11]).i((int) p[11]);
            }
            if ((answered & 1 << 31) != 0) {
                o.i(ticks(c[5])).i(ticks(p[5]));
            }
        }
        return o.get();
    }

    private static int ticks(double price) {
        return (int) Math.round(price * 10000);
    }

    /**
     * One contract's figures: [0] -, [1] latest, [2] change %, [3] amount, [4] volume (contracts),
     * [5] previous settle, [6] implied volatility %, [7] open, [8] high, [9] low, [10] best bid
     * volume, [11] open interest, [12] units a contract, [13] Delta, [14] Gamma, [15] Vega,
     * [16] time value, [17] intrinsic value.
     */
    private double[] optionFigures(StandInData.Instrument under, Map<String, String> c) {
        double unit = Math.pow(10, under.decLen);
        boolean call = "认购".equals(c.get("6160"));
        double strike = Double.parseDouble(c.get("6161"));
        double spot = under.price() / unit;
        double days = Math.max(1, java.time.LocalDate.parse(c.get("6162"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE).toEpochDay()
                - java.time.LocalDate.now().toEpochDay());
        double[] f = new double[18];
        f[1] = TradeStandIn.optionPrice(spot, strike, call, (long) days);
        f[5] = TradeStandIn.optionPrice(under.close / unit, strike, call, (long) days + 1);
        f[2] = f[5] == 0 ? 0 : (f[1] - f[5]) * 100 / f[5];
        int[] hl = under.highLow();
        f[7] = TradeStandIn.optionPrice(under.open() / unit, strike, call, (long) days);
        double a = TradeStandIn.optionPrice(hl[0] / unit, strike, call, (long) days);
        double b = TradeStandIn.optionPrice(hl[1] / unit, strike, call, (long) days);
        f[8] = Math.max(a, b);
        f[9] = Math.min(a, b);
        f[12] = Double.parseDouble(c.get("6163"));
        // the nearer its strike is to the underlying's price, the more of the underlying's volume it trades
        f[4] = Math.round(under.volume() / f[12] * 0.05 * Math.exp(-20 * Math.abs(strike / spot - 1)));
        f[3] = f[4] * f[12] * (f[7] + f[1]) / 2;
        f[10] = 10 + f[4] % 90;
        f[11] = f[4] * 3 + 1000;
        f[17] = Math.max(0, call ? spot - strike : strike - spot);
        f[16] = f[1] - f[17];
        // the volatility at which Black-Scholes (no rate) gives the price, by halving its range
        double t = days / 365.0;
        double lo = 0.001;
        double hi = 5;
        for (int k = 0; k < 60; k++) {
            double mid = (lo + hi) / 2;
            double[] g = blackScholes(spot, strike, t, mid, call);
            if (g[0] > f[1]) {
                hi = mid;
            } else {
                lo = mid;
            }
        }
        double[] g = blackScholes(spot, strike, t, lo, call);
        f[6] = lo * 100;
        f[13] = g[1];
        f[14] = g[2];
        f[15] = g[3];
        return f;
    }

    /** Price, Delta, Gamma and Vega (for one point of volatility) of a European option, no rate. */
    private static double[] blackScholes(double s, double k, double t, double vol, boolean call) {
        double d1 = (Math.log(s / k) + vol * vol * t / 2) / (vol * Math.sqrt(t));
        double d2 = d1 - vol * Math.sqrt(t);
        double pdf = Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI);
        double price = call ? s * normal(d1) - k * normal(d2) : k * normal(-d2) - s * normal(-d1);
        return new double[]{price, call ? normal(d1) : normal(d1) - 1, pdf / (s * vol * Math.sqrt(t)), s * pdf * Math.sqrt(t) / 100};
    }

    /**
     * 2994, a structured fund's figures (分级基金, the data file's "structured"): its part (0 A, 1 B,
     * 2 the parent), premium of its price over its net value (%, 3 decimals), the parent's net value
     * now (its value at the previous close moved as its index moved, 4 decimals), how far the parent
     * is from the upper fold at 1.5 and from the lower fold where B's net value is 0.25 (%, 2
     * decimals), then A's implied yield (its rate over its price less what has accrued, %) or B's
     * price leverage (the parent's net value over B's half of it at B's price). A fund that is none
     * of these is answered the part 0xFF, whose figures the app does not read.
     */
    private byte[] structuredFund(String code) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null || ins.structured == null) {
            return new Wire.Out().b(0xFF).get();
        }
        String share = ins.structured.get("share").getAsString();
        StandInData.Instrument parent = "M".equals(share) ? ins : data.find(ins.structured.get("parent").getAsString());
        StandInData.Instrument a = null;
        for (StandInData.Instrument i : data.instruments) {
            if (i.structured != null && "A".equals(i.structured.get("share").getAsString())
                    && parent.code.equals(i.structured.get("parent").getAsString())) {
                a = i;
            }
        }
        StandInData.Instrument index = data.find(parent.structured.get("index").getAsString());
        double parentNav = parent.structured.get("nav").getAsDouble() * index.price() / index.close;
        double aNav = a.structured.get("nav").getAsDouble();
        double nav = "M".equals(share) ? parentNav : "A".equals(share) ? aNav : 2 * parentNav - aNav;
        double price = ins.price() / Math.pow(10, ins.decLen);
        Wire.Out o = new Wire.Out().b("A".equals(share) ? 0 : "B".equals(share) ? 1 : 2)
                .i((int) Math.round((price / nav - 1) * 100 * 1000)).i((int) Math.round(parentNav * 10000))
                .i((int) Math.round((1.5 / parentNav - 1) * 100 * 100)).i((int) Math.round(((0.25 + aNav) / 2 / parentNav - 1) * 100 * 100));
        if ("A".equals(share)) {
            o.i((int) Math.round(a.structured.get("rate").getAsDouble() / (price - (aNav - 1)) * 1000));
        } else if ("B".equals(share)) {
            o.i((int) Math.round(parentNav / (price * 0.5) * 1000));
        }
        return o.get();
    }

    /** The standard normal distribution function (Abramowitz and Stegun 26.2.17). */
    private static double normal(double x) {
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double p = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI)
                * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        return x >= 0 ? 1 - p : p;
    }
}
