package com.android.dazhihui.net;

import com.android.dazhihui.trade.data.TradePacket;

/**
 * The answer to a Request of the login screen; getType is the tag it was sent with.
 */
public class Response extends ResponseData {

    public Response(int tag, int requestId, TradePacket[] packets) {
        super(tag, requestId, packets, null, null);
    }

    public int getType() {
        return getTag();
    }
}
