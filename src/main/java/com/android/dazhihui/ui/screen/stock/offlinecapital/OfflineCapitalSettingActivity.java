package com.android.dazhihui.ui.screen.stock.offlinecapital;

import com.android.dazhihui.ui.screen.BaseActivity;

public class OfflineCapitalSettingActivity extends BaseActivity {
    public static class CapitalAdapter {
    }
}
