/*
 * Bootstraps the app process. On creation it stores itself as a static singleton and tracks
 * activity lifecycle and foreground/background changes. It runs the full init only once a stored
 * agreement version string is non-empty. init sets up routing, the privacy-agreement listener, the
 * background service binding, utility and skin setup, and the default pull-to-refresh header and
 * footer; agreeing to the privacy terms later adds crash collection. startService restarts and
 * binds the service, while onExitApp resets shared state and then kills the process half a second
 * later.
 */
package com.android.dazhihui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.burypoint.BuryPoint;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.service.DzhService;
import com.android.dazhihui.service.DzhServiceAdapter;
import com.android.dazhihui.service.IDzhServiceCallback;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.storage.file.FileCacheManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.CrashHandler;
import com.android.dazhihui.ui.model.stock.RightTopManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.SystemProtosScreen;
import com.android.dazhihui.ui.screen.stock.market.AHParityListFragment;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.util.DownloadUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.ForegroundCallbacks;
import com.android.dazhihui.util.PrivateAgreementHelper;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.wight.FloatBallView;
import com.torvetor.skin.TorvetorSkinManager;
import com.torvetor.trade.xiaolei.BackgroundLoginManager;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.handmark.pulltorefresh.library.newRefresh.DzhsjHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.StringTokenizer;

public class DzhApplication extends MultiDexApplication implements PrivateAgreementHelper.OnPrivateAgreementListener, ForegroundCallbacks.Listener {
    private static final String TAG = DzhApplication.class.getSimpleName();
    /**
     * Set in onCreate before anything else runs, so getSApp and getAppInstance return null only if
     * called before the Application has been created.
     */
    private static DzhApplication sApp = null;
    public static DzhApplication instance = null;
    public Toast backgroundToast;
    /**
     * Counts every onActivityResumed since initForegroundCallbacks reset it to 0; nothing in this
     * class lowers it, so it grows with each resume, e.g. three activities resumed twice each give
     * 6.
     */
    private int backActivityCount;
    public BuryPoint buryPoint;
    private ServiceConnection dzhServiceConnection;
    private Intent dzhServiceIntent;
    private DzhServiceAdapter serviceAdapter;
    /**
     * Guard for startService: true from the moment a restart begins until the connection callback,
     * a disconnect, an unbind or a thrown exception clears it, so overlapping restarts are
     * skipped.
     */
    private boolean connectingService = false;
    private boolean isNeedFindProblem = false;
    /**
     * Starts as true and stays true until a BaseActivity comes to the foreground or
     * setAppForeground is called.
     */
    private boolean isAppBackground = true;
    /**
     * A weak reference so that remembering the latest created or resumed activity does not keep it
     * from being garbage collected.
     */
    private WeakReference<Activity> activityRef = null;
    private boolean appHasInit = false;
    private Handler mMainHandler = null;

    public static DzhApplication getSApp() {
        return sApp;
    }

    public static void killAppProcess(Context context) {
        killProcess(context);
    }

    public static DzhApplication getAppInstance() {
        return sApp;
    }

    private void initForegroundCallbacks() {
        // ForegroundCallbacks must be initialised before get() is used further down to attach this
        // class as a listener.
        ForegroundCallbacks.init(this);
        this.backActivityCount = 0;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Updated on both create and resume, so the reference points to whichever activity
                // most recently reached either state.
                DzhApplication.this.activityRef = new WeakReference<>(activity);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(Activity activity) {
                DzhApplication.this.activityRef = new WeakReference<>(activity);
                DzhApplication.this.backActivityCount++;
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The foreground/background listener is attached only on API levels above 14; on older
        // ones onBecameForeground and onBecameBackground are never called from here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ForegroundCallbacks.get().addListener(this);
        }
    }

