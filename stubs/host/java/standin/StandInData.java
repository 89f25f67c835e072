package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in servers: the small data file they share (standin/standin-data.json: instruments,
 * quote users, trade accounts with cash, positions and banks, bulletins, news) and the state that
 * the requests change (orders, cash, bank balances). Quotes are computed from the clock: each
 * instrument moves around its previous close on three sine waves (two hours, ten minutes, a
 * minute) of its own phase, so every request sees the price of that moment.
 */
public final class StandInData {

    /** The data file: the class path resource, else this file under the project root. */
    static final String RESOURCE = "standin/standin-data.json";
    static final String FILE = "stubs/host/resources/" + RESOURCE;

    final List<Instrument> instruments = new ArrayList<>();
    final Map<String, Instrument> byCode = new LinkedHashMap<>();
    final List<JsonObject> quoteUsers = new ArrayList<>();
    final List<Account> accounts = new ArrayList<>();
    final JsonArray bulletins;
    final JsonArray news;
    /** Hong Kong brokers of the broker queue: id, english, name, short. */
    final JsonArray hkBrokers;
    final JsonObject app;
    /** The trade back office's own tables (issues, repo, option, HK, NEEQ, fund products...), by name. */
    final Map<String, List<Map<String, String>>> tradeTables = new LinkedHashMap<>();
    /** How the trade stand-in answers each function of the data file, by function id (TradeStandIn.table). */
    final JsonObject tradeFunctions;
    /** The bond platform's bonds (BZ/JZ codes) with their quotes, bids, answers and deals (BondPlatformStandIn reads them). */
    final JsonObject bondPlatform;

    /** One instrument; prices in units of 10^-decLen. */
    static final class Instrument {
        String code;
        String name;
        String pinyin;
        int type;
        int decLen;
        int close;
        long shares;
        int[] kinds;
        /** Codes of a block's member stocks (empty for others). */
        String[] members = new String[0];
        /** A convertible bond's stock and its conversion price (in the stock's price unit). */
        String underlying;
        int convertPrice;
        /** A convertible bond's first conversion day and its maturity (yyyyMMdd). */
        int convertStart;
        int maturity;
        /** A bond's yearly coupon in percent (its maturity above). */
        double coupon;
        /** A structured fund's share (分级基金): its part ("M" the parent, "A", "B"), the parent's tracked index and net value at the previous close, the A share's net value and yearly rate. */
        JsonObject structured;
        /** An index's or a repo's turnover of a whole day, in 100 million yuan (0: none given). */
        double turnover;
        /** A repo's term in days (质押回购: GC001 1, GC007 7; 0 for others). */
        int term;
        /** A future's open interest at the previous close (hands) and its previous settlement price (0 for others). */
        int openInterest;
        int prevSettle;
        double phase;

        boolean isIndex() {
            return type == 0;
        }

        /** A Shanghai or Shenzhen A share: open to margin trading (the loan flag of the quotes). */
        boolean marginable() {
            return type == 1 && (code.startsWith("SH") || code.startsWith("SZ"));
        }

        /** Extended status bits of the lists and the static quote: 5 STAR, 19 ChiNext, 28 Beijing. */
        long extendedStatus() {
            return code.startsWith("SH688") ? 1L << 5 : code.startsWith("SZ300") ? 1L << 19 : code.startsWith("BJ") && type != 0 ? 1L << 28 : 0;
        }

        /** The rise and fall limit of a stock's board: the STAR market and ChiNext 20%, Beijing 30%, others 10%. */
        double limitRate() {
            return code.startsWith("SH688") || code.startsWith("SZ30") ? 0.2 : code.startsWith("BJ") ? 0.3 : 0.1;
        }

        /** A future (7 index, 8 commodity, 17 main contract), which has an open interest and a settlement. */
        boolean isFuture() {
            return type == 7 || type == 8 || type == 17;
        }

        /** A future's open interest (hands) at the moment: its previous one moving up to 2% on a two-hour wave of its own phase. */
        int heldAt(double t) {
            return (int) Math.round(openInterest * (1 + 0.02 * Math.sin(2 * Math.PI * t / 7200 + 2 * phase)));
        }

