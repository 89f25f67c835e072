package com.android.dazhihui.ui.screen.stock.profit;

import com.android.dazhihui.ui.screen.BaseActivity;

public class EntrustListActivity extends BaseActivity {
}
