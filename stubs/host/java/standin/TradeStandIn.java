package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the broker's trade server and back office (plain TCP, 127.0.0.1:18200). A pack
 * is {@code u8 synId, u16 type, u8 flags (0 plain, 1 AES), i32 cookie, i32 keyId, i32 length,
 * data}; the answer echoes synId. Types 174/160 (the SM certificate and key exchange) answer an
 * error: there is no SM certificate here. Type 13 is the D handshake: the phone's communication password
 * from the data file proves both sides and gives the session key (MD5 of random2, password,
 * random1) that AES-encrypts the type 12 packs after it; a type 15 pack 13028 gives the phone a new
 * password, sent to it by SMS (sms() reads the outbox). Type 12 packs carry the trade functions
 * as GBK text {@code key=value\u0001...} (21004 function, 21008 return code, 21009 message, data
 * sets 21000/21002/21003/21001); a reply's 21004 is its reply name, the function id plus one.
 * The sign-in 11100 of the data file's account gives a session token 21010, by which the later
 * requests find the account (on any connection; a request without one is the connection's), the
 * field dictionaries that 1325 asks for (and those the data file sends unasked), the account of the other mode 6011 (credit after a common login), the previous login (9005, 9001,
 * 1204, 1203), and the conditional-order page 6227 of the HTTP stand-in.
 * Served here: 11102 code look-up, 11104 funds, 11110 the shares the cash buys, 11146 positions,
 * 11116 limit order (cash or shares are held), 11132 and 11134 orders, 11140 today's deals (the
 * filled part of today's orders), 11136 history orders and 11142 history deals (those of the
 * dates 1022-1023; the three filter by code 1036 and side 1026; the five page by 1206/1277), 11114
 * cancel (releases what was held), 11130 banks, 11122 bank transfer in either direction (changes
 * cash and bank balance), 11126 bank balance, 22028 trading unit; the areas' own rules: reverse
 * repo loans, margin credit (12026, 12124), block trades (22152), NEEQ confirmations of the board's declarations (12526 85/86,
 * confirm(): they trade at once at the declaration's price), conversion (12174), tender
 * offers (12336), funds (11900), risk assessment (12186), option share locks (12582, 12570), option exercise (12562),
 * password changes (11106, 11108, 13070), rights opened (12380; per shareholder account: 12474 the rights, 12476 their accounts, 12478 open or close), product contracts (12382 unsigned or signed, 12386 signing) and the HK Connect and 科创板 conditions (12876), shareholder meeting
 * votes (18412; 12882 lists the proposals not voted yet), 小微融's credit, pledge financing and return (12758, 12750,
 * 12748, 12746, 12744). The
 * other functions are those the data file's "tradeFunctions" describes, answered by one table path
 * (table(): query, add, trade, count, cancel, update), or "as" one of the above; any other answers an error. Each change of the cash
 * is recorded in the account's fund flow (11150). Orders fill as an exchange's limit orders do, against the instrument's current
 * price (ins.price(), the price of the quote replies, which moves with time): a buy limited above
 * it or a sell limited below it fills in full at that price (deals, cash and a financed buy's
 * debt at it), when placed and, as the price
 * moves, whenever the account is served again (each request); an order at the current price
 * stays open. A buy's held cash leaves the account and its shares join the position's total (not
 * the available count: T+1); a sell's shares leave the total and its money joins the cash.
 */
public final class TradeStandIn {

    public static final int PORT = 18200;

    static final Charset GBK = Charset.forName("GBK");
    static final char SEP = (char) 1;

    /** Field dictionary of the positions reply 11147: name, count, then code=header:flag for each field. */
    static final String POSITIONS_DICT = "11147,9,1037=证券名称:1,1036=证券代码:1,1060=股票余额:1,1061=可用余额:1,"
            + "1062=成本价:1,1181=最新价:1,1065=市值:1,1064=浮动盈亏:1,1320=盈亏比例(%):1";

    /** The columns of the order replies 11133 (cancelable) and 11135 (today's orders), count first. */
    static final String ORDER_FIELDS = "10,1037=证券名称:1,1036=证券代码:1,1026=买卖标志:1,1041=委托价格:1,1040=委托数量:1,"
            + "1047=成交数量:1,1043=状态说明:1,1039=委托时间:1,1042=合同编号:1,1019=股东代码:1";

    /** The deal columns after name, code (and date) and side: 11141 today's and 11143 history deals. */
    static final String DEAL_FIELDS = "1048=成交价格:1,1047=成交数量:1,1049=成交金额:1,1046=成交时间:1,1042=合同编号:1,"
            + "1050=成交编号:1,1019=股东代码:1";

    /**
     * The dictionaries sent at sign-in, by reply name: funds 11105, orders 11133/11135, history
     * orders 11137, deals 11141/11143, positions 11147.
     */
    static final Map<String, String> DICTS = new LinkedHashMap<>();

    static {
        DICTS.put("11105", "11105,6,1028=币种:1,1078=资金余额:1,1079=可用资金:1,1065=股票市值:1,1064=浮动盈亏:1,1087=总资产:1");
        DICTS.put("11125", "11125,5,1195=转账日期:1,1196=转账时间:1,1083=业务名称:1,1192=转账金额:1,1078=资金余额:1");
        DICTS.put("11133", "11133," + ORDER_FIELDS);
        DICTS.put("11135", "11135," + ORDER_FIELDS);
        DICTS.put("11137", "11137,11,1037=证券名称:1,1036=证券代码:1,1038=委托日期:1,1039=委托时间:1,1026=买卖标志:1,"
                + "1041=委托价格:1,1040=委托数量:1,1047=成交数量:1,1043=状态说明:1,1042=合同编号:1,1019=股东代码:1");
        DICTS.put("11141", "11141,10,1037=证券名称:1,1036=证券代码:1,1026=买卖标志:1," + DEAL_FIELDS);
        DICTS.put("11143", "11143,11,1037=证券名称:1,1036=证券代码:1,1045=成交日期:1,1026=买卖标志:1," + DEAL_FIELDS);
        DICTS.put("11147", POSITIONS_DICT);
    }

    private final StandInData data;
    private final int port;
    private ServerSocket server;
    private final List<Socket> clients = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** The signed-in accounts by the session token 21010 of their sign-in, which each later request carries. */
    private final Map<String, StandInData.Account> sessions = new ConcurrentHashMap<>();
    /** The SMS sent to each phone, the last one kept (the phones' inbox). */
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();

    TradeStandIn(StandInData data, int port) {
        this.data = data;
        this.port = port;
    }

