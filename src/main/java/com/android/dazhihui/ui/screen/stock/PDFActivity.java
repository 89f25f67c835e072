package com.android.dazhihui.ui.screen.stock;

import com.android.dazhihui.ui.screen.BaseActivity;

public class PDFActivity extends BaseActivity {
}
