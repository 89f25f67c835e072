/*
 * Gives page JavaScript two native calls: one returns the client's software code and versions as
 * JSON, the other returns an uppercase-hex MD5 signature of given text.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.controller.DelegateController;
import com.apache.commons.codec.binary.Hex;

import java.util.HashMap;

import org.apache.commons.codec.digest.DigestUtils;

public class NativeForJsGuoxin {

    // WebView
    public MyWebView webView;

    // activity
    public Activity activity;

    public final String softNameKey = "softName";   //软件名称
    public final String sysVerKey = "sysVer";      //操作系统版本
    public final String appVerKey = "appVer";      //客户端版本

    public String softName = "APP_H5";          //软件代码

    /**
     * 构造
     */
    public NativeForJsGuoxin(Activity activity, MyWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }


    /**
     * 获取定制h5交易接口需要的参数
     * @return 参数,json
     */
    @JavascriptInterface
    public String getTorvetorInfoGuoxinWtH5() {
        // A HashMap does not keep insertion order, so the three keys may come out in any order in
        // the JSON.
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put(softNameKey, softName);
        dataMap.put(sysVerKey, DelegateController.getInstance().getStr1670());
        dataMap.put(appVerKey, SettingManager.getInstance().getVersion());
        return JSON.toJSONString(dataMap); //返回json
    }

    /**
     * 大写格式化的md5
     */
    public String md5HexUppercase(String str) {
        // Passing false to encodeHex selects uppercase hex digits, so each 16-byte MD5 digest
        // becomes 32 uppercase characters.
        return new String(Hex.encodeHex(DigestUtils.md5(str), false));
    }

    /**
     * 定制h5交易接口需要的md5签名
     * @return 大写格式化
     */
    @JavascriptInterface
    public String signStrGuoxinWtH5(String text) {
        // Hashes twice: the text's uppercase MD5 hex has getStr1082's value appended, and that
        // joined string is hashed and formatted again.
        return md5HexUppercase(md5HexUppercase(text) + DelegateController.getInstance().getStr1082());
    }
}
