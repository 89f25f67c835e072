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
 * 2941 ticks of the day, 2955/2990/3402 lists (a code list, or a ranking of a market kind sorted by
 * the asked column and direction), 2963 server time, 3001 push (101/102 public-message heartbeat; the data file's
 * bulletins are pushed as 317 messages; 340/341/347 price alerts, pushed as 304 when the price
 * crosses them), 3003 watch-list sync (110) and groups (201-207). 2925 heartbeats need no answer;
 * other protocols are left unanswered.
 */
public final class QuoteStandIn {

    public static final int PORT = 18100;

    private final StandInData data;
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
        Wire.Out o = new Wire.Out().b(tag).s(protocol);
        if (body.length > 0xFFFF) {
            o.s(8).i(body.length);
        } else {
            o.s(0).s(body.length);
        }
        return o.bytes(body).get();
    }

    byte[] answer(int tag, int protocol, byte[] body, Session session) {
        Wire.In in = new Wire.In(body);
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
            case 2955:
                return packet(tag, protocol, list(in, 2));
            case 2990:
                return packet(tag, protocol, list(in, 4));
            case 3402:
                return packet(tag, protocol, list(in, 8));
            case 3001:
                return packet(tag, protocol, push(in, session));
            case 3003:
                return packet(tag, protocol, selfStocks(in));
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
     * 2939: code, name, type, decimals, short 0, previous close, rise and fall limit, int 0,
     * settlement 0, loan flag, volume unit, rank, status, AH ratio, AH code, trade count, transfer
     * way, extended status, delay, trading status. Empty for an unknown code.
     */
    private byte[] staticQuote(String code) {
        StandInData.Instrument ins = data.find(code);
        if (ins == null) {
            return new byte[0];
        }
        int limitUp = ins.isIndex() ? 0 : (int) Math.round(ins.close * 1.1);
        int limitDown = ins.isIndex() ? 0 : (int) Math.round(ins.close * 0.9);
        return new Wire.Out().str(ins.code).str(ins.name).b(ins.type).b(ins.decLen).s(0)
                .i(ins.close).i(limitUp).i(limitDown).i(0).i(0)
                .b(ins.isIndex() ? 0 : 1).i(100).b(0)
                .s(0).i(0).str("").s(0).b(0).l(0).s(0).b(0)
                .get();
    }

    /**
     * 2940: flag 0, last, open, high, low, volume and amount (packed), inner volume, current
     * volume, average price, volume ratio, ten price/volume levels (five sell, five buy), AH
     * ratio, total and circulating market value (packed).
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
        Wire.Out o = new Wire.Out().b(0).i(last).i(ins.open()).i(Math.max(hl[0], last)).i(Math.min(hl[1], last))
                .i(packed(vol)).i(packed(ins.amount())).i(packed(vol / 2)).i((int) (vol % 10000 / 100 * 100))
                .i((ins.open() + last) / 2).s(100 + ins.speed() / 10).s(10);
        for (int k = 5; k >= 1; k--) {
            o.i(last + k * tick).i(100 * (k + 3));
        }
        for (int k = 1; k <= 5; k++) {
            o.i(last - k * tick).i(100 * (k + 2));
        }
        double value = ins.shares * 10000.0 * last / Math.pow(10, ins.decLen);
        return o.i(0).i(packed((long) value)).i(packed((long) (value * 0.8))).get();
    }

    /** Seconds of the day of the trading minutes (09:30-11:29, 13:00-14:59) up to now: one tick each. */
    private static List<Integer> tickTimes() {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        List<Integer> times = new ArrayList<>();
        for (int[] session : new int[][]{{9 * 3600 + 1800, 11 * 3600 + 1800}, {13 * 3600, 15 * 3600}}) {
            for (int t = session[0]; t < session[1] && t <= now; t += 60) {
                times.add(t);
            }
        }
        return times;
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
        long perTick = Math.max(1, ins.volume() / 100 / Math.max(1, n));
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
     * count) of the instruments of that market kind. Answer: kind, mask, total, count, records.
     */
    private byte[] list(Wire.In in, int maskBytes) {
        int kind = in.s();
        long mask = maskBytes == 2 ? in.s() : maskBytes == 4 ? in.i() & 0xFFFFFFFFL : in.l();
        List<StandInData.Instrument> rows = new ArrayList<>();
        int total;
        if (kind == 106 || kind == 107) {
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
            List<StandInData.Instrument> all = new ArrayList<>();
            for (StandInData.Instrument ins : data.instruments) {
                if (!ins.isIndex() && has(ins.kinds, kind)) {
                    all.add(ins);
                }
            }
            if (all.isEmpty()) {
                for (StandInData.Instrument ins : data.instruments) {
                    if (kind == 101 ? ins.isIndex() : !ins.isIndex()) {
                        all.add(ins);
                    }
                }
            }
            Comparator<StandInData.Instrument> c = Comparator.comparingLong(i -> sortKey(i, sortId));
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

    /** The value a ranking column sorts on: 1 change, 2 last, 3 amount, 17 net inflow, 20 volume ratio, 21 turnover rate, 25 five-minute speed. */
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
            case 0:
                return -Long.parseLong(ins.code.substring(2));
            default:
                return ins.rate();
        }
    }

    /** One list record: the fixed part, then the blocks the mask asks for (QuoteListRecord order). */
    private static void record(Wire.Out o, StandInData.Instrument ins, long mask) {
        int last = ins.price();
        int[] hl = ins.highLow();
        long vol = ins.volume();
        int[] flows = ins.flows();
        o.str(ins.code).str(ins.name).b(ins.decLen).b(ins.type)
                .i(ins.close).i(ins.open()).i(last).i(Math.max(hl[0], last)).i(Math.min(hl[1], last))
                .i((int) (ins.amount() / 10000));
        if (bit(mask, 0)) {
            o.s(100);
        }
        if (bit(mask, 3)) {
            o.i((int) (vol / 100));
        }
        if (bit(mask, 4)) {
            o.s(100 + ins.speed() / 10);
        }
        if (bit(mask, 5)) {
            o.s(ins.turnoverRate());
        }
        if (bit(mask, 6)) {
            o.s(ins.speed()).s(ins.rate() / 4);
        }
        if (bit(mask, 7)) {
            o.b(0);
        }
        if (bit(mask, 8)) {
            o.i(flows[0]).i(flows[1]);
        }
        if (bit(mask, 10)) {
            o.i(ins.isIndex() ? 0 : 1500).i(ins.isIndex() ? 0 : 120).i((int) ins.shares).i((int) (ins.shares * 8 / 10));
        }
        if (bit(mask, 11)) {
            o.s((flows[0] - flows[1]) / 100).s(0).i(flows[0] - flows[1]).i(0).i(0).b(0).b(0);
        }
        if (bit(mask, 12)) {
            for (int k = 0; k < 4; k++) {
                o.i(flows[0] / (k + 2)).i(flows[1] / (k + 2));
            }
        }
        if (bit(mask, 13)) {
            o.str("").str("").i(0).b(0).s(0);
        }
        if (bit(mask, 14)) {
            o.i(ins.isIndex() ? 0 : 1600).i(0);
        }
        if (bit(mask, 15)) {
            o.b(ins.isIndex() ? 0 : 1);
        }
        if (bit(mask, 16)) {
            for (int k = 0; k < 7; k++) {
                o.i(0);
            }
        }
        if (bit(mask, 17)) {
            o.i(0);
        }
        if (bit(mask, 29)) {
            o.l(ins.code.startsWith("SH688") ? 1L << 5 : 0);
        }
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
            String name = req.get("GrpName").getAsString().trim();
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
        String key = alertUsers.get(session);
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
}
