package com.android.dazhihui.trade.data;

import com.android.dazhihui.ui.delegate.model.DataHolder;

/**
 * A trade request or answer as the query screens of this package name it: put takes ints as
 * well, getBytes encodes and fromData parses.
 */
public class TradeResult extends com.android.dazhihui.trade.protocol.TradeResult {

    public TradeResult(String function) {
        super(function);
    }

    protected TradeResult(DataHolder holder) {
        super(holder);
    }

    public static TradeResult fromData(String text) {
        return new TradeResult(DataHolder.getFrom(text == null ? "" : text));
    }

    @Override
    public TradeResult put(String key, String value) {
        super.put(key, value);
        return this;
    }

    public TradeResult put(String key, int value) {
        return put(key, String.valueOf(value));
    }
}
