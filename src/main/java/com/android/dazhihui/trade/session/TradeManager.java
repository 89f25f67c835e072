package com.android.dazhihui.trade.session;

import com.android.dazhihui.network.packet.AbstractRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the trade requests that the old screens have on the wire, so that leaving the trade can
 * withdraw them all (reset).
 */
public class TradeManager {

    private static TradeManager instance;

    private final List<AbstractRequest> pending = new ArrayList<>();

    public static synchronized TradeManager getInstance() {
        if (instance == null) {
            instance = new TradeManager();
        }
        return instance;
    }

    public synchronized void add(AbstractRequest request) {
        pending.add(request);
    }

    public synchronized void remove(AbstractRequest request) {
        pending.remove(request);
    }

    /**
     * Withdraws every pending trade request; their answers reach nobody.
     */
    public synchronized void reset() {
        for (AbstractRequest request : pending) {
            request.undoSendRequest();
            request.release();
        }
        pending.clear();
    }
}
