package com.android.dazhihui.ui.screen;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

/**
 * Where ShareActivity posts a shared stock picture or news item (multipart form): the SHARE_URL
 * setting.
 */
public final class ShareUrls {
    public static final String SHARE_URL = DzhApplication.getAppInstance().getString(R.string.SHARE_URL);

    private ShareUrls() {
    }
}
