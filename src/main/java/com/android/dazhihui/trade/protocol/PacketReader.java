package com.android.dazhihui.trade.protocol;

import com.android.dazhihui.ui.delegate.model.DataBuffer;

/**
 * Reads a binary trade answer (such as the handshake reply) in order: little-endian numbers and
 * raw bytes, as DataBuffer lays them out. decodeString (inherited) turns packet bytes into text.
 */
public class PacketReader extends DataBuffer {

    public PacketReader(byte[] data) {
        super(data);
    }

    public boolean readBoolean() {
        return getBoolean();
    }

    public byte[] readBytes(int count) {
        return get(count);
    }

    public int readInt() {
        return getInt();
    }
}
