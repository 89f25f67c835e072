package com.android.dazhihui.net;

import com.android.dazhihui.network.packet.ParseResponse;

/**
 * Reads a quote answer of the old screens in the network layer's encoding (ParseResponse).
 */
public class PacketReader extends ParseResponse {

    public PacketReader(byte[] data) {
        super(data);
    }

    /**
     * A signed 32-bit value sent as sign and magnitude (bit 31 the sign), as ratios are.
     */
    public int readPackedInt() {
        return readSpecialSignInt();
    }
}