        /** "600000.sh" form of the quote library. */
        String libraryId() {
            return code.substring(2) + "." + code.substring(0, 2).toLowerCase();
        }

        double ratio(double t) {
            return 0.03 * Math.sin(2 * Math.PI * t / 7200 + phase) + 0.008 * Math.sin(2 * Math.PI * t / 600 + 3 * phase)
                    + 0.002 * Math.sin(2 * Math.PI * t / 61 + 5 * phase);
        }

        /** The price at t; one that rounds to the close a tick to the side the wave is on, so a quote always moves. */
        int priceAt(double t) {
            int p = (int) Math.round(close * (1 + ratio(t)));
            return p != close || close == 0 ? p : p + (ratio(t) < 0 ? -1 : 1);
        }

        int price() {
            return priceAt(now());
        }

        int open() {
            return (int) Math.round(close * (1 + 0.004 * Math.sin(phase)));
        }

        /** Highest and lowest price over the last four hours (one sample a minute) and the open. */
        int[] highLow() {
            double t = now();
            int hi = open();
            int lo = open();
            for (int k = 0; k <= 240; k++) {
                int p = priceAt(t - k * 60);
                hi = Math.max(hi, p);
                lo = Math.min(lo, p);
            }
            return new int[]{hi, lo};
        }

        /** Shares of a usual whole day: a stock's 0.4% of its shares; else its turnover in units of unitYuan (none given: none). */
        double dayShares() {
            return shares > 0 ? shares * 10000.0 * 0.004 : turnover * 1e8 / unitYuan();
        }

        /** Yuan a unit of one without shares: a repo's loan of 100 yuan, an index's notional share of 10 yuan. */
        double unitYuan() {
            return type == 15 ? 100 : 10;
        }

        /** Yuan paid for the shares at the price (in units of 10^-decLen); of one without shares, its units. */
        double yuan(double n, double price) {
            return shares > 0 ? n * price / Math.pow(10, decLen) : n * unitYuan();
        }

        /** Shares traded today: grows through the day. */
        long volume() {
            double base = shares > 0 ? dayShares() * (1 + 0.5 * Math.sin(phase)) : dayShares();
            return (long) (base * dayFraction());
        }

        /** Turnover in yuan at the average of open and last. */
        long amount() {
            return (long) yuan(volume(), (open() + price()) / 2.0);
        }

        /** Price change over the last five minutes, in 1/100 percent. */
        int speed() {
            double t = now();
            int before = priceAt(t - 300);
            return before == 0 ? 0 : (int) Math.round((price() - before) * 10000.0 / before);
        }

        /** Change against the previous close, in 1/100 percent. */
        int rate() {
            return close == 0 ? 0 : (int) Math.round((price() - close) * 10000.0 / close);
        }

        /** Turnover rate in the list's unit (per mille x 10). */
        int turnoverRate() {
            return shares <= 0 ? 0 : (int) Math.round(volume() * 10000.0 / (shares * 10000.0));
        }

        /** Main-force inflow and outflow today, in 10,000 yuan. */
        int[] flows() {
            long wan = amount() / 10000;
            int in = (int) (wan * (0.30 + 0.05 * Math.sin(phase + now() / 600)));
            int out = (int) (wan * 0.30);
            return new int[]{in, out};
        }
    }

    /** One trade account with its mutable state. */
    static final class Account {
        String phone;
        String mobilePassword;
        String account;
        String password;
        String name;
        String branch;
        double cash;
        final List<String[]> shareholders = new ArrayList<>();
        final Map<String, long[]> positions = new LinkedHashMap<>();
        final Map<String, Double> costs = new LinkedHashMap<>();
        final List<Map<String, String>> banks = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        /** The account's own records (quotas, credit positions, fund holdings, orders of each area...), by table. */
        final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        /** Its single values (risk level, signed agreements...), by field id. */
        Map<String, String> fields = new LinkedHashMap<>();

