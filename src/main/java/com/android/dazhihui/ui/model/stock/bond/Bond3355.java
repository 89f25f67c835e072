/*
 * Decodes a 3355 bond response holding one quote item, returning null when the response check
 * fails or any read throws.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.StockChartParserUtil;

/**
 * 债券数据，协议3355
 */
public class Bond3355 {
    public int decimal;
    public BondQuoteItem item;
    public short property;

    @Nullable
    public static Bond3355 parse3355(@NonNull NioResponse data) {
        ParseResponse rp = StockChartParserUtil.checkResponse(data, 3355);
        if (rp == null) return null;
        Bond3355 deal = null;
        try {
            deal = new Bond3355();
            deal.decimal = rp.readByte();
            // property must be read before the item because it is handed to the item parser.
            // Unlike the list parsers, the decimal read here is not copied into the item.
            deal.property = rp.readShort();
            deal.item = BondQuoteItem.parseBondDeclareItem(rp, deal.property);
        } catch (Exception e) {
            return null;
        }
        return deal;
    }

    @Override
    public String toString() {
        return "Bond3355{" +
                "decimal=" + decimal +
                ", property=" + property +
                ", item=" + item +
                '}';
    }
}