    @Override // androidx.multidex.MultiDexApplication, android.app.Application
    public void onCreate() {
        super.onCreate();
        sApp = this;
        instance = this;
        initForegroundCallbacks();
        // With no stored "YSXY_VERSION" string, init is skipped and appHasInit stays false; init
        // is public, so it can be run later once that value exists.
        if (TextUtils.isEmpty(MarketDataBase.getInstance().getString("YSXY_VERSION"))) {
            return;
        }
        init();
    }

    public void setAppForeground() {
        this.isAppBackground = false;
    }

    public boolean getAPPBackground() {
        return this.isAppBackground;
    }

    @Override // com.android.dazhihui.util.ForegroundCallbacks.Listener
    public void onBecameForeground(Activity activity) {
        // Only a BaseActivity counts as foreground: any other activity coming forward sets
        // isAppBackground to true instead of false.
        if (activity instanceof BaseActivity) {
            this.isAppBackground = false;
            // The trade login is re-sent only when a trade session exists and the SM trade mode is
            // off; the delegate heartbeat check runs for any BaseActivity.
            if (TradeHelper.hasLogined() && !DzhConstCustom.isSMTrade()) {
                DelegateLoginManager.getInstance().netStatusChangeSendTradeLogin();
            }
            NetworkManager.getInstance().checkAndStartDelegateHeart();
            return;
        }
        this.isAppBackground = true;
    }

    @Override // com.android.dazhihui.util.ForegroundCallbacks.Listener
    public void onBecameBackground(Activity activity) {
        this.isAppBackground = true;
        String message = activity.getResources().getString(R.string.app_name) + "已切换至后台运行";
        // One Toast is kept and reused, with only its text changed, so repeated switches to
        // background update a single toast.
        Toast toast = this.backgroundToast;
        if (toast == null) {
            this.backgroundToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        this.backgroundToast.show();
        // The floating ball view is removed on going to background only while the elder typeface
        // is active; onExitApp does the same.
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            FloatBallView.Companion.getSInstance().removeFloatView();
        }
    }

    public void buryPointClick(int eventId) {
        // Each bury-point method reads the field once and checks it for null, so events are
        // dropped while buryPoint is unset.
        BuryPoint buryPoint = this.buryPoint;
        if (buryPoint != null) {
            buryPoint.onBuryPointClick(eventId);
        }
    }

    public void buryPointScreen(int pageId, int eventId) {
        BuryPoint buryPoint = this.buryPoint;
        if (buryPoint != null) {
            buryPoint.onBuryPointScreen(pageId, eventId);
        }
    }

    public void buryPointWebScreen(int pageId) {
        BuryPoint buryPoint = this.buryPoint;
        if (buryPoint != null) {
            buryPoint.attachBrowerActivity(pageId);
        }
    }

    public void buryPointWebView(Activity activity, String webId, WebView webView) {
        BuryPoint buryPoint = this.buryPoint;
        if (buryPoint != null) {
            buryPoint.onBuryPointWebView(activity, webId, webView);
        }
    }

    public void init() {
        // With flag 8646, processes other than the main one return here, leaving appHasInit false
        // and skipping routing, the service and skin setup.
        if (DzhConstCustom.getFlag() == 8646 && !ProcessUtils.isMainProcess()) {
            return;
        }
        // Set before the setup calls, so onExitApp treats the app as initialised even if a later
        // step in init throws.
        this.appHasInit = true;
        ARouter.init(this);
        PrivateAgreementHelper.getInstance().addListener(this);
        // startService relies on the service connection built inside it; calling it before
        // Utils.init means it must not depend on that utility setup.
        startService();
        Utils.init(this);
        TorvetorSkinManager.install(this);
        initRefresh();
    }

    public boolean isAppHasInit() {
        return this.appHasInit;
    }

