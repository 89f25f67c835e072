package com.android.dazhihui.ui.screen.stock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * When the live-video (ILVB) sign-in was last asked for, as the diagnostics screen shows it.
 * Whoever asks for it sets ilvbRequestTime (ms); before that the text is empty.
 */
public final class TradeDataHolder {
    private static final TradeDataHolder INSTANCE = new TradeDataHolder();

    public long ilvbRequestTime;

    private TradeDataHolder() {
    }

    public static TradeDataHolder getInstance() {
        return INSTANCE;
    }

    public String getIlvbRequestTimeString() {
        if (ilvbRequestTime == 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(ilvbRequestTime));
    }
}
