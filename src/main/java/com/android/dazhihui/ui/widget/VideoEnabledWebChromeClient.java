package com.android.dazhihui.ui.widget;

import android.webkit.WebChromeClient;

public class VideoEnabledWebChromeClient extends WebChromeClient {
}
