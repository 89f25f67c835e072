/*
 * Hosts a MyWebView that shows a news page. setWebUrl stores the URL and loadUrl loads it. A theme
 * change rewrites the stored URL to carry the skin and then reloads it. When DzhConstCustom's flag
 * is 8650, a themeStyleVs parameter is swapped; otherwise MyWebView.manageSkinUrl rewrites the
 * URL. When the flag is 8646, a JavaScript bridge named "app" lets the page set the view's height,
 * and touches stop the home fragment root's parent from intercepting. The constructing context
 * must be an Activity, because it is cast to one.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.HomeFragment;
import com.android.dazhihui.util.DzhConstCustom;
import com.blankj.utilcode.util.SizeUtils;

public class HomeNewsWebView extends RelativeLayout {

    private View mView;
    private String mNewsUrl;
    private Context mContext;
    private LookFace mLookFace;

    private MyWebView mWebView;

    /**
     * Optional; read only by the touch listener installed for flag 8646.
     */
    private HomeFragment homeFragment;

    public HomeNewsWebView(Context context) {
        super(context);
        initView(context);
    }

    public HomeNewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setHomeFragment(HomeFragment homeFragment){
        this.homeFragment = homeFragment;
    }

    /**
     * mNewsUrl must already be set. With BLACK, "a?x=1&themeStyleVs=1" loses "&themeStyleVs=1" and
     * then gains "&themeStyleVs=0". Stripping the old value first keeps repeated switches from
     * piling up parameters.
     */
    private void changeWebViewLookFace() {
        if (mLookFace == LookFace.BLACK) {
            if (DzhConstCustom.getFlag() == 8650) {
                mNewsUrl = mNewsUrl.replace("&themeStyleVs=1", "");
                mNewsUrl = mNewsUrl + "&themeStyleVs=0";
            } else {
                mNewsUrl = MyWebView.manageSkinUrl(mNewsUrl, mLookFace, true);
            }
        } else {
            if (DzhConstCustom.getFlag() == 8650) {
                mNewsUrl = mNewsUrl.replace("&themeStyleVs=0", "");
                mNewsUrl = mNewsUrl + "&themeStyleVs=1";
            } else {
                // Same call as the BLACK branch; manageSkinUrl handles the face passed in.
                mNewsUrl = MyWebView.manageSkinUrl(mNewsUrl, mLookFace, true);
            }
        }
        loadUrl();
    }

    private void initView(Context context) {
        mContext = context;
        mView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.homenews_webview, null);

        mWebView = (MyWebView) mView.findViewById(R.id.homeNews_webview);

        mWebView.setActivity((Activity) mContext);

        // Color 0 is fully transparent, so the container behind shows through the page.
        mWebView.setBackgroundColor(0);
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        WebSettings settings = mWebView.getSettings();
        // The page is laid out at its viewport width and then zoomed out to fit, with the
        // single-column layout algorithm.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (DzhConstCustom.getFlag() == 8646) {
            initInvestmentAdviser();
        }
        addView(mView);
    }

    private void initInvestmentAdviser() {
        // The page reports a height in dp as a string, e.g. "300", which becomes
        // SizeUtils.dp2px(300f). The resize is posted with runOnUiThread because view changes must
        // happen on the UI thread. A non-numeric string throws NumberFormatException inside run.
        NativeForJsCaida js = new NativeForJsCaida((Activity) mContext, mWebView, new NativeForJsCaida.Listener() {
            @Override
            public void getDZHwebViewhigh(final String height) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(Float.parseFloat(height))));
                    }
                });

            }
        });
        mWebView.addWebViewLoadListener(new MyWebView.WebViewLoadListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the fragment root's parent from intercepting the gesture; returning false
                // still lets the web view handle the touch.
                if (null != homeFragment && null != homeFragment.mRootView) {
                    homeFragment.mRootView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Page scripts reach the bridge as the global object app.
        mWebView.addJavascriptInterface(js, "app");
    }

    public void setWebUrl(String url) {
        mNewsUrl = url;
    }

    public void loadUrl() {
        mWebView.loadUrl(mNewsUrl);
    }

    /**
     * Each call loads the page. On a face change the URL is rewritten first; otherwise the
     * unchanged URL is reloaded.
     */
    public void changeLookFace() {
        if (mLookFace != SettingManager.getInstance().getLookFace()) {
            mLookFace = SettingManager.getInstance().getLookFace();
            setLookFace();
        } else {
            loadUrl();
        }
    }

    /**
     * 无储存，直接切换成白色皮肤
     */
    public void changeWhiteLookFace() {
        // Leaves SettingManager untouched.
        mLookFace = LookFace.WHITE;
        setLookFace();
    }

    public void setLookFace() {
        // Uses mLookFace, not the stored setting. While mLookFace is null, the non-BLACK branch
        // runs.
        changeWebViewLookFace();
    }

}
