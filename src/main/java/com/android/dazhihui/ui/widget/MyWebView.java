/*
 * Extends the platform WebView into an in-app browser that decides how each link is opened: an
 * external app, another screen, a dialog, the system viewer, or this view itself. Page events are
 * passed to a list of WebViewLoadListener objects in the order they were added. A pending
 * file-chooser callback, and the camera output Uri, stay in fields until the host activity returns
 * a result with one of the two request codes. Calls from page scripts and from other threads are
 * posted to UIHandler, which runs FM file listing, deletion and downloads and reports back to the
 * page through javascript: URLs. setNonVideoLayout has to be called before setVideoLayout, and an
 * OrientationDetector has to be set before video goes fullscreen.
 */
package com.android.dazhihui.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.file.FileManager;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.jzlogin.MobileLoginJz;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.FileProviderUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.StringUtils;
import com.android.dazhihui.util.Util;
import com.pelnotra.download.FileDownVo;
import com.pelnotra.download.FmFileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnScrollPeakListener so a SelfStockRefreshLayout parent can ask whether the page is
 * scrolled to its top. scrollBottom never reports the bottom.
 */
public class MyWebView extends WebView implements SelfStockRefreshLayout.OnScrollPeakListener {
    /**
     * Request codes for startActivityForResult. 2456 is used by the openFileChooser path, whose
     * result is one Uri for mUploadMessage. 2457 is used by the onShowFileChooser path, whose
     * result is a Uri[] for uploadMessages. The code lets a returned result be matched to the
     * callback that is waiting for it.
     */
    public static final int FILECHOOSER_RESULTCODE = 2456;
    public static final int FILECHOOSER_RESULTCODE1 = 2457;
    /**
     * Accept types are compared to these strings with exact equals, so a type like "image/png"
     * matches none of them and falls through to the generic chooser.
     */
    private static final String IMAGE_MIME_TYPE = "image/*";
    private static final String VIDEO_MIME_TYPE = "video/*";
    private static final String AUDIO_MIME_TYPE = "audio/*";
    private Context mContext;
    /**
     * Set by openFileChooser, which returns early while this is non-null. Nothing in this class
     * sets it back to null, so whoever delivers the result must clear it before another
     * openFileChooser request can start.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Holds the callback of the current onShowFileChooser request. A new request answers any older
     * one with null before replacing it. Any launch failure clears it again.
     */
    public ValueCallback<Uri[]> uploadMessages;
    public Activity mActivity;
    /**
     * Content or file Uri of the temporary JPEG the camera intent writes into. It is replaced on
     * each image request and is null if the temporary file could not be created.
     */
    public Uri mCapturedMedia;

    /**
     * Containers passed to VideoEnabledWebChromeClient in setVideoLayout for switching between
     * normal and fullscreen video.
     */
    public RelativeLayout videoLayout;
    public RelativeLayout nonVideoLayout;
    /**
     * Bridge object exposed to page scripts under the name "DzhAppJs". setTitleView passes the
     * title view to it.
     */
    public WebViewJsAndAndroid jsBridge;

    /**
     * Locked while video is fullscreen and unlocked when it leaves fullscreen. toggledFullscreen
     * dereferences it without a null check, so it must be set before a video can go fullscreen.
     */
    public OrientationDetector orientationDetector;

    /**
     * What-codes for messages sent to handler. UIHandler has cases for UPDATE_DOWNLOADS,
     * UPDATE_PLAY_STATUS, DELETEFILE and DOWNLOAD; every other code reaches its default branch.
     */
    private static final int PROCESSING = 1;
    private static final int UPDATE_DOWNLOADS = 0;
    private static final int UPDATE_PLAY_STATUS = 2;
    private static final int DELETEFILE = 3;
    private static final int PLAY_OR_PAUSE = 4;
    private static final int PLAY_OR_PAUSE_LIVE = 5;
    private static final int DOWNLOAD = 6;
    /**
     * Compared in onPermissionRequest with the two open-account URLs from resources. It is only
     * set through setOriginalLoadUrl.
     */
    private String originalLoadUrl;
    /** 判断是否为webView第一次加载 **/
    private boolean isFirstInit;
    /** 是否添加themeStyleVs参数 **/
    private boolean addThemeStyleVs = true;
    /**
     * Every page callback walks this list in insertion order. In shouldOverrideUrlLoading the
     * first listener that returns true stops the rest.
     */
    private List<WebViewLoadListener> mWebViewLoadListeners = new ArrayList<WebViewLoadListener>();

    /**
     * Created lazily by initFmFileDownLoader. Its completion callback posts UPDATE_DOWNLOADS so
     * the page's downloaded list is rebuilt.
     */
    private FmFileDownloader fmFileDownloader;
    private ReceiveJsDataListener receiveJsDataListener;
    /**
     * URL schemes that are handed to an external app instead of being loaded. Filled once by
     * initUrlList before any client is installed.
     */
    private List<String> urlList = new ArrayList<String>();
    /**
     * Callback type that is only stored and returned by this class.
     */
    public interface ReceiveJsDataListener{
        void onCapture(String str);
    }

    private OnCloseWebViewListener mOnCloseWebViewListener;
    /** 一直可以水平滑动 **/
    private boolean alwaysCanHorizontallyScroll = false;
    /** 对该对象标记是否执行过Destroy方法 */
    private boolean hasDestory = false;

    /**
     * Created with no explicit Looper, so it is bound to the thread that builds the view. Building
     * on the main thread keeps the loadUrl calls in handleMessage on the WebView's thread.
     */
    private Handler handler = new UIHandler();

