/*
 * Shows a web page in one of two MyWebView children, picked by the app's current look.
 * Construction inflates the layout into this view and then looks up both children, so the lookups
 * depend on the inflate step. Only the first child gets a load listener, which blanks the page on
 * a load error and cancels the load on an SSL error. updateView reads the current look on each
 * call, then shows one child, hides the other and loads the url into the one that is shown.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;

public class ShortThreadWebview extends RelativeLayout {
    private Context mContext;
    private MyWebView show_wv;
    private MyWebView show_wv2;

    public ShortThreadWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShortThreadWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ShortThreadWebview(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Passing true attaches the inflated children to this layout, which is why findViewById in
        // initView can find them, so initView must run after this line.
        LayoutInflater.from(this.mContext).inflate(R.layout.short_thread_web_view, this, true);
        initView();
    }

    private void initView() {
        this.show_wv = (MyWebView) findViewById(R.id.show_wv);
        this.show_wv2 = (MyWebView) findViewById(R.id.show_wv2);
        // Only show_wv gets this listener; show_wv2 gets none here.
        this.show_wv.addWebViewLoadListener(new MyWebView.WebViewLoadListener() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Clear the page instead of showing the browser's error page
                view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling refuses the page when its certificate check fails, so no content is
                // loaded over that connection.
                handler.cancel();
            }
        });
    }

    public MyWebView getShow_wv() {
        return this.show_wv;
    }

    public MyWebView getShow_wv2() {
        return this.show_wv2;
    }

    // Loads the url into the web view that matches the current theme and hides the other one
    public void updateView(String url) {
        // The look is read on every call, so a change takes effect at the next updateView; any
        // value other than BLACK or WHITE changes neither view.
        switch (SettingManager.getInstance().getLookFace()) {
            case BLACK:
                // The hidden view is GONE, so it takes no layout space.
                this.show_wv.setVisibility(View.VISIBLE);
                this.show_wv2.setVisibility(View.GONE);
                this.show_wv.setAddThemeStyleVs(false);
                this.show_wv.loadUrl(url);
                this.show_wv.reload();
                return;
            case WHITE:
                this.show_wv.setVisibility(View.GONE);
                this.show_wv2.setVisibility(View.VISIBLE);
                this.show_wv2.setAddThemeStyleVs(false);
                this.show_wv2.loadUrl(url);
                this.show_wv2.reload();
                return;
            default:
                return;
        }
    }
}
