package com.android.dazhihui.ui.delegate.newtrade;

/**
 * Keeps the data block of the last trade reply that a new-trade screen accepted, so that it can be
 * read back (e.g. to re-parse it) after the screen has handled it.
 */
public final class TradeReplyCache {
    private static byte[] sLast;

    private TradeReplyCache() {
    }

    public static synchronized void store(byte[] data) {
        sLast = data == null ? null : data.clone();
    }

    public static synchronized byte[] last() {
        return sLast == null ? null : sLast.clone();
    }
}