    /**
     * Delegates with null attributes, so configWebview runs exactly once for this constructor as
     * well.
     */
    public MyWebView(Context context) {
        this(context, null);
    }
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Color 0 is fully transparent, so the parent's background shows through until the page
        // paints its own.
        setBackgroundColor(0);
        configWebview();
    }
    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setBackgroundColor(0);
        configWebview();
    }

    /**
     * Fills urlList first because the navigation callback uses it through fit. It sets isFirstInit
     * so the first loadUrl under flag 8646 is pre-processed. Then it installs the clients, the
     * download listener and the settings, and finally registers the JavaScript objects.
     * setVideoLayout can later replace the chrome client installed here.
     */
    private void configWebview() {
        initUrlList();
        isFirstInit = true;
        // For this flag value the platform user agent gets " partnerapp" appended, so pages can
        // tell they run inside the app.
        if(DzhConstCustom.getFlag() == 8646) {
            String userAgent = getSettings().getUserAgentString();
            getSettings().setUserAgentString(userAgent + " " + "partnerapp");
        }
        // 配置回调WebViewClient
        setWebViewClient(new WebViewClient() {
            @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any intercepted navigation ends the first-load phase. From then on loadUrl skips
                // PreDealUrl and checks the new-window marker instead.
                isFirstInit = false;
                if (DzhConstCustom.getFlag() == 8646) {
                    url = preDealUrlFor(MyWebView.this, url);
                }
                try {
                    if (fitUrl(MyWebView.this, url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
                        getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                // Returns true only for URLs containing "key=jzaction", after routing them to a
                // login or trade screen.
                if (dealJzSpecialUrl(MyWebView.this, url)) // 特殊登录跳转处理
                    return true;
                // Tracking URLs are passed whole to buryPointWebView and never loaded.
                if (url.startsWith("talkingdata")) { //数据分析
                    buryPoint(MyWebView.this, url);
                    return true;
                }
                // The code reads three elements from manageUrl: [0] the jump type, [1] the URL to
                // act on, and [2] a target flag. From here on urlString is used instead of the raw
                // url.
                String[] urlIntegerOrString = LinkageJumpUtil.manageUrl(url, "");
                String urlString = urlIntegerOrString[1];
                String target = urlIntegerOrString[2];
                Boolean.parseBoolean(target);
                // Listeners see the processed urlString, not the raw url. The first listener that
                // returns true takes over the navigation.
                if (!getWebViewLoadListeners(MyWebView.this).isEmpty()) {
                    for (int i = 0; i < getWebViewLoadListeners(MyWebView.this).size(); i++) {
                        if (((WebViewLoadListener) getWebViewLoadListeners(MyWebView.this).get(i)).shouldOverrideUrlLoading(view, urlString)) {
                            return true;
                        }
                    }
                }

                // 资讯短线交易网址
                if (ShortThreadManager.getInstance().getMShortThreadSwitchOn() && urlString.startsWith("appurldxjl://")) {
                    urlString = urlString.substring(13);
                    urlString = urlString.replace("/0t2t/", ":");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", urlString);
                    intent.setClass(getContext(), BrowserActivity.class);
                    intent.putExtras(bundle);
                    // A non-Activity context can only start an activity in a new task, so the flag
                    // is added only in that case.
                    if (getContext() instanceof Activity) {
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getContext().startActivity(intent);
                    return true;
                }

                // 跳转类型为"2"时在当前WebView中继续跳转
                boolean useCurrentWebView;
                // Jump type "2" continues in this WebView. "1" hands the URL to the system viewer
                // and "3" shows LinkageJumpUtil's browser dialog; both return at once. Any other
                // type later opens a new screen through goNextUrl without this view.
                if (urlIntegerOrString[0].equals("2")) {
                    useCurrentWebView = true;
                } else {
                    if (urlIntegerOrString[0].equals("1")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(urlString));
                        getContext().startActivity(intent);
                        return true;
                    }
                    if (urlIntegerOrString[0].equals("3")) {
                        LinkageJumpUtil.showDialogBrowser(urlString, getContext());
                        return true;
                    }
                    useCurrentWebView = false;
                }
                // Account pages on this host whose path contains "pages_android" open in
                // BrowserActivity with HTML5_ACCOUNT extras. A default CameraPara is stored first
                // if StockController has none, so the next screen finds a camera configuration.
                if (urlString != null && urlString.startsWith("http://www.account-partner.example") && urlString.contains("pages_android")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("HTML5_ACCOUNT", true);
                    bundle.putString("HTML5_ACCOUNT_URL", urlString);
                    if (StockController.getInstance().getCameraConfig() == null) {
                        Util.CameraPara temp = new Util.CameraPara();
                        StockController.getInstance().setCameraConfig(temp);
                    }
                    bundle.putString("HTML5_ACCOUNT_URL", urlString);
                    Intent intent = new Intent(getContext(), BrowserActivity.class);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                    return true;
                }
                /*内部非标准跳转*/
                if ((urlString.contains("DZHSPECIAL=272") || urlString.contains("CDZQSPECIAL=272")) && DzhConstCustom.getFlag() == 8646) {
                    RedirectService.getIntent(new RedirectServiceData(5009, null, (Activity) getContext(), urlString));
                    return true;
                }
                // Only a URL equal to browserphonenumber opens the dialer. Other URLs that start
                // with the telephone prefix are swallowed, because the method still returns true.
                final String tel = getContext().getString(R.string.browser_tel);
                final String tel1 = getContext().getString(R.string.browserphonenumber);
                if (urlString.startsWith(tel)) {
                    if (urlString.equals(tel1)) {
                        Uri phoneNumberUri = Uri.parse(urlString);
                        Intent intent = new Intent(Intent.ACTION_DIAL, phoneNumberUri);
                        getContext().startActivity(intent);
                    }
                } else if (urlString.equals("http://community.example/vote/index/id/28")) {
                    // This one URL is reloaded in place through this class's loadUrl, so the skin
                    // parameter and the extra header are added.
                    loadUrl(urlString);
                } else {// 调用手机内部页面
                    // The original URL of the current page, or the current URL if there is none,
                    // is reduced with GetURLBase and passed to goNextUrl as the base.
                    String murl = view.getOriginalUrl();
                    if (murl == null) {
                        murl = view.getUrl();
                    }

                    String base = StringUtils.GetURLBase(murl);
                    if (!useCurrentWebView) {
                        // mActivity is preferred over getContext(). Without setActivity, the
                        // context must be an Activity or the cast throws ClassCastException.
                        if (mActivity != null) {
                            LinkageJumpUtil.goNextUrl(mActivity, null, urlString, base);
                        } else {
                            LinkageJumpUtil.goNextUrl((Activity) getContext(), null, urlString, base);
                        }
                    } else {
                        if (mActivity != null) {
                            LinkageJumpUtil.goNextUrl(mActivity, MyWebView.this, urlString, base);
                        } else {
                            LinkageJumpUtil.goNextUrl((Activity) getContext(), MyWebView.this, urlString, base);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!getWebViewLoadListeners(MyWebView.this).isEmpty()) {
                    for (int i = 0; i < getWebViewLoadListeners(MyWebView.this).size(); i++) {
                        ((WebViewLoadListener) getWebViewLoadListeners(MyWebView.this).get(i)).onPageFinished(view, url);
                    }
                }
                loadUrl("javascript:setUser(" + WebViewJsAndAndroid.getUseruserInfoJson() + ")");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!getWebViewLoadListeners(MyWebView.this).isEmpty()) {
                    for (int i = 0; i < getWebViewLoadListeners(MyWebView.this).size(); i++) {
                        ((WebViewLoadListener) getWebViewLoadListeners(MyWebView.this).get(i)).onPageStarted(view, url, favicon);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The platform default runs first, then each listener is told about the failed
                // request.
                super.onReceivedError(view, request, error);
                if (!getWebViewLoadListeners(MyWebView.this).isEmpty()) {
                    for (int i = 0; i < getWebViewLoadListeners(MyWebView.this).size(); i++) {
                        ((WebViewLoadListener) getWebViewLoadListeners(MyWebView.this).get(i)).onReceivedError(view, request, error);
                    }
                }
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        // 配置回调WebChromeClient
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if(getContext() != null) {
                    if(!TextUtils.isEmpty(message)) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
                result.cancel();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!title.replaceFirst("http://", "").replaceFirst("https://", "").equals(getUrl().replaceFirst("http://","").replaceFirst("https://",""))) {
                    if (!getWebViewLoadListeners(MyWebView.this).isEmpty()) {
                        for (int i = 0; i < getWebViewLoadListeners(MyWebView.this).size(); i++) {
                            ((WebViewLoadListener) getWebViewLoadListeners(MyWebView.this).get(i)).onReceivedTitle(view, title);
                        }
                    }
                }
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (!getWebViewLoadListeners(MyWebView.this).isEmpty()) {
                    for (int i = 0; i < getWebViewLoadListeners(MyWebView.this).size(); i++) {
                        ((WebViewLoadListener) getWebViewLoadListeners(MyWebView.this).get(i)).onProgressChanged(view, newProgress);
                    }
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (uploadMessages != null) {
                    uploadMessages.onReceiveValue(null);
                    uploadMessages = null;
                }
                uploadMessages = filePathCallback;
                for (String acceptType : fileChooserParams.getAcceptTypes()) {

                    if (VIDEO_MIME_TYPE.equals(acceptType)) {
                        try {
                            // Video goes straight to a capture activity inside a chooser.
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE1);
                            return true;
                        } catch (Exception e) {
                            uploadMessages = null;
                            return false;
                        }
                    } else if (IMAGE_MIME_TYPE.equals(acceptType)) {
                        try {
                            // "output" is the extra name camera apps read for the target Uri. The
                            // grant flags and the ClipData let the camera app write to the
                            // FileProvider Uri held in mCapturedMedia.
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            mCapturedMedia = MyWebView.createTempFileUri(MyWebView.this, ".jpg");
                            intent.putExtra("output", mCapturedMedia);
                            intent.setClipData(ClipData.newUri(getContext().getContentResolver(), "com.android.dazhihui", mCapturedMedia));

                            // The camera intent is offered next to the page's own picker intent,
                            // so the user can either take a photo or pick an existing file from
                            // one chooser.
                            Intent[] tmpCameraandChooserIntent = {intent};

                            /* 本地图片选择 */
                            Intent i = new Intent(Intent.ACTION_CHOOSER);
                            i.putExtra(Intent.EXTRA_INITIAL_INTENTS, tmpCameraandChooserIntent);
                            i.putExtra(Intent.EXTRA_INTENT, fileChooserParams.createIntent());
                            ((Activity) getContext()).startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE1);
                            return true;
                        } catch (Exception e) {
                            uploadMessages = null;
                            return false;
                        }
                    }
                }

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                try {
                    ((Activity) getContext()).startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE1);
                    return true;
                } catch (Exception e) {
                    uploadMessages = null;
                    return false;
                }
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                this.openFileChooser(filePathCallback, IMAGE_MIME_TYPE);
            }

            public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
                this.openFileChooser(filePathCallback, acceptType, "*");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                String msg = "openFileChooser uploadMsg=" + uploadMsg + " acceptType=" + acceptType + " capture=" + capture;
                if (mUploadMessage != null)
                    return;

                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                if (IMAGE_MIME_TYPE.equals(acceptType)) {
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType(IMAGE_MIME_TYPE);
                    ((Activity) getContext()).startActivityForResult(intent, FILECHOOSER_RESULTCODE);
                } else if (VIDEO_MIME_TYPE.equals(acceptType)) {
                    Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    ((Activity) getContext()).startActivityForResult(video, FILECHOOSER_RESULTCODE);
                } else if (AUDIO_MIME_TYPE.equals(acceptType)) {
                    Intent audio = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                    ((Activity) getContext()).startActivityForResult(audio, FILECHOOSER_RESULTCODE);
                } else {
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                askGeolocation(origin, callback);
            }
        });

        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
            }
        });
        // For these two flag values the user agent ends with "APPCLIENT/<app version>".
        if(DzhConstCustom.getFlag() == 8678 || DzhConstCustom.getFlag() == 8650) {
            String userAgent = getSettings().getUserAgentString();
            String version = SettingManager.getInstance().getVersion();
            getSettings().setUserAgentString(userAgent + " " + "APPCLIENT" + "/" + version);
        }
        getSettings().getUserAgentString();
        // JavaScript starts enabled. loadUrl turns it off for file: URLs and back on for any other
        // scheme.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);// 显示放大缩小 controler
        getSettings().setDisplayZoomControls(false);// 设置不显示缩放按钮
        // A wide viewport together with overview mode shows pages zoomed out to fit the screen
        // width. Pinch zoom stays on while the on-screen zoom buttons stay hidden.
        getSettings().setUseWideViewPort(true);// 支持viewport
        getSettings().setLoadWithOverviewMode(true);
        setScrollBarStyle(MyWebView.SCROLLBARS_OUTSIDE_OVERLAY);
        getSettings().setSavePassword(false);
        getSettings().setGeolocationEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load goes to the network and no cached copy is used.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上允许https页面加载http的图片、音视频，不加载http的脚本(5.0以下默认全部允许，5.0+默认禁止)
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 禁用file协议 默认允许
        getSettings().setAllowFileAccess(false);

        //TouchEvent拦截
        this.addJavascriptInterface(this, "TouchEventIntercept");

        // The bridge gets this view before it is registered, so its methods can reach the page
        // from the first load on.
        jsBridge = new WebViewJsAndAndroid();
        jsBridge.setWebView(this);
        //提供一个接口 用于JS 与Android本地交互
        this.addJavascriptInterface(jsBridge, "DzhAppJs");

        // Removes JavaScript objects that some platform WebView versions add on their own.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Creates a "captured_media" folder under the app's disk directory, or under /sdcard if that
     * fails. mkdir creates only the last level, so the parent must already exist. The file name
     * starts with the current millis and ends with fileType. From API 21 it returns a FileProvider
     * content Uri, below that a file Uri. Returns null if neither folder can be made or the file
     * cannot be created.
     */
    private Uri createTempFileContentUri(String fileType) {
        try {
            File file = new File(FileManager.getDzhDiskDir(mContext), "captured_media");
            String msg = "createTempFileContentUri=" + file.getAbsolutePath();
            if (!file.exists() && !file.mkdir()) {
                file = new File("/sdcard", "captured_media");
                if (!file.exists() && !file.mkdir())
                    return null;
            }
            file = File.createTempFile(String.valueOf(System.currentTimeMillis()), fileType, file);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                return FileProvider.getUriForFile(mContext, FileProviderUtil.getFileProviderAuthority(), file);
            } else {
                return Uri.fromFile(file);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** 询问用户是否允许该来源的页面获取位置，不记住选择 */
    private void askGeolocation(final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog is shown on getContext() cast to Activity, so a prompt from a view with any
        // other context throws.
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
        dialog.show((Activity) getContext());
    }

    /**
     * Lazily creates the downloader, so it can be called more than once.
     */
    public static void initFmDownloader(MyWebView webView) {
        webView.initFmFileDownLoader();
    }

    /**
     * Creates the downloader only once. On completion it posts UPDATE_DOWNLOADS to handler, so the
     * page's downloaded list is rebuilt on the handler's thread. Size updates are ignored.
     */
    private void initFmFileDownLoader() {
        if (fmFileDownloader == null) {
            fmFileDownloader = new FmFileDownloader(mContext, new FmFileDownloader.DownloadProgressListener() {
                @Override
                public void onDownloadCompletion() {
                    getHandler(MyWebView.this).sendMessage(getHandler(MyWebView.this).obtainMessage(UPDATE_DOWNLOADS));
                }

                @Override
                public void onDownloadSize(int size) {
                }
            });
        }
    }

    private void buryPointWebView(String data) {
        // Passes mActivity, not the context, so it is null unless setActivity was called.
        DzhApplication.getAppInstance().buryPointWebView(mActivity, data, this);
    }

    /**
     * Only URLs containing "key=jzaction" are handled. loginType defaults to "0" and param to
     * "abc". Type 1 needs a mobile login, type 2 needs a trade login with entrust_mode 0, and type
     * 3 needs one with entrust_mode 1. When logged in, the data goes to RedirectService with code
     * 5027 and type 9; otherwise the matching login screen opens. Any other type redirects at
     * once. The current activity is finished unless it is MainScreen, and true stops the load.
     */
    private boolean dealJzSpecial(String url) {
        if (url.contains("key=jzaction")) {
            String str = LinkageJumpUtil.getValue("loginType", url, "0");
            int type = Functions.parseInt(str);
            str = LinkageJumpUtil.getValue("param", url, "abc");
            Bundle bundle = new Bundle();
            // For example "...key=jzaction&loginType=1&param=x" takes this branch with data "x".
            if (type == 1) {// 手机登陆
                if(TradeHelper.isLoginMobile()) { // 已登录手机账号
                    bundle.putInt("type", 9);
                    bundle.putString("data", str);
                    RedirectService.getIntent(new RedirectServiceData(mContext, null, bundle, 0, 5027));
                }
                else {
                    bundle.putString("data", str);
                    PushManager.getInstance().getCurrentActivity().startActivity(MobileLoginJz.class, bundle);
                }
            } else if (type == 2) {// 普通交易
                if(TradeHelper.hasLogined() && TradeHelper.entrust_mode==0) {
                    bundle.putInt("type", 9);
                    bundle.putString("data", str);
                    RedirectService.getIntent(new RedirectServiceData(mContext, null, bundle, 0, 5027));
                }
                else {
                    // The code and the bundle with gotoFlag are kept in DelegateController, to be
                    // used after the trade login that gotoTradeLogin(0) starts.
                    DelegateController.getInstance().setStockCode(str);
                    bundle.putString("gotoFlag", "jz_special_putong");
                    DelegateController.getInstance().setLoginBundle(bundle);
                    TradeHelper.gotoTradeLogin(0);
                }
            } else if (type == 3) {// 信用交易
                if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1) {
                    bundle.putInt("type", 9);
                    bundle.putString("data", str);
                    RedirectService.getIntent(new RedirectServiceData(mContext, null, bundle, 0, 5027));
                } else {
                    DelegateController.getInstance().setStockCode(str);
                    bundle.putString("gotoFlag", "jz_special_margin");
                    DelegateController.getInstance().setLoginBundle(bundle);
                    TradeHelper.gotoTradeLogin(1);
                }
            } else {
                bundle.putInt("type", 9);
                bundle.putString("data", str);
                RedirectService.getIntent(new RedirectServiceData(mContext, null, bundle, 0, 5027));
            }
            // Runs for every loginType, after the redirect or login screen has been started.
            if (!(PushManager.getInstance().getCurrentActivity() instanceof MainScreen)) {
                PushManager.getInstance().getCurrentActivity().finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Called by page scripts through the "TouchEventIntercept" object. Direction 0 finds the
     * nearest MyViewPager ancestor and sets isChildPrecedenceIntercept, so the pager leaves the
     * gesture to this view. Any other value does nothing.
     */
    @JavascriptInterface
    public void preventParentTouchEvent(int scrollDerection){
        if (scrollDerection == 0) {
            MyViewPager viewPage = getViewPage(getParent());
            if (viewPage != null) {
                viewPage.isChildPrecedenceIntercept = true;
            }
        }
    }

    @Override
    public boolean scrollTop() {
        if (getScrollY() == 0 && getTop() >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean scrollBottom() {
        return false;
    }

    /**
     * Walks up the parent chain one level per call and returns null when the root is reached
     * without finding a MyViewPager.
     */
    private MyViewPager getViewPage(ViewParent parent) {

        if (parent != null) {
            if (parent instanceof MyViewPager) {
                return (MyViewPager) parent;
            } else {
                parent = parent.getParent();
                return getViewPage(parent);
            }
        }
        return null;

    }

    /**
     * 递归获取目录下的所有文件
     *
     * @param path 目录
     * @return 文件列表
     */
    public static List<File> getFile(File path) {
        // A path that is not a directory, or cannot be listed, makes listFiles return null, so the
        // result is an empty list. Subfolders are searched to any depth.
        List<File> list = new ArrayList<File>();
        File[] files = path.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    list.add(f);
                } else {
                    list.addAll(getFile(f));
                }
            }
        }
        return list;
    }

    /**
     * Most static helpers from here on only forward to one member of the view they are given. The
     * anonymous clients and UIHandler use them.
     */
    public static Uri createTempFileUri(MyWebView view, String fileType) {
        return view.createTempFileContentUri(fileType);
    }

    public static Context getAppContext(MyWebView view) {
        return view.mContext;
    }

    /**
     * The "fm" folder in the disk cache. Downloads are saved here, and listing, deletion and
     * getIfFileExit all read from it.
     */
    public static File getFmFileDownPath(Context context) {
        return FileManager.getDiskCacheDir(context, "fm");
    }

    public static Handler getHandler(MyWebView webView) {
        return webView.handler;
    }

    public static List getWebViewLoadListeners(MyWebView view) {
        return view.mWebViewLoadListeners;
    }

    public static boolean fitUrl(MyWebView view, String url) {
        return view.fit(url);
    }

    public static boolean dealJzSpecialUrl(MyWebView webView, String url) {
        return webView.dealJzSpecial(url);
    }

    public static void buryPoint(MyWebView webView, String data) {
        webView.buryPointWebView(data);
    }

    public static String preDealUrlFor(MyWebView view, String url) {
        return view.PreDealUrl(url);
    }

    public static void updateFmDownloadState(MyWebView webView) {
        webView.updateFMDownLoadState();
    }

    /**
     * Lets callers restart or end the first-load phase that decides whether loadUrl runs
     * PreDealUrl.
     */
    public static boolean setFirstInit(MyWebView webView, boolean isFirstInit) {
        return webView.isFirstInit = isFirstInit;
    }

    public static FmFileDownloader getFmFileDownloader(MyWebView webView){
        return webView.fmFileDownloader;
    }

    /**
     * Reads a JSON config from SharedPreferences under "CD_PUBLIC_OBJECT". On first use it copies
     * it from the asset file and saves it. "CDZQPreHandleURL" holds JavaScript source. The
     * function name is the text between "function" and the first "(". For example "function
     * pre(u){...}" gives "pre", because 8 is the length of "function". The source, the name and
     * destUrl go to RedirectService code 5026, and the "url" extra of the intent it returns
     * becomes the new URL.
     */
    private String PreDealUrl(String destUrl) {
        String js = "";
        String method = "";
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
        String rawPrivate = sp.getString("CD_PUBLIC_OBJECT");
        String prehandleUrl = "";
        if (TextUtils.isEmpty(rawPrivate)) {
            try {
                rawPrivate = Functions.readInputSreamToString(mContext.getAssets().open("8646_WebService.txt"));
                sp.saveString("CD_PUBLIC_OBJECT", rawPrivate);
            } catch (IOException ignored) {
            }
        }
        try {
            JSONObject json = new JSONObject(rawPrivate);
            prehandleUrl = json.getString("CDZQPreHandleURL");
            method = prehandleUrl.substring(prehandleUrl.indexOf("function") + 8, prehandleUrl.indexOf("(")).trim();
            js = prehandleUrl;
        } catch (JSONException ignored) {
        }
        Bundle bundle1 = new Bundle();
        bundle1.putString("js", js);
        bundle1.putString("functionName", method);
        bundle1.putString("functionParam", destUrl);
        Intent intent1 = RedirectService.getIntent(new RedirectServiceData(null, null, bundle1, 0, 5026));
        destUrl = intent1.getStringExtra("url");
        return destUrl;
    }

    /**
     * Builds a JSON array of the downloaded file ids and passes it to the page's
     * getDownloadedList. Files whose names start with "cache" are skipped, and the extension after
     * the last dot is cut off. For example "12.mp3" and "cache_a" give ["12"].
     */
    private void updateFMDownLoadState() {
        List<File> listFile = getFile(getFmFileDownPath(mContext));
        JSONArray array = new JSONArray();
        if (listFile != null && listFile.size() > 0) {
            for (int i = 0; i < listFile.size(); i++) {
                String fileName = listFile.get(i).getName();
                if (!fileName.startsWith("cache")) {
                    array.put(fileName.substring(0, fileName.lastIndexOf(".")));
                }
            }
        }
        loadUrl("javascript:getDownloadedList(" + array.toString() + ")");
        String msg = "updateFMDownLoadState()(" + array.toString() + ")";
    }

    /**
     * The public methods below wrap their arguments in a Message for handler, so they can be
     * called from any thread, including the threads that call JavaScript interfaces.
     */
    public void startPlayOrPauseLive(String args) {
        Message message = new Message();
        message.what = PLAY_OR_PAUSE_LIVE;
        message.getData().putString("data", args);
        handler.sendMessage(message);
    }

    /**
     * data is the JSON text that the DOWNLOAD case parses for "id" and "url".
     */
    public void download(String download) {
        Message message = new Message();
        message.what = DOWNLOAD;
        message.getData().putString("data", download);
        handler.sendMessage(message);
    }

    /**
     * id is matched against file names with the extension removed, as in the list sent to the
     * page.
     */
    public void deleteFile(String id) {
        Message message = new Message();
        message.what = DELETEFILE;
        message.getData().putString("id", id);
        handler.sendMessage(message);
    }

    /**
     * Becomes a playDone call with {"id":..,"status":..} in UIHandler.
     */
    private void updatePlayOrPauseStatus(int receiverId, int actionType) {
        Message message = new Message();
        message.what = UPDATE_PLAY_STATUS;
        message.getData().putInt("id", receiverId);
        message.getData().putInt("status", actionType);
        handler.sendMessage(message);
    }

    public void playOrPause(String id) {
        Message message = new Message();
        message.what = PLAY_OR_PAUSE;
        message.getData().putString("data", id);
        handler.sendMessage(message);
    }

    /**
     * Must run before setVideoLayout, because the client built there captures nonVideoLayout at
     * that moment.
     */
    public void setNonVideoLayout(RelativeLayout layout) {
        this.nonVideoLayout = layout;
    }

    /**
     * Replaces the chrome client from configWebview. Titles are always forwarded, the image picker
     * honours isCaptureEnabled, same-origin permission requests from the account page are granted,
     * and fullscreen video changes the current activity's window and orientation.
     */
    public void setVideoLayout(RelativeLayout layout) {
        this.videoLayout = layout;
        // 配置回调WebChromeClient
        VideoEnabledWebChromeClient client = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (!getWebViewLoadListeners(MyWebView.this).isEmpty()) {
                    for (int i = 0; i < getWebViewLoadListeners(MyWebView.this).size(); i++) {
                        ((WebViewLoadListener) getWebViewLoadListeners(MyWebView.this).get(i)).onProgressChanged(view, newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Unlike the client in configWebview, this forwards every title, even one that
                // only repeats the URL.
                if (!getWebViewLoadListeners(MyWebView.this).isEmpty()) {
                    for (int i = 0; i < getWebViewLoadListeners(MyWebView.this).size(); i++) {
                        ((WebViewLoadListener) getWebViewLoadListeners(MyWebView.this).get(i)).onReceivedTitle(view, title);
                    }
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (uploadMessages != null) {
                    uploadMessages.onReceiveValue(null);
                    uploadMessages = null;
                }
                uploadMessages = filePathCallback;
                for (String acceptType : fileChooserParams.getAcceptTypes()) {

                    if (VIDEO_MIME_TYPE.equals(acceptType)) {
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE1);
                            return true;
                        } catch (Exception e) {
                            uploadMessages = null;
                            return false;
                        }
                    } else if (IMAGE_MIME_TYPE.equals(acceptType)) {
                        try {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            mCapturedMedia = MyWebView.createTempFileUri(MyWebView.this, ".jpg");
                            intent.putExtra("output", mCapturedMedia);
                            intent.setClipData(ClipData.newUri(getContext().getContentResolver(), "com.android.dazhihui", mCapturedMedia));

                            Intent[] tmpCameraandChooserIntent = {intent};

                            /* 本地图片选择 */
                            Intent i = new Intent(Intent.ACTION_CHOOSER);
                            i.putExtra(Intent.EXTRA_INITIAL_INTENTS, tmpCameraandChooserIntent);
                            i.putExtra(Intent.EXTRA_INTENT, fileChooserParams.createIntent());

                            // 只从Camera获取
                            if (fileChooserParams.isCaptureEnabled()) {
                                ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE1);
                            } else {
                                ((Activity) getContext()).startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE1);
                            }
                            return true;
                        } catch (Exception e) {
                            uploadMessages = null;
                            return false;
                        }
                    }
                }

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                try {
                    ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE1);
                    return true;
                } catch (Exception e) {
                    uploadMessages = null;
                    return false;
                }
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                this.openFileChooser(filePathCallback, IMAGE_MIME_TYPE);
            }

            public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
                this.openFileChooser(filePathCallback, acceptType, "*");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                String msg = "openFileChooser uploadMsg=" + uploadMsg + " acceptType=" + acceptType + " capture=" + capture;
                if (mUploadMessage != null)
                    return;

                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                if (IMAGE_MIME_TYPE.equals(acceptType)) {
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType(IMAGE_MIME_TYPE);
                    ((Activity) getContext()).startActivityForResult(intent, FILECHOOSER_RESULTCODE);
                } else if (VIDEO_MIME_TYPE.equals(acceptType)) {
                    Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    ((Activity) getContext()).startActivityForResult(video, FILECHOOSER_RESULTCODE);
                } else if (AUDIO_MIME_TYPE.equals(acceptType)) {
                    Intent audio = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                    ((Activity) getContext()).startActivityForResult(audio, FILECHOOSER_RESULTCODE);
                } else {
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // 开户页面自身(同一来源)请求时授予WebView请求的权限
                String url = getOriginalLoadUrl();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!TextUtils.isEmpty(url) && (url.equals(getResources().getString(R.string.OpenAccountUrlTest)) || url.equals(getResources().getString(R.string.OpenAccountUrl)))
                            && TextUtils.equals(request.getOrigin().getScheme(), Uri.parse(url).getScheme())
                            && TextUtils.equals(request.getOrigin().getAuthority(), Uri.parse(url).getAuthority())) {
                        getSettings().setMediaPlaybackRequiresUserGesture(false);
                        request.grant(request.getResources());

                    }
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                askGeolocation(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if(getContext() != null) {
                    if(!TextUtils.isEmpty(message)) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
                result.cancel();
                return true;
            }
        };
        client.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen makes the current activity's window fullscreen, keeps the
                // screen on, dims the system bars and follows the sensor in landscape. Leaving
                // clears both flags, shows the bars again and follows the sensor in portrait. The
                // bitwise OR and AND-NOT change only these two flags.
                if (fullscreen){
                   WindowManager.LayoutParams attrs = PushManager.getInstance().getCurrentActivity().getWindow().getAttributes();
                   attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                   attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                   PushManager.getInstance().getCurrentActivity().getWindow().setAttributes(attrs);
                   PushManager.getInstance().getCurrentActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                   PushManager.getInstance().getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
               }else{
                   WindowManager.LayoutParams attrs = PushManager.getInstance().getCurrentActivity().getWindow().getAttributes();
                   attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                   attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                   PushManager.getInstance().getCurrentActivity().getWindow().setAttributes(attrs);
                   PushManager.getInstance().getCurrentActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                   PushManager.getInstance().getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
               }
                // After either change focus is dropped, and the detector stays locked for as long
                // as video is fullscreen.
                clearFocus();
                orientationDetector.setLocked(fullscreen);
            }
        });
        setWebChromeClient(client);

    }

    /**
     * When set, canScrollHorizontally reports true in both directions. Parents such as view
     * pagers, which check whether a child can scroll, then leave horizontal swipes to the page.
     */
    public void setAlwaysCanHorizontallyScroll(boolean alwaysCanScroll) {
        this.alwaysCanHorizontallyScroll = alwaysCanScroll;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return super.canScrollHorizontally(direction) || alwaysCanHorizontallyScroll;
    }

    /**
     * The private constructor means only this view creates it. It handles the posted message codes
     * on the Looper of the thread that built the view.
     */
    public final class UIHandler extends Handler {
        private UIHandler() {
            super();
        }

        @Override
        public void handleMessage(final android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_DOWNLOADS:
                    updateFmDownloadState(MyWebView.this);
                    break;
                case UPDATE_PLAY_STATUS:
                    // Sends {"id":id,"status":status} to the page's playDone. A missing key reads
                    // as 0.
                    int receiverId = msg.getData().getInt("id");
                    int actionType = msg.getData().getInt("status");
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject();
                        obj.put("id", receiverId);
                        obj.put("status", actionType);
                        loadUrl("javascript:playDone(" + obj.toString() + ")");
                    } catch (JSONException e) {
                    }
                    break;
                case DELETEFILE:
                    // A background task deletes the first FM file whose name, with the extension
                    // removed, equals id. For example id "12" matches "12.mp3". Exceptions make it
                    // return false. onPostExecute rebuilds the page list on the main thread
                    // whether or not anything was deleted.
                    final String id = msg.getData().getString("id");
                    AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
                        @Override
                        public Boolean doInBackground(String... params) {
                            try {
                                String id = params[0];
                                List<File> listFile = getFile(getFmFileDownPath(getAppContext(MyWebView.this)));
                                if (listFile != null && listFile.size() > 0) {
                                    for (int i = 0; i < listFile.size(); i++) {
                                        File f = listFile.get(i);
                                        String name = f.getName();
                                        String fileName = name.substring(0, name.lastIndexOf("."));
                                        if (fileName.equals(id)) {
                                            f.delete();
                                            String msg = "删除文件" + fileName + "成功";
                                            return true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            return false;
                        }

                        @Override
                        public void onPostExecute(Boolean aBoolean) {
                            updateFmDownloadState(MyWebView.this);
                        }
                    };
                    task.execute(id);
                    break;
                case DOWNLOAD:
                    // Expects JSON with "id" and "url". The suffix is taken from the last '.' of
                    // the URL, dot included, so id 12 with ".../b.mp3" saves "12.mp3". The list
                    // and delete code then turn that name back into "12". The downloader is
                    // created here if initFmDownloader has not run.
                    String download = msg.getData().getString("data");
                    try {
                        JSONObject jsonObject = new JSONObject(download);
                        int id2 = jsonObject.optInt("id");
                        String url = jsonObject.optString("url");
                        String suffix = url.substring(url.lastIndexOf('.'));
                        final String fileName = id2 + suffix;

                        File dirFile = getFmFileDownPath(getAppContext(MyWebView.this));
                        FileDownVo vo = new FileDownVo();
                        vo.downLoadUrl = url;
                        vo.fileName = fileName;
                        vo.saveDir = dirFile;
                        if(getFmFileDownloader(MyWebView.this) == null) {
                            initFmDownloader(MyWebView.this);
                        }
                        getFmFileDownloader(MyWebView.this).startDownLoadVo(vo);
                    } catch (JSONException e) {
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("file".equals(scheme)) {
                getSettings().setJavaScriptEnabled(false);
            } else {
                getSettings().setJavaScriptEnabled(true);
            }
        } catch (Exception e) {
        }
        // Under this flag the URL returned by PreDealUrl replaces the one passed in. Outside the
        // first-load phase, isNeedLoad may open a new window and end this load.
        if (DzhConstCustom.getFlag() == 8646) {
            if (isFirstInit) {
                url = preDealUrlFor(this, url);
            } else if (!isNeedLoad(url)) {
                return;
            }
            if (url.contains("cdvshow")) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } else if (DzhConstCustom.getFlag() == 8650) {
            // 特殊登录跳转处理
            if (dealJzSpecial(url))
                return;
        }
        if (url.contains("insure.example/index.php")) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // javascript: URLs come back unchanged. Other URLs get themeStyleVs set from the current
        // look, within the limits set by addThemeStyleVs.
        url = manageSkinUrl(url, SettingManager.getInstance().getLookFace(),addThemeStyleVs);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        String tag = "app-android-" + SettingManager.getInstance().getVersion();
        extraHeaders.put("httpdzh", tag);

        try {
            // A NullPointerException from the platform call is swallowed, so the load is dropped
            // silently.
            super.loadUrl(url, extraHeaders);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Same flow as loadUrl(String), but JavaScript is not switched by scheme and the given
     * lookFace replaces the current look setting.
     */
    public void loadUrl(String url, LookFace lookFace) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (DzhConstCustom.getFlag() == 8646) {
            if (isFirstInit) {
                url = preDealUrlFor(this, url);
            } else if (!isNeedLoad(url)) {
                return;
            }
            if (url.contains("cdvshow")) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } else if (DzhConstCustom.getFlag() == 8650) {
            // 特殊登录跳转处理
            if (dealJzSpecial(url))
                return;
        }
        if (url.contains("insure.example/index.php")) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        url = manageSkinUrl(url, lookFace,addThemeStyleVs);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        String tag = "app-android-" + SettingManager.getInstance().getVersion();
        extraHeaders.put("httpdzh", tag);

        try {
            super.loadUrl(url, extraHeaders);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        try {
            super.onScrollChanged(l, t, oldl, oldt);
        } catch (Exception e) {
        }
    }

    @Override
    public void clearHistory() {
        try {
            super.clearHistory();
        } catch (Exception e) {
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {

        }
    }

    public void setReceiveJsDataListener(ReceiveJsDataListener receiveJsDataListener){
        this.receiveJsDataListener = receiveJsDataListener;
    }

    public ReceiveJsDataListener getReceiveJsDataListener(){
        return this.receiveJsDataListener;
    }

    /**
     * 判断url的scheme是否在需交给外部应用打开的列表中
     * 
     * @param url 待判断的url
     * @return 是否在列表中
     */
    private boolean fit(String url) {
        if (url != null && url.contains("://")) {
            String[] urlArr = url.split("://");
            if (urlArr != null && urlArr.length > 0
                    && urlList.contains(urlArr[0])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entries must match the scheme's case exactly, which is why one scheme is listed in two
     * spellings.
     */
    private void initUrlList() {
        urlList.add("weixin");
        urlList.add("wechat");
        urlList.add("sinaweibo");
        urlList.add("weibo");
        urlList.add("mqq");
        urlList.add("taobao");
        urlList.add("itaobao");
        urlList.add("taobaohd");
        urlList.add("alipay");
        urlList.add("tmall");
        urlList.add("openapp.jdmobile");
        urlList.add("openApp.jdMobile");
        urlList.add("openjd");
        urlList.add("suning");
        urlList.add("vipshop");
        urlList.add("imeituan");
        urlList.add("dianping");
        urlList.add("eleme");
        urlList.add("bainuo");
        urlList.add("meituanwaimai");
        urlList.add("diditaxi");
        urlList.add("ctrip");
        urlList.add("qunaraphone");
        urlList.add("windvane");
        urlList.add("taobaotravel");
    }

    public void setOnCloseWebViewListener(OnCloseWebViewListener listener) {
        this.mOnCloseWebViewListener = listener;
    }
    public OnCloseWebViewListener getOnCloseWebViewListener()
    {
        return mOnCloseWebViewListener;
    }
    public interface OnCloseWebViewListener
    {
        public void closeWebView();
    }
    /**
     * A listener already in the list, as judged by equals, is not added twice, so it gets each
     * callback once.
     */
    public void addWebViewLoadListener(WebViewLoadListener listener) {
        if (!mWebViewLoadListeners.contains(listener)) {
            mWebViewLoadListeners.add(listener);
        }
    }

    public void removeWebViewLoadListener(WebViewLoadListener listener) {
        if (mWebViewLoadListeners.contains(listener)) {
            mWebViewLoadListeners.remove(listener);
        }
     }

     public void setAddThemeStyleVs(boolean addThemeStyleVs){
        this.addThemeStyleVs = addThemeStyleVs;
     }

    public void setTitleView(View titleView) {
        this.jsBridge.setTitle(titleView);
    }

    /**
     * Every hook is a no-op and shouldOverrideUrlLoading returns false, so subclasses override
     * only the events they need.
     */
    public static class WebViewLoadListener {
        public void onProgressChanged(WebView view, int newProgress) {
        }

        public void onReceivedTitle(WebView view, String title) {
        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
        }

        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse){
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
        }

        public void onPageFinished(WebView view, String url) {
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        /**
         * @param view 当前视图
         * @param url 用于加载的数据
         * @return true 自己覆盖处理，父类不进行覆盖处理；false 自己不处理，父类覆盖处理
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setOrientationDetector(OrientationDetector detector) {
        this.orientationDetector = detector;
    }

    public OrientationDetector getOrientationDetector(){
        return this.orientationDetector;
    }

    @Override
    public void destroy() {
        // The flag is set after the platform teardown. Holders can check hasDestory() before using
        // the view again.
        super.destroy();
        hasDestory = true;
    }

    public boolean hasDestory() {
        return hasDestory;
    }

    /**
     * Only the exact text "&CDZQNEWWEBWINDOW=1" counts, so a marker right after "?" is not seen.
     * For example "page?a=1&CDZQNEWWEBWINDOW=1" opens "page?a=1" in a new BrowserActivity, and
     * false stops the current load.
     */
    private boolean isNeedLoad(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("&CDZQNEWWEBWINDOW=1")) {
            url = url.replace("&CDZQNEWWEBWINDOW=1", "");
            Intent intent = new Intent(mContext, BrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", url);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            return false;
        }
        return true;
    }

    public void setOriginalLoadUrl(String originalLoadUrl) {
        this.originalLoadUrl = originalLoadUrl;
    }

    public String getOriginalLoadUrl() {
        return originalLoadUrl;
    }

    /**
     * Looks only for a direct child of the FM folder, unlike getFile, and returns null when there
     * is none.
     */
    public File getIfFileExit(String fileName) {
        String path = MyWebView.getFmFileDownPath(mContext) + File.separator + fileName;
        File mdownFile = new File(path);
        if (!mdownFile.exists()) {
            return null;
        }
        return mdownFile;
    }

    public RelativeLayout getVideoLayout() {
        return videoLayout;
    }

    public RelativeLayout getNonVideoLayout() {
        return nonVideoLayout;
    }


    /**
     * 根据主题肤色替换url
     *
     * @param addThemeStyleVs 不含themeStyleVs参数时是否自动添加
     */
    public static String manageSkinUrl(String url, LookFace lookFace,boolean addThemeStyleVs) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("javascript:")) {
            return url;
        }
        if (url.contains("themeStyleVs=")) {
            // 包含themeStyleVs参数.则替换之
            if (lookFace == LookFace.WHITE) {
                url = replaceUrlParameter(url, "themeStyleVs=", "1");
            } else {
                url = replaceUrlParameter(url, "themeStyleVs=", "0");
            }
        } else {
            // 不包含themeStyleVs参数.根据主题类型判断是否需自动添加参数。
            if(lookFace == LookFace.WHITE && addThemeStyleVs) {
                if(url.contains("?")) {
                    url = url.replace("?", "?themeStyleVs=1&");
                }else {
                    url += "?themeStyleVs=1";
                }
            }else if(lookFace == LookFace.BLACK && addThemeStyleVs){
                if(url.contains("?")) {
                    url = url.replace("?", "?themeStyleVs=0&");
                }else {
                    url += "?themeStyleVs=0";
                }
            }
        }
        return url;
    }
    /**
     * 根据主题肤色替换url
     */
    public static String manageSkinUrl(String url, LookFace lookFace) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("javascript:")) {
            return url;
        }
        if (url.contains("themeStyleVs=")) {
            // 包含themeStyleVs参数.则替换之
            if (lookFace == LookFace.WHITE) {
                url = replaceUrlParameter(url, "themeStyleVs=", "1");
            } else {
                url = replaceUrlParameter(url, "themeStyleVs=", "0");
            }
        } else {
            // 不包含themeStyleVs参数.根据主题类型判断是否需自动添加参数。
            if (lookFace == LookFace.WHITE){
                if (url.contains("?")) {
                    url += "&themeStyleVs=1";
                }else{
                    url += "?themeStyleVs=1";
                }
            }
        }
        return url;
    }
    /**
     * 替换参数（该方法只能替换第一次匹配的参数）
     *
     * @param pre  参数前缀
     * @param post 要替换的参数内容
     */
    public static String replaceUrlParameter(String url, String pre, String post) {
        StringBuffer sBuffer;
        int index = url.indexOf(pre);
        for (; index > 0; ) {
            String urlParam = String.valueOf(url.charAt(index - 1));
            if (urlParam.equals("&") || urlParam.equals("?")) {
                // 以这两个字符作为前缀有效
                int andIndex = url.indexOf("&", index);
                sBuffer = new StringBuffer();
                sBuffer.append(url.substring(0, index + pre.length()));
                sBuffer.append(post);
                if (andIndex > 0) {
                    sBuffer.append(url.substring(andIndex));
                }
                url = sBuffer.toString();
            }
            break;
        }
        return url;
    }

}
