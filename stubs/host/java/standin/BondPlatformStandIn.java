package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stands in for the bond platform's protocols of the quote server (QuoteStandIn hands them over):
 * the data file's bondPlatform bonds, whose codes start with BZ (the platform's virtual codes) or
 * JZ (the dealers' association quotes), with their quotes, bids, answers and deals. The bonds are
 * known to the per-code answers of QuoteStandIn (2939, 2940, the charts) and to its search, in no
 * list. Their prices move as the data file's other instruments do (StandInData.Instrument.priceAt);
 * a record of the data is dated minutesAgo minutes before now and priced at that moment plus its
 * offset (units of 10^-decLen). Times are in epoch seconds (BondVo.formatTime), prices in the
 * bond's decimals, rates in 1/100 percent. Answered, in the layouts the app's parsers read:
 * 3360 (code, field mask) the bond's summary (BondDetailItem.parseBondItem, the blocks of the mask);
 * 3354 (deal type, property, code) its latest quotes, 3356 (deal type, property, position, count,
 * code) its quotes, 3353 the same for its deals, of that deal type (0 all; BondQuoteItem,
 * BondDealItem); 3373 (deal type, property, position, count, code) deal type 4 its bids, 3 the
 * answers to them, their business type as BondVo.update3373 files them (3 the buy side 竞买方, 2
 * the other side 应价方); 3372 (property, market, key) the bid of that key, 3374 (market, key,
 * property, position, count) the answers to it (BondBiddingItem); 3358 (code, position) the
 * minute line of its matched deals from that point (Bond3358); 3357 (code, position, count) its
 * matched deals from that point. Pages go backwards: position -1 the newest, count below 0 the
 * records before the position. Anything else, or a code that is not one of these bonds: null.
 */
final class BondPlatformStandIn {

    private final List<StandInData.Instrument> bonds = new ArrayList<>();
    private final List<JsonObject> records = new ArrayList<>();

    BondPlatformStandIn(StandInData data) {
        if (!data.bondPlatform.has("bonds")) {
            return;
        }
        for (JsonElement e : data.bondPlatform.getAsJsonArray("bonds")) {
            JsonObject o = e.getAsJsonObject();
            StandInData.Instrument ins = new StandInData.Instrument();
            ins.code = o.get("code").getAsString();
            ins.name = o.get("name").getAsString();
            ins.pinyin = o.get("pinyin").getAsString();
            ins.type = 3;
            ins.decLen = o.get("decLen").getAsInt();
            ins.close = o.get("close").getAsInt();
            ins.shares = o.get("shares").getAsLong();
            ins.kinds = new int[0];
            ins.phase = ((ins.code.hashCode() * 2654435761L >>> 16 & 0xFFFF) / 65536.0) * 2 * Math.PI;
            bonds.add(ins);
            records.add(o);
            data.byCode.put(ins.code, ins);
        }
    }

    /** The instruments with these bonds after them (what the search looks through). */
    List<StandInData.Instrument> withBonds(List<StandInData.Instrument> instruments) {
        List<StandInData.Instrument> all = new ArrayList<>(instruments);
        all.addAll(bonds);
        return all;
    }

    /** The answer's body to a request of these bonds, or null. */
    byte[] answer(int protocol, byte[] body) {
        Wire.In in = new Wire.In(body);
        switch (protocol) {
            case 3360: {
                int k = index(in.str());
                return k < 0 ? null : summary(k, in.l());
            }
            case 3353:
            case 3354:
            case 3356:
            case 3373: {
                int dealType = in.b();
                int property = in.s();
                int position = protocol == 3354 ? -1 : in.i();
                int count = protocol == 3354 ? -1000 : in.i();
                int k = index(in.str());
                return k < 0 ? null : list(protocol, k, dealType, property, position, count);
            }
            case 3372: {
                int property = in.s();
                String market = new String(in.bytes(2), StandardCharsets.US_ASCII);
                int key = in.i();
                int k = bondOfBid(market, key);
                return k < 0 ? null : detail(k, bid(k, key), property);
            }
            case 3374: {
                String market = new String(in.bytes(2), StandardCharsets.US_ASCII);
                int key = in.i();
                int k = bondOfBid(market, key);
                int property = in.s();
                return k < 0 ? null : answers(k, key, property, in.i(), in.i());
            }
            case 3358: {
                int k = index(in.str());
                return k < 0 ? null : minutes(k, in.s());
            }
            case 3357: {
                int k = index(in.str());
                return k < 0 ? null : matched(k, in.i(), in.s());
            }
            default:
                return null;
        }
    }

    private int index(String code) {
        for (int k = 0; k < bonds.size(); k++) {
            if (bonds.get(k).code.equalsIgnoreCase(code)) {
                return k;
            }
        }
        return -1;
    }

    /** The index of the market's bond that has a bid of that key, or -1. */
    private int bondOfBid(String market, int key) {
        for (int k = 0; k < bonds.size(); k++) {
            if (bonds.get(k).code.startsWith(market) && bid(k, key) != null) {
                return k;
            }
        }
        return -1;
    }

    private JsonObject bid(int k, int key) {
        for (JsonObject r : of(k, "bids")) {
            if (n(r, "key") == key) {
                return r;
            }
        }
        return null;
    }

    private List<JsonObject> of(int k, String list) {
        List<JsonObject> out = new ArrayList<>();
        if (records.get(k).has(list)) {
            for (JsonElement e : records.get(k).getAsJsonArray(list)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static long at(JsonObject r) {
        return (long) StandInData.now() - r.get("minutesAgo").getAsLong() * 60;
    }

    /** A record's price: the bond's at the record's time plus the record's offset (the named field). */
    private static int price(StandInData.Instrument b, JsonObject r, String offset) {
        return b.priceAt(at(r)) + (r.has(offset) ? r.get(offset).getAsInt() : 0);
    }

    private static String s(JsonObject r, String f) {
        return r.has(f) ? r.get(f).getAsString() : "";
    }

    private static int n(JsonObject r, String f) {
        return r.has(f) ? r.get(f).getAsInt() : 0;
    }

    private static int ymd(String yyyyMMdd) {
        return Integer.parseInt(StandInData.day(yyyyMMdd));
    }

    /** The state of the platform's trading by the clock: 1 before 9:00, 3 trading 9:00-12:00 and 13:30-17:00, 8 the break, 7 closed. */
    private static int state() {
        Calendar c = Calendar.getInstance();
        int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return m < 540 ? 1 : m < 720 ? 3 : m < 810 ? 8 : m < 1020 ? 3 : 7;
    }

    /** Yield to maturity of a 100-yuan bond at the price, its coupon (1/100 %) and years left, in 1/100 percent. */
    private static int toMaturity(double price, int coupon, double years) {
        return (int) Math.round((coupon + (100 - price) / Math.max(years, 0.1) * 100) / ((100 + price) / 2) * 100);
    }

    private static double yearsLeft(JsonObject o) {
        Calendar end = Calendar.getInstance();
        int m = ymd(s(o, "maturity"));
        end.set(m / 10000, m / 100 % 100 - 1, m % 100);
        return (end.getTimeInMillis() - System.currentTimeMillis()) / 86400000.0 / 365;
    }

    /** 3360: price and rate decimals, the mask, the bond's code, name, type, decimals and the blocks of the mask. */
    private byte[] summary(int k, long mask) {
        StandInData.Instrument b = bonds.get(k);
        JsonObject o = records.get(k);
        int last = b.price();
        int[] hl = b.highLow();
        long volume = b.volume();
        List<JsonObject> deals = of(k, "deals");
        JsonObject latest = deals.isEmpty() ? null : deals.get(0);
        for (JsonObject d : deals) {
            latest = n(d, "minutesAgo") < n(latest, "minutesAgo") ? d : latest;
        }
        double lastYuan = last / Math.pow(10, b.decLen);
        int coupon = n(o, "coupon");
        int rate = toMaturity(lastYuan, coupon, yearsLeft(o));
        Wire.Out w = new Wire.Out().b(b.decLen).b(2).l(mask).str(b.code).str(b.name).b(b.type).b(b.decLen);
        if (bit(mask, 0)) {
            w.i(b.close).i(b.open()).i(Math.max(hl[0], last)).i(Math.min(hl[1], last)).i(last).i((b.open() + last) / 2)
                    .i(0).i(0).i(QuoteStandIn.packed(volume)).i(QuoteStandIn.packed(b.amount()));
        }
        if (bit(mask, 1)) {
            w.i(last).i(QuoteStandIn.packed(b.amount() / 2)).i(QuoteStandIn.packed(volume / 2));
        }
        if (bit(mask, 2)) {
            w.i(latest == null ? 0 : (int) at(latest)).b(latest == null ? 0 : n(latest, "kind")).b(0).i(latest == null ? 0 : price(b, latest, "offset"))
                    .i(deals.size()).i(of(k, "quotes").size()).i(of(k, "quotes").size());
        }
        if (bit(mask, 3)) {
            int state = state();
            w.b(state).b(state).b(state).b(state).b(state).b(state).b(state);
        }
        if (bit(mask, 4)) {
            w.b(0).i(rate).i(n(o, "interest")).i((int) Math.round(yearsLeft(o) * 365)).i(coupon).i(n(o, "balance"))
                    .str(s(o, "issuerRating")).str(s(o, "rating"));
        }
        if (bit(mask, 5)) {
            w.str(s(o, "industry")).str(s(o, "region")).str(s(o, "nature")).str(s(o, "typeName")).b(0);
        }
        if (bit(mask, 6)) {
            w.i(n(o, "issuerCode")).str(s(o, "issuer"));
        }
        if (bit(mask, 7)) {
            List<JsonObject> quotes = of(k, "quotes");
            JsonObject q = quotes.isEmpty() ? new JsonObject() : quotes.get(0);
            w.b(1).i(latest == null ? 0 : (int) at(latest)).i(last).i(b.turnoverRate()).i((int) (b.amount() / 10000)).i(1).i(1);
            w.i(q.has("minutesAgo") ? price(b, q, "buy") : 0).i(rate).i(1).i(1).i(n(q, "buyVolume")).str("").str(s(q, "buyer")).str(s(q, "buyTrader"));
            w.i(q.has("minutesAgo") ? price(b, q, "sell") : 0).i(rate).i(1).i(1).i(n(q, "sellVolume")).str("").str(s(q, "seller")).str(s(q, "sellTrader"));
        }
        if (bit(mask, 8)) {
            w.i(ymd(s(o, "valueDate"))).i(ymd(s(o, "maturity"))).i(ymd(s(o, "valueDate")) % 10000 + Calendar.getInstance().get(Calendar.YEAR) * 10000)
                    .i((ymd(s(o, "maturity")) - ymd(s(o, "valueDate"))) / 10000 * 365);
        }
        if (bit(mask, 9)) {
            w.i(last).i(rate).i(1);
        }
        if (bit(mask, 10)) {
            w.i(ymd(s(o, "valueDate"))).i(ymd(s(o, "valueDate"))).s(0);
        }
        if (bit(mask, 11)) {
            w.i(ymd("today"));
        }
        return w.get();
    }

    /** The records of a page: position -1 the newest, count below 0 those before the position; first and last index. */
    private static int[] page(int total, int position, int count) {
        int end = position < 0 || position > total ? total : count < 0 ? position : Math.min(total, position + count);
        int start = count < 0 ? Math.max(0, end + count) : Math.min(position < 0 ? total : position, end);
        return new int[]{start, end};
    }

    /** The bond's records of a list, oldest first, of the deal type (0 all); 3373's of its bids (4) or their answers (3). */
    private List<JsonObject> sorted(int k, String list, int dealType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : of(k, list)) {
            if (dealType == 0 || list.equals("bids") || list.equals("answers") || n(r, "kind") == dealType) {
                out.add(r);
            }
        }
        out.sort((a, c) -> Integer.compare(n(c, "minutesAgo"), n(a, "minutesAgo")));
        return out;
    }

    /** 3353 deals, 3354/3356 quotes, 3373 bids or answers: decimals, property, (position, total,) count, the records. */
    private byte[] list(int protocol, int k, int dealType, int property, int position, int count) {
        StandInData.Instrument b = bonds.get(k);
        String name = protocol == 3353 ? "deals" : protocol == 3373 ? (dealType == 4 ? "bids" : "answers") : "quotes";
        List<JsonObject> all = sorted(k, name, protocol == 3373 ? 0 : dealType);
        int[] p = page(all.size(), position, count);
        Wire.Out w = new Wire.Out().b(b.decLen).s(property);
        if (protocol == 3354) {
            w.i(p[1] - p[0]);
        } else {
            w.i(p[0]).i(all.size()).i(p[1] - p[0]);
        }
        for (JsonObject r : all.subList(p[0], p[1])) {
            if (protocol == 3353) {
                deal(w, b, r, property);
            } else if (protocol == 3373) {
                bidding(w, b, r, property, dealType == 4 ? 3 : 2);
            } else {
                quote(w, b, r, property);
            }
        }
        return w.get();
    }

    private void deal(Wire.Out w, StandInData.Instrument b, JsonObject r, int property) {
        int price = price(b, r, "offset");
        JsonObject o = records.get(bonds.indexOf(b));
        w.i(n(r, "key")).b(n(r, "kind")).i((int) at(r)).i(price).i(n(r, "volume"));
        if ((property & 1) != 0) {
            w.i(toMaturity(price / Math.pow(10, b.decLen), n(o, "coupon"), yearsLeft(o)) * 100);
        }
        if ((property & 2) != 0) {
            w.i(1).i(103).b(48).b(n(r, "side"));
        }
        if ((property & 4) != 0) {
            w.str(s(r, "session")).i(n(r, "nature")).i(price);
        }
    }

    private void quote(Wire.Out w, StandInData.Instrument b, JsonObject r, int property) {
        int buy = price(b, r, "buy");
        int sell = price(b, r, "sell");
        JsonObject o = records.get(bonds.indexOf(b));
        w.i(n(r, "key")).b(n(r, "kind")).i((int) at(r)).i(buy).i(n(r, "buyVolume")).i(sell).i(n(r, "sellVolume"));
        if ((property & 1) != 0) {
            w.i(toMaturity(buy / Math.pow(10, b.decLen), n(o, "coupon"), yearsLeft(o)) * 100)
                    .i(toMaturity(sell / Math.pow(10, b.decLen), n(o, "coupon"), yearsLeft(o)) * 100);
        }
        if ((property & 2) != 0) {
            for (String side : new String[]{"buyer", "seller"}) {
                w.i((int) at(r)).i(1).i(103).str(s(r, "key") + side.charAt(0)).str(s(r, side + "Code")).str("1")
                        .str(s(r, side)).str(s(r, side)).str(s(r, side.replace("er", "") + "Trader"));
            }
        }
        if ((property & 4) != 0) {
            w.i(0).i(0).i(0).i(0);
        }
    }

    /** A bid or an answer (BondBiddingItem): its business type as the app files it. */
    private void bidding(Wire.Out w, StandInData.Instrument b, JsonObject r, int property, int business) {
        w.i(n(r, "key")).i((int) at(r)).i(price(b, r, "offset")).i(n(r, "amount"));
        if ((property & 1) != 0) {
            w.i(0).str(s(r, "dealer")).b(n(r, "result"));
        }
        if ((property & 2) != 0) {
            w.str(s(r, "session")).i(business).i(2).i(ymd("today")).i(n(r, "minVolume")).i(0).i(1)
                    .i(103).str(business == 3 ? "NeedDeal" : "NoNeed").str("1").str(s(r, "client")).str(s(r, "client")).str(s(r, "trader"));
        }
        if ((property & 4) != 0) {
            w.i(price(b, r, "offset") + 50 * (int) Math.pow(10, b.decLen - 2));
        }
    }

    /** 3372: decimals, property and the bid. */
    private byte[] detail(int k, JsonObject bid, int property) {
        Wire.Out w = new Wire.Out().b(bonds.get(k).decLen).s(property);
        bidding(w, bonds.get(k), bid, property, 3);
        return w.get();
    }

    /** 3374: the answers to the bid of that key, a page of them. */
    private byte[] answers(int k, int key, int property, int position, int count) {
        StandInData.Instrument b = bonds.get(k);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : sorted(k, "answers", 0)) {
            if (n(a, "bid") == key) {
                all.add(a);
            }
        }
        int[] p = page(all.size(), position, count);
        Wire.Out w = new Wire.Out().b(b.decLen).s(property).i(p[0]).i(all.size()).i(p[1] - p[0]);
        for (JsonObject a : all.subList(p[0], p[1])) {
            bidding(w, b, a, property, 2);
        }
        return w.get();
    }

    /** Seconds of the day of the platform's trading minutes (9:00-12:00, 13:30-17:00) begun by now; before 9:00 the whole day before. */
    private static List<Integer> minuteTimes() {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60;
        List<Integer> times = new ArrayList<>();
        for (int[] session : new int[][]{{9 * 3600, 12 * 3600}, {13 * 3600 + 1800, 17 * 3600}}) {
            for (int t = session[0]; t < session[1] && (t <= now || now < 9 * 3600); t += 60) {
                times.add(t);
            }
        }
        return times;
    }

    /** 3358: tag 0, message 0, star 0, position, count, then each minute HHmm, price, volume so far (packed), average. */
    private byte[] minutes(int k, int from) {
        StandInData.Instrument b = bonds.get(k);
        List<Integer> times = minuteTimes();
        Calendar midnight = Calendar.getInstance();
        boolean early = midnight.get(Calendar.HOUR_OF_DAY) < 9;
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long day = midnight.getTimeInMillis() / 1000 - (early ? 86400 : 0);
        int start = Math.min(Math.max(from, 0), times.size());
        Wire.Out w = new Wire.Out().b(0).b(0).b(0).s(start).s(times.size() - start);
        long sum = 0;
        long volume = 0;
        for (int m = 0; m < times.size(); m++) {
            int price = b.priceAt(day + times.get(m) + 60);
            sum += price;
            volume += 100 + (m * 37 + k * 11) % 400;
            if (m >= start) {
                w.i(times.get(m) / 3600 * 100 + times.get(m) % 3600 / 60).i(price).i(QuoteStandIn.packed(volume)).i((int) (sum / (m + 1)));
            }
        }
        return w.get();
    }

    /** 3357: tag 0, position, count, then each matched deal (kind 1) from the position: time, price with the side in bit 31, volume. */
    private byte[] matched(int k, int position, int count) {
        StandInData.Instrument b = bonds.get(k);
        List<JsonObject> all = sorted(k, "deals", 1);
        int[] p = page(all.size(), position, count);
        Wire.Out w = new Wire.Out().b(0).i(p[0]).s(p[1] - p[0]);
        for (JsonObject r : all.subList(p[0], p[1])) {
            w.i((int) at(r)).i(price(b, r, "offset") | (n(r, "side") == 2 ? 1 << 31 : 0)).i(n(r, "volume"));
        }
        return w.get();
    }

    private static boolean bit(long mask, int bit) {
        return (mask >>> bit & 1) != 0;
    }
}