        List<Map<String, String>> table(String name) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    /** An order: 1042 contract number, side 0 buy / 1 sell, price in yuan, amount, state, date yyyyMMdd. */
    static final class Order {
        String contract;
        String code;
        int side;
        String price;
        long amount;
        long filled;
        String state = "已报";
        String date;
        String time;
        String shareholder;
        String shareholderType;
        /** A reverse repo loan's money a unit (0 for shares). */
        double unit;
        /** 1 a financed buy, 3 a sale whose money repays the financing (0 a plain order). */
        int credit;
        /** A block trade declaration: it waits for its counterparty and is not matched against the market. */
        boolean block;
        /** A confirmation of a declaration on the board (NEEQ 成交确认): it trades at once at its own price. */
        boolean confirmed;
    }

    private int nextContract = 1;

    StandInData(String json) {
        JsonObject root = new Gson().fromJson(json, JsonObject.class);
        for (JsonElement e : root.getAsJsonArray("instruments")) {
            JsonObject o = e.getAsJsonObject();
            Instrument ins = new Instrument();
            ins.code = o.get("code").getAsString();
            ins.name = o.get("name").getAsString();
            ins.pinyin = o.has("pinyin") ? o.get("pinyin").getAsString() : "";
            ins.type = o.get("type").getAsInt();
            ins.decLen = o.get("decLen").getAsInt();
            ins.close = o.get("close").getAsInt();
            ins.shares = o.get("shares").getAsLong();
            JsonArray kinds = o.getAsJsonArray("kinds");
            ins.kinds = new int[kinds.size()];
            for (int k = 0; k < ins.kinds.length; k++) {
                ins.kinds[k] = kinds.get(k).getAsInt();
            }
            if (o.has("members")) {
                JsonArray m = o.getAsJsonArray("members");
                ins.members = new String[m.size()];
                for (int k = 0; k < ins.members.length; k++) {
                    ins.members[k] = m.get(k).getAsString();
                }
            }
            if (o.has("underlying")) {
                ins.underlying = o.get("underlying").getAsString();
                ins.convertPrice = o.get("convertPrice").getAsInt();
                ins.convertStart = o.get("convertStart").getAsInt();
                ins.maturity = o.get("maturity").getAsInt();
            }
            if (o.has("coupon")) {
                ins.coupon = o.get("coupon").getAsDouble();
                ins.maturity = o.get("maturity").getAsInt();
            }
            if (o.has("turnover")) {
                ins.turnover = o.get("turnover").getAsDouble();
            }
            if (o.has("term")) {
                ins.term = o.get("term").getAsInt();
            }
            if (o.has("openInterest")) {
                ins.openInterest = o.get("openInterest").getAsInt();
                ins.prevSettle = o.get("prevSettle").getAsInt();
            }
            ins.structured = o.has("structured") ? o.getAsJsonObject("structured") : null;
            ins.phase = ((ins.code.hashCode() * 2654435761L >>> 16 & 0xFFFF) / 65536.0) * 2 * Math.PI;
            instruments.add(ins);
            byCode.put(ins.code, ins);
        }
        for (JsonElement e : root.getAsJsonArray("quoteUsers")) {
            quoteUsers.add(e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("tradeAccounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.phone = o.get("phone").getAsString();
            a.mobilePassword = o.get("mobilePassword").getAsString();
            a.account = o.get("account").getAsString();
            a.password = o.get("password").getAsString();
            a.name = o.get("name").getAsString();
            a.branch = o.get("branch").getAsString();
            a.cash = o.get("cash").getAsDouble();
            for (JsonElement s : o.getAsJsonArray("shareholders")) {
                JsonObject h = s.getAsJsonObject();
                a.shareholders.add(new String[]{h.get("type").getAsString(), h.get("account").getAsString(),
                        h.has("seat") ? h.get("seat").getAsString() : ""});
            }
            for (JsonElement p : o.getAsJsonArray("positions")) {
                JsonObject po = p.getAsJsonObject();
                long amount = po.get("amount").getAsLong();
                a.positions.put(po.get("code").getAsString(), new long[]{amount, amount});
                a.costs.put(po.get("code").getAsString(), po.get("cost").getAsDouble());
            }
            for (JsonElement b : o.getAsJsonArray("banks")) {
                Map<String, String> bank = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : b.getAsJsonObject().entrySet()) {
                    bank.put(f.getKey(), f.getValue().getAsString());
                }
                a.banks.add(bank);
            }
            if (o.has("tables")) {
                readTables(o.getAsJsonObject("tables"), a.tables);
            }
            if (o.has("fields")) {
                a.fields = record(o.getAsJsonObject("fields"));
            }
            accounts.add(a);
        }
        bulletins = root.getAsJsonArray("bulletins");
        news = root.getAsJsonArray("news");
        hkBrokers = root.has("hkBrokers") ? root.getAsJsonArray("hkBrokers") : new JsonArray();
        app = root.getAsJsonObject("app");
        if (root.has("tradeTables")) {
            readTables(root.getAsJsonObject("tradeTables"), tradeTables);
        }
        tradeFunctions = root.has("tradeFunctions") ? root.getAsJsonObject("tradeFunctions") : new JsonObject();
        bondPlatform = root.has("bondPlatform") ? root.getAsJsonObject("bondPlatform") : new JsonObject();
    }

    private static void readTables(JsonObject src, Map<String, List<Map<String, String>>> into) {
        for (Map.Entry<String, JsonElement> t : src.entrySet()) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonElement r : t.getValue().getAsJsonArray()) {
                rows.add(record(r.getAsJsonObject()));
            }
            into.put(t.getKey(), rows);
        }
    }

