package com.drateto.core.mitakebus;

/**
 * A connection event: 6 reconnect the TCP lines, 7 authentication done (send the waiting
 * requests), 8 authentication failed (payload is the ErrorInfo). Subscribers that take a BusEvent
 * get it wrapped: the BusEvent has the same type and this event as its data.
 */
public class ConnectEvent {
    public int type;
    public Object payload;

    public ConnectEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
