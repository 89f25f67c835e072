package com.android.dazhihui.util;

import com.android.dazhihui.storage.database.MarketDataBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the user accepted the privacy agreement, and who waits for it. A listener added after
 * the agreement was accepted is told at once, so SDKs that may only start after consent can be
 * set up from wherever they are registered.
 */
public class PrivateAgreementHelper {

    public interface OnPrivateAgreementListener {
        void onPrivateAgree(boolean agree);

        void onPrivateReject();
    }

    private static PrivateAgreementHelper sInstance;
    private final List<OnPrivateAgreementListener> listeners = new ArrayList<>();

    public static synchronized PrivateAgreementHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PrivateAgreementHelper();
        }
        return sInstance;
    }

    public boolean isAgree() {
        return MarketDataBase.getInstance().isPrivateAgreementAgreed();
    }

    public void addListener(OnPrivateAgreementListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (isAgree()) {
            listener.onPrivateAgree(true);
        }
    }
}
