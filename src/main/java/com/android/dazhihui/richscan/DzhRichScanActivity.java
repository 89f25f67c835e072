package com.android.dazhihui.richscan;

import core.app.base.util.UrlOpener;

public class DzhRichScanActivity extends RichScanActivity {
    @Override
    public void handleResult(String result) {
        UrlOpener.open(result, this, null, null);
        finish();
    }
}
