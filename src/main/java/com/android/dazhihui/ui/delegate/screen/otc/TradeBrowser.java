/*
 * Shows one web page below a trade header. open starts the screen with a URL, and init reads the
 * URL and an optional title from the extras, builds a header over a WebView in code, and loads the
 * page. The header title is the "name_Mark" extra when set, else the title the page reports. The
 * header's back button and the system back key both go through onBackPressed, which walks the page
 * history first. onDestroy releases the WebView.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * A web page inside the trade (documents to read before signing, notices): the page of "B_URL"
 * under a header with the page title ("name_Mark", else the page's own title). Links stay in the
 * screen; back goes back in the page history before it closes the screen.
 */
public class TradeBrowser extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    public static final String KEY_URL = "B_URL";
    public static final String KEY_TITLE = "name_Mark";

    private DzhHeader mHeader;
    private WebView mWebView;
    /**
     * Empty means no fixed title, which lets the page's own title take the header in
     * onReceivedTitle.
     */
    private String mTitle = "";

    /** Opens the page in a TradeBrowser. */
    public static void open(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, TradeBrowser.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // With no extras or no URL, url stays null and the page is never loaded.
        String url = extras == null ? null : extras.getString(KEY_URL);
        if (extras != null && extras.getString(KEY_TITLE) != null) {
            mTitle = extras.getString(KEY_TITLE);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeader = new DzhHeader(this);
        mHeader.setId(R.id.mainmenu_upbar);
        root.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps each followed link inside this WebView rather than handing
                // it to another app.
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A fixed title from the extras is never overwritten by the page's title, and
                // nothing is set before a header exists.
                if (TextUtils.isEmpty(mTitle) && title != null && mHeader != null) {
                    mHeader.setTitle(title);
                }
            }
        });
        // Zero height with weight 1 gives the WebView all the space the header leaves.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Runs after setContentView, with this activity serving as both the title creator and the
        // click listener of the header.
        mHeader.create(this, this);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 40;
        // The title may still be empty here; the page's title then fills it in once loaded.
        objects.mTitle = mTitle;
        objects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Keeps the header DzhHeader hands back, so later title and look changes go to it.
        mHeader = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        Object tag = v.getTag();
        // Only a view tagged with Integer 0 counts as back. Any other click is left unhandled by
        // returning false.
        if (tag instanceof Integer && (Integer) tag == 0) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Each back step first goes one page back in the WebView; the screen closes only when no
        // history is left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mHeader != null) {
            mHeader.changeLookFace(lookFace);
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
