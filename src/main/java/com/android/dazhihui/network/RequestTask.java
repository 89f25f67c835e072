package com.android.dazhihui.network;

import com.android.dazhihui.trade.protocol.TradePacket;

/**
 * A batch of legacy trade packets to send, with the timeout (ms) to wait for their answer and
 * the handler that gets it.
 */
public class RequestTask {

    private final TradePacket[] mPackets;
    private final int mTimeout;
    private final Object mHandler;

    public RequestTask(TradePacket[] packets, int timeout, Object handler) {
        mPackets = packets;
        mTimeout = timeout;
        mHandler = handler;
    }

    public TradePacket[] getPackets() {
        return mPackets;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public Object getHandler() {
        return mHandler;
    }
}
