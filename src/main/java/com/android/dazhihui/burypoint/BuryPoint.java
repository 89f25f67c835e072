package com.android.dazhihui.burypoint;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 该类为数据代码埋点请勿参与迭代
 * 
 */
public class BuryPoint {

    /**
     * 页面代码埋点
     * @param pageId
     */
    public void attachBrowerActivity(int pageId){
    }
    /**
     * 按钮点击代码埋点
     * @param eventId
     */
    public void onBuryPointClick(int eventId) {

    }

    /**
     * 屏幕切换Fragment埋点
     * @param pageId
     * @param eventId
     */
    public void onBuryPointScreen(int pageId, int eventId) {
    }

    /**
     * web埋点上传
     * @param activity
     * @param webId
     * @param view
     */
    public void onBuryPointWebView(Activity activity, String webId, WebView view) {

    }
}
