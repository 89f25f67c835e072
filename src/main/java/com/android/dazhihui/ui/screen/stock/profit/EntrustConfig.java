package com.android.dazhihui.ui.screen.stock.profit;

/**
 * How offline capital accounts are kept. customMode: accounts are named by the user (a new name
 * that is taken gets a number); otherwise they follow the trade accounts. holdingMode: an account
 * holds real positions, so its capital must be at least 100 and may be edited.
 */
public final class EntrustConfig {
    private static final EntrustConfig INSTANCE = new EntrustConfig();

    public boolean customMode;
    public boolean holdingMode = true;

    private EntrustConfig() {
    }

    public static EntrustConfig getInstance() {
        return INSTANCE;
    }
}
