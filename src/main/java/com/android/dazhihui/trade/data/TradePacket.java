package com.android.dazhihui.trade.data;

/**
 * A trade packet as the query screens of this package name it; the same packet as
 * trade.protocol.TradePacket. Answers are handed out as this type so that screens of either
 * package can read them.
 */
public class TradePacket extends com.android.dazhihui.trade.protocol.TradePacket {

    public TradePacket(byte[] data) {
        super(data);
    }

    public TradePacket(int type, byte[] data) {
        super(type, data);
    }
}
