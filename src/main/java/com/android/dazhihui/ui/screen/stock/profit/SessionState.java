package com.android.dazhihui.ui.screen.stock.profit;

/**
 * State of the way from the offline capital screens into trading: tradeActive while that way is
 * taken; current tells the trade screens whether a trade login is still needed and whether an
 * account was chosen.
 */
public final class SessionState {
    private static final SessionState INSTANCE = new SessionState();
    public static final SessionState current = INSTANCE;

    public boolean tradeActive;
    public boolean loginRequired;
    public boolean hasAccount;

    private SessionState() {
    }

    public static SessionState getInstance() {
        return INSTANCE;
    }
}
