package com.android.dazhihui.ui.delegate.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

/**
 * A query request is encoded into a trade frame and read back; a reply with two data-set rows is
 * framed like the trade server does it, delivered in two pieces, and read into a DataHolder.
 */
public class TradePackTest {

    @After
    public void tearDown() {
        TradePack.clear();
    }

    private static byte[] frame(int synId, int type, String text) {
        byte[] payload = DataBuffer.encodeString(text);
        DataBuffer out = new DataBuffer();
        out.putByte(synId);
        out.putShort(type);
        out.putByte(TradePack.FLAG_PLAIN);
        out.putInt(0);
        out.putInt(0);
        out.putInt(payload.length);
        out.put(payload);
        return out.getData();
    }

    @Test
    public void queryRequestIsEncodedIntoAFrame() {
        DataHolder request = new DataHolder("11104")
                .setString("1016", "80001234")
                .setString("1030", "secret")
                .setInt("1206", 0)
                .setInt("1277", 20);
        TradePack pack = new TradePack(request.getData());
        pack.setSynId(9);

        byte[] wire = TradePack.encode(new TradePack[] { pack }, null);

        DataBuffer in = new DataBuffer(wire);
        assertEquals(9, in.getByte());
        assertEquals(TradePack.TYPE_DATA, in.getShort());
        assertEquals(TradePack.FLAG_PLAIN, in.getByte());
        assertEquals(0, in.getInt());
        assertEquals(0, in.getInt());
        int length = in.getInt();
        assertEquals(wire.length - TradePack.HEAD_LENGTH, length);
        String text = DataBuffer.decodeString(in.get(length));
        assertEquals("21004=11104\u00011016=80001234\u00011030=secret\u00011206=0\u00011277=20\u0001", text);

        // The server side reads the same frame back into the request fields.
        TradePack[] decoded = TradePack.decode(wire);
        assertEquals(1, decoded.length);
        assertEquals(9, decoded[0].getSynId());
        DataHolder parsed = DataHolder.getFrom(decoded[0].getData());
        assertEquals("11104", parsed.getFunc());
        assertEquals("80001234", parsed.getString("1016"));
        assertEquals(20, parsed.getInt("1277"));
    }

    @Test
    public void replyRowsAreReadBack() {
        String reply = "21004=11104\u000121008=0\u00011289=2\u0001"
                + "21000=2\u0001"
                + "21002=0\u00011036=600000\u00011037=浦发银行\u00011060=1000\u000121003=0\u0001"
                + "21002=1\u00011036=000001\u00011037=平安银行\u00011060=300\u000121003=1\u0001"
                + "21001=2\u0001";
        byte[] wire = frame(9, TradePack.TYPE_DATA, reply);
        byte[] first = Arrays.copyOfRange(wire, 0, 20);
        byte[] second = Arrays.copyOfRange(wire, 20, wire.length);

        assertEquals(0, TradePack.decode(first).length);
        TradePack[] packs = TradePack.decode(second);
        assertEquals(1, packs.length);
        assertTrue(TradePack.existDB(packs[0]));

        DataHolder holder = DataHolder.getFrom(packs[0].getData());
        assertTrue(holder.isOK());
        assertEquals("11104", holder.getFunc());
        assertEquals(2, holder.getRowCount());
        assertEquals(2, holder.getInt("1289"));
        assertEquals("600000", holder.getString(0, "1036"));
        assertEquals("平安银行", holder.getString(1, "1037"));
        assertEquals(300, holder.getInt(1, "1060"));
        assertEquals("--", holder.getString(1, "9999", "--"));
        assertEquals(-1, holder.getInt(0, "9999"));
    }

    @Test
    public void errorReplyGivesMessage() {
        TradePack[] packs = TradePack.decode(frame(3, TradePack.TYPE_DATA,
                "21004=12010\u000121008=-1\u000121009=密码错误\u0001"));
        DataHolder holder = DataHolder.getFrom(packs[0].getData());
        assertFalse(holder.isOK());
        assertEquals("密码错误", holder.getMessage());
        assertEquals(0, holder.getRowCount());
    }

    @Test
    public void dataPacketsAreEncryptedWithTheSessionKey() {
        byte[] key = MD5.getMD5("session".getBytes());
        TradePack.setKey(key, 7);
        TradePack.setCookie(42);
        DataHolder request = new DataHolder("11146").setString("1036", "600000");
        TradePack pack = new TradePack(request.getData());

        byte[] wire = TradePack.encode(new TradePack[] { pack }, null);
        DataBuffer in = new DataBuffer(wire);
        in.getByte();
        in.getShort();
        assertEquals(TradePack.FLAG_AES, in.getByte());
        assertEquals(42, in.getInt());
        assertEquals(7, in.getInt());
        byte[] cipher = in.get(in.getInt());
        assertNotEquals(new String(request.getData()), new String(cipher));

        TradePack[] back = TradePack.decode(wire);
        assertArrayEquals(request.getData(), back[0].getData());
    }
}