    void start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "standin-trade");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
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
                Thread t = new Thread(() -> serve(s), "standin-trade-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Per connection: the D session key, its phone and the signed-in account. */
    static final class Session {
        byte[] key;
        int keyId;
        String phone;
        /** The address the connection comes from (the login's IP 1204). */
        String address;
        StandInData.Account account;
    }

    private void serve(Socket s) {
        Session session = new Session();
        session.address = s.getInetAddress().getHostAddress();
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] head = new byte[16];
            while (true) {
                in.readFully(head);
                Wire.In h = new Wire.In(head);
                int synId = h.b();
                int type = h.s();
                int flags = h.b();
                h.i();
                h.i();
                byte[] payload = new byte[h.i()];
                in.readFully(payload);
                byte[] reply = answer(session, synId, type, flags, payload);
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (clients) {
                clients.remove(s);
            }
        }
    }

    byte[] answer(Session session, int synId, int type, int flags, byte[] payload) {
        if (type == 13) {
            return pack(synId, 13, 0, session, handshake(session, payload));
        }
        if (type == 174 || type == 160) {
            // The SM (national crypto) certificate and key exchange: this plain server has no
            // SM certificate (9030 empty), so it says so and the app stays on the D handshake.
            String reply = new Reply("10000", -1, "本服务器不支持国密安全连接").set(one(row("9030", ""))).toString();
            return pack(synId, type, 0, session, reply.getBytes(GBK));
        }
        if (type == 15) {
            // The phone's request for its communication key by SMS (13028), plain, before any handshake.
            return pack(synId, 15, 0, session, smsKey(parse(new String(payload, GBK))).getBytes(GBK));
        }
        if (type != 12) {
            return null;
        }
        byte[] plain = flags == 1 && session.key != null ? aes(Cipher.DECRYPT_MODE, session.key, payload) : payload;
        String text = new String(plain, GBK);
        byte[] body = text.isEmpty() ? new byte[0] : call(session, parse(text)).getBytes(GBK);
        int outFlags = session.key != null && body.length > 0 ? 1 : 0;
        return pack(synId, 12, outFlags, session, outFlags == 1 ? aes(Cipher.ENCRYPT_MODE, session.key, body) : body);
    }

    private static byte[] pack(int synId, int type, int flags, Session session, byte[] data) {
        return new Wire.Out().b(synId).s(type).b(flags).i(0).i(session.keyId).i(data.length).bytes(data).get();
    }

    // ---- the D handshake

    /**
     * Request: broker flag (20 bytes), i32 0, phone (20 bytes), random1 (16), i32 client mark.
     * Answer: success byte, random2 (16), AES(md5, random2) (16), key id.
     */
    private byte[] handshake(Session session, byte[] req) {
        Wire.In in = new Wire.In(req);
        in.bytes(20);
        in.i();
        String phone = new String(in.bytes(20), GBK).trim().replace("\0", "");
        byte[] random1 = in.bytes(16);
        StandInData.Account a = data.accountByPhone(phone);
        if (a == null) {
            return new Wire.Out().b(0).bytes(new byte[32]).i(0).get();
        }
        byte[] random2 = new byte[16];
        random.nextBytes(random2);
        ByteArrayOutputStream src = new ByteArrayOutputStream();
        src.write(random2, 0, 16);
        byte[] pwd = a.mobilePassword.getBytes(GBK);
        src.write(pwd, 0, pwd.length);
        src.write(random1, 0, 16);
        byte[] md5;
        try {
            md5 = MessageDigest.getInstance("MD5").digest(src.toByteArray());
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5, "AES"));
            byte[] proof = c.doFinal(random2);
            session.key = md5;
            session.keyId = random.nextInt(1 << 20) + 1;
            session.phone = phone;
            session.account = null;
            return new Wire.Out().b(1).bytes(random2).bytes(proof).i(session.keyId).get();
        } catch (Exception e) {
            return new Wire.Out().b(0).bytes(new byte[32]).i(0).get();
        }
    }

    static byte[] aes(int mode, byte[] key, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
            return c.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    // ---- the text format

    /** The head fields of a request, and the rows of its data set (21002 to 21003 each), which a vote 18412 sends. */
    static Map<String, String> parse(String text) {
        Request m = new Request();
        Map<String, String> row = null;
        for (String field : text.split(String.valueOf(SEP))) {
            int eq = field.indexOf('=');
            if (eq > 0 && !m.containsKey(field.substring(0, eq))) {
                m.put(field.substring(0, eq), field.substring(eq + 1));
            }
            if (field.startsWith("21002=")) {
                m.rows.add(row = new LinkedHashMap<>());
            } else if (field.startsWith("21003=")) {
                row = null;
            } else if (eq > 0 && row != null) {
                row.put(field.substring(0, eq), field.substring(eq + 1));
            }
        }
        return m;
    }

    /** A request's head fields, with the rows of its data set. */
    static final class Request extends LinkedHashMap<String, String> {
        final List<Map<String, String>> rows = new ArrayList<>();
    }

    /** Builds an answer: head fields, then data sets of rows. */
    static final class Reply {
        private final StringBuilder sb = new StringBuilder();

        /** The answer to the function: its reply name is the function id plus one. */
        Reply(String func, int code, String message) {
            field("21004", func.matches("\\d+") ? String.valueOf(Integer.parseInt(func) + 1) : func)
                    .field("21008", String.valueOf(code)).field("21009", message);
        }

        Reply field(String k, Object v) {
            sb.append(k).append('=').append(v == null ? "" : v).append(SEP);
            return this;
        }

        Reply set(List<Map<String, String>> rows) {
            field("21000", rows.size());
            for (int i = 0; i < rows.size(); i++) {
                field("21002", i);
                for (Map.Entry<String, String> e : rows.get(i).entrySet()) {
                    field(e.getKey(), e.getValue());
                }
                field("21003", i);
            }
            return field("21001", rows.size());
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static List<Map<String, String>> one(Map<String, String> row) {
        List<Map<String, String>> l = new ArrayList<>();
        l.add(row);
        return l;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String error(String func, String message) {
        return new Reply(func, -1, message).toString();
    }

    // ---- the functions

    String call(Session session, Map<String, String> req) {
        String func = req.get("21004");
        if (func == null) {
            return error("", "缺少功能号");
        }
        if ("11100".equals(func)) {
            return login(session, req);
        }
        String token = req.get("21010");
        StandInData.Account a = token == null || token.isEmpty() ? session.account : sessions.get(token);
        if (a == null && session.key != null && ("13008".equals(func) || "12010".equals(func))) {
            return beforeLogin(func, req);
        }
        if (a == null) {
            return error(func, "请先登录");
        }
        synchronized (a) {
            fill(a);
            // A function the data file gives "as" another one (the credit account's cancel list
            // is the common one's...) is answered by that one, under its own reply name.
            JsonObject spec = spec(func);
            if (spec != null && spec.has("as")) {
                String as = spec.get("as").getAsString();
                String kind = String.valueOf(req.get("1026")).trim();
                if (spec.has("side1026")) {
                    // The function's own order kinds 1026 as the other's sides (NEEQ 81 buy...).
                    req = new LinkedHashMap<>(req);
                    JsonElement side = spec.getAsJsonObject("side1026").get(kind);
                    req.put("1026", side == null ? "-" : side.getAsString());
                }
                String reply = spec.has("confirm") && spec.getAsJsonObject("confirm").has(kind) ? confirm(a, spec, kind, req) : serve(a, as, req);
                return reply.replaceFirst("^21004=\\d+", "21004=" + (Integer.parseInt(func) + 1));
            }
            return serve(a, func, req);
        }
    }

    private String serve(StandInData.Account a, String func, Map<String, String> req) {
        switch (func) {
            case "11102":
                return codeInfo(a, req);
            case "11104":
                return funds(a);
            case "11146":
                return positions(a, req);
            case "11116":
                return order(a, req);
            case "11132":
                return orders(a, func, req, true);
            case "11134":
                return orders(a, func, req, false);
            case "11140":
                return deals(a, req, func, false);
            case "11136":
                return history(a, req);
            case "11142":
                return deals(a, req, func, true);
            case "11114":
                return cancel(a, req);
            case "11130":
                return banks(a);
            case "11122":
                return transfer(a, req);
            case "11124":
                return transfers(a, req);
            case "11126":
                return bankBalance(a, req);
            case "11110":
                return maxBuy(a, req);
            case "12026":
                return credit(a, req);
            case "12124":
                return creditCount(a, req);
            case "22082":
                return neeqIpo(a, req);
            case "22028":
                return unit(req);
            case "22152":
                return block(a, req);
            case "12174":
                return convert(a, req);
            case "12336":
                return tender(a, req);
            case "11900":
                return fund(a, req);
            case "11906":
                return fundShares(a, req);
            case "12694":
                return "102".equals(String.valueOf(req.get("1026")).trim()) ? otcRedeem(a, req) : table(a, func, req);
            case "12186":
                return risk(a, req);
            case "12582":
                return lock(a, req);
            case "12570":
                return "8".equals(req.get("1026")) || "9".equals(req.get("1026")) ? lockCount(a, req)
                        : "5".equals(req.get("1026")) ? coverCount(a, req) : table(a, func, req);
            case "12876":
                return hkRight(a, req);
            case "12898":
                return registrars(a, req);
            case "18416":
                return ipoInfo(a, req);
            case "12900":
                return openRegistrar(a, req);
            case "12562":
                return exercise(a, req);
            case "12560":
            case "12584":
                return "5".equals(req.get("1026")) ? coveredOpen(a, func, req) : table(a, func, req);
            case "12580":
                return optionPositions(a, req);
            case "12962":
                return cashBaoSign(a, req);
            case "12308":
            case "12304":
                return cashBaoContract(a, func, req);
            case "11106":
            case "11108":
            case "13070":
                return password(a, func, req);
            case "12380":
                return openRight(a, req);
            case "12474":
                return rights(a);
            case "12476":
                return rightAccounts(a, req);
            case "12478":
                return signRight(a, req);
            case "12382":
                return contracts(a, req);
            case "12386":
                return signContract(a, req);
            case "18412":
                return vote(a, req);
            case "12882":
                return proposals(a, req);
            case "12758":
                return xwrCredit(a, req);
            case "12750":
                return xwrCount(a, req);
            case "12748":
                return xwrPledge(a, req);
            case "12746":
                return xwrSupplement(a, req);
            case "12744":
                return xwrReturn(a, req);
            default:
                return table(a, func, req);
        }
    }

    /**
     * 13028: a new communication key for the phone's account, which the D handshake takes from
     * then on; it goes to the phone by SMS, here the outbox that sms() reads.
     */
    private String smsKey(Map<String, String> req) {
        String phone = String.valueOf(req.get("2002")).trim();
        StandInData.Account a = data.accountByPhone(phone);
        if (a == null) {
            return error("13028", "该手机号未开通委托");
        }
        synchronized (a) {
            a.mobilePassword = String.format(Locale.US, "%06d", random.nextInt(1000000));
            SMS.put(phone, "您的通信密钥为" + a.mobilePassword + "，请勿告诉他人。");
        }
        return new Reply("13028", 0, "短信已发送").toString();
    }

    /** The last SMS sent to the phone, or null. */
    public static String sms(String phone) {
        return SMS.get(phone);
    }

    /**
     * Asked after the D handshake, before the sign-in: 13008 the phone's (2002) branch 32002 and
     * business type 32003 (1: its account's one branch, none to choose), 12010 the account types
     * the sign-in takes (tradeTables.accountTypes).
     */
    private String beforeLogin(String func, Map<String, String> req) {
        if ("12010".equals(func)) {
            return new Reply(func, 0, "").set(data.tradeTables.getOrDefault("accountTypes", new ArrayList<>())).toString();
        }
        StandInData.Account a = data.accountByPhone(String.valueOf(req.get("2002")).trim());
        if (a == null) {
            return error(func, "该手机号未开通委托");
        }
        return new Reply(func, 0, "").set(one(row("32002", a.branch, "32003", "1"))).toString();
    }

    private String login(Session session, Map<String, String> req) {
        if (session.key == null) {
            return error("11100", "通信未建立");
        }
        StandInData.Account a = data.account(req.get("1016"));
        if (a == null || !a.password.equals(req.get("1030"))) {
            return error("11100", "账号或密码错误");
        }
        session.account = a;
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(token, a);
        Date now = new Date();
        // The previous login (date 9005, time 9001, IP 1204, phone 1203; its earmarked text 9007) is answered, this one kept for the next.
        String[] last = new String[5];
        String[] lastKeys = {"9005", "9001", "1204", "1203", "9007"};
        String[] now5 = {new SimpleDateFormat("yyyyMMdd", Locale.US).format(now), new SimpleDateFormat("HHmmss", Locale.US).format(now),
                String.valueOf(session.address), String.valueOf(session.phone), a.fields.getOrDefault("9007", "")};
        for (int i = 0; i < lastKeys.length; i++) {
            last[i] = a.fields.getOrDefault(lastKeys[i], "");
            a.fields.put(lastKeys[i], now5[i]);
        }
        List<Map<String, String>> holders = rows(a, "@holders");
        List<String> asked = Arrays.asList(String.valueOf(req.get("1325")).split(","));
        List<Map<String, String>> dicts = new ArrayList<>();
        for (Map.Entry<String, String> d : DICTS.entrySet()) {
            if (asked.contains(d.getKey())) {
                dicts.add(row("1326", d.getValue()));
            }
        }
        for (Map.Entry<String, JsonElement> f : data.tradeFunctions.entrySet()) {
            JsonObject spec = f.getValue().getAsJsonObject();
            String reply = String.valueOf(Integer.parseInt(f.getKey()) + 1);
            String dict = dict(reply);
            // A page of this build that reads a dictionary the sign-in asks for only under another broker's flag gets it unasked.
            if (dict != null && (asked.contains(reply) || spec.has("dictUnasked"))) {
                dicts.add(row("1326", reply + dict.substring(dict.indexOf(','))));
            }
        }
        // 6011, the account's other side, which the trade tab switches to: after a common login the
        // credit account (mode 2) of an account with a credit limit, after a margin login (1552) the
        // common one (mode 1); its account type is the login's.
        boolean margin = "1".equals(String.valueOf(req.get("1552")).trim());
        boolean option = nonEmpty(req.get("2315")) != null;
        String type = String.valueOf(req.get("1021")).trim();
        String other = option || (!margin && !a.fields.containsKey("creditLimit")) ? ""
                : a.account + "," + a.account + "," + type + (margin ? ",1," : ",2,");
        return new Reply("11100", 0, "登录成功")
                .set(one(row("21010", token, "6011", other, "6227", HttpStandIn.conditionOrdersUrl(a.account),
                        "1016", a.account, "1017", a.account, "1018", a.name, "1005", a.branch, "1207", a.branch,
                        "1215", new SimpleDateFormat("yyyyMMdd", Locale.US).format(now),
                        "1216", new SimpleDateFormat("HHmmss", Locale.US).format(now),
                        "1331", "01", "1831", a.fields.getOrDefault("1831", ""), "1350", a.fields.getOrDefault("1350", ""), "1322", a.fields.getOrDefault("1322", ""), "1336", a.fields.getOrDefault("1336", ""),
                        "9005", last[0], "9001", last[1], "9027", (last[0] + " " + last[1]).trim(), "1204", last[2], "1203", last[3], "9007", last[4])))
                .set(holders)
                .set(dicts)
                .toString();
    }

    /**
     * The dictionary of a reply (name, count, then code=header:flag for each column): of DICTS,
     * else of the data file's function it answers, whose "dict" lists its columns or names the
     * reply whose columns it shares.
     */
    private String dict(String reply) {
        if (DICTS.containsKey(reply)) {
            return DICTS.get(reply);
        }
        JsonObject spec = spec(String.valueOf(Integer.parseInt(reply) - 1));
        String dict = spec == null || !spec.has("dict") ? "" : spec.get("dict").getAsString();
        if (dict.matches("\\d+")) {
            String other = dict(dict);
            return other == null ? null : reply + other.substring(other.indexOf(','));
        }
        String[] cols = dict.split(",");
        return dict.isEmpty() ? null : reply + "," + cols.length + "," + String.join(":1,", cols) + ":1";
    }

    /**
     * The registrars (12898) of bank wealth (1026 = 1) or OTC products (2): with 1011 = 1 the
     * account's accounts at them (table registrarAccounts), else the data file's registrars.
     */
    private String registrars(StandInData.Account a, Map<String, String> req) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : "1".equals(req.get("1011")) ? a.table("registrarAccounts") : rows(a, "registrars")) {
            if (nonEmpty(req.get("1026")) == null || req.get("1026").equals(r.get("1026"))) {
                out.add(r);
            }
        }
        return page("12898", out, req);
    }

    /** An account opened at the registrar 6110 (12900), once. */
    private String openRegistrar(StandInData.Account a, Map<String, String> req) {
        for (Map<String, String> r : a.table("registrarAccounts")) {
            if (r.get("6110").equals(req.get("6110"))) {
                return error("12900", "已在该登记机构开户");
            }
        }
        for (Map<String, String> r : rows(a, "registrars")) {
            if (r.get("6110").equals(req.get("6110"))) {
                Map<String, String> opened = new LinkedHashMap<>(r);
                opened.put("6003", a.account);
                opened.put("1038", today());
                a.table("registrarAccounts").add(opened);
                return new Reply("12900", 0, "开户成功").set(one(row("1208", "开户成功，" + r.get("3195") + "账号：" + a.account, "1580", "1", "6110", r.get("6110")))).toString();
            }
        }
        return error("12900", "无此登记机构");
    }

    /**
     * New-share information (18416): each subscription (ipoOrders: day 1285, count 1047, its
     * numbers 1057 and how many 1058) and each win (ipoWins: day 1279, count 1060, money due 6134,
     * and the subscription it came of: day 1285, count 1047),
     * with the cash available 1078.
     */
    private String ipoInfo(StandInData.Account a, Map<String, String> req) {
        List<Map<String, String>> out = new ArrayList<>();
        String cash = money(a.cash - held(a));
        for (Map<String, String> o : a.table("ipoOrders")) {
            out.add(row("1036", o.get("1036"), "1037", o.get("1037"), "1285", o.get("1038"), "1116", o.get("1116"), "1047", o.get("1040"),
                    "1056", o.get("1038"), "1057", o.get("6130"), "1058", o.get("6131"), "1078", cash));
        }
        for (Map<String, String> w : a.table("ipoWins")) {
            out.add(row("1036", w.get("1036"), "1037", w.get("1037"), "1116", w.get("1041"), "1279", w.get("1038"), "1060", w.get("1040"),
                    "6134", w.get("1049"), "1078", cash, "1285", w.get("1285"), "1047", w.get("1047")));
        }
        return page("18416", out, req);
    }

    /**
     * HK Connect rights (12876): opened (6069 = 1) when the account has the market's HK Connect shareholder account (17 SH, 21 SZ);
     * the conditions 6202 ("flag,met,detail;...") of the account: 13 no bad integrity record (its badRecords), 1 total assets of
     * at least 500,000 yuan, 3 an assessment score of at least 70 of 100 (1393 of the questionnaire's top score), 2 a risk level
     * (1322) of 积极型 (3) or above, not expired (1337).
     */
    private String hkRight(StandInData.Account a, Map<String, String> req) {
        if ("2".equals(String.valueOf(req.get("6738")).trim())) {
            return kcbConditions(a);
        }
        String type = "1".equals(String.valueOf(req.get("6738")).trim()) ? "21" : "17";
        boolean opened = false;
        for (String[] h : a.shareholders) {
            opened |= h[0].equals(type);
        }
        double assets = number(fundsRow(a).get("1087"));
        int bad = (int) number(a.fields.getOrDefault("badRecords", "0"));
        boolean assessed = !a.fields.getOrDefault("1322", "").isEmpty() && a.fields.getOrDefault("1337", "").compareTo(today()) >= 0;
        double top = 0;
        for (Map<String, String> q : rows(a, "riskQuestions")) {
            double most = 0;
            for (String p : q.get("6190").split(",")) {
                most = Math.max(most, number(p));
            }
            top += most;
        }
        long score = assessed && top > 0 ? Math.round(number(a.fields.get("1393")) * 100 / top) : 0;
        String conditions = "13," + (bad == 0 ? 1 : 0) + "," + (bad == 0 ? "无不良诚信记录" : "有" + bad + "条不良诚信记录")
                + ";1," + (assets >= 500000 ? 1 : 0) + ",总资产" + money(assets) + "元，须不低于500000.00元"
                + ";3," + (score >= 70 ? 1 : 0) + "," + (assessed ? "测评得分" + score + "，须达70" : "尚未进行测评或测评已过期")
                + ";2," + (assessed && number(a.fields.get("1322")) >= 3 ? 1 : 0) + ","
                + (assessed ? "风险等级为" + a.fields.get("1336") + "，须为积极型及以上" : "尚未进行风险测评或测评已过期");
        return new Reply("12876", 0, "").set(one(row("6069", opened ? "1" : "0", "6202", conditions))).toString();
    }

    private String holderFor(StandInData.Account a, StandInData.Instrument ins, int col) {
        String type = ins.code.startsWith("SH") ? "3" : ins.code.startsWith("SO") ? "9" : "2";
        for (String[] s : a.shareholders) {
            if (s[0].equals(type)) {
                return s[col];
            }
        }
        return col == 0 ? type : "";
    }

    private static String price(StandInData.Instrument ins, int p) {
        return String.format(Locale.US, "%." + ins.decLen + "f", p / Math.pow(10, ins.decLen));
    }

    private String codeInfo(StandInData.Account a, Map<String, String> req) {
        StandInData.Instrument ins = data.find(req.get("1036"));
        if (ins == null || ins.isIndex()) {
            return error("11102", "无此证券代码");
        }
        long[] pos = a.positions.get(ins.code);
        return new Reply("11102", 0, "").set(one(row("1036", ins.code.substring(2), "1037", ins.name,
                "1021", holderFor(a, ins, 0), "1019", holderFor(a, ins, 1), "1178", price(ins, ins.close),
                "1181", price(ins, ins.price()), "1172", price(ins, (int) Math.round(ins.close * (1 + ins.limitRate()))),
                "1173", price(ins, (int) Math.round(ins.close * (1 - ins.limitRate()))), "1061", String.valueOf(pos == null ? 0 : pos[1]),
                "3801", String.valueOf(ins.decLen)))).toString();
    }

    /** 22028: the unit an instrument is traded in (6203): shares, or 张 of a bond or repo. */
    private String unit(Map<String, String> req) {
        StandInData.Instrument ins = data.find(req.get("1036"));
        if (ins == null) {
            return error("22028", "无此证券代码");
        }
        return new Reply("22028", 0, "").set(one(row("1036", ins.code.substring(2), "6203", ins.type == 3 || ins.type == 12 || ins.type == 15 ? "张" : "股"))).toString();
    }

    private double marketValue(StandInData.Account a) {
        double v = 0;
        for (Map.Entry<String, long[]> e : a.positions.entrySet()) {
            StandInData.Instrument ins = data.find(e.getKey());
            if (ins != null) {
                v += e.getValue()[0] * ins.price() / Math.pow(10, ins.decLen);
            }
        }
        return v;
    }

    /** The cash that the open orders hold: a buy's price times amount, a repo loan's money. */
    private double held(StandInData.Account a) {
        double v = 0;
        for (StandInData.Order o : a.orders) {
            if (o.side == 0 && o.credit == 0 && "已报".equals(o.state)) {
                v += Double.parseDouble(o.price) * o.amount;
            } else if (o.unit > 0 && "已报".equals(o.state)) {
                v += o.unit * o.amount;
            }
        }
        for (List<Map<String, String>> t : a.tables.values()) {
            for (Map<String, String> r : t) {
                if ("已报".equals(r.get("1043")) && r.containsKey("6166")) {
                    v += number(r.get("6166"));
                }
            }
        }
        return v;
    }

    private String funds(StandInData.Account a) {
        return new Reply("11104", 0, "").set(one(fundsRow(a))).toString();
    }

    /**
     * The funds: balance and available 1078/1079, market value 1065, floating profit 1064, total
     * assets 1087; and of the credit account its financing limit 6171, debt 6172, what is left
     * 6173 and the maintenance ratio 6174 (assets over debt, in percent); for HK Connect the
     * available 6029, the HK positions' value 6030 and profit 6031 in yuan (at their rate 6024);
     * the funds' value 1266 and profit 6099.
     */
    private Map<String, String> fundsRow(StandInData.Account a) {
        double value = marketValue(a);
        double cost = 0;
        for (Map.Entry<String, long[]> e : a.positions.entrySet()) {
            cost += e.getValue()[0] * a.costs.getOrDefault(e.getKey(), 0.0);
        }
        double available = a.cash - held(a);
        double debt = 0;
        for (Map<String, String> d : a.table("creditDebts")) {
            debt += number(d.get("1049"));
        }
        double fundValue = 0;
        double fundProfit = 0;
        for (Map<String, String> f : rows(a, "fundHoldings")) {
            Map<String, String> e = enrich(join(a, spec("11906"), f));
            fundValue += number(e.get("1065"));
            fundProfit += number(e.get("1064"));
        }
        double hkValue = 0;
        double hkCost = 0;
        for (Map<String, String> p : a.table("hkPositions")) {
            Map<String, String> e = enrich(p);
            hkValue += number(e.get("1065")) * number(p.getOrDefault("6024", "1"));
            hkCost += number(p.get("1060")) * number(p.get("1062")) * number(p.getOrDefault("6024", "1"));
        }
        return row("1028", "0", "1078", money(available), "1079", money(available),
                "6029", money(available), "6030", money(hkValue), "6031", money(hkValue - hkCost),
                "1266", money(fundValue), "6099", money(fundProfit),
                "1065", money(value), "1064", money(value - cost), "1087", money(a.cash + value + hkValue), "1415", "1",
                "6171", money(number(a.fields.get("creditLimit"))), "6172", money(debt), "6173", money(creditLeft(a)),
                "6174", debt == 0 ? "--" : money((a.cash + value) * 100 / debt));
    }

    /** 11146: the positions, of the code 1036 when given, paged by 1206/1277; for a repo code, how much the cash lends (repoLendable). */
    private String positions(StandInData.Account a, Map<String, String> req) {
        String code = nonEmpty(req.get("1036"));
        Map<String, String> repo = repo(code);
        if (repo != null) {
            return new Reply("11146", 0, "").set(one(repoLendable(a, repo))).toString();
        }
        return page("11146", positionRows(a, code), req);
    }

    private List<Map<String, String>> positionRows(StandInData.Account a, String code) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, long[]> e : a.positions.entrySet()) {
            StandInData.Instrument ins = data.find(e.getKey());
            if (ins == null || e.getValue()[0] == 0 || code != null && !e.getKey().endsWith(code)) {
                continue;
            }
            double last = ins.price() / Math.pow(10, ins.decLen);
            double cost = a.costs.getOrDefault(e.getKey(), last);
            long amount = e.getValue()[0];
            rows.add(row("1036", ins.code.substring(2), "1037", ins.name, "1060", String.valueOf(amount),
                    "1061", String.valueOf(e.getValue()[1]), "1062", money(cost), "1181", price(ins, ins.price()),
                    "1065", money(amount * last), "1064", money(amount * (last - cost)),
                    "1320", money(cost == 0 ? 0 : (last - cost) * 100 / cost),
                    "1019", holderFor(a, ins, 1), "1021", holderFor(a, ins, 0)));
        }
        return rows;
    }

    private String order(StandInData.Account a, Map<String, String> req) {
        return order(a, req, 0);
    }

    /** Kind of order(): a block trade declaration. */
    private static final int BLOCK = 9;
    /** Kind of order(): the confirmation of a declaration on the board (confirm()). */
    private static final int CONFIRM = 10;

    /**
     * A limit order; credit 1 is a financed buy (paid by a financing debt), 3 a sale whose money
     * repays the debts, BLOCK a block trade declaration, CONFIRM the confirmation of a declaration.
     */
    private String order(StandInData.Account a, Map<String, String> req, int credit) {
        StandInData.Instrument ins = data.find(req.get("1036"));
        if (ins == null || ins.isIndex()) {
            return error("11116", "无此证券代码");
        }
        if (!"0".equals(req.get("1026")) && !"1".equals(req.get("1026"))) {
            return error("11116", "委托类别有误");
        }
        int side = "1".equals(req.get("1026")) ? 1 : 0;
        long amount;
        double p;
        try {
            amount = Long.parseLong(req.get("1040").trim());
            p = Double.parseDouble(req.get("1041").trim());
        } catch (RuntimeException e) {
            return error("11116", "委托数量或价格有误");
        }
        int limitUp = (int) Math.round(ins.close * (1 + ins.limitRate()));
        int limitDown = (int) Math.round(ins.close * (1 - ins.limitRate()));
        double scale = Math.pow(10, ins.decLen);
        if (amount <= 0 || p <= 0 || p * scale > limitUp + 0.5 || p * scale < limitDown - 0.5) {
            return error("11116", "委托价格超出涨跌停范围或数量有误");
        }
        Map<String, String> repo = repo(ins.code.substring(2));
        if (repo != null) {
            // A reverse repo: lending (sell) in units of money 6211, at least the minimum 6212.
            long min = (long) number(repo.get("6212"));
            double unit = number(repo.get("6211"));
            if (side != 1 || amount % min != 0) {
                return error("11116", "逆回购须以" + min + "张的整数倍借出");
            }
            if (unit * amount > a.cash - held(a) + 1e-6) {
                return error("11116", "可用资金不足");
            }
        } else if (side == 0) {
            if (amount % 100 != 0) {
                return error("11116", "买入数量须为100的整数倍");
            }
            if (credit == 1 && p * amount > creditLeft(a) + 1e-6) {
                return error("11116", "可用融资额度不足");
            } else if (credit != 1 && p * amount > a.cash - held(a) + 1e-6) {
                return error("11116", "可用资金不足");
            }
        } else {
            long[] pos = a.positions.get(ins.code);
            if (pos == null || pos[1] < amount) {
                return error("11116", "可卖数量不足");
            }
            pos[1] -= amount;
        }
        StandInData.Order o = new StandInData.Order();
        o.contract = data.newContract();
        o.code = ins.code;
        o.side = side;
        o.price = String.format(Locale.US, "%." + ins.decLen + "f", p);
        o.amount = amount;
        o.date = today();
        o.time = new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
        o.shareholderType = holderFor(a, ins, 0);
        o.shareholder = holderFor(a, ins, 1);
        o.unit = repo == null ? 0 : number(repo.get("6211"));
        o.credit = credit == BLOCK || credit == CONFIRM ? 0 : credit;
        o.block = credit == BLOCK;
        o.confirmed = credit == CONFIRM;
        a.orders.add(o);
        fill(a);
        return new Reply("11116", 0, "委托已提交，合同号：" + o.contract).field("1042", o.contract)
                .set(one(row("1042", o.contract, "1800", o.contract))).toString();
    }

    /**
     * A confirmation (the data file's "confirm": the declarations' table {@code rows} and, by the request's kind 1026, the kind
     * of declaration it takes): the declaration of the code 1036 with its 约定号 1347, at its price 1041, for at most its
     * quantity 1040, which the confirmation takes up; the order (order(): the cash or the shares) trades at once at that price.
     */
    private String confirm(StandInData.Account a, JsonObject spec, String kind, Map<String, String> req) {
        JsonObject c = spec.getAsJsonObject("confirm");
        List<Map<String, String>> board = rows(a, c.get("rows").getAsString());
        for (Map<String, String> d : board) {
            if (d.get("1026").equals(c.get(kind).getAsString()) && d.get("1036").equals(req.get("1036")) && d.get("1347").equals(req.get("1347"))) {
                long left = (long) number(d.get("1040")) - (long) number(req.get("1040"));
                if (Math.abs(number(req.get("1041")) - number(d.get("1041"))) > 1e-6) {
                    return error("11116", "成交确认价格须为申报价格" + d.get("1041"));
                } else if (left < 0) {
                    return error("11116", "成交确认数量超过申报数量" + d.get("1040"));
                }
                String done = order(a, req, CONFIRM);
                if ("0".equals(parse(done).get("21008"))) {
                    d.put("1040", String.valueOf(left));
                    board.removeIf(r -> "0".equals(r.get("1040")));
                }
                return done;
            }
        }
        return error("11116", "无约定号为" + req.get("1347") + "的对手方申报");
    }

    /** The price each filled order (by contract) traded at; the data file's filled orders traded at their own. */
    private final Map<String, String> fillPrices = new ConcurrentHashMap<>();

    /** Fills in full the open orders that the current price has crossed (see the class comment). */
    private void fill(StandInData.Account a) {
        for (StandInData.Order o : a.orders) {
            StandInData.Instrument ins = data.find(o.code);
            if (ins == null || !"已报".equals(o.state)) {
                continue;
            }
            double p = Double.parseDouble(o.price);
            long limit = Math.round(p * Math.pow(10, ins.decLen));
            int current = ins.price();
            if (o.block || !o.confirmed && (o.side == 0 ? limit <= current : limit >= current)) {
                continue;
            }
            o.filled = o.amount;
            o.state = "已成";
            long[] pos = a.positions.get(o.code);
            if (o.unit > 0) {
                lend(a, o, ins);
                continue;
            }
            // It trades at the price it meets, the current one (at or better than its limit); a confirmation at the declaration's.
            String at = o.confirmed ? o.price : price(ins, current);
            fillPrices.put(o.contract, at);
            p = Double.parseDouble(at);
            if (o.side == 0) {
                if (o.credit == 1) {
                    // Financed: the money is a debt of the account (its contract is the order's).
                    a.cash += p * o.amount;
                    a.table("creditDebts").add(row("1042", o.contract, "1036", o.code.substring(2), "1037", ins.name,
                            "1040", String.valueOf(o.amount), "1041", at, "1049", money(p * o.amount), "1038", o.date,
                            "1228", a.fields.getOrDefault("creditRate", "0"), "1043", "未了结"));
                }
                a.cash -= p * o.amount;
                long before = pos == null ? 0 : pos[0];
                double cost = before * a.costs.getOrDefault(o.code, 0.0) + p * o.amount;
                if (pos == null) {
                    pos = new long[]{0, 0};
                    a.positions.put(o.code, pos);
                }
                pos[0] += o.amount;
                a.costs.put(o.code, cost / pos[0]);
            } else {
                pos[0] -= o.amount;
                a.cash += p * o.amount;
                if (o.credit == 3) {
                    repay(a, p * o.amount);
                }
            }
            journal(a, o.side == 0 ? "证券买入" : "证券卖出", o.code.substring(2), ins.name, o.amount, at, (o.side == 0 ? -p : p) * o.amount);
        }
    }

    private String orders(StandInData.Account a, String func, Map<String, String> req, boolean openOnly) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            StandInData.Order o = a.orders.get(i);
            if (openOnly && !"已报".equals(o.state)) {
                continue;
            }
            rows.add(orderRow(o));
        }
        return page(func, rows, req);
    }

    private Map<String, String> orderRow(StandInData.Order o) {
        StandInData.Instrument ins = data.find(o.code);
        return row("1042", o.contract, "1800", o.contract, "1036", o.code.substring(2), "1037", ins == null ? "" : ins.name,
                "1026", String.valueOf(o.side), "1041", o.price, "1040", String.valueOf(o.amount),
                "1047", String.valueOf(o.filled), "1043", o.state, "1038", o.date, "1039", o.time,
                "1019", o.shareholder, "1021", o.shareholderType);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * The account's orders, newest first, dated within 1022-1023 (yyyyMMdd; today when absent or
     * not a history query), of the code 1036 and the side 1026 (0 buy, 1 sell) when given.
     */
    private List<StandInData.Order> select(StandInData.Account a, Map<String, String> req, boolean history) {
        String today = today();
        String from = history && req.get("1022") != null && !req.get("1022").isEmpty() ? req.get("1022") : today;
        String to = history && req.get("1023") != null && !req.get("1023").isEmpty() ? req.get("1023") : today;
        String code = req.get("1036");
        String side = req.get("1026");
        List<StandInData.Order> out = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            StandInData.Order o = a.orders.get(i);
            if (o.date.compareTo(from) >= 0 && o.date.compareTo(to) <= 0
                    && (code == null || code.isEmpty() || o.code.endsWith(code))
                    && (!"0".equals(side) && !"1".equals(side) || side.equals(String.valueOf(o.side)))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The rows from 1206 (start, default 0), at most 1277 of them (default all); 1289 is the total. */
    private static String page(String func, List<Map<String, String>> rows, Map<String, String> req) {
        int start;
        int count;
        try {
            start = Math.max(0, Integer.parseInt(req.get("1206").trim()));
        } catch (RuntimeException e) {
            start = 0;
        }
        try {
            count = Integer.parseInt(req.get("1277").trim());
        } catch (RuntimeException e) {
            count = rows.size();
        }
        int from = Math.min(start, rows.size());
        int to = count <= 0 ? rows.size() : Math.min(rows.size(), from + count);
        return new Reply(func, 0, "").field("1289", rows.size()).set(new ArrayList<>(rows.subList(from, to))).toString();
    }

    private String history(StandInData.Account a, Map<String, String> req) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (StandInData.Order o : select(a, req, true)) {
            rows.add(orderRow(o));
        }
        return page("11136", rows, req);
    }

    /** The deals: each order's filled part at its price, dealt on the order's date and time. */
    private String deals(StandInData.Account a, Map<String, String> req, String func, boolean history) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (StandInData.Order o : select(a, req, history)) {
            if (o.filled > 0) {
                rows.add(dealRow(o));
            }
        }
        return page(func, rows, req);
    }

    private Map<String, String> dealRow(StandInData.Order o) {
        StandInData.Instrument ins = data.find(o.code);
        String at = fillPrices.getOrDefault(o.contract, o.price);
        return row("1042", o.contract, "1050", o.contract, "1036", o.code.substring(2), "1037", ins == null ? "" : ins.name,
                "1026", String.valueOf(o.side), "1048", at, "1047", String.valueOf(o.filled),
                "1049", money(Double.parseDouble(at) * o.filled), "1045", o.date, "1046", o.time,
                "1019", o.shareholder, "1021", o.shareholderType);
    }

    private String cancel(StandInData.Account a, Map<String, String> req) {
        // The NEEQ cancel (12602, answered as this one) names the order by 1800.
        String contract = req.containsKey("1042") ? req.get("1042") : req.get("1800");
        for (StandInData.Order o : a.orders) {
            if (o.contract.equals(contract)) {
                if (!"已报".equals(o.state)) {
                    return error("11114", "该委托不可撤单");
                }
                o.state = "已撤";
                if (o.side == 1) {
                    long[] pos = a.positions.get(o.code);
                    if (pos != null) {
                        pos[1] += o.amount;
                    }
                }
                return new Reply("11114", 0, "撤单成功，合同号：" + contract).set(one(row("1208", "撤单成功，合同号：" + contract))).toString();
            }
        }
        return error("11114", "无此委托");
    }

    private Map<String, String> bank(StandInData.Account a, String code) {
        for (Map<String, String> b : a.banks) {
            if (code == null || b.get("code").equals(code)) {
                return b;
            }
        }
        return null;
    }

    private String banks(StandInData.Account a) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> b : a.banks) {
            rows.add(row("1186", b.get("code"), "1187", b.get("name"), "1017", a.account, "1028", "0",
                    "1079", money(a.cash - held(a)), "1415", "1"));
        }
        return new Reply("11130", 0, "").set(rows).toString();
    }

    private String transfer(StandInData.Account a, Map<String, String> req) {
        Map<String, String> b = bank(a, req.get("1186"));
        if (b == null) {
            return error("11122", "无此银行");
        }
        String bankPwd = req.get("1189");
        String fundPwd = req.get("1031");
        if (bankPwd != null && !bankPwd.isEmpty() && !bankPwd.equals(b.get("password"))
                || fundPwd != null && !fundPwd.isEmpty() && !fundPwd.equals(a.fields.getOrDefault("fundPassword", a.password))) {
            return error("11122", "密码错误");
        }
        double amount;
        try {
            amount = Double.parseDouble(req.get("1192").trim());
        } catch (RuntimeException e) {
            return error("11122", "转账金额有误");
        }
        double balance = Double.parseDouble(b.get("balance"));
        boolean toStock = !"1".equals(req.get("1193"));
        if (amount <= 0 || (toStock ? balance : a.cash - held(a)) < amount) {
            return error("11122", "余额不足");
        }
        a.cash += toStock ? amount : -amount;
        b.put("balance", money(balance + (toStock ? -amount : amount)));
        journal(a, toStock ? "银行转证券" : "证券转银行", "", "", 0, "", toStock ? amount : -amount);
        String msg = (toStock ? "银行转证券" : "证券转银行") + "成功，金额" + money(amount) + "，资金余额" + money(a.cash);
        return new Reply("11122", 0, msg).set(one(row("1208", msg, "1192", money(amount)))).toString();
    }

    /** 11124: the bank transfers of the account's fund flow dated within 1022-1023, newest first. */
    private String transfers(StandInData.Account a, Map<String, String> req) {
        String from = nonEmpty(req.get("1022"));
        String to = nonEmpty(req.get("1023"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : a.table("cashFlow")) {
            String business = r.getOrDefault("1083", "");
            String date = r.getOrDefault("1045", "");
            if ((business.equals("银行转证券") || business.equals("证券转银行"))
                    && (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) {
                rows.add(row("1195", date, "1196", r.get("1046"), "1083", business,
                        "1192", money(Math.abs(number(r.get("1049")))), "1078", r.get("1078")));
            }
        }
        return page("11124", rows, req);
    }

    private String bankBalance(StandInData.Account a, Map<String, String> req) {
        Map<String, String> b = bank(a, req.get("1186"));
        if (b == null) {
            return error("11126", "无此银行");
        }
        String bankPwd = req.get("1189");
        if (bankPwd != null && !bankPwd.isEmpty() && !bankPwd.equals(b.get("password"))) {
            return error("11126", "银行密码错误");
        }
        String balance = money(number(b.get("balance")));
        return new Reply("11126", 0, "").set(one(row("1194", balance, "1192", balance))).toString();
    }

    /** 11110: how many shares (in lots of 100) the available cash buys at the price 1041 (else the current price). */
    private String maxBuy(StandInData.Account a, Map<String, String> req) {
        StandInData.Instrument ins = data.find(req.get("1036"));
        if (ins == null || ins.isIndex()) {
            return error("11110", "无此证券代码");
        }
        double p = number(req.get("1041"));
        if (p <= 0) {
            p = ins.price() / Math.pow(10, ins.decLen);
        }
        long lots = (long) Math.floor((a.cash - held(a)) / p / 100);
        return new Reply("11110", 0, "").set(one(row("1061", String.valueOf(Math.max(0, lots) * 100), "1078", money(a.cash - held(a))))).toString();
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Records a change of cash in the account's fund flow (table cashFlow, function 11150). */
    private static void journal(StandInData.Account a, String business, String code, String name, long amount, String price, double money) {
        Date now = new Date();
        a.table("cashFlow").add(0, row("1083", business, "1045", today(), "1046", new SimpleDateFormat("HHmmss", Locale.US).format(now),
                "1036", code, "1037", name, "1047", String.valueOf(amount), "1048", price, "1049", money(money),
                "1078", money(a.cash), "1028", "0"));
    }

    // ---- the functions of the data file ("tradeFunctions"): one table-answer path for them all

    /**
     * A function the data file describes: {@code rows} answers the rows of a table (the account's
     * own, else the back office's) that pass the request's filters, paged by 1206/1277;
     * the column dictionary {@code dict} of its reply is sent at sign-in.
     */
    private String table(StandInData.Account a, String func, Map<String, String> req) {
        JsonObject spec = spec(func);
        if (spec == null) {
            return error(func, "功能" + func + "未开放");
        }
        if (spec.has("add")) {
            return add(a, func, spec, req);
        } else if (spec.has("trade")) {
            return trade(a, func, spec, req);
        } else if (spec.has("count")) {
            return count(a, func, spec, req);
        } else if (spec.has("cancel")) {
            return cancelRecord(a, func, spec, req);
        } else if (spec.has("update")) {
            // A change of the account's own record (an agreement signed...): its fields become {@code set}.
            for (Map<String, String> r : a.table(spec.get("update").getAsString())) {
                for (Map.Entry<String, JsonElement> f : spec.getAsJsonObject("set").entrySet()) {
                    r.put(f.getKey(), f.getValue().getAsString());
                }
            }
            return new Reply(func, 0, text(spec, "done", "")).set(one(row("1208", text(spec, "done", "")))).toString();
        }
        return page(func, select(a, spec, req), req);
    }

    /** The data file's spec of the function, with what it lacks taken from the function it is {@code like}. */
    private JsonObject spec(String func) {
        JsonElement e = data.tradeFunctions.get(func);
        if (e == null) {
            return null;
        }
        JsonObject spec = e.getAsJsonObject().deepCopy();
        JsonObject like = spec.has("like") ? spec(spec.get("like").getAsString()) : null;
        for (Map.Entry<String, JsonElement> f : like == null ? new JsonObject().entrySet() : like.entrySet()) {
            if (!spec.has(f.getKey()) && !"dict".equals(f.getKey())) {
                spec.add(f.getKey(), f.getValue());
            }
        }
        return spec;
    }

    private static String text(JsonObject spec, String key, String otherwise) {
        return spec.has(key) ? spec.get(key).getAsString() : otherwise;
    }

    private static List<String> list(JsonObject spec, String key) {
        List<String> out = new ArrayList<>();
        if (spec.has(key)) {
            for (JsonElement e : spec.getAsJsonArray(key)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /**
     * The row with the fields that {@code join} takes from the account's row of another table
     * that has the same value in the field {@code on} ({"table", "on", "fields": {to: from}}).
     */
    private Map<String, String> join(StandInData.Account a, JsonObject spec, Map<String, String> row) {
        Map<String, String> r = new LinkedHashMap<>(row);
        if (!spec.has("join")) {
            return r;
        }
        JsonObject j = spec.getAsJsonObject("join");
        String on = j.get("on").getAsString();
        for (Map<String, String> other : rows(a, j.get("table").getAsString())) {
            if (other.getOrDefault(on, "").equals(r.get(on))) {
                for (Map.Entry<String, JsonElement> f : j.getAsJsonObject("fields").entrySet()) {
                    r.put(f.getKey(), other.getOrDefault(f.getValue().getAsString(), ""));
                }
            }
        }
        return r;
    }

    /**
     * An order or application of the data file: the item of table {@code from} that the request's
     * {@code by} (default {@code key}, itself default 1036) names in its {@code key}, with its joins; the amount (field {@code amount}, default
     * 1040; 0 is the lowest of the limits when {@code full}) must be a positive multiple of
     * {@code unit} within each of the item's {@code limit} fields and at least each of its
     * {@code least} fields, the item may be applied for once a day when {@code once}, and with
     * {@code pay} its price times amount (or the amount itself when it is money) leaves the
     * available cash at once (with {@code reduce}, the item's field of that name gives the amount
     * up). The record (the item's fields, the request's fields named in
     * {@code take}, the name its {@code kinds} give the request's kind 1026, {@code set}, a contract number 1042 and 1800, date 1038 and time 1039) joins
     * the account's table {@code add}, where the area's queries find it; the answer says so in the
     * field {@code say} when given.
     */
    private String add(StandInData.Account a, String func, JsonObject spec, Map<String, String> req) {
        String key = text(spec, "key", "1036");
        Map<String, String> item = null;
        Map<String, String> source = null;
        if (spec.has("from")) {
            for (Map<String, String> r : rows(a, spec.get("from").getAsString())) {
                String want = nonEmpty(req.get(text(spec, "by", key)));
                if (want != null && (r.getOrDefault(key, "").equals(want) || r.getOrDefault(key, "").endsWith(want))) {
                    item = enrich(join(a, spec, r));
                    source = r;
                }
            }
            if (item == null) {
                return error(func, text(spec, "missing", "无此证券代码"));
            }
        } else {
            item = new LinkedHashMap<>();
        }
        double amount = number(req.get(text(spec, "amount", "1040")));
        if (amount == 0 && spec.has("full")) {
            // 0 asks for the full amount: the lowest of the limits.
            amount = Double.MAX_VALUE;
            for (String limit : list(spec, "limit")) {
                amount = Math.min(amount, number(item.get(limit)));
            }
        }
        int unit = spec.has("unit") ? spec.get("unit").getAsInt() : 0;
        if (amount <= 0 || unit > 0 && amount % unit != 0) {
            return error(func, unit > 0 ? "数量须为" + unit + "的整数倍" : "委托数量有误");
        }
        for (String least : list(spec, "least")) {
            if (amount < number(item.get(least))) {
                return error(func, text(spec, "leastError", "委托数量低于最低限额") + "（" + item.get(least) + "）");
            }
        }
        for (String limit : list(spec, "limit")) {
            if (amount > number(item.get(limit))) {
                return error(func, text(spec, "limitError", "超过可委托上限") + "（" + (long) number(item.get(limit)) + "）");
            }
        }
        List<Map<String, String>> into = a.table(spec.get("add").getAsString());
        if (spec.has("once")) {
            for (Map<String, String> r : into) {
                if (r.getOrDefault(key, "").equals(item.get(key)) && today().equals(r.get("1038"))) {
                    return error(func, text(spec, "once", "今日已委托该证券"));
                }
            }
        }
        Map<String, String> record = new LinkedHashMap<>(item);
        for (String f : list(spec, "take")) {
            record.put(f, req.getOrDefault(f, ""));
        }
        if (spec.has("kinds")) {
            // The request's kind 1026 recorded as its name (要约申报...), which the order lists show under 买卖标志.
            JsonElement kind = spec.getAsJsonObject("kinds").get(String.valueOf(req.get("1026")).trim());
            if (kind == null) {
                return error(func, "委托类别有误");
            }
            record.put("1026", kind.getAsString());
        }
        if (spec.has("full")) {
            record.put(text(spec, "amount", "1040"), String.valueOf((long) amount));
        }
        if (spec.has("pay")) {
            double money = "money".equals(spec.get("pay").getAsString()) ? amount : amount * number(record.get("1041"));
            if (money > a.cash - held(a) + 1e-6) {
                return error(func, "可用资金不足");
            }
            a.cash -= money;
            journal(a, text(spec, "business", "委托扣款"), item.getOrDefault(key, ""), item.getOrDefault("1037", ""), (long) amount,
                    record.getOrDefault("1041", ""), -money);
        }
        if (spec.has("reduce") && source != null) {
            // What the item holds (its field reduce) gives the amount up at once.
            String f = spec.get("reduce").getAsString();
            source.put(f, money(number(source.get(f)) - amount));
        }
        if (spec.has("receive")) {
            // The amount (money) comes into the cash at once.
            a.cash += amount;
            journal(a, text(spec, "business", "到账"), item.getOrDefault(key, ""), item.getOrDefault("1037", ""), 0, "", amount);
        }
        if (spec.has("set")) {
            for (Map.Entry<String, JsonElement> f : spec.getAsJsonObject("set").entrySet()) {
                record.put(f.getKey(), f.getValue().getAsString());
            }
        }
        String contract = data.newContract();
        if (spec.has("numbers")) {
            // Lottery numbers: one per "numbers" shares applied for, from a start of its own.
            record.put("6130", String.valueOf(100000000L + Long.parseLong(contract) * 1000));
            record.put("6131", String.valueOf((long) amount / spec.get("numbers").getAsInt()));
        }
        record.put("1042", contract);
        record.put("1800", contract);
        record.put("1038", today());
        record.put("1039", new SimpleDateFormat("HHmmss", Locale.US).format(new Date()));
        into.add(0, record);
        Map<String, String> done = row("1042", contract);
        if (spec.has("say")) {
            done.put(spec.get("say").getAsString(), text(spec, "done", "委托已提交") + "，合同号：" + contract);
        }
        return new Reply(func, 0, text(spec, "done", "委托已提交") + "，合同号：" + contract).field("1042", contract).set(one(done)).toString();
    }

    /**
     * The table of that name: the account's own, else the back office's; @positions, @funds, @otcFunds,
     * @orders, @deals, @risk, @holders (shareholder accounts), @locks and @client are the account's live ones.
     */
    private List<Map<String, String>> rows(StandInData.Account a, String name) {
        if ("@positions".equals(name)) {
            return positionRows(a, null);
        } else if ("@funds".equals(name)) {
            return one(fundsRow(a));
        } else if ("@orders".equals(name) || "@deals".equals(name)) {
            List<Map<String, String>> orders = new ArrayList<>();
            for (int i = a.orders.size() - 1; i >= 0; i--) {
                StandInData.Order o = a.orders.get(i);
                if ("@orders".equals(name) || o.filled > 0) {
                    orders.add("@orders".equals(name) ? orderRow(o) : dealRow(o));
                }
            }
            return orders;
        } else if ("@risk".equals(name)) {
            // The account's risk assessment: its level 1322 / 1336, score 1393, date 1351 and
            // expiry 1337, and whether one is due (1863, 6040).
            boolean due = a.fields.getOrDefault("1322", "").isEmpty();
            // The same reply is the cash-bao signing state (table cashBaoSign, signed by 12962),
            // whose fields, where it has them, stand over the assessment's; its quick cash 6156 is
            // the agreement of kind 7 (signed by 12380), its e-signature 6041 the agreement of kind 0.
            String quick = "0";
            String esign = "0";
            for (Map<String, String> r : a.table("agreements")) {
                quick = "7".equals(r.get("1026")) ? r.getOrDefault("1863", "0") : quick;
                esign = "0".equals(r.get("1026")) ? r.getOrDefault("1863", "0") : esign;
            }
            return one(signed(row("6156", quick, "6041", esign, "1322", a.fields.getOrDefault("1322", ""), "1336", a.fields.getOrDefault("1336", ""),
                    "1863", due ? "1" : "0", "6040", due ? "0" : "1", "1393", a.fields.getOrDefault("1393", ""),
                    "1351", a.fields.getOrDefault("1351", ""), "1337", a.fields.getOrDefault("1337", ""),
                    "1208", due ? "您尚未进行风险承受能力评估，请先完成评估" : "风险承受能力：" + a.fields.get("1336")),
                    a.table("cashBaoSign")));
        } else if ("@holders".equals(name)) {
            List<Map<String, String>> holders = new ArrayList<>();
            for (String[] h : a.shareholders) {
                holders.add(row("1021", h[0], "1019", h[1], "1394", "1", "1059", h[2]));
            }
            return holders;
        } else if ("@otcFunds".equals(name)) {
            // The OTC account (12710): its holdings' value 1065 and profit 1064 (12696 at the net
            // value), the cash 1077 and what of it is available 1078.
            double value = 0;
            double profit = 0;
            for (Map<String, String> h : select(a, spec("12696"), new LinkedHashMap<>())) {
                value += number(h.get("1065"));
                profit += number(h.get("1064"));
            }
            return one(row("1017", a.account, "1028", "0", "1065", money(value), "1064", money(profit), "1077", money(a.cash),
                    "1078", money(a.cash - held(a)), "1415", "1"));
        } else if ("@optionFunds".equals(name)) {
            // The options account (12578): its cash 1642 and balance 1077, what of it is available
            // 1078, and its contracts' value 1834 and floating profit 1474 (12580 at their prices).
            double value = 0;
            double profit = 0;
            for (Map<String, String> p : select(a, spec("12580"), new LinkedHashMap<>())) {
                value += number(p.get("1065"));
                profit += number(p.get("1064"));
            }
            return one(row("1017", a.account, "1028", "0", "1642", money(a.cash), "1834", money(value), "1474", money(profit),
                    "1077", money(a.cash), "1078", money(a.cash - held(a)), "1415", "1"));
        } else if ("@locks".equals(name)) {
            return lockRows(a);
        } else if ("@xwrProducts".equals(name) || "@xwrLimit".equals(name)) {
            // 小微融: the products with the account's credit coefficient 2440; its limit 6171, what the open contracts use 6172 and what is left 6173.
            String coefficient = a.fields.getOrDefault("xwrCoefficient", "");
            if ("@xwrLimit".equals(name)) {
                double limit = number(a.fields.get("xwrLimit"));
                return one(row("2440", coefficient, "6171", money(limit), "6172", money(limit - xwrLeft(a)), "6173", money(xwrLeft(a))));
            }
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> p : rows(a, "xwrProducts")) {
                Map<String, String> r = new LinkedHashMap<>(p);
                r.put("2440", coefficient);
                out.add(r);
            }
            return out;
        } else if ("@client".equals(name)) {
            return one(row("1016", a.account, "1018", a.name, "2002", a.phone));
        } else if ("@neeq".equals(name)) {
            // The NEEQ securities (SO, not an index) at their current price (22026).
            List<Map<String, String>> out = new ArrayList<>();
            for (StandInData.Instrument ins : data.instruments) {
                if (ins.code.startsWith("SO") && !ins.isIndex()) {
                    out.add(row("1036", ins.code.substring(2), "1037", ins.name, "1021", "9", "1178", price(ins, ins.price())));
                }
            }
            return out;
        }
        List<Map<String, String>> own = a.tables.get(name);
        return own != null ? own : data.tradeTables.getOrDefault(name, new ArrayList<>());
    }

    /**
     * The rows of the spec's table (and of its table {@code also}) that match the request: each field of {@code match} that the
     * request fills must equal the row's (a code may be given as its last digits), each field of
     * {@code has} must be filled in the row, the row's {@code today} field must be today's, and the row's
     * {@code dates} field must lie within 1022-1023 when the request gives them.
     */
    private List<Map<String, String>> select(StandInData.Account a, JsonObject spec, Map<String, String> req) {
        List<Map<String, String>> out = new ArrayList<>();
        String from = nonEmpty(req.get("1022"));
        String to = nonEmpty(req.get("1023"));
        String dates = spec.has("dates") ? spec.get("dates").getAsString() : null;
        List<Map<String, String>> all = new ArrayList<>(rows(a, spec.get("rows").getAsString()));
        if (spec.has("also")) {
            // The account's records of another table among them (新三板's 要约申报 among its orders), newest contract first.
            all.addAll(rows(a, spec.get("also").getAsString()));
            all.sort((x, y) -> Double.compare(number(y.get("1042")), number(x.get("1042"))));
        }
        for (Map<String, String> raw : all) {
            Map<String, String> r = join(a, spec, raw);
            boolean ok = (!spec.has("today") || today().equals(r.get(spec.get("today").getAsString()))) && (dates == null || (from == null || r.getOrDefault(dates, "").compareTo(from) >= 0)
                    && (to == null || r.getOrDefault(dates, "").compareTo(to) <= 0));
            for (Map.Entry<String, JsonElement> w : spec.has("where") ? spec.getAsJsonObject("where").entrySet() : new JsonObject().entrySet()) {
                ok &= w.getValue().getAsString().equals(r.getOrDefault(w.getKey(), ""));
            }
            for (JsonElement h : spec.has("has") ? spec.getAsJsonArray("has") : new com.google.gson.JsonArray()) {
                ok &= !r.getOrDefault(h.getAsString(), "").isEmpty();
            }
            for (JsonElement m : spec.has("match") ? spec.getAsJsonArray("match") : new com.google.gson.JsonArray()) {
                String want = nonEmpty(req.get(m.getAsString()));
                String have = r.getOrDefault(m.getAsString(), "");
                ok &= want == null || have.equals(want) || have.length() > want.length() && have.endsWith(want) && !list(spec, "exact").contains(m.getAsString());
            }
            if (ok) {
                out.add(enrich(r));
            }
        }
        if (spec.has("also")) {
            // The app reads every row by the first row's field names: each row with the fields of all, empty where it has none
            // (a declaration's 委托价格 1041).
            Map<String, String> blank = new LinkedHashMap<>();
            out.forEach(r -> r.keySet().forEach(k -> blank.put(k, "")));
            out.forEach(r -> blank.forEach(r::putIfAbsent));
        }
        return out;
    }

    /** The row with the fields of the account's signing state (its first row) over its own. */
    private static Map<String, String> signed(Map<String, String> row, List<Map<String, String>> state) {
        if (!state.isEmpty()) {
            row.putAll(state.get(0));
        }
        return row;
    }

    /**
     * 12962, the cash-bao one-key signing: each step that 6155 asks for (a "1" in the order
     * contract, TA account, e-signature, registration with the amount kept 1737) is signed in the
     * account's signing state, the e-signature in its agreement (kind 0), which 12796 answers.
     */
    private String cashBaoSign(StandInData.Account a, Map<String, String> req) {
        List<Map<String, String>> state = a.table("cashBaoSign");
        if (state.isEmpty() || !state.get(0).getOrDefault("1090", "").equals(nonEmpty(req.get("1090")))) {
            return error("12962", "无此现金宝产品");
        }
        String steps = String.valueOf(req.get("6155")).trim();
        if (!steps.matches("[01]{4}") || !steps.contains("1")) {
            return error("12962", "请选择签约项目");
        }
        if (steps.charAt(3) == '1' && number(req.get("1737")) <= 0) {
            return error("12962", "保留金额有误");
        }
        String[] fields = {"6040", "1863", null, "6154"};
        for (int i = 0; i < fields.length; i++) {
            if (steps.charAt(i) == '1' && fields[i] != null) {
                state.get(0).put(fields[i], "1");
            }
        }
        for (Map<String, String> r : a.table("agreements")) {
            if (steps.charAt(2) == '1' && "0".equals(r.get("1026"))) {
                r.put("1863", "1");
                r.put("1208", r.getOrDefault("1862", "协议") + "已签署");
            }
        }
        if (steps.charAt(3) == '1') {
            state.get(0).put("1098", money(number(req.get("1737"))));
        }
        return new Reply("12962", 0, "签约成功").set(one(row("1208", "签约成功"))).toString();
    }

    /**
     * 12308 and 12304 on the account's 现金宝 contract that 1042 names (table cashBaoHoldings, which 12300 and
     * 12310 list): 12308 keeps the amount 1737 (its 1098) until the date 1598, 12304 sets its state 1026 and the
     * state's name 1043 (the data file's "states").
     */
    private String cashBaoContract(StandInData.Account a, String func, Map<String, String> req) {
        JsonObject spec = spec(func);
        for (Map<String, String> r : a.table("cashBaoHoldings")) {
            if (r.getOrDefault("1042", "").equals(nonEmpty(req.get("1042")))) {
                if ("12308".equals(func)) {
                    if (!String.valueOf(req.get("1737")).trim().matches("\\d+(\\.\\d+)?")) {
                        return error(func, "保留额度有误");
                    }
                    r.put("1098", money(number(req.get("1737"))));
                    r.put("1598", String.valueOf(req.get("1598")).trim());
                } else {
                    JsonElement state = spec.getAsJsonObject("states").get(String.valueOf(req.get("1026")).trim());
                    if (state == null) {
                        return error(func, "合约状态有误");
                    }
                    r.put("1026", String.valueOf(req.get("1026")).trim());
                    r.put("1043", state.getAsString());
                }
                return new Reply(func, 0, text(spec, "done", "")).set(one(row("1208", text(spec, "done", "")))).toString();
            }
        }
        return error(func, "无此现金宝合约");
    }

    private static String nonEmpty(String v) {
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    /**
     * A copy of the row with what follows from its instrument's current price: the name 1037 and
     * price 1181/1178 when missing, and for a holding (amount 1060, cost 1062) its market value
     * 1065, floating profit 1064 and profit ratio 1320.
     */
    private Map<String, String> enrich(Map<String, String> r) {
        Map<String, String> out = new LinkedHashMap<>(r);
        StandInData.Instrument ins = r.containsKey("1036") ? data.find(r.get("1036")) : null;
        double last;
        if (r.containsKey("6161")) {
            // An option: its price, five ticks either side as the best bid and ask.
            last = optionPrice(r);
            out.put("1178", String.format(Locale.US, "%.4f", last));
            out.put("1156", String.format(Locale.US, "%.4f", Math.max(0.0001, last - 0.0005)));
            out.put("1167", String.format(Locale.US, "%.4f", last + 0.0005));
            out.putIfAbsent("2294", r.get("6161"));
        } else if (ins != null && !ins.isIndex()) {
            last = ins.price() / Math.pow(10, ins.decLen);
            out.putIfAbsent("1037", ins.name);
            out.putIfAbsent("1181", price(ins, ins.price()));
            out.putIfAbsent("1178", price(ins, ins.price()));
        } else if (r.containsKey("1178")) {
            // No quote instrument (a Hong Kong stock): the row's latest price 1181 where it has one (its 1178 is the previous close).
            last = number(r.getOrDefault("1181", r.get("1178")));
            if (r.containsKey("1060")) {
                // A holding's 参考价 1178 is the price its value 1065 uses.
                out.put("1178", r.getOrDefault("1181", r.get("1178")));
            }
        } else if (r.containsKey("1092") && r.containsKey("1094")) {
            // Fund shares 1092 at the net value 1094 (their value 1065, also as 1266), against their cost 6186.
            double shares = number(r.get("1092"));
            out.put("1065", money(shares * number(r.get("1094"))));
            out.put("1266", out.get("1065"));
            out.put("1064", money(shares * (number(r.get("1094")) - number(r.get("6186")))));
            return out;
        } else {
            return out;
        }
        if (r.containsKey("1060") && r.containsKey("1062")) {
            double amount = number(r.get("1060")) * number(r.getOrDefault("6163", "1"));
            double cost = number(r.get("1062"));
            out.put("1065", money(amount * last));
            out.put("1064", money(amount * (last - cost)));
            out.put("1320", money(cost == 0 ? 0 : (last - cost) * 100 / cost));
        }
        return out;
    }

    /**
     * An option's price from its underlying 6165's current price: what it is worth if exercised
     * now (a call 6160 认购 above, a put below its strike 6161) and a time value of 4% of the
     * underlying over the square root of the years to its expiry 6162.
     */
    private double optionPrice(Map<String, String> r) {
        StandInData.Instrument u = data.find(r.get("6165"));
        double spot = u == null ? 0 : u.price() / Math.pow(10, u.decLen);
        long days = Math.max(1, (java.time.LocalDate.parse(r.get("6162"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE).toEpochDay()
                - java.time.LocalDate.now().toEpochDay()));
        return optionPrice(spot, number(r.get("6161")), "认购".equals(r.get("6160")), days);
    }

    /** An option's price at the underlying's price {@code spot} (also the quote server's, QuoteStandIn's T-quote). */
    static double optionPrice(double spot, double strike, boolean call, long days) {
        double intrinsic = Math.max(0, call ? spot - strike : strike - spot);
        return Math.round((intrinsic + 0.04 * spot * Math.sqrt(days / 365.0)) * 10000) / 10000.0;
    }

    // ---- orders of the data file's markets (options, HK Connect, NEEQ...): one order book path

    /**
     * An order of a market the data file describes ("trade": its orders table): the item of
     * {@code from} that the request's {@code key} names; the side 1026 is one of {@code sides}
     * (side: [pay or get, position kind, +1 opens / -1 closes, its name 6169]; default 0 buy, 1 sell); the amount
     * 1040 a multiple of the item's or spec's {@code lot}; its money is price 1041 times amount
     * times the item's {@code multiplier} and exchange {@code rate}. A payment must be within the
     * available cash, a close within the position's available amount, which the order holds.
     * The order fills at once when its price crosses the price it meets, the item's best ask 1167
     * for a payer (at or above it) or best bid 1156 for a receiver (at or below it), else its
     * current price 1178; it trades at that price (a market order, price 0, at it too), into
     * {@code deals} and {@code positions}.
     */
    private String trade(StandInData.Account a, String func, JsonObject spec, Map<String, String> req) {
        String key = text(spec, "key", "1036");
        Map<String, String> item = item(a, spec, req.get(key));
        if (item == null) {
            return error(func, text(spec, "missing", "无此证券代码"));
        }
        String sideCode = String.valueOf(req.get("1026")).trim();
        JsonObject sides = spec.has("sides") ? spec.getAsJsonObject("sides") : new Gson().fromJson(STOCK_SIDES, JsonObject.class);
        if (!sides.has(sideCode)) {
            return error(func, "委托类别有误");
        }
        com.google.gson.JsonArray side = sides.getAsJsonArray(sideCode);
        boolean pay = "pay".equals(side.get(0).getAsString());
        String kind = side.get(1).getAsString();
        int dir = side.get(2).getAsInt();
        double amount = number(req.get("1040"));
        double p = number(req.get("1041"));
        double met = number(item.getOrDefault(pay ? "1167" : "1156", item.get("1178")));
        if (p <= 0) {
            p = met;
        }
        long lot = (long) Math.max(1, number(item.getOrDefault(text(spec, "lot", ""), text(spec, "lot", "1"))));
        if (amount <= 0 || p <= 0) {
            return error(func, "委托数量或价格有误");
        }
        if (dir > 0 && amount % lot != 0) {
            return error(func, "委托数量须为" + lot + "的整数倍");
        }
        double money = p * amount * factor(item, spec);
        Map<String, String> pos = position(a, spec, item.get(key), kind, false);
        if (dir < 0 && (pos == null || number(pos.get("1061")) < amount)) {
            return error(func, "可用数量不足");
        }
        if (pay && money > a.cash - held(a) + 1e-6) {
            return error(func, "可用资金不足");
        }
        String contract = data.newContract();
        Date now = new Date();
        Map<String, String> o = row("1042", contract, "1800", contract, key, item.get(key), "1037", item.getOrDefault("1037", ""),
                "1026", sideCode, "1041", priceLike(item.get("1178"), p), "1040", String.valueOf((long) amount), "1047", "0", "1043", "已报",
                "1038", today(), "1039", new SimpleDateFormat("HHmmss", Locale.US).format(now),
                "1019", req.getOrDefault("1019", ""), "1021", req.getOrDefault("1021", ""), "6164", kind,
                "6166", pay ? money(money) : "0", "6168", String.valueOf(dir), "6169", side.get(3).getAsString());
        if (dir < 0) {
            pos.put("1061", String.valueOf((long) (number(pos.get("1061")) - amount)));
        }
        a.table(spec.get("trade").getAsString()).add(0, o);
        if (met > 0 && (pay ? p >= met : p <= met)) {
            fillRecord(a, spec, o, item, priceLike(item.get("1178"), met));
        }
        return new Reply(func, 0, "委托已提交，合同号：" + contract).field("1042", contract)
                .set(one(row("1042", contract))).toString();
    }

    /** A price written as the item's own price {@code shown} is (as many decimals; two without one). */
    private static String priceLike(String shown, double v) {
        int dot = shown == null ? -1 : shown.indexOf('.');
        int decimals = shown == null ? 2 : dot < 0 ? 0 : shown.length() - dot - 1;
        return String.format(Locale.US, "%." + decimals + "f", v);
    }

    private static final String STOCK_SIDES = "{\"0\": [\"pay\", \"\", 1, \"买入\"], \"1\": [\"get\", \"\", -1, \"卖出\"]}";

    /** The item of the spec's {@code from} table that the code names (its last digits will do), with its price and joins. */
    private Map<String, String> item(StandInData.Account a, JsonObject spec, String code) {
        String key = text(spec, "key", "1036");
        String want = nonEmpty(code);
        for (Map<String, String> r : rows(a, text(spec, "from", ""))) {
            if (want != null && (r.getOrDefault(key, "").equals(want) || r.getOrDefault(key, "").endsWith(want))) {
                return enrich(join(a, spec, r));
            }
        }
        return null;
    }

    /** Money of one unit of price and amount: the item's multiplier (an option's contract unit) times its exchange rate. */
    private static double factor(Map<String, String> item, JsonObject spec) {
        return number(item.getOrDefault(text(spec, "multiplier", ""), "1")) * number(item.getOrDefault(text(spec, "rate", ""), "1"));
    }

    /** The account's position of the code (and kind) in the spec's positions table; made when asked to. */
    private Map<String, String> position(StandInData.Account a, JsonObject spec, String code, String kind, boolean make) {
        String key = text(spec, "key", "1036");
        List<Map<String, String>> positions = a.table(spec.get("positions").getAsString());
        for (Map<String, String> r : positions) {
            if (r.getOrDefault(key, "").equals(code) && r.getOrDefault("6164", "").equals(kind)) {
                return r;
            }
        }
        if (!make) {
            return null;
        }
        Map<String, String> r = row(key, code, "6164", kind, "1060", "0", "1061", "0", "1062", "0");
        positions.add(r);
        return r;
    }

    /** The order filled in full at the price {@code at}: the money moves, the position opens or closes, a deal is recorded. */
    private void fillRecord(StandInData.Account a, JsonObject spec, Map<String, String> o, Map<String, String> item, String at) {
        String key = text(spec, "key", "1036");
        long amount = (long) number(o.get("1040"));
        double money = number(at) * amount * factor(item, spec);
        int dir = (int) number(o.get("6168"));
        boolean pay = number(o.get("6166")) > 0;
        o.put("1047", String.valueOf(amount));
        o.put("1043", "已成");
        a.cash += pay ? -money : money;
        Map<String, String> pos = position(a, spec, o.get(key), o.get("6164"), true);
        double held = number(pos.get("1060"));
        if (dir > 0) {
            double cost = held + amount == 0 ? 0 : (held * number(pos.get("1062")) + amount * number(at)) / (held + amount);
            pos.putAll(item);
            pos.put("1062", String.format(Locale.US, "%.4f", cost));
            pos.put("1061", String.valueOf((long) number(pos.getOrDefault("1061", "0")) + amount));
        }
        pos.put("1060", String.valueOf((long) held + dir * amount));
        pos.put("6164", o.get("6164"));
        a.table(spec.get("deals").getAsString()).add(0, row("1042", o.get("1042"), "1050", o.get("1042"), key, o.get(key),
                "1037", o.get("1037"), "1026", o.get("1026"), "1048", at, "1047", String.valueOf(amount),
                "1049", money(money), "1045", today(), "1046", o.get("1039"), "6164", o.get("6164"), "6169", o.get("6169")));
        journal(a, text(spec, "business", "委托成交"), o.get(key), o.get("1037"), amount, at, pay ? -money : money);
    }

    /** How much an order of the market of function {@code count} may do (1462, 1061): a close its position, an opening the cash (a sale to open at its margin). */
    private String count(StandInData.Account a, String func, JsonObject spec, Map<String, String> req) {
        return countIn(a, func, spec(spec.get("count").getAsString()), req);
    }

    /** How much an order of the market (its order function's spec) may do. */
    private String countIn(StandInData.Account a, String func, JsonObject market, Map<String, String> req) {
        Map<String, String> item = item(a, market, req.get(text(market, "key", "1036")));
        if (item == null) {
            return error(func, text(market, "missing", "无此证券代码"));
        }
        JsonObject sides = market.has("sides") ? market.getAsJsonObject("sides") : new Gson().fromJson(STOCK_SIDES, JsonObject.class);
        com.google.gson.JsonArray side = sides.get(String.valueOf(req.get("1026")).trim()) == null
                ? sides.getAsJsonArray(sides.keySet().iterator().next()) : sides.getAsJsonArray(String.valueOf(req.get("1026")).trim());
        long n;
        if (side.get(2).getAsInt() < 0) {
            Map<String, String> pos = position(a, market, item.get(text(market, "key", "1036")), side.get(1).getAsString(), false);
            n = pos == null ? 0 : (long) number(pos.get("1061"));
        } else {
            double p = number(req.get("1041")) > 0 ? number(req.get("1041")) : number(item.get("1178"));
            long lot = (long) Math.max(1, number(item.getOrDefault(text(market, "lot", ""), text(market, "lot", "1"))));
            // An opening that pays nothing (an option's 卖出开仓) by its margin: the strike 6161 per unit, the
            // money an exercise of the contract moves, from the cash less the margin its side's positions and open orders take.
            double cash = a.cash - held(a);
            if (!"pay".equals(side.get(0).getAsString())) {
                p = number(item.get("6161"));
                for (Map<String, String> r : rows(a, text(market, "from", ""))) {
                    cash -= number(r.get("6161")) * factor(r, market) * opened(a, market, r.get(text(market, "key", "1036")), side.get(1).getAsString());
                }
            }
            n = p <= 0 ? 0 : (long) Math.floor(cash / (p * factor(item, market)) / lot) * lot;
        }
        return new Reply(func, 0, "").set(one(row("1462", String.valueOf(Math.max(0, n)), "1061", String.valueOf(Math.max(0, n))))).toString();
    }

    /** The contracts of the code that the account holds (1060) and has open orders (已报) to open, of the position kind. */
    private long opened(StandInData.Account a, JsonObject market, String code, String kind) {
        String key = text(market, "key", "1036");
        Map<String, String> pos = position(a, market, code, kind, false);
        long n = pos == null ? 0 : (long) number(pos.get("1060"));
        for (Map<String, String> o : a.table(market.get("trade").getAsString())) {
            n += code.equals(o.get(key)) && kind.equals(o.get("6164")) && number(o.get("6168")) > 0 && "已报".equals(o.get("1043")) ? (long) number(o.get("1040")) : 0;
        }
        return n;
    }

    /**
     * Cancels the open order (state {@code open}, default 已报) whose number the request's
     * {@code by} (default 1042) gives, releasing what it held.
     */
    private String cancelRecord(StandInData.Account a, String func, JsonObject spec, Map<String, String> req) {
        String by = text(spec, "by", "1042");
        for (Map<String, String> o : a.table(spec.get("cancel").getAsString())) {
            if (o.get("1042").equals(req.get(by))) {
                if (!text(spec, "open", "已报").equals(o.get("1043"))) {
                    return error(func, "该委托不可撤单");
                }
                o.put("1043", "已撤");
                if (spec.has("refund")) {
                    // The money it paid (its field {@code refund}) returns to the cash.
                    a.cash += number(o.get(spec.get("refund").getAsString()));
                    journal(a, "撤单退款", o.getOrDefault("6002", ""), o.getOrDefault("2363", ""), 0, "", number(o.get(spec.get("refund").getAsString())));
                }
                JsonObject market = spec(text(spec, "market", ""));
                if (market != null && number(o.get("6168")) < 0) {
                    Map<String, String> pos = position(a, market, o.get(text(market, "key", "1036")), o.get("6164"), false);
                    if (pos != null) {
                        pos.put("1061", String.valueOf((long) (number(pos.get("1061")) + number(o.get("1040")))));
                    }
                }
                return new Reply(func, 0, "撤单成功，合同号：" + o.get("1042")).set(one(row("1208", "撤单成功"))).toString();
            }
        }
        return error(func, "无此委托");
    }

    /**
     * 12562, exercise (行权) of held long contracts (权利仓) 2285, count 1040: a call (6160 认购)
     * pays the strike 6161 times the units 6163 for the underlying 6165's shares, a put delivers
     * available shares for that money; the contracts leave the position and the exercise joins
     * the option orders as filled.
     */
    private String exercise(StandInData.Account a, Map<String, String> req) {
        JsonObject market = spec("12560");
        Map<String, String> item = item(a, market, req.get("2285"));
        if (item == null) {
            return error("12562", text(market, "missing", "无此期权合约"));
        }
        long n = (long) number(req.get("1040"));
        Map<String, String> pos = position(a, market, item.get("2285"), "权利仓", false);
        if (n <= 0 || pos == null || number(pos.get("1061")) < n) {
            return error("12562", "可行权数量不足");
        }
        StandInData.Instrument under = data.find(item.get("6165"));
        long shares = n * (long) number(item.get("6163"));
        double money = shares * number(item.get("6161"));
        boolean call = "认购".equals(item.get("6160"));
        long[] held = under == null ? null : a.positions.get(under.code);
        if (under == null || (call ? money > a.cash - held(a) + 1e-6 : held == null || held[1] < shares)) {
            return error("12562", call ? "可用资金不足" : "标的证券可用数量不足");
        }
        if (held == null) {
            held = new long[]{0, 0};
            a.positions.put(under.code, held);
        }
        if (call) {
            a.costs.put(under.code, (held[0] * a.costs.getOrDefault(under.code, 0.0) + money) / (held[0] + shares));
        }
        held[0] += call ? shares : -shares;
        held[1] += call ? 0 : -shares;
        a.cash += call ? -money : money;
        pos.put("1060", String.valueOf((long) number(pos.get("1060")) - n));
        pos.put("1061", String.valueOf((long) number(pos.get("1061")) - n));
        String contract = data.newContract();
        a.table("optionOrders").add(0, row("1042", contract, "1800", contract, "2285", item.get("2285"), "1037", item.get("1037"),
                "1041", item.get("6161"), "1040", String.valueOf(n), "1047", String.valueOf(n), "1043", "已成", "1038", today(),
                "1039", new SimpleDateFormat("HHmmss", Locale.US).format(new Date()), "6164", "权利仓", "6169", "行权"));
        journal(a, "期权行权", item.get("2285"), item.get("1037"), n, item.get("6161"), call ? -money : money);
        return new Reply("12562", 0, "行权委托已受理").set(one(row("1042", contract, "1208", "行权委托已受理"))).toString();
    }

    // ---- stock options: underlying shares locked for covered positions (the account's table stockLocks, locked count 6196)

    /** The account's holdings of the options' underlyings (6165 of optionContracts) with what is locked of each (12586). */
    private List<Map<String, String>> lockRows(StandInData.Account a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : positionRows(a, null)) {
            boolean underlying = false;
            for (Map<String, String> c : rows(a, "optionContracts")) {
                underlying |= p.get("1036").equals(c.get("6165"));
            }
            if (underlying) {
                out.add(row("2287", p.get("1036"), "1037", p.get("1037"), "1060", p.get("1060"), "1061", p.get("1061"),
                        "6196", String.valueOf(locked(a, p.get("1036"), 0))));
            }
        }
        return out;
    }

    /** The shares of the code locked, after adding the change. */
    private static long locked(StandInData.Account a, String code, long change) {
        for (Map<String, String> r : a.table("stockLocks")) {
            if (r.get("2287").equals(code)) {
                long n = (long) number(r.get("6196")) + change;
                r.put("6196", String.valueOf(n));
                return n;
            }
        }
        a.table("stockLocks").add(row("2287", code, "6196", String.valueOf(change)));
        return change;
    }

    /** 12570 by 1026: 8 the shares of 2287 that may be locked (held and available), 9 those locked. */
    private String lockCount(StandInData.Account a, Map<String, String> req) {
        for (Map<String, String> r : lockRows(a)) {
            if (r.get("2287").equals(req.get("2287"))) {
                String n = "8".equals(req.get("1026")) ? r.get("1061") : r.get("6196");
                return new Reply("12570", 0, "").set(one(row("1462", n))).toString();
            }
        }
        return error("12570", "该证券不是期权标的证券");
    }

    /** 12582, a lock (1026 1) of available shares of the underlying 2287, which then can't be sold, or an unlock (2) of locked ones. */
    private String lock(StandInData.Account a, Map<String, String> req) {
        boolean lock = "1".equals(req.get("1026"));
        String code = String.valueOf(req.get("2287"));
        long amount = (long) number(req.get("1040"));
        for (Map<String, String> r : lockRows(a)) {
            if (r.get("2287").equals(code)) {
                if (amount <= 0 || amount > number(r.get(lock ? "1061" : "6196"))) {
                    return error("12582", lock ? "可锁定数量不足" : "可解锁数量不足");
                }
                a.positions.get(data.find(code).code)[1] += lock ? -amount : amount;
                locked(a, code, lock ? amount : -amount);
                String contract = data.newContract();
                return new Reply("12582", 0, (lock ? "锁定" : "解锁") + "成功").set(one(row("1042", contract))).toString();
            }
        }
        return error("12582", "该证券不是期权标的证券");
    }

    // ---- stock options: covered calls (备兑开仓 1026 5, 备兑仓) against the locked shares of their underlying

    /** 12580, the option positions; 2286 asks for one kind, as the close pages do: 0 权利仓, 1 义务仓, 2 备兑仓. */
    private String optionPositions(StandInData.Account a, Map<String, String> req) {
        List<Map<String, String>> rows = select(a, spec("12580"), req);
        int kind = Arrays.asList("0", "1", "2").indexOf(nonEmpty(req.get("2286")));
        if (kind >= 0) {
            rows.removeIf(r -> !new String[]{"权利仓", "义务仓", "备兑仓"}[kind].equals(r.get("6164")));
        }
        return page("12580", rows, req);
    }

    /**
     * The contracts of the call 2285 that the locked shares (12582) of its underlying still cover:
     * those locked less the contract units of its covered positions and open covered orders; -1
     * when it is no call.
     */
    private long coverable(StandInData.Account a, Map<String, String> item) {
        if (!"认购".equals(item.get("6160"))) {
            return -1;
        }
        long used = 0;
        for (Map<String, String> c : rows(a, "optionContracts")) {
            long n = 0;
            for (Map<String, String> p : a.table("optionPositions")) {
                n += c.get("2285").equals(p.get("2285")) && "备兑仓".equals(p.get("6164")) ? (long) number(p.get("1060")) : 0;
            }
            for (Map<String, String> o : a.table("optionOrders")) {
                n += c.get("2285").equals(o.get("2285")) && "5".equals(o.get("1026")) && "已报".equals(o.get("1043")) ? (long) number(o.get("1040")) : 0;
            }
            used += item.get("6165").equals(c.get("6165")) ? n * (long) number(c.get("6163")) : 0;
        }
        return Math.max(0, (locked(a, item.get("6165"), 0) - used) / (long) number(item.get("6163")));
    }

    /** 12570 of 1026 5: how many contracts of 2285 a covered opening may sell (0 for a put). */
    private String coverCount(StandInData.Account a, Map<String, String> req) {
        Map<String, String> item = item(a, spec("12560"), req.get("2285"));
        if (item == null) {
            return error("12570", text(spec("12560"), "missing", "无此期权合约"));
        }
        String n = String.valueOf(Math.max(0, coverable(a, item)));
        return new Reply("12570", 0, "").set(one(row("1462", n, "1061", n))).toString();
    }

    /** 12560/12584 of 1026 5 (备兑开仓): a call, within what the locked shares cover; then an order as any other. */
    private String coveredOpen(StandInData.Account a, String func, Map<String, String> req) {
        Map<String, String> item = item(a, spec("12560"), req.get("2285"));
        long n = item == null ? 0 : coverable(a, item);
        if (n < 0) {
            return error(func, "备兑开仓只限认购合约");
        } else if (item != null && number(req.get("1040")) > n) {
            return error(func, "备兑锁定的标的证券不足，可备兑开仓" + n + "张");
        }
        return table(a, func, req);
    }

    // ---- the credit (margin) account: financing limit creditLimit and rate creditRate, debts in table creditDebts

    /** What remains of the financing limit: the limit less the unpaid debts and the open financed buys. */
    private double creditLeft(StandInData.Account a) {
        double used = 0;
        for (Map<String, String> d : a.table("creditDebts")) {
            used += number(d.get("1049"));
        }
        for (StandInData.Order o : a.orders) {
            if (o.credit == 1 && "已报".equals(o.state)) {
                used += Double.parseDouble(o.price) * o.amount;
            }
        }
        return number(a.fields.get("creditLimit")) - used;
    }

    /** Repays the financing debts, oldest first, with the money (at most what they owe); returns what it repaid. */
    private double repay(StandInData.Account a, double money) {
        double paid = 0;
        for (Map<String, String> d : a.table("creditDebts")) {
            double owed = number(d.get("1049"));
            double part = Math.min(owed, money - paid);
            if (part <= 0) {
                continue;
            }
            d.put("1049", money(owed - part));
            d.put("1043", owed - part < 0.005 ? "已了结" : "未了结");
            paid += part;
        }
        if (paid > 0) {
            a.cash -= paid;
            journal(a, "偿还融资", "", "", 0, "", -paid);
        }
        return paid;
    }

    /**
     * 12026, the credit trades by 1026: 1 financed buy, 3 sale to repay, 5 direct repayment of
     * 1041 yuan; 2 short sale and 4/6 returns need a securities loan, which this account has none of.
     */
    private String credit(StandInData.Account a, Map<String, String> req) {
        String kind = String.valueOf(req.get("1026")).trim();
        Map<String, String> order = new LinkedHashMap<>(req);
        switch (kind) {
            case "1":
                boolean target = false;
                for (Map<String, String> t : rows(a, "marginTargets")) {
                    target |= t.get("1036").equals(req.get("1036"));
                }
                if (!target) {
                    return error("12026", "该证券不是融资标的证券");
                }
                order.put("1026", "0");
                return order(a, order, 1).replaceFirst("^21004=\\d+", "21004=12027");
            case "3":
                order.put("1026", "1");
                return order(a, order, 3).replaceFirst("^21004=\\d+", "21004=12027");
            case "5":
                double money = number(req.get("1041"));
                if (money <= 0) {
                    return error("12026", "还款金额有误");
                }
                if (money > a.cash - held(a) + 1e-6) {
                    return error("12026", "可用资金不足");
                }
                double paid = repay(a, money);
                if (paid <= 0) {
                    return error("12026", "没有需偿还的融资负债");
                }
                return new Reply("12026", 0, "还款成功，偿还金额" + money(paid)).set(one(row("1208", "还款成功，偿还金额" + money(paid)))).toString();
            default:
                return error("12026", "没有可用的融券额度");
        }
    }

    /**
     * 12124, how much a credit trade may do (1462), by 1026: 1 the financing left at the price,
     * 3 the shares held, 40 the cash at the price, 5 the debts the cash repays; none for the
     * securities loans.
     */
    private String creditCount(StandInData.Account a, Map<String, String> req) {
        String kind = String.valueOf(req.get("1026")).trim();
        JsonObject by = spec("12124") == null ? null : spec("12124").getAsJsonObject("by1026");
        if (by != null && by.has(kind)) {
            // A count of a market of the data file: [its order function, the side there].
            Map<String, String> asked = new LinkedHashMap<>(req);
            asked.put("1026", by.getAsJsonArray(kind).get(1).getAsString());
            return countIn(a, "12124", spec(by.getAsJsonArray(kind).get(0).getAsString()), asked);
        }
        StandInData.Instrument ins = data.find(req.get("1036"));
        double p = number(req.get("1041"));
        if (p <= 0 && ins != null) {
            p = ins.price() / Math.pow(10, ins.decLen);
        }
        double count = 0;
        // 1 financed buy; 40 collateral, 44/46/48 NEEQ and 85 block buys by the cash; 3 sale to
        // repay, 45/47/49 NEEQ sales and 30/31 bond conversion / put-back by the amount held; 5 the
        // debts the cash repays.
        if ("65".equals(kind) || "66".equals(kind)) {
            // 65/66 OTC subscription / purchase: the cash available 1078.
            return new Reply("12124", 0, "").set(one(row("1078", money(a.cash - held(a))))).toString();
        }
        if ("67".equals(kind)) {
            // 67 OTC redemption: the shares of the product 6002 held.
            return new Reply("12124", 0, "").set(one(row("1462", money(number(otcHolding(a, req.get("6002")).get("1092")))))).toString();
        }
        if ("83".equals(kind) || "82".equals(kind)) {
            // 83/82 a NEEQ issue's subscription / inquiry.
            return neeqIpoCount(a, req);
        }
        if ("44".equals(kind) || "46".equals(kind) || "48".equals(kind) || "85".equals(kind)) {
            kind = "40";
        } else if ("45".equals(kind) || "47".equals(kind) || "49".equals(kind) || "30".equals(kind) || "31".equals(kind)) {
            kind = "3";
        }
        if ("1".equals(kind) || "40".equals(kind)) {
            double money = "1".equals(kind) ? creditLeft(a) : a.cash - held(a);
            count = p <= 0 ? 0 : Math.floor(money / p / 100) * 100;
        } else if ("3".equals(kind) && ins != null) {
            long[] pos = a.positions.get(ins.code);
            count = pos == null ? 0 : pos[1];
        } else if ("5".equals(kind)) {
            count = Math.min(owed(a), a.cash - held(a));
        }
        String n = "5".equals(kind) ? money(Math.max(0, count)) : String.valueOf((long) Math.max(0, count));
        if ("5".equals(kind)) {
            // With what the debts ask for in all (需还款额 1568).
            return new Reply("12124", 0, "").set(one(row("1462", n, "1061", n, "1568", money(owed(a))))).toString();
        }
        return new Reply("12124", 0, "").set(one(row("1462", n, "1061", n))).toString();
    }

    /**
     * 12124 1026 83 / 82: the shares of the NEEQ issue 1036 (22076's neeqIpoIssues) that a
     * subscription may ask for at the price 1041, what the cash available pays for in the issue's
     * lots (1383) up to its cap 2323; an inquiry, which pays nothing yet, its cap.
     */
    private String neeqIpoCount(StandInData.Account a, Map<String, String> req) {
        Map<String, String> issue = neeqIssue(a, req);
        double p = number(req.get("1041"));
        double count = 0;
        if (issue != null && p > 0) {
            double lot = Math.max(1, number(issue.get("1383")));
            double paid = "83".equals(String.valueOf(req.get("1026")).trim()) ? Math.floor((a.cash - held(a)) / p / lot) * lot : Double.MAX_VALUE;
            count = Math.min(paid, number(issue.get("2323")));
        }
        return new Reply("12124", 0, "").set(one(row("1462", String.valueOf((long) Math.max(0, count))))).toString();
    }

    /**
     * 22082, a NEEQ issue's subscription (1026 112, the issues of 6292 2) or inquiry (111, of
     * 6292 1) at the price 1041 within the issue's range 2423-2422: the amount within the issue's
     * limits, a subscription's cash paid, and the record (业务 6169) added as the data file's
     * spec says, where 22078 (当日/历史询价查询) lists it.
     */
    private String neeqIpo(StandInData.Account a, Map<String, String> req) {
        boolean buy = "112".equals(String.valueOf(req.get("1026")).trim());
        Map<String, String> issue = neeqIssue(a, req);
        if (issue == null || !(buy ? "2" : "1").equals(issue.get("6292"))) {
            return error("22082", buy ? "该证券不在申购期" : "该证券不在询价期");
        }
        double p = number(req.get("1041"));
        if (p < number(issue.get("2423")) - 1e-6 || p > number(issue.get("2422")) + 1e-6) {
            return error("22082", "委托价格不在" + issue.get("2423") + "-" + issue.get("2422") + "元之内");
        }
        JsonObject spec = spec("22082");
        if (!buy) {
            spec.remove("pay");
        }
        spec.getAsJsonObject("set").addProperty("6169", buy ? "申购" : "询价");
        return add(a, "22082", spec, req);
    }

    private Map<String, String> neeqIssue(StandInData.Account a, Map<String, String> req) {
        for (Map<String, String> r : rows(a, "neeqIpoIssues")) {
            if (r.getOrDefault("1036", "").equals(nonEmpty(req.get("1036")))) {
                return r;
            }
        }
        return null;
    }

    // ---- passwords and rights

    /**
     * 11106 changes the trade password (old 1030, new 1032), which the next sign-in needs; 11108
     * the fund password (1349 0: old 1031, new 1033), which bank transfers check, or the
     * communication password (1349 2) of the phone, which the next D handshake needs; 13070 the
     * 认证口令 (old 1324, new 1208), at first the trade password.
     */
    private String password(StandInData.Account a, String func, Map<String, String> req) {
        boolean trade = "11106".equals(func);
        boolean auth = "13070".equals(func);
        String kind = trade || auth ? "" : String.valueOf(req.get("1349")).trim();
        String old = trade ? req.get("1030") : auth ? req.get("1324") : req.get("1031");
        String next = nonEmpty(trade ? req.get("1032") : auth ? req.get("1208") : req.get("1033"));
        String current = trade ? a.password : auth ? a.fields.getOrDefault("authPassword", a.password) : "2".equals(kind) ? a.mobilePassword : "0".equals(kind) ? a.fields.getOrDefault("fundPassword", a.password) : null;
        String name = trade ? "交易密码" : auth ? "认证口令" : "2".equals(kind) ? "通讯密码" : "资金密码";
        if (current == null) {
            return error(func, "密码类别有误");
        }
        if (!current.equals(old)) {
            return error(func, "原" + name + "错误");
        }
        if (next == null || !next.matches("\\d{6}")) {
            return error(func, "新" + name + "须为6位数字");
        }
        if (trade) {
            a.password = next;
        } else if (auth) {
            a.fields.put("authPassword", next);
            return new Reply(func, 0, name + "修改成功").set(one(row("1208", name + "修改成功"))).toString();
        } else if ("2".equals(kind)) {
            a.mobilePassword = next;
        } else {
            a.fields.put("fundPassword", next);
        }
        return new Reply(func, 0, name + "修改成功").set(one(row("1208", name + "修改成功，请使用新密码重新登录"))).toString();
    }

    /**
     * 12382, the product contracts of the account (its spec's rows): 资金合约 asks by 1863 for the
     * unsigned (1) or the signed (2) ones, the rows' own 1863 being 1 once signed; a contract of
     * one business (its own 1026) is listed only when the request asks for that business.
     */
    private String contracts(StandInData.Account a, Map<String, String> req) {
        String want = nonEmpty(req.get("1863"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : select(a, spec("12382"), req)) {
            if ((want == null || "2".equals(want) == "1".equals(r.get("1863"))) && (!r.containsKey("1026") || r.get("1026").equals(nonEmpty(req.get("1026"))))) {
                rows.add(r);
            }
        }
        return page("12382", rows, req);
    }

    /**
     * 12386, a product contract (1090 with its channel 1115) signed: 12382 then lists it as signed. A repeated
     * signature of a signed contract is taken too (the OTC page signs before each buy while it read it unsigned).
     */
    private String signContract(StandInData.Account a, Map<String, String> req) {
        for (Map<String, String> r : a.table("productContracts")) {
            if (r.getOrDefault("1090", "").equals(nonEmpty(req.get("1090"))) && r.getOrDefault("1115", "").equals(nonEmpty(req.get("1115")))) {
                r.put("1863", "1");
                r.put("1043", "已签署");
                return new Reply("12386", 0, "签署成功").set(one(row("1208", "产品合同" + r.get("1090") + "签署成功"))).toString();
            }
        }
        return error("12386", "无此产品合同");
    }

    /** The code 1925 of a right (an agreement with a shareholder list 1326): its protocol 1864, else its category 1026. */
    private static String rightCode(Map<String, String> r) {
        return r.containsKey("1864") ? r.get("1864") : "R" + r.get("1026");
    }

    /** The right of the account with the code, or null. */
    private static Map<String, String> right(StandInData.Account a, String code) {
        for (Map<String, String> r : a.table("agreements")) {
            if (r.containsKey("1326") && rightCode(r).equals(code)) {
                return r;
            }
        }
        return null;
    }

    /**
     * 12474, the rights that are set per shareholder account (权限设置): each agreement of the
     * account with a list 1326, as mode 1819 1 (by stock account), its code 1925, its name 1956
     * and the account types 1021 of its list.
     */
    private String rights(StandInData.Account a) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : a.table("agreements")) {
            if (r.containsKey("1326")) {
                List<String> types = new ArrayList<>();
                for (String entry : r.get("1326").split("[;|]")) {
                    String type = entry.split(",")[0];
                    if (!types.contains(type)) {
                        types.add(type);
                    }
                }
                rows.add(row("1819", "1", "1925", rightCode(r), "1956", r.getOrDefault("1862", ""), "1021", String.join(",", types)));
            }
        }
        return new Reply("12474", 0, "").set(rows).toString();
    }

    /**
     * 12476, the shareholder accounts of right 1925 (those of 1019 when it names some): account
     * 1019, type 1021, state 1863 (1 opened) with its text 1043, and the text 1208 to confirm.
     */
    private String rightAccounts(StandInData.Account a, Map<String, String> req) {
        Map<String, String> r = right(a, String.valueOf(req.get("1925")).trim());
        if (r == null) {
            return error("12476", "无此权限");
        }
        String asked = nonEmpty(req.get("1019"));
        List<String> accounts = asked == null ? null : Arrays.asList(asked.split(","));
        List<Map<String, String>> rows = new ArrayList<>();
        for (String entry : r.get("1326").split("[;|]")) {
            String[] e = entry.split(",");
            if (accounts == null || accounts.contains(e[1])) {
                boolean open = "1".equals(e[2]);
                rows.add(row("1019", e[1], "1021", e[0], "1043", open ? "已开通" : "未开通",
                        "1208", (open ? "注销" : "开通") + "股东账户" + e[1] + "的" + r.getOrDefault("1862", "权限"),
                        "1863", e[2], "1925", rightCode(r)));
            }
        }
        return new Reply("12476", 0, "").set(rows).toString();
    }

    /** 12478, right 1925 of shareholder account 1019 (type 1021) opened (1026 0) or closed (1026 1). */
    private String signRight(StandInData.Account a, Map<String, String> req) {
        Map<String, String> r = right(a, String.valueOf(req.get("1925")).trim());
        if (r == null) {
            return error("12478", "无此权限");
        }
        String type = String.valueOf(req.get("1021")).trim();
        String account = String.valueOf(req.get("1019")).trim();
        boolean close = "1".equals(String.valueOf(req.get("1026")).trim());
        String list = r.get("1326").replaceAll("(^|[;|])(" + java.util.regex.Pattern.quote(type) + "),("
                + java.util.regex.Pattern.quote(account) + ")," + (close ? "1" : "0"), "$1$2,$3," + (close ? "0" : "1"));
        if (list.equals(r.get("1326"))) {
            return error("12478", close ? "该账户未开通此权限" : "该账户已开通此权限");
        }
        r.put("1326", list);
        boolean any = list.matches("(^|.*[;|])[^;|]*,1($|[;|].*)");
        r.put("1863", any ? "1" : "0");
        String name = r.getOrDefault("1862", "权限");
        return new Reply("12478", 0, "").set(one(row("1208", "股东账户" + account + (close ? "注销" : "开通") + name + "成功"))).toString();
    }

    /**
     * 12380, a right opened (科创板, 基础设施基金, 大宗交易...): in the account's agreement of the
     * request's protocol 1864, each shareholder account of 1021/1019 (comma lists, in the same
     * order) of its list 1326 becomes open (1), which 12376 then shows; an agreement without an
     * account list whose session 1800 the request names (the electronic signature agreement of
     * the 科创板 flow) is signed with it. A request without an account signs the agreement of
     * protocol 1864 and session 1800 (the 现金宝 quick cash agreement, the agreements that 现金宝's
     * 协议签署 lists), its accounts left as they are.
     */
    private String openRight(StandInData.Account a, Map<String, String> req) {
        if (nonEmpty(req.get("1019")) == null) {
            // No account: the agreement of protocol 1864 (and session 1800) itself is signed.
            for (Map<String, String> r : a.table("agreements")) {
                if (r.getOrDefault("1864", "").equals(req.get("1864"))
                        && r.getOrDefault("1800", "").equals(String.valueOf(req.get("1800")).trim())) {
                    r.put("1863", "1");
                    r.put("1208", r.getOrDefault("1862", "协议") + "已签署");
                    return new Reply("12380", 0, "签署成功").set(one(row("1208", r.get("1208")))).toString();
                }
            }
            return error("12380", "无此协议");
        }
        String[] types = String.valueOf(req.get("1021")).trim().split(",");
        String[] accounts = String.valueOf(req.get("1019")).trim().split(",");
        for (Map<String, String> r : a.table("agreements")) {
            if (!r.getOrDefault("1864", "").equals(req.get("1864")) || !r.containsKey("1326") || accounts[0].isEmpty()) {
                continue;
            }
            String list = r.get("1326");
            for (int i = 0; i < accounts.length; i++) {
                list = list.replaceAll("(^|[;|])(" + java.util.regex.Pattern.quote(types[Math.min(i, types.length - 1)]) + "),("
                        + java.util.regex.Pattern.quote(accounts[i]) + "),0", "$1$2,$3,1");
            }
            if (list.equals(r.get("1326"))) {
                return error("12380", "该账户无需开通或不可开通");
            }
            r.put("1326", list);
            r.put("1863", "1");
            r.put("1208", r.getOrDefault("1862", "权限") + "已开通");
            List<String> sessions = Arrays.asList(String.valueOf(req.get("1800")).trim().split(","));
            for (Map<String, String> signed : a.table("agreements")) {
                if (!signed.containsKey("1326") && sessions.contains(signed.getOrDefault("1800", "-"))) {
                    signed.put("1863", "1");
                    signed.put("1208", signed.getOrDefault("1862", "协议") + "已签署");
                }
            }
            return new Reply("12380", 0, "开通成功").set(one(row("1208", "股东账户" + String.join(",", accounts) + "开通成功"))).toString();
        }
        return error("12380", "无此协议");
    }

    /**
     * 12876 of 科创板 (6738 2): the conditions 6202 ("flag,met,detail;...") of the account: 1 its
     * total assets of at least 500,000 yuan, 2 a risk assessment (1322) not expired (1337), 8 the
     * electronic signature agreement (agreements' 1026 0) signed.
     */
    private String kcbConditions(StandInData.Account a) {
        double assets = number(fundsRow(a).get("1087"));
        boolean assessed = !a.fields.getOrDefault("1322", "").isEmpty() && a.fields.getOrDefault("1337", "").compareTo(today()) >= 0;
        String signed = "0";
        for (Map<String, String> r : a.table("agreements")) {
            signed = "0".equals(r.get("1026")) ? r.getOrDefault("1863", "0") : signed;
        }
        String conditions = "1," + (assets >= 500000 ? 1 : 0) + ",总资产" + money(assets) + "元，须不低于500000.00元;2,"
                + (assessed ? 1 : 0) + "," + (assessed ? "风险测评有效期至" + a.fields.get("1337") : "尚未进行风险测评或测评已过期") + ";8," + signed;
        return new Reply("12876", 0, "").set(one(row("6202", conditions))).toString();
    }

    // ---- 股东大会网络投票: meetings shareholderMeetings, their proposals meetingProposals, the account's votes

    /** 12882, the proposals of the meeting 6075 that the account has not voted on yet. */
    private String proposals(StandInData.Account a, Map<String, String> req) {
        List<Map<String, String>> open = select(a, spec("12882"), req);
        open.removeIf(p -> voted(a, p) != null);
        return page("12882", open, req);
    }

    private static Map<String, String> voted(StandInData.Account a, Map<String, String> proposal) {
        for (Map<String, String> v : a.table("votes")) {
            if (v.get("6075").equals(proposal.get("6075")) && v.get("6076").equals(proposal.get("6076"))) {
                return v;
            }
        }
        return null;
    }

    /**
     * 18412, the vote: for each row of the request a proposal (meeting 6075, number 6076) of the
     * meeting and the choice 1026 (1 for, 2 against, 3 abstain; of a cumulative vote 6077 1 the
     * votes 1040); each proposal is voted once, and the votes are kept, so 12882 no longer lists them.
     */
    private String vote(StandInData.Account a, Map<String, String> req) {
        List<Map<String, String>> asked = req instanceof Request ? ((Request) req).rows : new ArrayList<>();
        List<Map<String, String>> votes = new ArrayList<>();
        for (Map<String, String> r : asked) {
            Map<String, String> proposal = null;
            for (Map<String, String> p : rows(a, "meetingProposals")) {
                proposal = p.get("6075").equals(r.get("6075")) && p.get("6076").equals(r.get("6076")) ? p : proposal;
            }
            boolean cumulative = "1".equals(r.get("6077"));
            if (proposal == null) {
                return error("18412", "无此议案：" + r.get("6076"));
            } else if (voted(a, proposal) != null) {
                return error("18412", "议案" + r.get("6076") + "已投票，不能重复投票");
            } else if (cumulative ? number(r.get("1040")) < 0 : !String.valueOf(r.get("1026")).matches("[123]")) {
                return error("18412", "议案" + r.get("6076") + "的表决意见有误");
            }
            votes.add(row("6075", proposal.get("6075"), "6076", proposal.get("6076"), "2529", proposal.get("2529"), "1026",
                    cumulative ? "" : r.get("1026"), "1040", cumulative ? r.get("1040") : "", "1019", r.getOrDefault("1019", ""), "1038", today()));
        }
        if (votes.isEmpty()) {
            return error("18412", "没有表决的议案");
        }
        a.table("votes").addAll(votes);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> v : votes) {
            out.add(row("1273", "投票成功，共表决" + votes.size() + "项议案", "6146", "1", "6147", v.get("6076") + " " + v.get("2529")));
        }
        return new Reply("18412", 0, "投票成功").set(out).toString();
    }

    // ---- 小微融 (pledge financing): products xwrProducts, target securities xwrTargets (rate 2444), contracts xwrContracts, pledges xwrPledges

    /** What of the account's 小微融 limit the open contracts leave. */
    private double xwrLeft(StandInData.Account a) {
        double used = 0;
        for (Map<String, String> c : a.table("xwrContracts")) {
            used += "1".equals(c.get("1955")) ? number(c.get("1730")) : 0;
        }
        return number(a.fields.get("xwrLimit")) - used;
    }

    /** 12758, the credit questionnaire's answers 1333 ("2,;1,;" one each): their points give the coefficient 2440 (xwrLevels). */
    private String xwrCredit(StandInData.Account a, Map<String, String> req) {
        List<Map<String, String>> questions = rows(a, "xwrQuestions");
        String[] answers = String.valueOf(req.get("1333")).split(";");
        if (answers.length < questions.size()) {
            return error("12758", "问卷未答完，请回答全部" + questions.size() + "道题");
        }
        int score = 0;
        for (int q = 0; q < questions.size(); q++) {
            String[] points = questions.get(q).get("6190").split(",");
            int k = (int) number(answers[q].split(",")[0]) - 1;
            if (k < 0 || k >= points.length) {
                return error("12758", "第" + (q + 1) + "题的答案无效");
            }
            score += Integer.parseInt(points[k]);
        }
        String coefficient = "";
        for (Map<String, String> l : rows(a, "xwrLevels")) {
            if (score >= number(l.get("6193"))) {
                coefficient = l.get("2440");
            }
        }
        a.fields.put("xwrCoefficient", coefficient);
        return new Reply("12758", 0, "授信成功").set(one(row("2440", coefficient, "1393", String.valueOf(score)))).toString();
    }

    /** The target 1036 (xwrTargets) with its price, or null. */
    private Map<String, String> xwrTarget(StandInData.Account a, String code) {
        for (Map<String, String> t : rows(a, "xwrTargets")) {
            if (t.get("1036").equals(nonEmpty(code))) {
                return enrich(t);
            }
        }
        return null;
    }

    /** The money one share of the target lends: price times its rate 2444 times the account's coefficient. */
    private double xwrPerShare(StandInData.Account a, Map<String, String> target) {
        return number(target.get("1178")) * number(target.get("2444")) * number(a.fields.get("xwrCoefficient"));
    }

    private long available(StandInData.Account a, String code) {
        StandInData.Instrument ins = data.find(code);
        long[] pos = ins == null ? null : a.positions.get(ins.code);
        return pos == null ? 0 : pos[1];
    }

    /** The open contract 1800 of the account, or null. */
    private Map<String, String> xwrContract(StandInData.Account a, String contract) {
        for (Map<String, String> c : a.table("xwrContracts")) {
            if (c.get("1800").equals(contract) && "1".equals(c.get("1955"))) {
                return c;
            }
        }
        return null;
    }

    /** What returning the contract on the day 1887 (yyyyMMdd, default today) costs: its money with interest at the due (1683) or, before the due day, the early rate 1684. */
    private static double xwrDue(Map<String, String> c, String day) {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
        String on = day == null || !day.replace("-", "").matches("\\d{8}") ? today() : day.replace("-", "");
        long days = Math.max(1, java.time.LocalDate.parse(on, f).toEpochDay() - java.time.LocalDate.parse(c.get("2432"), f).toEpochDay());
        double rate = number(on.compareTo(c.get("2434")) < 0 ? c.get("1684") : c.get("1683"));
        return number(c.get("1730")) * (1 + rate / 100 * days / 365);
    }

    /**
     * 12750 by 1026 (as 质押融资 and 补充质押 ask): 1 the fewest shares that pledge the amount 1730
     * (1040), 2 the shares that may be pledged (1040), 3 the most the available shares of 1036 borrow
     * (1730), 4 what returning the contract 1800 on 1887 costs (2397).
     */
    private String xwrCount(StandInData.Account a, Map<String, String> req) {
        String kind = String.valueOf(req.get("1026")).trim();
        if ("4".equals(kind)) {
            Map<String, String> c = xwrContract(a, req.get("1800"));
            return c == null ? error("12750", "无此未了结合约")
                    : new Reply("12750", 0, "").set(one(row("2397", money(xwrDue(c, nonEmpty(req.get("1887")))), "1800", c.get("1800")))).toString();
        }
        Map<String, String> target = xwrTarget(a, req.get("1036"));
        if (target == null) {
            return error("12750", "该证券不是小微融标的证券");
        }
        long free = available(a, target.get("1036"));
        double perShare = xwrPerShare(a, target);
        Map<String, String> out = row("1036", target.get("1036"), "1040", String.valueOf(free));
        if ("3".equals(kind)) {
            out.put("1730", money(Math.min(free * perShare, xwrLeft(a))));
        } else if ("1".equals(kind)) {
            double amount = number(req.get("1730"));
            out.put("1040", String.valueOf(perShare <= 0 ? 0 : Math.max(100, (long) Math.ceil(amount / perShare / 100) * 100)));
        }
        return new Reply("12750", 0, "").set(one(out)).toString();
    }

    /** Pledges the shares 2431 of 1036 (held, available) into the contract or a new one, records the pledge. */
    private void xwrPledgeShares(StandInData.Account a, Map<String, String> target, long shares, String contract, String kind) {
        a.positions.get(data.find(target.get("1036")).code)[1] -= shares;
        a.table("xwrPledges").add(0, row("1771", contract, "1036", target.get("1036"), "1037", target.get("1037"), "1021", target.get("1021"),
                "2431", String.valueOf(shares), "2436", kind, "1038", today()));
    }

    /**
     * 12748, pledge financing: the product 1878 for 1730 yuan against 2431 shares of the target 1036,
     * within what they lend (price, rate, coefficient) and the limit left; the shares are pledged,
     * the money joins the cash and the contract (due after the product's days) is open.
     */
    private String xwrPledge(StandInData.Account a, Map<String, String> req) {
        Map<String, String> product = null;
        for (Map<String, String> p : rows(a, "@xwrProducts")) {
            product = p.get("1878").equals(req.get("1878")) ? p : product;
        }
        Map<String, String> target = xwrTarget(a, req.get("1036"));
        if (product == null || target == null) {
            return error("12748", product == null ? "无此配资品种" : "该证券不是小微融标的证券");
        }
        long shares = (long) number(req.get("2431"));
        double amount = number(req.get("1730"));
        if (shares <= 0 || shares > available(a, target.get("1036"))) {
            return error("12748", "可质押数量不足");
        }
        if (amount <= 0 || amount > shares * xwrPerShare(a, target) + 1e-6 || amount > xwrLeft(a) + 1e-6) {
            return error("12748", "融资金额超过可融资金额（" + money(Math.min(shares * xwrPerShare(a, target), xwrLeft(a))) + "）");
        }
        String contract = data.newContract();
        String start = today();
        Map<String, String> c = new LinkedHashMap<>(product);
        c.putAll(row("1800", contract, "1771", contract, "1036", target.get("1036"), "1037", target.get("1037"), "1021", target.get("1021"),
                "1019", req.getOrDefault("1019", ""), "2431", String.valueOf(shares), "1730", money(amount), "2432", start,
                "2434", day((int) number(product.get("1880"))), "1955", "1", "1043", "未了结", "1038", start));
        a.table("xwrContracts").add(0, c);
        xwrPledgeShares(a, target, shares, contract, "初始质押");
        a.cash += amount;
        journal(a, "小微融融资", target.get("1036"), target.get("1037"), shares, "", amount);
        return new Reply("12748", 0, "质押融资成功").set(one(row("1042", contract, "1800", contract))).toString();
    }

    /** 12746, supplementary pledge of 2431 shares of the target 1036 to the open contract 1800. */
    private String xwrSupplement(StandInData.Account a, Map<String, String> req) {
        Map<String, String> c = xwrContract(a, req.get("1800"));
        Map<String, String> target = xwrTarget(a, req.get("1036"));
        long shares = (long) number(req.get("2431"));
        if (c == null || target == null) {
            return error("12746", c == null ? "无此未了结合约" : "该证券不是小微融标的证券");
        }
        if (shares <= 0 || shares > available(a, target.get("1036"))) {
            return error("12746", "可质押数量不足");
        }
        xwrPledgeShares(a, target, shares, c.get("1800"), "补充质押");
        if (target.get("1036").equals(c.get("1036"))) {
            c.put("2431", String.valueOf((long) number(c.get("2431")) + shares));
        }
        String contract = data.newContract();
        return new Reply("12746", 0, "补充质押成功").set(one(row("1042", contract, "1208", "补充质押成功"))).toString();
    }

    /** 12744, the contract 1800 returned (1887 the day): its cost leaves the cash, its pledged shares are free again, it is settled. */
    private String xwrReturn(StandInData.Account a, Map<String, String> req) {
        Map<String, String> c = xwrContract(a, req.get("1800"));
        if (c == null) {
            return error("12744", "无此未了结合约");
        }
        double due = xwrDue(c, nonEmpty(req.get("1887")));
        if (due > a.cash - held(a) + 1e-6) {
            return error("12744", "可用资金不足，需归还" + money(due));
        }
        a.cash -= due;
        journal(a, "小微融归还", c.get("1036"), c.get("1037"), 0, "", -due);
        for (Map<String, String> p : a.table("xwrPledges")) {
            StandInData.Instrument ins = data.find(p.get("1036"));
            if (c.get("1800").equals(p.get("1771")) && ins != null && a.positions.containsKey(ins.code)) {
                long[] pos = a.positions.get(ins.code);
                pos[1] = Math.min(pos[0], pos[1] + (long) number(p.get("2431")));
            }
        }
        c.put("1955", "3");
        c.put("1043", "已了结");
        c.put("2397", money(due));
        return new Reply("12744", 0, "归还成功").set(one(row("1208", "归还成功，归还金额" + money(due)))).toString();
    }

    /** What the credit debts ask for in all. */
    private double owed(StandInData.Account a) {
        double owed = 0;
        for (Map<String, String> d : a.table("creditDebts")) {
            owed += number(d.get("1049"));
        }
        return owed;
    }

    // ---- block trades (大宗交易)

    /**
     * 22152, a block trade declaration: its kind 1026 is a buy or a sell of the data file's
     * {@code buy}/{@code sell} lists; a limit order (cash or shares held as any order's) of at
     * least {@code minMoney} yuan, which is not matched against the market: it waits in the
     * orders (and their cancel list) for its counterparty.
     */
    private String block(StandInData.Account a, Map<String, String> req) {
        JsonObject spec = spec("22152");
        String kind = String.valueOf(req.get("1026")).trim();
        boolean buy = list(spec, "buy").contains(kind);
        if (!buy && !list(spec, "sell").contains(kind)) {
            return error("22152", "委托类别有误");
        }
        double money = number(req.get("1041")) * number(req.get("1040"));
        if (money < spec.get("minMoney").getAsDouble()) {
            return error("22152", "大宗交易申报金额不得低于" + money(spec.get("minMoney").getAsDouble()) + "元");
        }
        Map<String, String> order = new LinkedHashMap<>(req);
        order.put("1026", buy ? "0" : "1");
        return order(a, order, BLOCK).replaceFirst("^21004=\\d+", "21004=22153");
    }

    // ---- convertible bonds (tradeTables.convertibles: underlying 6176, conversion price 6177, put-back price 6178)

    /**
     * 12174, conversion (1026 0) of held bonds into the underlying's shares at the conversion
     * price (100 yuan of face a bond, the remainder paid in cash) or put-back (1) to the issuer at
     * its put-back price; each is recorded in table conversions. A declaration is done at once,
     * so a cancel (2) finds none to cancel.
     */
    private String convert(StandInData.Account a, Map<String, String> req) {
        String kind = String.valueOf(req.get("1026")).trim();
        if ("2".equals(kind)) {
            return error("12174", "没有可撤销的转股回售申报");
        }
        Map<String, String> bond = null;
        for (Map<String, String> r : rows(a, "convertibles")) {
            if (r.get("1036").equals(req.get("1036"))) {
                bond = r;
            }
        }
        StandInData.Instrument ins = data.find(req.get("1036"));
        if (bond == null || ins == null) {
            return error("12174", "该证券不是可转换债券");
        }
        long amount = (long) number(req.get("1040"));
        long[] pos = a.positions.get(ins.code);
        if (amount <= 0 || pos == null || pos[1] < amount) {
            return error("12174", "可用数量不足");
        }
        pos[0] -= amount;
        pos[1] -= amount;
        String done;
        long shares = 0;
        if ("0".equals(kind)) {
            StandInData.Instrument under = data.find(bond.get("6176"));
            double price = number(bond.get("6177"));
            shares = (long) Math.floor(amount * 100 / price);
            long[] up = a.positions.computeIfAbsent(under.code, k -> new long[]{0, 0});
            double cost = up[0] * a.costs.getOrDefault(under.code, 0.0) + shares * price;
            up[0] += shares;
            up[1] += shares;
            a.costs.put(under.code, cost / up[0]);
            a.cash += amount * 100 - shares * price;
            journal(a, "转股", ins.code.substring(2), ins.name, amount, bond.get("6177"), amount * 100 - shares * price);
            done = "转股成功，转得" + under.name + shares + "股";
        } else {
            double money = amount * number(bond.get("6178"));
            a.cash += money;
            journal(a, "回售", ins.code.substring(2), ins.name, amount, bond.get("6178"), money);
            done = "回售成功，回售金额" + money(money);
        }
        String contract = data.newContract();
        a.table("conversions").add(0, row("1042", contract, "1036", ins.code.substring(2), "1037", ins.name,
                "6169", "0".equals(kind) ? "转股" : "回售", "1040", String.valueOf(amount), "6180", String.valueOf(shares),
                "1038", today(), "1043", "已成交"));
        return new Reply("12174", 0, done).field("1042", contract).set(one(row("1042", contract, "1208", done))).toString();
    }

    // ---- tender offers (tradeTables.tenderOffers: offeror code 1821, price 6181, dates 6182-6183)

    /**
     * 12336, acceptance (1026 0) of a tender offer with shares held, which it holds until the
     * offer ends, or its withdrawal (1) within what was accepted; the account's table
     * tenderAccepted keeps each offer's accepted total 6184, which the offer list 12338 shows.
     */
    private String tender(StandInData.Account a, Map<String, String> req) {
        boolean accept = "0".equals(String.valueOf(req.get("1026")).trim());
        Map<String, String> offer = null;
        for (Map<String, String> r : rows(a, "tenderOffers")) {
            if (r.get("1036").equals(req.get("1036")) && today().compareTo(r.get("6183")) <= 0) {
                offer = r;
            }
        }
        StandInData.Instrument ins = data.find(req.get("1036"));
        if (offer == null || ins == null) {
            return error("12336", "该证券没有进行中的要约收购");
        }
        Map<String, String> taken = null;
        for (Map<String, String> r : a.table("tenderAccepted")) {
            if (r.get("1036").equals(offer.get("1036"))) {
                taken = r;
            }
        }
        if (taken == null) {
            taken = row("1036", offer.get("1036"), "6184", "0");
            a.table("tenderAccepted").add(taken);
        }
        long amount = (long) number(req.get("1040"));
        long[] pos = a.positions.get(ins.code);
        long accepted = (long) number(taken.get("6184"));
        if (amount <= 0 || (accept ? pos == null || pos[1] < amount : accepted < amount)) {
            return error("12336", accept ? "可用数量不足" : "解除数量超过已预受数量");
        }
        pos[1] += accept ? -amount : amount;
        taken.put("6184", String.valueOf(accepted + (accept ? amount : -amount)));
        String contract = data.newContract();
        return new Reply("12336", 0, (accept ? "预受要约" : "解除预受") + "申报成功").field("1042", contract)
                .set(one(row("1042", contract, "1208", (accept ? "预受要约" : "解除预受") + "申报成功"))).toString();
    }

    // ---- funds (tradeTables.funds: net value 1094, company 1115, lowest purchase 6187)

    /**
     * 11900, a fund order by 1088: subscription (0 认购) or purchase (1 申购) of 1093 yuan, at
     * least the fund's lowest purchase, paid from the cash and confirmed at its net value into the
     * account's fundHoldings; redemption (2 赎回) of 1093 shares held, paid at the net value.
     * Each is recorded in table fundOrders (11908).
     */
    private String fund(StandInData.Account a, Map<String, String> req) {
        Map<String, String> fund = item(a, spec("11916"), req.get("1090"));
        if (fund == null) {
            return error("11900", "无此基金");
        }
        String kind = String.valueOf(req.get("1088")).trim();
        // A redemption gives its shares in 1092 (FundAtoneNew), a subscription its money in 1093.
        double amount = number(req.get("2".equals(kind) ? "1092" : "1093"));
        double nav = number(fund.get("1094"));
        Map<String, String> held = null;
        for (Map<String, String> h : a.table("fundHoldings")) {
            if (h.get("1090").equals(fund.get("1090"))) {
                held = h;
            }
        }
        double shares;
        double money;
        if ("2".equals(kind)) {
            if (amount <= 0 || held == null || number(held.get("1092")) < amount) {
                return error("11900", "可赎回份额不足");
            }
            shares = -amount;
            money = amount * nav;
        } else {
            if (amount < number(fund.get("6187"))) {
                return error("11900", "申购金额不得低于" + fund.get("6187") + "元");
            }
            if (amount > a.cash - held(a) + 1e-6) {
                return error("11900", "可用资金不足");
            }
            shares = Math.floor(amount / nav * 100) / 100;
            money = -amount;
            if (held == null) {
                held = row("1090", fund.get("1090"), "1091", fund.get("1091"), "1115", fund.get("1115"), "1092", "0", "6186", "0");
                a.table("fundHoldings").add(held);
            }
            double before = number(held.get("1092"));
            held.put("6186", String.format(Locale.US, "%.4f", (before * number(held.get("6186")) + amount) / (before + shares)));
        }
        held.put("1092", money(number(held.get("1092")) + shares));
        a.cash += money;
        String business = "0".equals(kind) ? "认购" : "1".equals(kind) ? "申购" : "赎回";
        journal(a, "基金" + business, fund.get("1090"), fund.get("1091"), (long) Math.abs(shares), fund.get("1094"), money);
        String contract = data.newContract();
        a.table("fundOrders").add(0, row("1042", contract, "1090", fund.get("1090"), "1091", fund.get("1091"), "6169", business,
                "1093", money(amount), "1094", fund.get("1094"), "6188", money(Math.abs(shares)), "1049", money(Math.abs(money)),
                "1043", "已确认", "1038", today(), "1039", new SimpleDateFormat("HHmmss", Locale.US).format(new Date())));
        return new Reply("11900", 0, "委托已提交，合同号：" + contract).field("1042", contract).set(one(row("1042", contract))).toString();
    }

    /** 11906, the fund shares held: each holding with its available shares 1092 also as 1098, which FundAtoneNew reads. */
    private String fundShares(StandInData.Account a, Map<String, String> req) {
        List<Map<String, String>> out = select(a, spec("11906"), req);
        for (Map<String, String> r : out) {
            r.put("1098", r.getOrDefault("1092", ""));
        }
        return page("11906", out, req);
    }

    /** The account's holding (otcHoldings) of the OTC product, an empty row when none. */
    private static Map<String, String> otcHolding(StandInData.Account a, String product) {
        for (Map<String, String> h : a.table("otcHoldings")) {
            if (h.get("6002").equals(String.valueOf(product).trim())) {
                return h;
            }
        }
        return new LinkedHashMap<>();
    }

    /** 12694 with 1026 102, an OTC redemption: the shares 1040 leave the holding of the product 6002; the order joins otcOrders. */
    private String otcRedeem(StandInData.Account a, Map<String, String> req) {
        Map<String, String> held = otcHolding(a, req.get("6002"));
        double amount = number(req.get("1040"));
        if (amount <= 0 || amount > number(held.get("1092")) + 1e-6) {
            return error("12694", "可赎份额不足");
        }
        held.put("1092", money(number(held.get("1092")) - amount));
        String contract = data.newContract();
        a.table("otcOrders").add(0, row("1042", contract, "1800", contract, "6002", held.get("6002"), "2363", held.get("2363"),
                "1040", money(amount), "1026", "102", "1043", "已报", "1038", today(), "1039", new SimpleDateFormat("HHmmss", Locale.US).format(new Date())));
        return new Reply("12694", 0, "委托已提交，合同号：" + contract).field("1042", contract).set(one(row("1042", contract))).toString();
    }

    // ---- risk assessment (tradeTables.riskQuestions with each answer's points 6190; riskLevels by lowest score 6193)

    /**
     * 12186, the answers 1333 ("2,;1,3,;..." the chosen answers of each question, in order) to the
     * data file's questions: their points add up to a score, whose level (the last of riskLevels
     * whose lowest score it reaches) becomes the account's 1322 / 1336.
     */
    private String risk(StandInData.Account a, Map<String, String> req) {
        List<Map<String, String>> questions = rows(a, "riskQuestions");
        String[] answers = String.valueOf(req.get("1333")).split(";");
        if (answers.length < questions.size()) {
            return error("12186", "问卷未答完，请回答全部" + questions.size() + "道题");
        }
        int score = 0;
        for (int q = 0; q < questions.size(); q++) {
            String[] points = questions.get(q).get("6190").split(",");
            for (String chosen : answers[q].split(",")) {
                int k = (int) number(chosen) - 1;
                if (k < 0 || k >= points.length) {
                    return error("12186", "第" + (q + 1) + "题的答案无效");
                }
                score += Integer.parseInt(points[k]);
            }
        }
        Map<String, String> level = null;
        for (Map<String, String> l : rows(a, "riskLevels")) {
            if (score >= number(l.get("6193"))) {
                level = l;
            }
        }
        a.fields.put("1322", level.get("1322"));
        a.fields.put("1336", level.get("1336"));
        a.fields.put("1393", String.valueOf(score));
        a.fields.put("1351", today());
        a.fields.put("1337", day(730));
        String text = "您的风险承受能力评估得分" + score + "，风险等级为" + level.get("1336");
        return new Reply("12186", 0, text).set(one(row("1322", level.get("1322"), "1336", level.get("1336"), "1393", level.get("1336"),
                "6191", "1", "6194", String.valueOf(score)))).toString();
    }

    // ---- reverse repo (tradeTables.repoInstruments: days 6208, money 6211 a unit, minimum units 6212)

    private Map<String, String> repo(String code) {
        for (Map<String, String> r : data.tradeTables.getOrDefault("repoInstruments", new ArrayList<>())) {
            if (code != null && r.get("1036").equals(code)) {
                return r;
            }
        }
        return null;
    }

    private static String day(int after) {
        return StandInData.day("today+" + after);
    }

    /**
     * What the available cash lends of the repo: 1061 units (whole minimums), its days held 6208, the
     * day the money is drawable 6209 and usable 6210, by the quote stand-in's rule (QuoteStandIn.repoDays).
     */
    private Map<String, String> repoLendable(StandInData.Account a, Map<String, String> repo) {
        long min = (long) number(repo.get("6212"));
        long units = (long) Math.floor((a.cash - held(a)) / number(repo.get("6211")) / min) * min;
        int[] days = QuoteStandIn.repoDays((int) number(repo.get("6208")));
        Map<String, String> r = new LinkedHashMap<>(repo);
        r.put("1061", String.valueOf(Math.max(0, units)));
        r.put("6208", String.valueOf(days[2]));
        r.put("6209", String.valueOf(days[1]));
        r.put("6210", String.valueOf(days[0]));
        return r;
    }

    /** A repo loan made: its money leaves the cash until its due day, returning with the interest at its rate for the days held (table repoLoans). */
    private void lend(StandInData.Account a, StandInData.Order o, StandInData.Instrument ins) {
        Map<String, String> repo = repo(o.code.substring(2));
        double money = o.unit * o.amount;
        int[] days = QuoteStandIn.repoDays((int) number(repo.get("6208")));
        a.cash -= money;
        a.table("repoLoans").add(0, row("1036", o.code.substring(2), "1037", ins.name, "1040", String.valueOf(o.amount),
                "1041", o.price, "1049", money(money), "1038", o.date, "6209", String.valueOf(days[0]),
                "6213", money(money * number(o.price) / 100 * days[2] / 365)));
        journal(a, "逆回购借出", o.code.substring(2), ins.name, o.amount, o.price, -money);
    }

    // ---- conditional orders (the HTTP stand-in's page at the sign-in's 6227)

    /**
     * The conditional-order page of the account in the query: with code, side (0 buy, 1 sell),
     * trigger price and amount it first adds one (a buy triggers when the price falls to its
     * trigger, a sell when it rises to it); each view places the orders whose trigger the current
     * price has reached, as limit orders at the trigger price, and lists them all.
     */
    static String conditionOrders(StandInData data, String query) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                q.put(kv.substring(0, eq), java.net.URLDecoder.decode(kv.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        StandInData.Account a = data.account(q.get("account"));
        if (a == null) {
            return null;
        }
        synchronized (a) {
            return new TradeStandIn(data, 0).conditions(a, q);
        }
    }

    private String conditions(StandInData.Account a, Map<String, String> q) {
        String message = "";
        List<Map<String, String>> list = a.table("conditionOrders");
        if (q.containsKey("code")) {
            StandInData.Instrument ins = data.find(q.get("code"));
            long amount = (long) number(q.get("amount"));
            double trigger = number(q.get("price"));
            if (ins == null || ins.isIndex()) {
                message = "无此证券代码";
            } else if (amount <= 0 || amount % 100 != 0 || trigger <= 0) {
                message = "触发价格或数量有误";
            } else {
                list.add(0, row("1042", data.newContract(), "1036", ins.code.substring(2), "1037", ins.name,
                        "1026", "1".equals(q.get("side")) ? "1" : "0", "1041", String.format(Locale.US, "%." + ins.decLen + "f", trigger),
                        "1040", String.valueOf(amount), "1043", "监控中", "1038", today()));
                message = "条件单已设置";
            }
        }
        StringBuilder rows = new StringBuilder();
        for (Map<String, String> c : list) {
            StandInData.Instrument ins = data.find(c.get("1036"));
            boolean buy = "0".equals(c.get("1026"));
            if ("监控中".equals(c.get("1043")) && ins != null) {
                long trigger = Math.round(number(c.get("1041")) * Math.pow(10, ins.decLen));
                if (buy ? ins.price() <= trigger : ins.price() >= trigger) {
                    Map<String, String> req = row("1036", c.get("1036"), "1026", c.get("1026"), "1040", c.get("1040"), "1041", c.get("1041"));
                    Map<String, String> placed = parse(order(a, req));
                    c.put("1043", "0".equals(placed.get("21008")) ? "已触发，合同号" + placed.get("1042") : "触发失败：" + placed.get("21009"));
                }
            }
            rows.append("<tr><td>").append(c.get("1037")).append(' ').append(c.get("1036")).append("</td><td>")
                    .append(buy ? "价格≤" : "价格≥").append(c.get("1041")).append(buy ? "买入" : "卖出").append(c.get("1040"))
                    .append("股</td><td>").append(ins == null ? "" : price(ins, ins.price())).append("</td><td>")
                    .append(c.get("1043")).append("</td></tr>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>条件单</title></head><body><h2>条件单</h2><p>"
                + message + "</p><table><tr><th>证券</th><th>条件</th><th>现价</th><th>状态</th></tr>" + rows
                + "</table><form method=\"get\"><input type=\"hidden\" name=\"account\" value=\"" + a.account
                + "\">代码<input name=\"code\">方向<select name=\"side\"><option value=\"0\">买入</option><option value=\"1\">卖出</option></select>"
                + "触发价<input name=\"price\">数量<input name=\"amount\"><input type=\"submit\" value=\"设置条件单\"></form></body></html>";
    }
}
