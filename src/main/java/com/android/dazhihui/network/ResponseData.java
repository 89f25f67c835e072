package com.android.dazhihui.network;

import com.android.dazhihui.trade.protocol.TradePacket;

/**
 * The answer to a RequestTask: its packets, tagged with the id the request was sent with.
 */
public class ResponseData {

    private final TradePacket[] mPackets;
    private final int mRequestId;

    public ResponseData(TradePacket[] packets, int requestId) {
        mPackets = packets;
        mRequestId = requestId;
    }

    public TradePacket[] getPackets() {
        return mPackets;
    }

    public int getRequestId() {
        return mRequestId;
    }
}
