package com.android.dazhihui.ui.widget;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.android.dazhihui.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object the pages of {@link MyWebView} reach as "DzhAppJs": the signed-in user, and the title of
 * the page's title bar.
 */
public class WebViewJsAndAndroid {

    private MyWebView mWebView;
    private View mTitleView;

    /** The user as JSON for the page's setUser(...): name, id, nick name, token and login state. */
    public static String getUseruserInfoJson() {
        JSONObject json = new JSONObject();
        UserManager user = UserManager.getInstance();
        try {
            json.put("isLogin", user.isLogin());
            json.put("userName", nonNull(user.getUserName()));
            json.put("userId", nonNull(user.getUserId()));
            json.put("nickName", nonNull(user.getNickName()));
            json.put("token", nonNull(user.getToken()));
        } catch (JSONException e) {
            // Only string and boolean values are put.
        }
        return json.toString();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public void setWebView(MyWebView webView) {
        mWebView = webView;
    }

    /** The title bar (a DzhHeader or a TextView) the page may name. */
    public void setTitle(View titleView) {
        mTitleView = titleView;
    }

    @JavascriptInterface
    public String getUserInfo() {
        return getUseruserInfoJson();
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        final View titleView = mTitleView;
        if (titleView == null) {
            return;
        }
        titleView.post(new Runnable() {
            @Override
            public void run() {
                if (titleView instanceof DzhHeader) {
                    ((DzhHeader) titleView).setTitle(title);
                } else if (titleView instanceof TextView) {
                    ((TextView) titleView).setText(title);
                }
            }
        });
    }
}
