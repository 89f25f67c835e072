/*
 * Decodes a 3364 response into a page header and a list of bond detail items. parse3364 first
 * passes the response to checkResponse and returns null when that yields nothing. It then reads
 * the header fields in wire order and parses `count` items from the same stream. Each item gets
 * the shared `property` mask and has the header's `rateDecimal` copied onto it.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.StockChartParserUtil;

import java.util.ArrayList;
import java.util.List;

public class Bond3364{
    public int publisherCode;//发布商码
    public byte rateDecimal;//收益率小数位数，对应value/1000*10^rateDecimal
    public long property;//关联3360,decodeLong参照表
    public int total;//合约总数
    public int count;//当前页数量
    public List<BondDetailItem> list;

    public static Bond3364 parse3364(@NonNull NioResponse response) {
        ParseResponse resp = StockChartParserUtil.checkResponse(response,3364);
        if(resp==null) return null;
        Bond3364 b = new Bond3364();
        b.publisherCode = resp.readInt();
        b.rateDecimal = resp.readByte();
        b.property = resp.readLong();
        b.total = resp.readInt();
        b.count = resp.readInt();
        b.list = new ArrayList<>();
        // Reads exactly `count` items from the stream, so a `count` of zero leaves an empty,
        // non-null list.
        for(int i=0;i<b.count;i++){
            BondDetailItem item = BondDetailItem.parseBondItem(resp, b.property);
            // The item parser receives only the property mask, so the decimal count is copied onto
            // each item after it is parsed.
            item.rateDecimal=b.rateDecimal;
            b.list.add(item);
        }
        return b;
    }

    @Override
    public String toString() {
        return "Bond3364{" +
                "publisherCode=" + publisherCode +
                ", rateDecimal=" + rateDecimal +
                ", property=" + property +
                ", total=" + total +
                ", count=" + count +
                ", list size=" + (list != null ? list.size() : 0) +
                '}';
    }
}
