/*
 * Decodes a 3356 bond response into a page of quote items keyed by absolute position. The header
 * counts are DWORD-sized, and each item receives the header's decimal. update runs the inherited
 * merge, then copies decimal and property.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.StockChartParserUtil;

/**
 * 债券数据，协议3356
 * 头部数据 position、total、count 从BondArrayModel继承
 * 数据数组为 BondQuoteItem 的SparseArray 数组
 * 其中key为 对应的position
 */
public class Bond3356 extends BondArrayModel<BondQuoteItem> {
    public int decimal;
    public short property;

    @Nullable
    public static Bond3356 parse3356(@NonNull NioResponse data) {
        ParseResponse rp = StockChartParserUtil.checkResponse(data, 3356);
        if (rp == null) return null;
        Bond3356 deal = null;
        try {
            deal = new Bond3356();
            deal.decimal = rp.readByte();
            deal.property = rp.readShort();
            // All three header values are read as DWORDs and narrowed with an int cast. A count of
            // zero or less skips the loop and leaves items null.
            deal.position = (int) rp.readDWORD();
            deal.total = (int) rp.readDWORD();
            deal.count = (int) rp.readDWORD();
            if (deal.count > 0) {
                deal.items = new SparseArray<>();
                for (int index = 0; index < deal.count; index++) {
                    BondQuoteItem item = BondQuoteItem.parseBondDeclareItem(rp, deal.property);
                    item.priceDecimal = deal.decimal;
                    // The key is position + index. For example, position 20 with count 3 fills
                    // keys 20, 21 and 22.
                    deal.items.put(deal.position + index, item);
                    // Nothing is read from the stream here, so the order of reads per item is
                    // unaffected.
                    String msg = "parse3356 position:" + (deal.position + index) + ",item:" + item;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return deal;
    }

    @Override
    public String toString() {
        // Prints only the item count, not the items, and reports 0 when items is null.
        return "Bond3356{" +
                "decimal=" + decimal +
                ", property=" + property +
                ", position=" + position +
                ", total=" + total +
                ", count=" + count +
                ", items.size=" + (items != null ? items.size() : 0) +
                '}';
    }

    public void update(Bond3356 other) {
        super.update(other);
        this.decimal = other.decimal;
        this.property = other.property;
    }
}
