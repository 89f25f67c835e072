/*
 * Parses a checked response of type 3352 into a price decimal count, a bond property and one deal
 * item. Fields are read in a fixed order: a byte, then a short, then the item, whose parsing
 * depends on the property just read. Any failure returns null instead of a partly filled object.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.StockChartParserUtil;

public class Bond3352 {
    public byte decimal;
    public short property; // 债券属性
    @Nullable
    public BondDealItem item;

    @Nullable
    public static Bond3352 parse3352(@NonNull NioResponse est) {
        // A null from the check means the response did not pass for type 3352, so nothing is read.
        @Nullable ParseResponse response = StockChartParserUtil.checkResponse(est, 3352);
        if (response == null) return null;
        Bond3352 data = null;
        try {
            data = new Bond3352();
            // The read order must follow the packet layout: the decimal byte, then the property
            // short, then the item.
            data.decimal = response.readByte();
            data.property = response.readShort();
            data.item = BondDealItem.parseBondDealItem(response, data.property);
            // The packet's decimal count is stored on the item as its priceDecimal.
            data.item.priceDecimal = data.decimal;
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    @Override
    public String toString() {
        return "Bond3352{" +
            "decimal=" + decimal +
            ", property=" + property +
            ", item=" + item +
            "}";
    }
}
