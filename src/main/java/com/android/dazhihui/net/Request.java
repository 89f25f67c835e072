package com.android.dazhihui.net;

import com.android.dazhihui.trade.protocol.TradePacket;

/**
 * A trade request of the login screen; its answer comes back as a Response.
 */
public class Request extends RequestTask {

    public Request(TradePacket[] packets, int timeout, int id) {
        super(packets, timeout, id);
    }
}
