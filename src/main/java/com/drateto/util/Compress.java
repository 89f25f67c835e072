/*
 * Turns a byte array into its unpacked form: the first two bytes pick gzip, zlib or no unpacking,
 * the chosen stream is read to the end into memory, and any failure while reading is logged and
 * gives null.
 */
package com.drateto.util;

import com.drateto.core.disklrucache.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Unpacks pushed messages: gzip data (it starts with 0x1f 0x8b) or zlib data; anything else is
 * taken as not packed and returned as it is.
 */
public class Compress {

    public static byte[] getDecompressByByteArray(byte[] data) {
        if (data == null) {
            return null;
        }
        boolean gzip = data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b;
        // Zlib test: the low four bits of the first byte equal 8 and the two bytes, read as one
        // big-endian number, divide by 31; for 0x78 0x9c that number is 30876, which is 31 × 996.
        boolean zlib = data.length > 1 && (data[0] & 0x0f) == 8 && (((data[0] & 0xff) << 8) | (data[1] & 0xff)) % 31 == 0;
        if (!gzip && !zlib) {
            return data;
        }
        try (InputStream in = gzip ? new GZIPInputStream(new ByteArrayInputStream(data))
                : new InflaterInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            L.printStackTrace(e);
            return null;
        }
    }
}
