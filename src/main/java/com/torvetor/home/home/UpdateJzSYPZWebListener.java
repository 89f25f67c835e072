package com.torvetor.home.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.MyWebView;

/**
 * Listener of the 收益凭证 (income certificate) panel embedded in the elder home page
 * (HomeElderFragment.updateJzSYPZWeb). The panel is a small, fixed-height page: links clicked in
 * it open in a browser screen of their own instead of replacing the panel; other schemes are left
 * to MyWebView's own handling.
 */
public class UpdateJzSYPZWebListener extends MyWebView.WebViewLoadListener {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false;
        }
        // The panel's own first page loads through loadUrl, not through this callback; only
        // navigation started inside the page arrives here.
        Context context = view.getContext();
        Intent intent = new Intent(context, BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("nexturl", url);
        intent.putExtras(bundle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
