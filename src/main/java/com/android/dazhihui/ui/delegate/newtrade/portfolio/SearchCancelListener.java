package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.view.View;

/**
 * The clear button of PorSearchStockScreen: empties the input (which clears the results).
 */
public class SearchCancelListener implements View.OnClickListener {
    public final PorSearchStockScreen screen;

    public SearchCancelListener(PorSearchStockScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.editText.setText("");
    }
}
