/*
 * Decodes a 3359 bond list packet into detail items, each stamped with the header's rate decimal.
 * It reads the raw payload directly rather than through StockChartParserUtil.checkResponse, and
 * returns null only when the payload is missing or empty. Read exceptions propagate.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 债券协议3359
 */
public class Bond3359 {
    public byte listType;
    public byte rateDecimal;
    public long property;
    public int total;
    public int count;
    public List<BondDetailItem> items = new ArrayList<>();

    public static Bond3359 parse3359(@NonNull NioResponse data) {
        NioResponse.ResponseData rData = data.getData();
        if (rData == null || rData.data == null || rData.data.length == 0) return null;
        ParseResponse rp = new ParseResponse(rData.data);
        Bond3359 item = new Bond3359();
        item.listType = rp.readByte();
        item.rateDecimal = rp.readByte();
        // property here is an 8-byte long and is handed to every item parse.
        item.property = rp.readLong();
        item.total = rp.readInt();
        item.count = rp.readInt();
        // items starts as an empty list, so a count of zero or less returns an empty list rather
        // than null.
        item.items.clear();
        if (item.count > 0) {
            for (int index = 0; index < item.count; index++) {
                BondDetailItem data2 = BondDetailItem.parseBondItem(rp, item.property);
                data2.rateDecimal = item.rateDecimal;
                item.items.add(data2);
            }
        }
        return item;
    }



}
