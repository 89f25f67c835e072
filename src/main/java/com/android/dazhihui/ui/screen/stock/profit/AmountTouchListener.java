package com.android.dazhihui.ui.screen.stock.profit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the share-count input of AddEditStockActivity puts the stock keyboard away, so the
 * number is typed with the system keyboard.
 */
public class AmountTouchListener implements View.OnTouchListener {
    public final AddEditStockActivity activity;

    public AmountTouchListener(AddEditStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.mKeyHelper != null) {
            activity.mKeyHelper.hideKeyboard();
        }
        return false;
    }
}
