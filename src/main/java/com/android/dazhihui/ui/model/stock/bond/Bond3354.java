/*
 * Decodes a 3354 bond response into a flat list of quote items in packet order, with no paging
 * position. The header's property goes to every item parse, and its decimal is copied into each
 * item's priceDecimal.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.StockChartParserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 债券数据，协议3354
 */
public class Bond3354 {
    public int decimal;
    public short property;
    public int count;
    public byte dealType;
    public List<BondQuoteItem> items;

    @Nullable
    public static Bond3354 parse3354(@NonNull NioResponse data) {
        ParseResponse rp = StockChartParserUtil.checkResponse(data, 3354);
        if (rp == null) return null;
        Bond3354 declare = null;
        try {
            declare = new Bond3354();
            // The decimal arrives as a single byte and is widened to int, keeping its sign.
            declare.decimal = rp.readByte();
            declare.property = rp.readShort();
            declare.count = rp.readInt();
            // With a count of zero or less, items stays null, so callers must null-check it.
            if (declare.count > 0) {
                declare.items = new ArrayList<>();
                for (int index = 0; index < declare.count; index++) {
                    BondQuoteItem item = BondQuoteItem.parseBondDeclareItem(rp, declare.property);
                    item.priceDecimal = declare.decimal;
                    declare.items.add(item);
                    String msg = "parse3354 item:" + item;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return declare;
    }

    @Override
    public String toString() {
        return "Bond3354{" +
                "decimal=" + decimal +
                ", property=" + property +
                ", count=" + count +
                ", dealType=" + dealType +
                ", items=" + items +
                '}';
    }
}