    /** A record of field id to text; a date written "today" or "today-N" / "today+N" reads as that day (yyyyMMdd) of the moment it is read. */
    static Map<String, String> record(JsonObject o) {
        Map<String, String> m = new Dated();
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            m.put(f.getKey(), f.getValue().getAsString());
        }
        return m;
    }

    /** A record that keeps its "today±N" dates and resolves them (day) on each read: get, getOrDefault, its entries (so its copies). */
    static final class Dated extends LinkedHashMap<String, String> {
        @Override
        public String get(Object key) {
            return day(super.get(key));
        }

        @Override
        public String getOrDefault(Object key, String otherwise) {
            return containsKey(key) ? get(key) : otherwise;
        }

        @Override
        public Set<Map.Entry<String, String>> entrySet() {
            Set<Map.Entry<String, String>> entries = new LinkedHashSet<>();
            for (Map.Entry<String, String> e : super.entrySet()) {
                entries.add(new AbstractMap.SimpleEntry<>(e.getKey(), day(e.getValue())));
            }
            return entries;
        }
    }

    static String day(String v) {
        if (v == null || !v.matches("today([+-]\\d+)?")) {
            return v;
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, v.length() > 5 ? Integer.parseInt(v.substring(5).replace("+", "")) : 0);
        return String.format(java.util.Locale.US, "%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    static StandInData load() throws IOException {
        InputStream in = StandInData.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) {
            File f = new File(System.getProperty("standin.data", FILE));
            if (!f.isFile()) {
                f = new File(System.getProperty("user.dir"), FILE);
            }
            in = new FileInputStream(f);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = r.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            return new StandInData(sb.toString());
        }
    }

    static double now() {
        return System.currentTimeMillis() / 1000.0;
    }

    /** Part of the day gone by, from 0.04 at midnight to 1 at its end. */
    static double dayFraction() {
        Calendar c = Calendar.getInstance();
        int sec = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        return (sec + 3600) / 90000.0;
    }

    Instrument find(String code) {
        if (code == null) {
            return null;
        }
        Instrument ins = byCode.get(code.toUpperCase());
        if (ins == null && code.length() == 6) {
            for (Instrument i : instruments) {
                if (i.type != 0 && i.code.endsWith(code)) {
                    return i;
                }
            }
        }
        return ins;
    }

    synchronized String newContract() {
        return String.valueOf(nextContract++);
    }

    Account account(String account) {
        for (Account a : accounts) {
            if (a.account.equals(account)) {
                return a;
            }
        }
        return null;
    }

    Account accountByPhone(String phone) {
        for (Account a : accounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }
}
