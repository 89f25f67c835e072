package com.android.dazhihui.trade.protocol;

import com.android.dazhihui.ui.delegate.model.DataBuffer;

/**
 * Turns the bytes of a trade packet into the key=value text that TradeResult parses, and back.
 */
public class PacketCodec {

    public static String decode(byte[] data) {
        return DataBuffer.decodeString(data);
    }
}
