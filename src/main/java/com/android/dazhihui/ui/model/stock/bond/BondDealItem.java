/*
 * Decodes one bond trade record from a response stream. The fixed fields are read first, then up
 * to three optional blocks, each gated by one bit of the caller's property mask. Fields whose
 * block is skipped keep their default of 0 or null. `priceDecimal` is never set by the parser, so
 * callers must fill it in themselves.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.ParseResponse;

public class BondDealItem {

    /**
     * Bit 0 gates the rate, bit 1 gates the settlement block and bit 2 gates the session block;
     * higher bits are ignored.
     */
    private short property;//关联属性(属性位), 从第0位开始, 由低到高, 例如：000...111
    private static final int BIT = 1;//位数

    public int priceDecimal;//价格小数点位数，对应value/1000*10^prcieDecimal 即value/1000/10^(3-priceDecimal)
    public int key;//成交时间关键字, 修复多条相同的成交时间
    public byte dealType;//  0-右手成交 1-买入 2-卖出
    public int time;// 成交时间
    public long price;// 成交均价
    public long volume;// 成交数量

    public int rate;//隐含收益率
    public long period;//结算周期
    public int settlement;//结算方式
    public byte orderType;//委托方式 Reserved bond.委托方式(券商是否采用询价成交)0-点击成交 1-询价成交
    public byte direction;// 1-buy 2-sell
    public String sessionCode;// 交易节, 例如：081010suspension_bidding
    public int biddingDealType;// 定价频段,0-买方定价 1-卖方定价
    public long limitPrice;//临界价格

    @NonNull
    public static BondDealItem parseBondDealItem(@NonNull ParseResponse resp, short property){
        // Reads must follow wire order exactly, because a missed or extra read shifts every later
        // field. For example, property 5 (binary 101) reads the rate and the session block but
        // skips period, settlement, orderType and direction.
        BondDealItem b = new BondDealItem();
        b.property = property;
        b.key = resp.readInt();
        b.dealType = resp.readByte();
        b.time = resp.readInt();
        b.price = resp.readDWORD();
        b.volume = resp.readDWORD();
        // Bit 0 adds one int, the implied yield.
        if ((property & BIT)!=0) {
            b.rate = resp.readInt();
        }
        // Bit 1 adds the period, settlement, order type and direction, in that order.
        if(((property>>1)&BIT)!=0){
            b.period = resp.readDWORD();
            b.settlement = resp.readInt();
            b.orderType = resp.readByte();
            b.direction = resp.readByte();
        }
        // Bit 2 adds a string, an int and a DWORD.
        if(((property>>2)&BIT)!=0){
            b.sessionCode = resp.readString();
            b.biddingDealType = resp.readInt();
            b.limitPrice = resp.readDWORD();
        }
        return b;
    }

    @Override
    public String toString() {
        return "BondDealItem{" +
                "key=" + key +
                ", dealType=" + dealType +
                ", time=" + time +
                ", price=" + price +
                ", volume=" + volume +
                ", rate=" + rate +
                ", period=" + period +
                ", settlement=" + settlement +
                ", orderType=" + orderType +
                ", direction=" + direction +
                '}';
    }
}
