package com.android.dazhihui.net;

import com.android.dazhihui.trade.packet.TradeRequest;
import com.android.dazhihui.trade.protocol.TradePacket;

/**
 * A request of the old screens: trade packets (to the trade server), quote request packets or
 * typed requests (to the quote server), the time to wait for the answer and the id of the screen
 * that sent it. WindowsManager turns it into the network layer's requests.
 */
public class RequestTask {

    /** Time to wait for an answer when the task names none, in milliseconds. */
    public static final int DEFAULT_TIMEOUT = 15000;

    private final TradePacket[] tradePackets;
    private final RequestPacket[] quotePackets;
    private final TradeRequest[] typedRequests;
    private final int timeout;
    private final int id;
    private final int command;

    public RequestTask(TradePacket[] packets, int timeout, int id) {
        this(packets, null, null, timeout, id, 0);
    }

    public RequestTask(RequestPacket[] packets, int id) {
        this(null, packets, null, DEFAULT_TIMEOUT, id, 0);
    }

    public RequestTask(RequestPacket packet, int id) {
        this(null, new RequestPacket[]{packet}, null, DEFAULT_TIMEOUT, id, 0);
    }

    /**
     * Typed requests whose answers come back under the given command number.
     */
    public RequestTask(TradeRequest[] requests, int command, int id) {
        this(null, null, requests, DEFAULT_TIMEOUT, id, command);
    }

    private RequestTask(TradePacket[] tradePackets, RequestPacket[] quotePackets, TradeRequest[] typedRequests,
                        int timeout, int id, int command) {
        this.tradePackets = tradePackets;
        this.quotePackets = quotePackets;
        this.typedRequests = typedRequests;
        this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
        this.id = id;
        this.command = command;
    }

    public TradePacket[] getTradePackets() {
        return tradePackets;
    }

    public RequestPacket[] getQuotePackets() {
        return quotePackets;
    }

    public TradeRequest[] getTypedRequests() {
        return typedRequests;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getId() {
        return id;
    }
}
