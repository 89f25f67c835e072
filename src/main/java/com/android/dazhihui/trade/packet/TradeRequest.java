package com.android.dazhihui.trade.packet;

/**
 * One typed request or answer of the old screens: a command number and its body (written and read
 * with PacketCodec). It goes to the quote server as a request of that protocol number.
 */
public class TradeRequest {

    private final int command;
    private final byte[] data;

    public TradeRequest(int command, byte[] data) {
        this.command = command;
        this.data = data == null ? new byte[0] : data;
    }

    public int getCommand() {
        return command;
    }

    public byte[] getData() {
        return data;
    }
}
