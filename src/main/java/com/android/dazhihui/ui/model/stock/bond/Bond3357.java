/*
 * Turns a 3357 bond tick packet into fixed-width int rows keyed by absolute position. Each row
 * holds four values, or five when tag is 1. total is derived as position + count rather than read
 * from the packet. Read exceptions propagate to the caller.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.StockChartParserUtil;

/**
 * 债券协议3357
 * 头部数据 position、count 从BondArrayModel继承，total = position + count
 * 数据数组为int[]的SparseArray 数组
 * 其中key为 对应的position
 * 其中 每个数组的前4条数据为
 * [time, quoteAndRate & 0x7fffffff, volume, quoteAndRate >>> 31]
 * tag 为 1 时还有第5条数据
 */
public class Bond3357 extends BondArrayModel<int[]> {
    public byte tag;

    public static Bond3357 parse3357(@NonNull NioResponse data) {
        ParseResponse rp = StockChartParserUtil.checkResponse(data, 3357);
        if (rp == null) return null;
        Bond3357 tic = new Bond3357();
        tic.tag = rp.readByte();
        tic.position = rp.readInt();
        // count is read as a two-byte short here, unlike the four-byte position.
        tic.count = rp.readShort();
        if (tic.count > 0) {
            final boolean hasRate = tic.tag == 1;
            final int dataCount = hasRate ? 5 : 4;
            tic.items = new SparseArray<>();
            for (int index = 0; index < tic.count; index++) {
                int[] data5 = new int[dataCount];
                data5[0] = rp.readInt();
                // One 32-bit word carries two values. For example, 0x80000064 puts 100 in slot 1
                // and 1 in slot 3; the unsigned shift keeps slot 3 at 0 or 1 whatever the sign.
                int temp = rp.readInt();
                data5[1] = temp & 0x7fffffff;
                data5[2] = rp.readInt();
                data5[3] = temp >>> 31;
                if (hasRate) {
                    // The fifth value exists only when tag is 1, so the row width must match the
                    // stream or every later row shifts.
                    data5[4] = rp.readInt();
                }
                tic.items.put(tic.position + index, data5);
            }
            // Assigned only when count is positive.
            tic.total = tic.position + tic.count;
        }
        String msg = "parse3357:" + tic;
        return tic;
    }

    @Override
    public String toString() {
        return "Bond3357{" +
                "tag=" + tag +
                ", position=" + position +
                ", count=" + count +
                ", items=" + items +
                '}';
    }

    public void update(@NonNull Bond3357 other) {
        super.update(other);
        this.tag = other.tag;
    }
}
