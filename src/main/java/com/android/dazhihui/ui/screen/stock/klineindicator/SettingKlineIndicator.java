package com.android.dazhihui.ui.screen.stock.klineindicator;

import com.android.dazhihui.ui.screen.BaseActivity;

public class SettingKlineIndicator extends BaseActivity {
    public static class IndicatorData {
    }

    public static class KlineIndicatorListAdapter {
    }
}
