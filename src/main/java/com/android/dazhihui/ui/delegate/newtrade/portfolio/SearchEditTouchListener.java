package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the input of PorSearchStockScreen brings up the in-app keyboard instead of the
 * system one; the touch itself still reaches the input (cursor placement).
 */
public class SearchEditTouchListener implements View.OnTouchListener {
    public final PorSearchStockScreen screen;

    public SearchEditTouchListener(PorSearchStockScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && screen.keyboardHelper != null) {
            screen.keyboardHelper.setEditText(screen.editText);
            screen.keyboardHelper.showKeyboard();
        }
        return false;
    }
}
