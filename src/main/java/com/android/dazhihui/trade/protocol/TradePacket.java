package com.android.dazhihui.trade.protocol;

import com.android.dazhihui.ui.delegate.model.TradePack;

import java.util.Arrays;

/**
 * One packet of the old trade screens. It is the trade part's TradePack (framing, session key and
 * encryption live there), so the old screens' packets go out through the same trade connection.
 */
public class TradePacket extends TradePack {

    public TradePacket(byte[] data) {
        super(data);
    }

    public TradePacket(int type, byte[] data) {
        super(type, data);
    }

    /**
     * Whether the two byte arrays hold the same bytes.
     */
    public static boolean bytesEqual(byte[] a, byte[] b) {
        return a != null && b != null && Arrays.equals(a, b);
    }
}