    private void initRefresh() {
        // These defaults are global to SmartRefreshLayout, so they shape every refresh layout
        // created after init; the initializer does nothing.
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override // com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer
            public void initialize(@NonNull Context context, @NonNull RefreshLayout refreshLayout) {
            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override // com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                DzhsjHeader torvetorHeader = new DzhsjHeader(context);
                torvetorHeader.setArrowResource(R.drawable.icon_tm);
                return torvetorHeader;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override // com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
                // Every default footer is a ClassicsFooter with its drawable size set to 20.
                return new ClassicsFooter(context).setDrawableSize(20.0f);
            }
        });
    }

    public void initErrorLogCollection() {
        // The previous default handler is passed into CrashHandler so the existing handler is kept
        // alongside the new one.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        // The crash report SDK is started only when the trade config allows it and getBuglyAppId
        // returns a non-empty id.
        if (TradeHelper.isStartBugly() && !TextUtils.isEmpty(getBuglyAppId())) {
            CrashReport.initCrashReport(this, getBuglyAppId(), false);
        }
    }

    public String getBuglyAppId() {
        return "";
    }

    @Override // com.android.dazhihui.util.PrivateAgreementHelper.OnPrivateAgreementListener
    public void onPrivateAgree(boolean agreed) {
        // Only agreement triggers SDK setup; rejection is a no-op.
        if (agreed) {
            initSdkAfterAgreePrivateAgreement();
        }
    }

    @Override // com.android.dazhihui.util.PrivateAgreementHelper.OnPrivateAgreementListener
    public void onPrivateReject() {
    }

    public void initSdkAfterAgreePrivateAgreement() {
        initErrorLogCollection();
    }

    private void startSystemProtosScreen() {
        // The intent is built from PushManager's current activity but started from the Application
        // context, which needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(PushManager.getInstance().getCurrentActivity(), SystemProtosScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void registerDzhService() {
        Intent intent = new Intent(this, DzhService.class);
        this.dzhServiceIntent = intent;
        intent.setAction("com.android.dazhihui.service.DzhService.start");
        // A new connection object is built on every call, so unbindDzhService afterwards targets
        // the most recently registered connection.
        this.dzhServiceConnection = new ServiceConnection() {
            @Override // android.content.ServiceConnection
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                DzhApplication dzhApplication = DzhApplication.this;
                // The binder is wrapped through the AIDL stub's asInterface, and the adapter is
                // replaced on every connect, so startConnection and stopConnection act on the
                // latest binding.
                dzhApplication.serviceAdapter = new DzhServiceAdapter(IDzhServiceCallback.Stub.asInterface(iBinder));
                DzhApplication.this.startConnection();
                DzhApplication.this.connectingService = false;
            }

            @Override // android.content.ServiceConnection
            public void onServiceDisconnected(ComponentName componentName) {
                DzhApplication.this.stopConnection();
                DzhApplication.this.connectingService = false;
            }
        };
    }

    public void bindDzhService() {
        // The flag value 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if it
        // is not running.
        bindService(this.dzhServiceIntent, this.dzhServiceConnection, 1);
    }

    public void unbindDzhService() {
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound;
            // catching it lets startService call this before any first bind.
            unbindService(this.dzhServiceConnection);
        } catch (IllegalArgumentException ignored) {
        }
        this.connectingService = false;
    }

    public void startService() {
        try {
            // A restart runs unbind, stop, start, a new connection and bind in that order, so the
            // old binding is released before the service is stopped and a fresh connection is
            // bound to the new instance.
            if (!this.connectingService) {
                unbindDzhService();
                this.connectingService = true;
                DzhService.stopService(this);
                DzhService.startService(this);
                registerDzhService();
                bindDzhService();
            }
        } catch (Exception ignored) {
            this.connectingService = false;
        }
    }

    public void startConnection() {
        DzhServiceAdapter dzhServiceAdapter = this.serviceAdapter;
        if (dzhServiceAdapter != null) {
            dzhServiceAdapter.startConnection();
        }
    }

    public void stopConnection() {
        DzhServiceAdapter dzhServiceAdapter = this.serviceAdapter;
        if (dzhServiceAdapter != null) {
            dzhServiceAdapter.stopConnection();
        }
    }

    public void onExitApp() {
        // Trade config is cleared first, then error upload, SM-stage state, self-group sync,
        // events, the service binding, charts, push state and addresses are reset before the
        // process is killed.
        TradeHelper.clearConfig();
        if (TradeHelper.isSupportErrorInfoUpload()) {
            ErrorInfoUploadUtils.Companion.getSIntance().destroy();
        }
        if (DzhConstCustom.isNeedRequestSmStage()) {
            XlSmHelper.getInstance().clearSMStageState();
            XlAuthManager.getInstance().destroy();
            if (XlSmHelper.getInstance().isBackgroundLoginEnabled()) {
                BackgroundLoginManager.INSTANCE.resetLogin();
            }
        }
        SelfGroupManager.getInstance().setHasBootSyncFalse();
        MajorEventManager.getInstance().clear();
        unbindDzhService();
        StockChartPager.clearContainer();
        PushManager.getInstance().clearBaseActivityList();
        PushManager.getInstance().setPushUrl("");
        // SettingManager is only told the app stopped if init actually ran.
        if (this.appHasInit) {
            SettingManager.getInstance().SetAppRunning(false);
        }
        RightTopManager.getInstance().clearData();
        AHParityListFragment.isShowAHInfo = true;
        TorvetorAddrManager.getInstance().setMarketAddr(null);
        TorvetorAddrManager.getInstance().setDelegateAddr(null);
        TorvetorAddrManager.getInstance().setDelegateAddrType(-1);
        DzhConstCustom.setIsSMTrade(false);
        DownloadUtil.getInstance().clear();
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            FloatBallView.Companion.getSInstance().removeFloatView();
        }
        // The Handler is bound to the calling thread's looper, so onExitApp must run on a thread
        // with a looper; the 500 ms delay gives the cleanup above time to run before the process
        // is killed.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DzhApplication.killAppProcess(DzhApplication.getSApp());
            }
        }, 500L);
    }

    public FileCacheManager getInnerCacheMgr() {
        return FileCacheManager.getInstance(this);
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one Handler; it is bound to
     * the main looper, so posted work runs on the UI thread whatever thread asks.
     */
    public synchronized Handler getMainHandler() {
        if (this.mMainHandler == null) {
            this.mMainHandler = new Handler(getMainLooper());
        }
        return this.mMainHandler;
    }

    // Looks up this app's pid in the "ps" output (falling back to myPid) and sends it SIGTERM.
    private static void killProcess(Context context) {
        String packageName = context.getPackageName();
        try {
            Runtime runtime = Runtime.getRuntime();
            Process exec = runtime.exec("ps");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            String readLine;
            // Reads "ps" output line by line until a line contains the package name; readLine is
            // null if no line matched.
            do {
                readLine = bufferedReader.readLine();
            } while (readLine != null && !readLine.contains(packageName));
            bufferedReader.close();
            String pid = "";
            if (!TextUtils.isEmpty(readLine)) {
                StringTokenizer stringTokenizer = new StringTokenizer(readLine);
                int i = 0;
                // Takes the second whitespace-separated token as the pid, e.g. "u0_a88 4321 1234
                // ... com.android.dazhihui" yields "4321"; a line with only one token yields that
                // token.
                while (stringTokenizer.hasMoreTokens()) {
                    i++;
                    pid = stringTokenizer.nextToken();
                    if (i == 2) {
                        break;
                    }
                }
            } else {
                // With no matching line, the current process id is used instead.
                pid = "" + android.os.Process.myPid();
            }
            runtime.exec("kill -15 " + pid);
        } catch (IOException ignored) {
        }
    }

    public WeakReference<Activity> getActivityRef() {
        return this.activityRef;
    }

    public int getBackActivityCount() {
        return this.backActivityCount;
    }

    public void setStatisticsEvent(String str) {
    }

    public void setStatisticsPage(String str, int i) {
    }

    public String getMarkInfoForZhongxinjiantou(String str) {
        return null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public interface INOROUT {
        /**
         * Two constants, 0 and 1, for IN and OUT.
         */
        int IN = 0;
        int OUT = 1;
    }
}
