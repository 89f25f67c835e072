/*
 * Scan activity that passes any decoded text to the linkage jump utility, then closes.
 */
package com.android.dazhihui.richscan;

import com.android.dazhihui.util.LinkageJumpUtil;

public class DzhRichScanActivity extends RichScanActivity {
    @Override
    public void handleResult(String result) {
        LinkageJumpUtil.gotoPageAdv(result, this, null, null);
        finish();
    }
}
