package com.android.dazhihui.view;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.ui.screen.FragmentStack;

/**
 * The old quote screen of foreign exchange; the market tab of the app's main screen shows the markets now,
 * so this screen opens it and closes.
 */
public class WorldMarketScreen extends WindowsManager {

    @Override
    public void initScreen() {
        MainMenuScreen.openMainTab(this, FragmentStack.SECOND_PAGE_TAB);
        finish();
    }
}
