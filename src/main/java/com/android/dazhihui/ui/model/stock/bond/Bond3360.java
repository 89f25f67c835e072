/*
 * Decodes a 3360 bond packet holding one detail item. The item is parsed with the header's 8-byte
 * property and stamped with the header's rate decimal. priceDecimal stays on this object only, and
 * read exceptions propagate.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.StockChartParserUtil;

/**
 * 债券协议3360
 */
public class Bond3360 {
    public byte priceDecimal;
    public byte rateDecimal;
    public long property;
    public BondDetailItem item;

    public static Bond3360 parse3360(@NonNull NioResponse data) {
        ParseResponse rp = StockChartParserUtil.checkResponse(data, 3360);
        if (rp == null) return null;
        Bond3360 info = new Bond3360();
        info.priceDecimal = rp.readByte();
        info.rateDecimal = rp.readByte();
        info.property = rp.readLong();
        info.item = BondDetailItem.parseBondItem(rp, info.property);
        // Set after parseBondItem returns, since that call creates the item; only the rate decimal
        // is copied across.
        info.item.rateDecimal = info.rateDecimal;
        String msg = "parse3360:" + info;
        return info;
    }



    @Override
    public String toString() {
        return "Bond3360{" +
                "priceDecimal=" + priceDecimal +
                ", rateDecimal=" + rateDecimal +
                ", property=" + property +
                ", item=" + item +
                '}';
    }
}
