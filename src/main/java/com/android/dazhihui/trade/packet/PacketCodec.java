package com.android.dazhihui.trade.packet;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;

/**
 * Body of a TradeRequest, in the quote protocol's encoding (WrapRequest/ParseResponse:
 * little-endian numbers, strings as a u16 byte count and UTF-8). A request body is written with
 * the put methods; an answer starts with a status byte (1 = success) followed by its values.
 */
public class PacketCodec {

    private final WrapRequest out;
    private final ParseResponse in;
    private final boolean success;

    public PacketCodec() {
        out = new WrapRequest();
        in = null;
        success = true;
    }

    public PacketCodec(byte[] data) {
        out = null;
        in = new ParseResponse(data);
        success = in.available() > 0 && in.readBoolean();
    }

    public void putString(String value) {
        out.writeString(value);
    }

    public void putInt(int value) {
        out.writeInt(value);
    }

    /** u16 count, then each string. */
    public void putStringArray(String[] values) {
        out.writeStringArray(values);
    }

    public byte[] toBytes() {
        return out.getByteArray();
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The next string array of the answer; an empty array when nothing is left.
     */
    public String[] getStringArray() {
        if (in == null || in.available() < 2) {
            return new String[0];
        }
        return in.readStrings();
    }
}
