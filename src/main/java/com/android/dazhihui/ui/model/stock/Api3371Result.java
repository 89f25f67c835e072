/*
 * Decodes the binary 3371 response into a record count, a date array and a two-column volume
 * table. decode reads a short total, then, for each record, an int date followed by two longs,
 * through ParseResponse. The reader is closed in the finally block on every path. Returns null for
 * null input or when any read fails.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;

import java.util.Arrays;

/**
 * 3371返回的
 */
public class Api3371Result {
    public final short total;
    public final int[] date;
    public final long[][] vol;

    public Api3371Result(short total, int[] date, long[][] vol) {
        this.total = total;
        this.date = date;
        this.vol = vol;
    }

    public static Api3371Result decode(byte[] data) {
        if (data == null) {
            return null;
        }
        ParseResponse response = new ParseResponse(data);
        try {
            short total = response.readShort();
            int[] date = null;
            long[][] vol = null;
            // When total is 0 or negative, date and vol stay null, while total keeps the value
            // that was read.
            if (total > 0) {
                date = new int[total];
                vol = new long[total][2];
                for (int i = 0; i < total; i++) {
                    date[i] = response.readInt();
                    vol[i][0] = response.readLong();
                    vol[i][1] = response.readLong();
                }
            }
            return new Api3371Result(total, date, vol);
        } catch (Exception e) {

        } finally {
            response.close();
        }

        return null;
    }

    @Override
    public String toString() {
        return "Api3371Result{" +
                "total=" + total +
                ", date=" + Arrays.toString(date) +
                ", vol=" + Arrays.deepToString(vol) +
                '}';
    }
}
