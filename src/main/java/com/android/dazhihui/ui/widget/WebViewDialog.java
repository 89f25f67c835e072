/*
 * Creates the WebView in addElseView, after the base view setup, and destroys it in onDestroy
 * before the base teardown.
 */
package com.android.dazhihui.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Dialog whose content is a web page: the text given is loaded as a URL when it is one, otherwise
 * shown as HTML.
 */
public class WebViewDialog extends BaseDialog {

    private final String mContent;
    private WebView mWebView;

    public WebViewDialog(String content) {
        // Null content is treated as empty text.
        mContent = content == null ? "" : content;
    }

    @Override
    public void addElseView(View parentView) {
        super.addElseView(parentView);
        mWebView = new WebView(parentView.getContext());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String text = mContent.trim();
        if (text.startsWith("http://") || text.startsWith("https://") || text.startsWith("file://")) {
            mWebView.loadUrl(text);
        } else {
            mWebView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
        }
        setContentView(mWebView);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Nulled after destroy so a second onDestroy skips the WebView.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
