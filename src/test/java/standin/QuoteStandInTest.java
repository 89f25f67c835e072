package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.dazhihui.jni.DzhNative;
import com.android.dazhihui.network.IDispatchReceive;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.util.encrypt.StockEncryptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The quote stand-in through the app's socket layer (DzhNative), request writer (WrapRequest),
 * packet framing (NioResponse.analyzeData), field reader (ParseResponse) and login key
 * (StockEncryptor): dispatch, sign-in, a sorted ranking, a quote and the pushed bulletins.
 * NioRequest/NetworkManager are not in the build yet; the 7-byte request head is written here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteStandInTest {

    private final LinkedBlockingQueue<NioResponse> replies = new LinkedBlockingQueue<>();
    private int fd;
    private byte tag = 1;

    @Before
    public void setUp() throws Exception {
        StandInServers.startAll();
        NioResponse.clearPreResponse();
        fd = DzhNative.getInstance().createConnection("127.0.0.1", QuoteStandIn.PORT, null, 0, 0);
        assertTrue(fd >= 0);
        DzhNative.getInstance().registDispatchReceive(new IDispatchReceive() {
            @Override
            public void receiveData(byte[] data) {
                replies.addAll(NioResponse.analyzeData(data));
            }

            @Override
            public void disConnect() {
            }

            @Override
            public void exception(int code) {
            }
        }, fd);
    }

    @After
    public void tearDown() {
        DzhNative.getInstance().closeConnection(fd);
    }

    /** u8 tag, u16 protocol, u8 option, u8 0, u16 length, body (as NioRequest frames it). */
    private void send(WrapRequest... wraps) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        tag++;
        for (WrapRequest w : wraps) {
            byte[] body = w.getByteArray();
            out.write(tag);
            out.write(w.getProtocol() & 0xFF);
            out.write(w.getProtocol() >>> 8);
            out.write(0);
            out.write(0);
            out.write(body.length & 0xFF);
            out.write(body.length >>> 8);
            out.write(body, 0, body.length);
        }
        DzhNative.getInstance().send(out.toByteArray(), fd);
    }

    private final List<NioResponse> seen = new ArrayList<>();

    /** The first answer of the protocol not taken yet (answers of other protocols are kept). */
    private NioResponse next(int protocol) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (NioResponse r : seen) {
                if (r.getProtocolType() == protocol) {
                    seen.remove(r);
                    return r;
                }
            }
            NioResponse r = replies.poll(200, TimeUnit.MILLISECONDS);
            if (r != null) {
                seen.add(r);
            }
        }
        throw new AssertionError("no answer " + protocol);
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void dispatchLoginRankingQuoteAndPush() throws Exception {
        WrapRequest dispatch = new WrapRequest(1000);
        dispatch.writeString("1.0");
        dispatch.writeString("sys");
        dispatch.writeString("android");
        dispatch.writeByte(0);
        dispatch.writeByte(0);
        dispatch.writeString("");
        send(dispatch);
        ParseResponse p = new ParseResponse(next(1000).getData().data);
        assertEquals("127.0.0.1:" + QuoteStandIn.PORT, p.readStrings()[0]);
        assertEquals("127.0.0.1:" + TradeStandIn.PORT, p.readStrings()[0]);

        // 2972/125: the key; 2972/130: the sign-in with the RSA-encrypted password hash.
        WrapRequest key = new WrapRequest(2972);
        key.writeByte(2);
        WrapRequest key125 = new WrapRequest(125);
        key125.writeInt(0);
        key.writeSubWrapRequest(key125);
        send(key);
        p = new ParseResponse(next(2972).getData().data);
        assertEquals(2, p.readByte());
        assertEquals(125, p.readShort());
        p.readShort();
        p.readShort();
        int keyId = p.readInt();
        StockEncryptor encryptor = new StockEncryptor();
        encryptor.setPublicKey(p.readString(), String.valueOf(keyId));
        assertTrue(encryptor.isHavePubKey());

        WrapRequest login = new WrapRequest(2972);
        login.writeByte(2);
        WrapRequest login130 = new WrapRequest(130);
        login130.writeString("13800000000");
        login130.writeByteArray(encryptor.encrypt(md5("123456").getBytes(StandardCharsets.UTF_8)), 0);
        login130.writeByte(0);
        login130.writeString("{}");
        login.writeSubWrapRequest(login130);
        WrapRequest session = new WrapRequest(2986);
        session.writeInt(1);
        send(login, session);
        p = new ParseResponse(next(2972).getData().data);
        p.readByte();
        assertEquals(130, p.readShort());
        p.readShort();
        p.readShort();
        assertEquals("sign-in accepted", 0, p.readByte());
        p = new ParseResponse(next(2986).getData().data);
        p.readInt();
        assertTrue(p.readLong() != 0);

        // 2955 ranking of all stocks by change, descending, with the turnover-rate block (bit 5).
        WrapRequest rank = new WrapRequest(2955);
        rank.writeShort(0);
        rank.writeShort(1 << 5);
        rank.writeByte(1);
        rank.writeByte(0);
        rank.writeShort(0);
        rank.writeShort(5);
        send(rank);
        p = new ParseResponse(next(2955).getData().data);
        assertEquals(0, p.readShort());
        assertEquals(1 << 5, p.readShort());
        assertTrue(p.readShort() >= 5);
        int n = p.readShort();
        assertEquals(5, n);
        List<Double> rates = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            p.readString();
            p.readString();
            p.readByte();
            p.readByte();
            int close = p.readInt();
            p.readInt();
            int last = p.readInt();
            p.readInt();
            p.readInt();
            p.readInt();
            p.readUnsignedShort();
            rates.add((last - close) / (double) close);
        }
        for (int i = 1; i < rates.size(); i++) {
            assertTrue("sorted by change, descending: " + rates, rates.get(i - 1) >= rates.get(i) - 1e-4);
        }

        // 3402 code list (kind 107, u64 mask with the extended-status block): rows in the order asked.
        WrapRequest list = new WrapRequest(3402);
        list.writeShort(107);
        list.writeLong(1L << 29);
        List<String> codes = new ArrayList<>();
        codes.add("SH688981");
        codes.add("SZ399006");
        list.writeVector(codes);
        send(list);
        p = new ParseResponse(next(3402).getData().data);
        assertEquals(107, p.readShort());
        assertEquals(1L << 29, p.readLong());
        p.readShort();
        assertEquals(2, p.readShort());
        assertEquals("SH688981", p.readString());
        assertEquals("中芯国际", p.readString());
        p.readByte();
        assertEquals(1, p.readByte());
        for (int i = 0; i < 6; i++) {
            p.readInt();
        }
        assertEquals("science-board flag (bit 5)", 1L << 5, p.readLong());
        assertEquals("SZ399006", p.readString());

        // 2939 + 2940 for one stock: name, previous close and a last price near it.
        WrapRequest st = new WrapRequest(2939);
        st.writeString("SH600000");
        WrapRequest dyn = new WrapRequest(2940);
        dyn.writeString("SH600000");
        send(st, dyn);
        p = new ParseResponse(next(2939).getData().data);
        assertEquals("SH600000", p.readString());
        assertEquals("浦发银行", p.readString());
        p.readByte();
        assertEquals(2, p.readByte());
        p.readShort();
        int close = p.readInt();
        p = new ParseResponse(next(2940).getData().data);
        p.readByte();
        int last = p.readInt();
        assertTrue(Math.abs(last - close) <= close * 0.05);

        // The data file's bulletins arrive as an unasked 3001 push (tag 0) with a 317 body.
        NioResponse push = next(3001);
        assertTrue(push.isPushMsg());
        p = new ParseResponse(push.getData().data);
        assertEquals(2, p.readByte());
        assertEquals(317, p.readShort());
        p.readShort();
        p.readShort();
        p.readInt();
        assertEquals(0, p.readByte());
        assertEquals(2, p.readShort());
        assertEquals(2, p.readByte());
        p.readByte();
        assertEquals(1, p.readInt());
        assertNotNull(p.readString());
    }
}
