package com.drateto.core;

import com.drateto.core.util.SseSerializable;

/**
 * Display rules and trading hours of a market (or of one subtype of it).
 */
public class MarketInfoItem implements SseSerializable {
    /** Raw prices are the price times 10^driftLen. */
    public int driftLen;
    /** Decimals shown. */
    public int suffixRetainLen;
    /** Shares per lot. */
    public int unit;
    /** Trading sessions, each {open, close} as HHmm. */
    public String[][] timezone;
    /** After-hours sessions, each {open, close} as HHmm. */
    public String[][] afterTrading;
}
