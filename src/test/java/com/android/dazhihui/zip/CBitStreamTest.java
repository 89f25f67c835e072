/*
 * Feeds CSimpleBitStream.ExpandMinData a hand-built packed minute body and reads the expanded
 * bytes back with ParseResponse. It also round-trips a short JSON text through Deflater and
 * ZipUtil.decompressZlib. The Bits helper packs values most significant bit first, so the order of
 * the put calls is the order in which the expander reads bits.
 */
package com.android.dazhihui.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.android.dazhihui.network.packet.ParseResponse;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Packed bodies expand to the plain layout the handlers read.
 */
public class CBitStreamTest {

    /** Collects bits, first bit highest. */
    private static class Bits {
        /**
         * Full bytes go into out, while cur holds the bits of the unfinished byte and n counts
         * them, 0 to 7.
         */
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur;
        int n;

        Bits put(long value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                // Shifts in bit i of value, from the highest of count bits down, e.g. put(3, 2)
                // adds 1 then 1.
                cur = (cur << 1) | (int) ((value >> i) & 1);
                if (++n == 8) {
                    out.write(cur);
                    cur = 0;
                    n = 0;
                }
            }
            return this;
        }

        byte[] bytes() {
            if (n > 0) {
                // Pads the last partial byte with zeros on the right, so its bits stay in the high
                // positions.
                out.write(cur << (8 - n));
            }
            return out.toByteArray();
        }
    }

    @Test
    public void minuteRecordsExpand() {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        // The 1 and 0 before the head byte give the head length as a two-byte count, low byte
        // first.
        packed.write(1);
        packed.write(0);
        packed.write(0xAB);          // head: one byte
        packed.write(2);
        packed.write(0);             // two records
        packed.write(2);             // two fields
        packed.write(0x11);          // field 0: minute time table, relative to the record before
        packed.write(0x10);          // field 1: step table, relative to the record before
        Bits bits = new Bits();
        bits.put(3, 2).put(930, 32);     // time: whole value 930
        bits.put(15, 4).put(1000, 32);   // price: whole value 1000
        bits.put(0, 1);                  // time: next minute, 931
        bits.put(2, 2).put(8 + 3, 4);    // price: step +3, 1003
        byte[] body = bits.bytes();
        packed.write(body, 0, body.length);

        // Expected layout: the head byte unchanged, then each record's fields as whole 4-byte ints
        // in record order, and nothing after them.
        byte[] out = CSimpleBitStream.ExpandMinData(packed.toByteArray());
        ParseResponse p = new ParseResponse(out);
        assertEquals((byte) 0xAB, p.readByte());
        assertEquals(930, p.readInt());
        assertEquals(1000, p.readInt());
        assertEquals(931, p.readInt());
        assertEquals(1003, p.readInt());
        assertEquals(0, p.available());
    }

    @Test
    public void zlibRoundTrip() {
        byte[] text = "{\"date\":20240101}".getBytes();
        Deflater d = new Deflater();
        d.setInput(text);
        d.finish();
        byte[] buf = new byte[256];
        // 256 bytes is ample for this short input, so one deflate call after finish returns the
        // whole stream.
        int n = d.deflate(buf);
        byte[] z = new byte[n];
        System.arraycopy(buf, 0, z, 0, n);
        assertArrayEquals(text, ZipUtil.decompressZlib(z));
        // Three bytes that are not a zlib stream give null rather than an exception.
        assertEquals(null, ZipUtil.decompressZlib(new byte[]{1, 2, 3}));
    }
}
