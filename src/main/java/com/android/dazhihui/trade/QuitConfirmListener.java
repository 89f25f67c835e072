package com.android.dazhihui.trade;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Confirms leaving the margin trade: the trade session ends and the screen closes.
 */
public class QuitConfirmListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public QuitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeMenuNew.clearTradeSession();
        activity.finish();
    }
}
