package com.android.dazhihui.view;

import com.android.dazhihui.GlobalState;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.lang.ref.WeakReference;

/**
 * The minute chart of the stock picked in an old list (GlobalState.selectedCode); the app's
 * stock chart shows it. The list it came from is remembered (setSourceScreen).
 */
public class MinuteScreen extends WindowsManager {

    private static WeakReference<WindowsManager> sourceScreen;

    public static void setSourceScreen(WindowsManager screen) {
        sourceScreen = new WeakReference<>(screen);
    }

    @Override
    public void initScreen() {
        LinkageJumpUtil.gotoStockChart(this, GlobalState.selectedCode);
        finish();
    }
}
