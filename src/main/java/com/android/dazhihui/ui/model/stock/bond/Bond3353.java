/*
 * Decodes a 3353 bond response into a page of deal items keyed by absolute position, and merges a
 * newer page into an existing instance. parse3353 reads a fixed header, then count items, and
 * stamps each item with the packet-wide price decimal. update runs the inherited merge first, then
 * copies the two header fields this class owns.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.StockChartParserUtil;

/**
 * 债券协议3353
 * 头部数据 position、total、count 从BondArrayModel继承
 * 数据数组为 BondDealItem 的SparseArray 数组
 * 其中key为 对应的position
 */
public class Bond3353 extends BondArrayModel<BondDealItem> {
    /**
     * Price decimal count from the header, copied onto every parsed item so each item carries its
     * own scale.
     */
    private byte priceDecimal;
    private short property;

    @Nullable
    public static Bond3353 parse3353(@NonNull NioResponse response){
        ParseResponse rp=StockChartParserUtil.checkResponse(response,3353);
        if (rp==null)return null;
        try{
            Bond3353 trend=new Bond3353();
            trend.priceDecimal=rp.readByte();
            trend.property=rp.readShort();
            trend.position=rp.readInt();
            trend.total=rp.readInt();
            trend.count=rp.readInt();
            if (trend.count>0){
                trend.items=new SparseArray<>();
                for (int index=0;index<trend.count;index++){
                    // property is passed to every item parse. Keys are absolute: for example,
                    // position 50 with count 3 gives keys 50, 51 and 52.
                    BondDealItem item=BondDealItem.parseBondDealItem(rp,trend.property);
                    final int position=trend.position+index;
                    trend.items.put(position,item);
                    item.priceDecimal=trend.priceDecimal;
                    String msg="parse3353: position="+position+",item="+item;
                }
            }
            return trend;
        }catch (Exception e){
            return null;
        }
    }

    public byte getPriceDecimal() {
        return priceDecimal;
    }

    @Override
    public String toString() {
        return "Bond3353{" +
                "priceDecimal=" + priceDecimal +
                ", property=" + property +
                ", position=" + position +
                ", total=" + total +
                ", count=" + count +
                ", items=" + items +
                '}';
    }

    public void update(Bond3353 other) {
        super.update(other);
        this.priceDecimal=other.priceDecimal;
        this.property=other.property;
    }
}
