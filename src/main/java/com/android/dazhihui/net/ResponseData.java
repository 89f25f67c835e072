package com.android.dazhihui.net;

import com.android.dazhihui.trade.data.TradePacket;
import com.android.dazhihui.trade.packet.TradeRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * An answer to a RequestTask, as the old screens read it: the trade packets, the quote data by
 * protocol number or the typed answers, with the tag the request was sent with and the id of its
 * task. A failed request (no answer or a network error) has no packets.
 */
public class ResponseData {

    private final int tag;
    private final int requestId;
    private final TradePacket[] packets;
    private final Map<Integer, byte[]> datas;
    private final TradeRequest[] typed;

    public ResponseData(int tag, int requestId, TradePacket[] packets, Map<Integer, byte[]> datas,
                        TradeRequest[] typed) {
        this.tag = tag;
        this.requestId = requestId;
        this.packets = packets;
        this.datas = datas == null ? new HashMap<Integer, byte[]>() : datas;
        this.typed = typed;
    }

    /** Trade packets of the answer; null when the request failed or was no trade request. */
    public TradePacket[] getPackets() {
        return packets;
    }

    /** The tag the request was sent with. */
    public int getTag() {
        return tag;
    }

    public int getRequestCode() {
        return tag;
    }

    /** The tag a typed request was sent with (sendTypedRequest). */
    public int getRequestType() {
        return tag;
    }

    /** The id of the task (normally the sending screen's id). */
    public int getRequestId() {
        return requestId;
    }

    /** The body of the quote answer of the given protocol number, or null. */
    public byte[] getData(int protocol) {
        return datas.get(protocol);
    }

    /** Typed answers, or null. */
    public TradeRequest[] getTradePackets() {
        return typed;
    }
}
