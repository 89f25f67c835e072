package com.android.dazhihui.net;

import com.android.dazhihui.network.packet.WrapRequest;

import java.util.List;
import java.util.Vector;

/**
 * One quote request of the old screens: the network layer's WrapRequest (protocol number and
 * body), with the list writer they use.
 */
public class RequestPacket extends WrapRequest {

    public RequestPacket(int protocol) {
        super(protocol);
    }

    /**
     * u16 count, then the strings of the vector from index start on.
     */
    @SuppressWarnings("unchecked")
    public void writeVectorFrom(Vector vector, int start) {
        int size = vector == null ? 0 : vector.size();
        writeVector((List<String>) vector, start, Math.max(0, size - start));
    }
}
