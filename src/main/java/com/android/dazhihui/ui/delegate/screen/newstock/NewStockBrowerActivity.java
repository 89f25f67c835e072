/*
 * Hosts a BrowserFragment in a FrameLayout built in code and passes the intent extras on to it.
 * File-chooser results with request code 2456 are handed to the web view's pending upload
 * callback. The back key steps back through web history before leaving. onFinish only runs the
 * base behaviour when the isToMain extra, true by default, is set.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.widget.MyWebView;

public class NewStockBrowerActivity extends BaseActivity {

    private BrowserFragment browserFragment;
    public FrameLayout container;

    /** 是否跳转到首页 */
    public Boolean isToMain;

    /**
     * All setup is done in onCreate.
     */
    @Override
    public void init(Bundle icicle) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        container = new FrameLayout(this);
        // The container gets an id from its hash code because the fragment transaction needs an id
        // to attach to; setId must run before the add.
        int id = container.hashCode();
        container.setId(id);
        setContentView(container);
        final Bundle extras = getIntent().getExtras();
        // A missing "isToMain" extra defaults to true.
        this.isToMain = extras.getBoolean("isToMain", true);
        browserFragment = BrowserFragment.newInstance(extras);
        browserFragment.setNeedPullRefesh(false);
        getSupportFragmentManager().beginTransaction()
                .add(id,browserFragment,"browserFragment")
                .commitAllowingStateLoss();

    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard using the container's window token after the activity finishes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (browserFragment!= null && browserFragment.getMyWebView() != null) {

            MyWebView webView = browserFragment.getMyWebView();
            // 文件选择结果
            if (requestCode == 2456) {

                if (null != webView && null != webView.mUploadMessage) {
                    Uri result = null;

                    // A successful pick gives the chosen Uri. A successful camera return has no
                    // intent, so the saved capture Uri is used instead. A failure passes null,
                    // which ends the pending upload without a file.
                    if (intent != null && resultCode == RESULT_OK)
                        result = intent.getData();

                    // 拍照返回时intent为null，使用拍照保存的地址
                    if (result == null && intent == null && resultCode == RESULT_OK)
                        if (webView.mCapturedMedia != null) {
                            result = webView.mCapturedMedia;
                        }

                    // result = null 说明选择图片失败

                    webView.mUploadMessage.onReceiveValue(result);
                    // Both fields are cleared so a later result cannot reach an upload callback
                    // that was already answered.
                    webView.mUploadMessage = null;
                    webView.mCapturedMedia = null;
                }

            } else {
                // Other request codes, or a missing web view, are handled by the base activity.
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(browserFragment != null && browserFragment.getMyWebView() != null){
            WebView web = browserFragment.getMyWebView();
            // Back moves through web history while the page can go back, and only then leaves the
            // activity.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
                web.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinish() {
        // When isToMain is false, onFinish does nothing.
        if(isToMain) {
            super.onFinish();
        }
    }
}
