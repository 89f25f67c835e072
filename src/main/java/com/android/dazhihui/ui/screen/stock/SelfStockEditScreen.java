package com.android.dazhihui.ui.screen.stock;

import com.android.dazhihui.ui.screen.BaseActivity;

public class SelfStockEditScreen extends BaseActivity {
    public static class SelfStockEditListAdapter {
    }
}
