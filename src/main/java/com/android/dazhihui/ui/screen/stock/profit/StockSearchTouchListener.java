/*
 * Hands the stock input of AddEditStockActivity to its keyboard helper. It is the counterpart of
 * AmountTouchListener, which hides that keyboard for the share count.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the stock input of AddEditStockActivity brings up the in-app stock keyboard.
 */
public class StockSearchTouchListener implements View.OnTouchListener {
    public final AddEditStockActivity activity;

    public StockSearchTouchListener(AddEditStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts on finger lift, after pointing the helper at the stock input. Returning false lets
        // the field still handle the touch itself.
        if (event.getAction() == MotionEvent.ACTION_UP && activity.mKeyHelper != null) {
            activity.mKeyHelper.setEditText(activity.mStockEditName);
            activity.mKeyHelper.showKeyboard();
        }
        return false;
    }
}
