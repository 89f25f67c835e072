package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.file.FileManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.RSAUtils;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.fund.FundHelper;
import com.android.dazhihui.ui.delegate.util.DynamicMenu;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.StringUtils;
import com.android.dazhihui.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebVeiw extends WebView implements DzhRefreshLayout.OnScrollPeakListener {
    private static final String AUDIO_MIME_TYPE = "audio/*";
    public static final int FILECHOOSER_RESULTCODE = 2456;
    private static final String IMAGE_MIME_TYPE = "image/*";
    public static String URL_PIC_UPLOAD = "";  // 上传图片简单功能url
    private static final String VIDEO_MIME_TYPE = "video/*";
    public static String originUrl;
    public Uri mCapturedMedia;
    private Context mContext;
    private GestureDetector mGestureDetector;
    public ValueCallback<Uri> mUploadMessage;
    private WebViewLoadListener mWebViewLoadListener;
    private int statisticsCountId = -1;

    public class MyGester extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getX() < e2.getX() && Math.abs(velocityX) > 1500.0f) {
                Math.abs(e2.getY() - e1.getY());
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    class UrlWebViewClient extends WebViewClient {
        UrlWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (MyWebVeiw.this.mWebViewLoadListener != null) {
                MyWebVeiw.this.mWebViewLoadListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (MyWebVeiw.this.mWebViewLoadListener != null) {
                MyWebVeiw.this.mWebViewLoadListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (MyWebVeiw.this.mWebViewLoadListener != null) {
                MyWebVeiw.this.mWebViewLoadListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (MyWebVeiw.this.mWebViewLoadListener != null) {
                MyWebVeiw.this.mWebViewLoadListener.onReceivedSslError(view, handler, error);
            }
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (MyWebVeiw.getStatisticsCountId(MyWebVeiw.this) != -1) {
                String baseUrl = view.getOriginalUrl();
                if (baseUrl == null) {
                    baseUrl = view.getUrl();
                }
                baseUrl = StringUtils.GetURLBase(baseUrl);
                if (!TextUtils.isEmpty(baseUrl)) {
                    if (url.startsWith(baseUrl)) {
                        String urlLast = url.substring(baseUrl.length(), url.length());
                    }
                }
            }
            String[] returnStrings = LinkageJumpUtil.managUrl(url, "");
            url = returnStrings[1];
            Boolean isKLine = Boolean.parseBoolean(returnStrings[2]);
            if (MyWebVeiw.this.mWebViewLoadListener != null) {
                if (MyWebVeiw.this.mWebViewLoadListener.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }
            if (url.contains("QSID=")) {
                int index = url.indexOf("QSID=");
                if (index >= 0) {
                    DynamicMenu dynamicMenu = new DynamicMenu(url.substring(index));
                    return DynamicMenu.gotoPage(MyWebVeiw.this.getContext(), dynamicMenu);
                }
                return false;
            } else if (DzhConstCustom.getFlag() == 8647 && url.startsWith("appurlskf://")) {
                MyWebVeiw.URL_PIC_UPLOAD = url.substring(12).replace("/0t2t/", ":");
                MyWebVeiw.openPickDialog(MyWebVeiw.this);
                return true;
            } else if (DzhConstCustom.getFlag() == 8678 && url.contains("closeWEB_AX") && !url.contains("returnUrl")) {
                ((Activity) MyWebVeiw.this.getContext()).finish();
                return true;
            } else if (url.contains("kwdf_robot") && DzhConstCustom.getFlag() == 8665) {
                return false;
            }
            boolean z = returnStrings[0].equals("2") ?  false: true;
            Bundle bundle;
            Util.CameraPara cameraPara;
            if (!returnStrings[0].equals("1")) {
                if (returnStrings[0].equals("3")) {
                    LinkageJumpUtil.showDialogBrowser(url, MyWebVeiw.this.getContext());
                    return true;
                } else if (url.startsWith("http://www.openaccount.example") && url.contains("pages_android")) {
                    bundle = new Bundle();
                    bundle.putBoolean("HTML5_ACCOUNT", true);
                    bundle.putString("HTML5_ACCOUNT_URL", url);
                    cameraPara = StockController.getInstance().getCameraConfig();
                    if (cameraPara == null) {
                        cameraPara = new Util.CameraPara();
                        StockController.getInstance().setCameraConfig(cameraPara);
                    }
                    bundle.putString("notice", cameraPara.notice);
                    bundle.putInt("HResolution", cameraPara.HResolution);
                    bundle.putInt("VResolution", cameraPara.VResolution);
                    bundle.putInt("FrameRate", cameraPara.FrameRate);
                    bundle.putString("HTML5_ACCOUNT_URL", url);
                    Intent intent = new Intent(MyWebVeiw.this.getContext(), BrowserActivity.class);
                    intent.putExtras(bundle);
                    MyWebVeiw.this.getContext().startActivity(intent);
                    return true;
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                MyWebVeiw.this.getContext().startActivity(intent);
                return true;
            }
            if (url.contains("DZHSPECIAL") && DzhConstCustom.getFlag() == 8646) {
                RedirectService.getIntent(new RedirectServiceData(5009, null, (Activity)MyWebVeiw.this.getContext(), url));
                return true;
            } else {
                String TEL = MyWebVeiw.this.getContext().getString(R.string.browser_tel);
                String phonenumber = MyWebVeiw.this.getContext().getString(R.string.browserphonenumber);
                if (url.startsWith(TEL)) {
                    if (url.equals(phonenumber)) {
                        Uri usePhoneNumber = Uri.parse(url);
                        Intent intent = new Intent("android.intent.action.DIAL", usePhoneNumber);
                        MyWebVeiw.this.getContext().startActivity(intent);
                    }
                    return true;
                } else if (url.equals("http://sq.community.example/vote/index/id/28")) {
                    MyWebVeiw.this.loadUrl(url);
                    return true;
                } else {
                    String baseUrl = view.getOriginalUrl();
                    if (baseUrl == null) {
                        baseUrl = view.getUrl();
                    }
                    baseUrl = StringUtils.GetURLBase(baseUrl);
                    if (z) {
                        LinkageJumpUtil.goNextUrl((Activity) MyWebVeiw.this.getContext(), null, url, baseUrl);
                    } else {
                        LinkageJumpUtil.goNextUrl((Activity) MyWebVeiw.this.getContext(), MyWebVeiw.this, url, baseUrl);
                    }
                    return true;
                }
            }
        }
    }

    class FileChooserChromeClient extends WebChromeClient {
        FileChooserChromeClient() {
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // 询问用户是否允许该来源的页面获取位置，不记住选择
            BaseDialog dialog = new BaseDialog();
            dialog.setContent(origin + " 请求获取您的位置信息");
            dialog.setCancel("拒绝", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    callback.invoke(origin, false, false);
                }
            });
            dialog.setConfirm("允许", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    callback.invoke(origin, true, false);
                }
            });
            dialog.show((Activity) MyWebVeiw.this.getContext());
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (!(MyWebVeiw.this.getContext() == null || TextUtils.isEmpty(message))) {
                Toast.makeText(MyWebVeiw.this.getContext(), message, Toast.LENGTH_LONG).show();
            }
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (MyWebVeiw.this.mWebViewLoadListener != null) {
                MyWebVeiw.this.mWebViewLoadListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.equals(title.replaceFirst("http://", "").replaceFirst("https://", ""), MyWebVeiw.this.getUrl().replaceFirst("http://", "").replaceFirst("https://", ""))) {
                if (MyWebVeiw.this.mWebViewLoadListener != null) {
                    MyWebVeiw.this.mWebViewLoadListener.onReceivedTitle(view, title);
                }
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, MyWebVeiw.IMAGE_MIME_TYPE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "*");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            String chooserInfo = "openFileChooser uploadMsg=" + valueCallback + " acceptType=" + acceptType + " capture=" + capture;
            if (MyWebVeiw.this.mUploadMessage == null) {
                MyWebVeiw.this.mUploadMessage = valueCallback;
                Intent i = new Intent("android.intent.action.GET_CONTENT");
                if (MyWebVeiw.IMAGE_MIME_TYPE.equals(acceptType)) {
                    i = new Intent("android.media.action.IMAGE_CAPTURE");
                    MyWebVeiw.this.mCapturedMedia = MyWebVeiw.createCaptureUri(MyWebVeiw.this, ".jpg");
                    String capturedInfo = "openFileChooser mCapturedMedia=" + MyWebVeiw.this.mCapturedMedia;
                    i.putExtra("output", MyWebVeiw.this.mCapturedMedia);
                    i.addFlags(3);
                    ((Activity) MyWebVeiw.this.getContext()).startActivityForResult(i, MyWebVeiw.FILECHOOSER_RESULTCODE);
                } else if (MyWebVeiw.VIDEO_MIME_TYPE.equals(acceptType)) {
                    i = new Intent("android.media.action.VIDEO_CAPTURE");
                    ((Activity) MyWebVeiw.this.getContext()).startActivityForResult(i, MyWebVeiw.FILECHOOSER_RESULTCODE);
                } else if (MyWebVeiw.AUDIO_MIME_TYPE.equals(acceptType)) {
                    i = new Intent("android.provider.MediaStore.RECORD_SOUND");
                    ((Activity) MyWebVeiw.this.getContext()).startActivityForResult(i, MyWebVeiw.FILECHOOSER_RESULTCODE);
                } else {
                    i.addCategory("android.intent.category.OPENABLE");
                    i.setType("*/*");
                    ((Activity) MyWebVeiw.this.getContext()).startActivityForResult(Intent.createChooser(i, "File Chooser"), MyWebVeiw.FILECHOOSER_RESULTCODE);
                }
            }
        }
    }

    class BrowserDownloadListener implements DownloadListener {
        BrowserDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            MyWebVeiw.this.getContext().startActivity(intent);
        }
    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public void getDZHCustomRiskLevelDate() {
            String publicKey = "";
            try {
                InputStream ins = PushManager.getInstance().getCurrentActivity().getAssets().open("public_2048KeyMark.pem");
                StringBuilder sb = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ins));
                try {
                while (true) {
                    String str = bufferedReader.readLine();
                    if (str == null) {
                        break;
                    }
                    sb.append(str);
                }
                } finally {
                    bufferedReader.close();
                }
                publicKey = sb.toString();
            } catch (Exception e) {
            }
            // 基金账号|客户姓名|客户风险承受能力|投资品种风险等级|客户投资年限|客户风险测评时间|本人意见是否一致|本人意见功能手机|证件号码|联系电话
            String riskInfo = ApproriatenessManager.getInstance().getStr1800();
            String splitStr = String.valueOf(Character.valueOf('\u0002'));
            String[] splitStrings = Functions.nonNull(riskInfo).split("\\" + splitStr, -1);
            if (splitStrings.length > 11) {
                JSONObject json = new JSONObject();
                try {
                    json.put("fundAccount", splitStrings[1]);
                    json.put("clientName", splitStrings[2]);
                    json.put("riskLevel", splitStrings[3]);
                    json.put("investmentType", splitStrings[4]);
                    json.put("deadline", splitStrings[5]);
                    json.put("evaluationTime", splitStrings[6]);
                    json.put("intro", splitStrings[7]);
                    json.put("noIntro", splitStrings[8]);
                    json.put("idNumber", splitStrings[9]);
                    json.put("phoneNum", splitStrings[10]);
                } catch (JSONException e2) {
                }
                String temp = json.toString().replace("\\", "");
                try {
                    RSAUtils.encrypt(temp, publicKey);
                } catch (Exception e3) {
                }
                PushManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MyWebVeiw.this != null) {
                            MyWebVeiw.this.loadUrl(String.format("javascript:getDZHCustomRiskLevelDateResult('%s')", new Object[]{json.toString()}));
                        }
                    }
                });
            }
        }
    }

    public static class WebViewLoadListener {
        public void onPageFinished(WebView view, String url) {
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        public void onProgressChanged(WebView view, int newPr) {
        }

        public void onReceivedTitle(WebView view, String title) {
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    public static int getStatisticsCountId(MyWebVeiw myWebView) {
        return myWebView.statisticsCountId;
    }

    public static WebViewLoadListener getWebViewLoadListener(MyWebVeiw myWebView) {
        return myWebView.mWebViewLoadListener;
    }

    public static void openPickDialog(MyWebVeiw myWebView) {
        myWebView.showPickDialog();
    }

    public MyWebVeiw(Context context) {
        this(context, null);
    }

    public MyWebVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mGestureDetector = new GestureDetector(context, new MyGester());
        setBackgroundColor(0);
        configWebview();
    }

    public static void clear() {
        if (DzhConstCustom.getFlag() == 8631) {
            CookieSyncManager.createInstance(DzhApplication.getAppInstance().getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
        }
    }

    private void configWebview() {
        setWebViewClient(new UrlWebViewClient());
        setWebChromeClient(new FileChooserChromeClient());
        setDownloadListener(new BrowserDownloadListener());
        getSettings().setJavaScriptEnabled(true);
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        setScrollBarStyle(33554432);
        getSettings().setSavePassword(false);
        getSettings().setGeolocationEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setAllowFileAccess(false);
        if (DzhConstCustom.getFlag() == 8678) {
            String newUserAgent = getSettings().getUserAgentString() + " APPCLIENT/" + SettingManager.getInstance().getVersion();
            getSettings().setUserAgentString(newUserAgent);
        }
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);
        if (DzhConstCustom.getFlag() == 804) {
            addJavascriptInterface(new JavaScriptInterface(), "DzhAppJs");
        }
    }

    private Uri createTempFileContentUri(String prefix) {
        try {
            File mediaDir = new File(FileManager.getDzhDiskDir(this.mContext), "captured_media");
            String dirInfo = "createTempFileContentUri=" + mediaDir.getAbsolutePath();
            if (!mediaDir.exists() && !mediaDir.mkdir()) {
                mediaDir = new File("/sdcard", "captured_media");
                if (!mediaDir.exists()) {
                    if (!mediaDir.mkdir())
                        return null;
                }
            }
            return Uri.fromFile(File.createTempFile(String.valueOf(System.currentTimeMillis()), prefix, mediaDir));
        } catch (IOException e) {
            return null;
        }
    }

    public static Uri createCaptureUri(MyWebVeiw myWebView, String prefix) {
        return myWebView.createTempFileContentUri(prefix);
    }

    public static String manageSkinUrl(String url, LookFace look) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("javascript:")) {
            return url;
        }
        if (url.contains("themeStyleVs=")) {
            if (look == LookFace.WHITE) {
                url = replaceUrlParameter(url, "themeStyleVs=", "1");
            } else {
                url = replaceUrlParameter(url, "themeStyleVs=", "0");
            }
        } else if (look == LookFace.WHITE) {
            if (url.contains("?")) {
                url = url + "&themeStyleVs=1";
            } else {
                url = url + "?themeStyleVs=1";
            }
        }
        return url;
    }

    public static String replaceUrlParameter(String url, String key, String value) {
        int index1 = url.indexOf(key);
        if (index1 > 0) {
            String frond = String.valueOf(url.charAt(index1 - 1));
            if (frond.equals("&") || frond.equals("?")) {
                int index2 = url.indexOf("&", index1);
                StringBuffer sb = new StringBuffer();
                sb.append(url.substring(0, key.length() + index1));
                sb.append(value);
                if (index2 > 0) {
                    sb.append(url.substring(index2));
                }
                url = sb.toString();
            }
        }
        return url;
    }

    private void showPickDialog() {
        Intent i = new Intent("android.intent.action.GET_CONTENT");
        i.addCategory("android.intent.category.OPENABLE");
        i.setType(IMAGE_MIME_TYPE);
        ((Activity) getContext()).startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                if ("file".equals(Uri.parse(url).getScheme())) {
                    getSettings().setJavaScriptEnabled(false);
                } else {
                    getSettings().setJavaScriptEnabled(true);
                }
                super.loadUrl(url);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DzhConstCustom.getFlag() == 8678 && originUrl.contains("203.0.113.125:8411/sdx/index.html?ENCRYTP_TOKEN=")) {
                ((Activity) this.mContext).finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean scrollBottom() {
        return false;
    }

    @Override
    public boolean scrollTop() {
        return getScrollY() == 0 && getTop() >= 0;
    }

    @Override
    public void reload() {
        if (DzhConstCustom.getFlag() == 8678 && originUrl.contains(FundHelper.ANXIN_URL)) {
            FundHelper.gotoAnxinRisk(new FundHelper.GetAnxinRiskUrl() {
                @Override
                public void getUrl(String url) {
                    if (url != null) {
                        loadUrl(url);
                    }
                }
            });
        } else {
            super.reload();
        }
    }

    public void setStatisticsCountId(int statisticsCountId) {
        this.statisticsCountId = statisticsCountId;
    }

    public void setWebViewLoadListener(WebViewLoadListener webViewLoadListener) {
        this.mWebViewLoadListener = webViewLoadListener;
    }
}
