package com.android.dazhihui.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 * Taps on the trade menu grid without bank transfer; the label of the tapped item says what to
 * open (see FullMenuClickListener).
 */
public class ReducedMenuClickListener implements AdapterView.OnItemClickListener {

    private final TradeMenuNew menu;

    public ReducedMenuClickListener(TradeMenuNew menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = String.valueOf(parent.getAdapter().getItem(position)).replace(" ", "");
        if (name.equals("退出")) {
            menu.showQuitDialog();
        } else if (!name.equals("银证转账")) {
            FullMenuClickListener.open(menu, name);
        }
    }
}
