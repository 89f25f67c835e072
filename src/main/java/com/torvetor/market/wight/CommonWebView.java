/*
 * Shows a web page under a title row that sticks and whose more label is hidden. The hosting
 * context must be an Activity, since it is cast to one during setup. The page URL is stored by
 * setWebUrl and loaded by loadUrl. A look-face change rewrites the URL's theme part, recolors the
 * title row and reloads the page, so setWebUrl must come before it. For one DzhConstCustom flag
 * value, setup also adds a JavaScript bridge that can resize the web view, and touch handling that
 * stops the home fragment's container from taking the gesture.
 */
package com.torvetor.market.wight;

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
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.HomeFragment;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.ui.widget.NativeForJsCaida;
import com.android.dazhihui.util.DzhConstCustom;
import com.blankj.utilcode.util.SizeUtils;

public class CommonWebView extends RelativeLayout {

    private View mView;
    private RelativeLayout layout_normal_top;
    private TextView tv_title;
    private TextView tv_more;
    private Context mContext;
    private MyWebView mWebView;
    /**
     * Rewritten in place on each look-face change, so it carries the theme parameter that was last
     * applied.
     */
    private String mNewsUrl;
    /**
     * Null until the first look-face call, so the first changeLookFace with a non-null setting
     * always takes the rewrite path.
     */
    private LookFace mLookFace;
    private HomeFragment homeFragment;

    public CommonWebView(Context context) {
        super(context);
        initView(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated with no parent, so the layout_ attributes on the XML root are ignored and
        // addView applies this container's default params.
        mView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.torvetor_common_webview, null);
        layout_normal_top = mView.findViewById(R.id.layout_normal_top);
        layout_normal_top.setTag("sticky");
        tv_title = layout_normal_top.findViewById(R.id.tv_title);
        tv_more = layout_normal_top.findViewById(R.id.tv_more);
        tv_more.setVisibility(GONE);
        mWebView = mView.findViewById(R.id.homeNews_webview);
        mWebView.setActivity((Activity) mContext);
        // A color value of 0 is fully transparent, so this view's own background shows through the
        // page.
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.setLayerType(WebView.LAYER_TYPE_NONE, null);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        int flag = DzhConstCustom.getFlag();
        // The bridge, load listener and touch handling are installed only for this flag value.
        if (flag == 8646) {
            initInvestmentAdviser();
        }
        addView(mView);
    }

    private void changeWebViewLookFace() {
        // BLACK selects the dark branch; WHITE or null falls to the light branch.
        if (mLookFace == LookFace.BLACK) {
            layout_normal_top.setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
            tv_title.setTextColor(getResources().getColor(R.color.white));
            if (DzhConstCustom.getFlag() == 8650) {
                // Both theme values are stripped before one is appended, so repeated switches
                // never pile up parameters; switching to light turns "&a=1&themeStyleVs=0" into
                // "&a=1&themeStyleVs=1".
                mNewsUrl = mNewsUrl.replace("&themeStyleVs=1", "").replace("&themeStyleVs=0", "");
                mNewsUrl = mNewsUrl + "&themeStyleVs=0";
            } else {
                mNewsUrl = MyWebView.manageSkinUrl(mNewsUrl, mLookFace, true);
            }
        } else {
            layout_normal_top.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
            tv_title.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            if (DzhConstCustom.getFlag() == 8650) {
                mNewsUrl = mNewsUrl.replace("&themeStyleVs=0", "").replace("&themeStyleVs=1", "");
                mNewsUrl = mNewsUrl + "&themeStyleVs=1";
            } else {
                mNewsUrl = MyWebView.manageSkinUrl(mNewsUrl, mLookFace, true);
            }
        }
        // Every rewrite is followed by a load, so the new theme shows at once.
        loadUrl();
    }


    private void initInvestmentAdviser() {
        NativeForJsCaida nativeForJsCaida = new NativeForJsCaida((Activity) mContext, mWebView, new NativeForJsCaida.Listener() {
            @Override
            public void getDZHwebViewhigh(String high) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The height reported by the page is read as dp, converted to pixels and
                        // applied on the UI thread, since JavaScript bridge callbacks do not
                        // arrive on it.
                        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(Float.parseFloat(high))));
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
                if (homeFragment != null && homeFragment.mRootView != null) {
                    // Stops the container above the fragment's root from intercepting the touches,
                    // and returning false still lets the web view handle the event.
                    homeFragment.mRootView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // The page reaches the bridge as window.app.
        mWebView.addJavascriptInterface(nativeForJsCaida, "app");
    }

    public void setLookFace() {
        changeWebViewLookFace();
    }

    public void changeWhiteLookFace() {
        mLookFace = LookFace.WHITE;
        setLookFace();
    }


    public void changeLookFace() {
        // When the setting has not changed, the URL is reloaded as it is, with no rewrite.
        if (mLookFace != SettingManager.getInstance().getLookFace()) {
            mLookFace = SettingManager.getInstance().getLookFace();
            setLookFace();
        } else {
            loadUrl();
        }
    }

    public void setTitle(String title) {
        // The title row is shown only once a title is set.
        layout_normal_top.setVisibility(VISIBLE);
        tv_title.setText(title);
    }

    public void setWebUrl(String newsUrl) {
        mNewsUrl = newsUrl;
    }

    public void loadUrl() {
        mWebView.loadUrl(mNewsUrl);
    }

    public static MyWebView getWebView(CommonWebView commonWebView) {
        return commonWebView.mWebView;
    }

    public static Context getHostContext(CommonWebView commonWebView) {
        return commonWebView.mContext;
    }

    public static HomeFragment getHomeFragment(CommonWebView commonWebView) {
        return commonWebView.homeFragment;
    }

    public void setHomeFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public void reLoad() {
        // After 100 ms this reloads the page currently shown in the web view rather than loading
        // mNewsUrl again.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWebView(CommonWebView.this).reload();
            }
        }, 100);
    }
}
