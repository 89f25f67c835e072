package com.android.dazhihui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.ui.screen.FragmentStack;
import com.android.dazhihui.ui.screen.stock.MainScreen;

/**
 * The main menu of the old version; the app's main screen plays its part: the old screen opens
 * the main screen on its home tab and closes.
 */
public class MainMenuScreen extends WindowsManager {

    @Override
    public void initScreen() {
        openMainTab(this, FragmentStack.HOME_PAGE_TAB);
        finish();
    }

    /**
     * Opens the app's main screen on the given tab (FragmentStack id).
     */
    static void openMainTab(Activity from, int tab) {
        Intent intent = new Intent(from, MainScreen.class);
        Bundle extras = from.getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("TAB_ID", tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }
}
