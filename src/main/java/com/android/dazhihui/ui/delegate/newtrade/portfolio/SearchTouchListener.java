package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the result list of PorSearchStockScreen puts the in-app keyboard away so the whole list
 * can be seen; the touch still reaches the list.
 */
public class SearchTouchListener implements View.OnTouchListener {
    public final PorSearchStockScreen screen;

    public SearchTouchListener(PorSearchStockScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && screen.keyboardHelper != null) {
            screen.keyboardHelper.hideKeyboard();
        }
        return false;
    }
}
