package com.android.dazhihui.view;

import android.content.Intent;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.ui.screen.stock.SelfStockEditScreen;

/**
 * Editing the self stocks of the old list; the app's self-stock editor does it. The list asks to
 * be loaded again when it shows next.
 */
public class StockAddMineListScreen extends WindowsManager {

    @Override
    public void initScreen() {
        startActivity(new Intent(this, SelfStockEditScreen.class));
        for (android.app.Activity screen : com.android.dazhihui.GlobalState.screenStack) {
            if (screen instanceof StockMineListScreen) {
                ((StockMineListScreen) screen).requestReload();
            }
        }
        finish();
    }
}
