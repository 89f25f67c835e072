/*
 * Decodes one bond quote record, which has a bid side and an ask side, from a response stream.
 * parseBondDeclareItem always reads a fixed base of key, type, time and four bid/ask price and
 * volume DWORDs. It then reads up to three optional blocks, each gated by one bit of the caller's
 * property mask and checked in bit order 0, 1, 2. Fields whose block is skipped keep 0 or null, so
 * callers cannot tell an absent value from a zero. `priceDecimal` is not set here and must be
 * filled in by the caller.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.ParseResponse;

public class BondQuoteItem {

    public int priceDecimal;//价格小数位数，对应value/1000*10^prcieDecimal 即value/1000/10^(3-priceDecimal)
    /**
     * Bit mask passed in by the caller. It decides which optional blocks are present in the stream
     * for this record.
     */
    private short property;//关联属性
    public int key;//ID唯一标识
    public byte declareType;// 报价类型（0-所有 1-对应竞争性谈判，以下两项为通用报价的按盘类型, 上证0-早盘 1-中盘 2-晚盘, 深证0-XI 1-PI II:选中的券为核准类或注册制新券  PI：普通非新券
    public int declareTime;// 行情时间 HHmm

    //买(PB)
    public long buyPrice;// 价格
    public long buyVolume;// 数量
    //卖(PS)
    public long sellPrice;
    public long sellVolume;

    //RATE200200 ATTACH 2200
    public int buyYieldRate;//买收益率
    public int sellYieldRate;//卖收益率

    //MBOND200200 ATTACH 2201
    public long buyTime;// 买申报时间（HHmm）
    public long buySettlementPeriod;// 买结算周期
    public int buySettlementType;// 买结算方式
    public String buyDeclareMessageId;// 买申报消息ID
    public String buyDealerCode;// 买券商号
    public String buyDealSubjectType;// 买成交标的类型
    public String buySubjectCode;// 买交易标的号
    public String buyCustomerServiceName;// 买出市代表简称
    public String buyTraderCode;// 买席位号

    public long sellTime;// 卖申报时间（HHmm）
    public long sellSettlementPeriod;// 卖结算周期
    public int sellSettlementType;// 卖结算方式
    public String sellDeclareMessageId;// 卖申报消息ID
    public String sellDealerCode;//卖券商号
    public String sellDealSubjectType;// 卖成交标的类型
    public String sellSubjectCode;// 卖交易标的号
    public String sellCustomerServiceName;// 卖出市代表简称
    public String sellTraderCode;// 卖席位号

    //OFFERINFO 2300
    public long buyRevokeVolume;// 买撤单数量
    public long buyDealVolume;// 买成交数量
    public long sellRevokeVolume;// 卖撤单数量
    public long sellDealVolume;// 卖成交数量


    /**
     * 报价(OFFERPRICE 3300)
     */
    private static final int SHIFT_DELEGATE = 1;
    /**
     * 报买量报卖量(OFFERINFO 2300)
     */
    private static final int SHIFT_DEAL_REVOKE = 2;
    /**
     * Mask that isolates one bit after the mask has been shifted by SHIFT_DELEGATE or
     * SHIFT_DEAL_REVOKE.
     */
    private static final int BIT = 1;//位数

    @NonNull
    public static BondQuoteItem parseBondDeclareItem(@NonNull ParseResponse resp, short property) {
        BondQuoteItem b = new BondQuoteItem();
        b.property = property;
        // Reads must follow wire order exactly; one missed or extra read misaligns this record and
        // every record that follows it in the same response.
        b.key = resp.readInt();//ID唯一标识
        b.declareType = resp.readByte();
        b.declareTime = resp.readInt();
        b.buyPrice = resp.readDWORD();
        b.buyVolume = resp.readDWORD();
        b.sellPrice = resp.readDWORD();
        b.sellVolume = resp.readDWORD();

        //RATE200200 ATTACH 2200
        if ((property & BIT) != 0) {
            b.buyYieldRate = resp.readInt();
            b.sellYieldRate = resp.readInt();
        }
        //MBOND200200 ATTACH2201
        if (((property >> SHIFT_DELEGATE) & BIT) != 0) {
            b.buyTime = resp.readDWORD();
            b.buySettlementPeriod = resp.readDWORD();
            b.buySettlementType = resp.readInt();
            b.buyDeclareMessageId = resp.readString();
            b.buyDealerCode = resp.readString();
            b.buyDealSubjectType = resp.readString();
            b.buySubjectCode = resp.readString();
            b.buyCustomerServiceName = resp.readString();
            b.buyTraderCode = resp.readString();

            // The sell side repeats the buy side's layout field for field, so both runs must stay
            // in the same order.
            b.sellTime = resp.readDWORD();
            b.sellSettlementPeriod = resp.readDWORD();
            b.sellSettlementType = resp.readInt();
            b.sellDeclareMessageId = resp.readString();
            b.sellDealerCode = resp.readString();
            b.sellDealSubjectType = resp.readString();
            b.sellSubjectCode = resp.readString();
            b.sellCustomerServiceName = resp.readString();
            b.sellTraderCode = resp.readString();
        }
        //OFFERINFO 2300
        if (((property >> SHIFT_DEAL_REVOKE) & BIT) != 0) {
            b.buyRevokeVolume = resp.readDWORD();
            b.buyDealVolume = resp.readDWORD();
            b.sellRevokeVolume = resp.readDWORD();
            b.sellDealVolume = resp.readDWORD();
        }

        // The item is always non-null. Its optional fields reflect only the blocks the mask
        // enabled.
        return b;
    }

    @Override public String toString() {
        return "BondQuoteItem{" +
                "priceDecimal=" + priceDecimal +
                ", property=" + property +
                ", key=" + key +
                ", declareType=" + declareType +
                ", declareTime=" + declareTime +
                ", buyPrice=" + buyPrice +
                ", buyVolume=" + buyVolume +
                ", sellPrice=" + sellPrice +
                ", sellVolume=" + sellVolume +
                ", buyYieldRate=" + buyYieldRate +
                ", sellYieldRate=" + sellYieldRate +
                ", buyTime=" + buyTime +
                ", buySettlementPeriod=" + buySettlementPeriod +
                ", buySettlementType=" + buySettlementType +
                ", buyDeclareMessageId='" + buyDeclareMessageId + '\'' +
                ", buyDealerCode='" + buyDealerCode + '\'' +
                ", buyDealSubjectType=" + buyDealSubjectType +
                ", buySubjectCode='" + buySubjectCode + '\'' +
                ", buyCustomerServiceName='" + buyCustomerServiceName + '\'' +
                ", buyTraderCode='" + buyTraderCode + '\'' +
                ", sellTime=" + sellTime +
                ", sellSettlementPeriod=" + sellSettlementPeriod +
                ", sellSettlementType=" + sellSettlementType +
                ", sellDeclareMessageId='" + sellDeclareMessageId + '\'' +
                ", sellDealerCode='" + sellDealerCode + '\'' +
                ", sellDealSubjectType=" + sellDealSubjectType +
                ", sellSubjectCode='" + sellSubjectCode + '\'' +
                ", sellCustomerServiceName='" + sellCustomerServiceName + '\'' +
                ", sellTraderCode='" + sellTraderCode + '\'' +
                ", buyRevokeVolume=" + buyRevokeVolume +
                ", buyDealVolume=" + buyDealVolume +
                ", sellRevokeVolume=" + sellRevokeVolume +
                ", sellDealVolume=" + sellDealVolume +
                '}';
    }
}
