package com.android.dazhihui.trade;

import android.content.Intent;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.ui.screen.stock.LoginMainScreen;

/**
 * The user verification by SMS that the self-stock synchronisation needs; the app's user login
 * does it.
 */
public class InitVerifedBySmsPwd extends WindowsManager {

    @Override
    public void initScreen() {
        startActivity(new Intent(this, LoginMainScreen.class));
        finish();
    }
}
