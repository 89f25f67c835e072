package com.android.dazhihui.ui.screen.stock;

import com.android.dazhihui.ui.screen.BaseActivity;

public class LeadScreen extends BaseActivity {
}
