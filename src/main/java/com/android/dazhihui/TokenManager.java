/*
 * A singleton that loads the token from MarketDataBase on first use, creates and stores one if
 * none is there, and caches it in memory afterwards.
 */
package com.android.dazhihui;

import android.text.TextUtils;

import com.android.dazhihui.storage.database.MarketDataBase;

import java.util.UUID;

/**
 * The token this installation shows the market cloud server next to the user's token: made once
 * and kept in MarketDataBase (MARKET_LOCAL_TOKEN).
 */
public class TokenManager {
    private static final String MARKET_LOCAL_TOKEN = "MARKET_LOCAL_TOKEN";
    private static TokenManager sInstance;
    private String mMarketLocalToken;

    public static synchronized TokenManager getInstance() {
        if (sInstance == null) {
            sInstance = new TokenManager();
        }
        return sInstance;
    }

    /**
     * Synchronized, so two threads cannot both find the token empty and store different ones.
     */
    public synchronized String getMarketLocalToken() {
        if (TextUtils.isEmpty(mMarketLocalToken)) {
            MarketDataBase db = MarketDataBase.getInstance();
            mMarketLocalToken = db.getString(MARKET_LOCAL_TOKEN);
            if (TextUtils.isEmpty(mMarketLocalToken)) {
                // A random UUID without its four dashes: 32 hex characters.
                mMarketLocalToken = UUID.randomUUID().toString().replace("-", "");
                db.put(MARKET_LOCAL_TOKEN, mMarketLocalToken);
            }
            // The database is opened only to load the token and is closed right after.
            db.close();
        }
        return mMarketLocalToken;
    }
}
