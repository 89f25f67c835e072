package com.android.dazhihui.ui.screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.dazhihui.ui.widget.MyWebView;

/**
 * The browser screen: a BrowserFragment over the whole screen, with the intent's extras as its
 * arguments (see BrowserFragment). Back steps through the page history first, and the results of
 * the page's file choosers go back to the page.
 */
public class BrowserActivity extends BaseActivity {
    private static final String TAG_BROWSER = "browserFragment";

    private BrowserFragment mBrowserFragment;

    @Override
    public void init(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);
        if (savedInstanceState != null) {
            mBrowserFragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag(TAG_BROWSER);
        }
        if (mBrowserFragment == null) {
            Bundle extras = getIntent().getExtras();
            mBrowserFragment = BrowserFragment.newInstance(extras != null ? extras : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), mBrowserFragment, TAG_BROWSER)
                    .commitNow();
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mBrowserFragment != null && mBrowserFragment.isAdded()) {
            mBrowserFragment.changeLookFace(lookFace);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MyWebView webView = mBrowserFragment != null ? mBrowserFragment.getMyWebView() : null;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MyWebView webView = mBrowserFragment != null ? mBrowserFragment.getMyWebView() : null;
        if (webView != null && requestCode == MyWebView.FILECHOOSER_RESULTCODE) {
            if (webView.mUploadMessage != null) {
                Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
                if (result == null && intent == null && resultCode == RESULT_OK) {
                    result = webView.mCapturedMedia;
                }
                webView.mUploadMessage.onReceiveValue(result);
                webView.mUploadMessage = null;
                webView.mCapturedMedia = null;
            }
            return;
        }
        if (webView != null && requestCode == MyWebView.FILECHOOSER_RESULTCODE1) {
            if (webView.uploadMessages != null) {
                Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
                if (result == null && intent == null && resultCode == RESULT_OK) {
                    result = webView.mCapturedMedia;
                }
                webView.uploadMessages.onReceiveValue(result == null ? null : new Uri[]{result});
                webView.uploadMessages = null;
                webView.mCapturedMedia = null;
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
