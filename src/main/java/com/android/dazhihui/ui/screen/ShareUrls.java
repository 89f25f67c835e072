package com.android.dazhihui.ui.screen;

import com.android.dazhihui.network.NetSettingConst;

/**
 * Where ShareActivity posts a shared stock picture or news item (multipart form).
 */
public final class ShareUrls {
    public static final String SHARE_URL = NetSettingConst.WEB_REQUEST_ROOT + "share/upload";

    private ShareUrls() {
    }
}
