package com.android.dazhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.service.DzhService;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.InitScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dzh.TradeApplication;
import com.blankj.utilcode.util.Utils;
import com.torvetor.arouter.api.TorvetorFrameworkMvpApiImpl;
import com.torvetor.arouter.api.TorvetorNetworkBaseApiImpl;
import com.torvetor.arouter.api.TorvetorNetworkTradeApiImpl;
import com.torvetor.framework.mvp.api.TorvetorFrameworkMvpApi;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.network.api.TorvetorNetworkApiImp$$ARouter$$Autowired;
import com.torvetor.network.api.TorvetorNetworkBaseApi;
import com.torvetor.network.api.TorvetorNetworkTradeApi;
import com.torvetor.trade.login.TradeLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServers;

/** What several tests of the app's screens share: the app's start, its providers, its views. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * The app on its first start on this device: its settings store is opened anew for this
     * test (a store left open by an earlier test of the run would hold that test's accepted
     * privacy agreement, and the app would start its service for real).
     */
    public static class FirstStartApp extends TradeApplication {
        @Override
        public void onCreate() {
            forgetSettingsStore();
            super.onCreate();
        }
    }

    /** Drops the settings store that MarketDataBase keeps, so the next use opens it anew. */
    public static void forgetSettingsStore() {
        try {
            Field store = MarketDataBase.class.getDeclaredField("sInstance");
            store.setAccessible(true);
            store.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app's network providers under their @Route paths (the route table that the ARouter
     * compiler writes for a packaged app; ARouter cannot scan a dex for it on the JVM), and what
     * ARouter.inject does with them for the network layer's provider holder.
     */
    public static void networkProviders() {
        route("/app/TorvetorNetworkBaseApi", TorvetorNetworkBaseApiImpl.class);
        route("/app/TorvetorNetworkTradeApi", TorvetorNetworkTradeApiImpl.class);
        new TorvetorNetworkApiImp$$ARouter$$Autowired().inject(TorvetorNetworkApiImp.getInstance());
    }

    /**
     * The app's utilities and router started, with its providers under their @Route paths and in
     * the provider index (the tables that arouter-compiler generates for a packaged app; ARouter
     * cannot scan for them on the JVM), injected as ARouter.inject does through the autowiring.
     */
    public static void startRouter(Application app) throws Exception {
        Utils.init(app);
        ARouter.init(app);
        provider("/app/TorvetorNetworkBaseApi", TorvetorNetworkBaseApiImpl.class, TorvetorNetworkBaseApi.class);
        provider("/app/TorvetorNetworkTradeApi", TorvetorNetworkTradeApiImpl.class, TorvetorNetworkTradeApi.class);
        provider("/torvetor_framework_mvp/TorvetorFrameworkMvpApi", TorvetorFrameworkMvpApiImpl.class,
                TorvetorFrameworkMvpApi.class);
        new TorvetorNetworkApiImp$$ARouter$$Autowired().inject(TorvetorNetworkApiImp.getInstance());
    }

    /** Registers a provider as the app's generated ARouter$$Group and ARouter$$Providers tables do. */
    @SuppressWarnings("unchecked")
    private static void provider(String path, Class<?> impl, Class<?> api) throws Exception {
        RouteMeta meta = route(path, impl);
        Field index = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providersIndex");
        index.setAccessible(true);
        ((Map<String, RouteMeta>) index.get(null)).put(api.getName(), meta);
    }

    private static RouteMeta route(String path, Class<?> impl) {
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, impl, path, path.split("/")[1],
                null, -1, Integer.MIN_VALUE);
        ARouter.getInstance().addRouteGroup(routes -> routes.put(path, meta));
        return meta;
    }

    /** A trade account logged in, as the login reply handling leaves it. */
    public static void tradeLogin() {
        TradeHelper.setDataHolder(TradeHelper.getEmptyDataHolderWithMarkInfo(null)
                .setString("21010", "GUID-1")
                .setString("1016", "80001234")
                .setString("1030", "secret"));
        TradeHelper.STOCK_ACCOUNTS = new String[][]{{"1", "A123456789", "1"}, {"2", "0123456789", "1"}};
        TradeLoginUtil.LoginAccount = "80001234";
    }

    /**
     * The app as Android starts it after its consent was given: consent stored, the service
     * binding that Android makes (unbinding a connection that is not bound throws, as on a
     * device), the launcher InitScreen, then the MainScreen it starts.
     */
    public static MainScreen startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServers.pointQuoteLibrary();
        shadowOf(Looper.getMainLooper()).idle();
        MarketDataBase db = MarketDataBase.getInstance();
        db.put("YSXY_VERSION", "1");
        db.setPrivateAgreementAgree(true);
        db.close();
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DzhService.class),
                Robolectric.setupService(DzhService.class).onBind(null));
        Robolectric.buildActivity(InitScreen.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent main = await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && MainScreen.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        assertNotNull("MainScreen started", main);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }

    /**
     * The trade login on the app's trade login screen with the data file's account; the phone and
     * its communication password are those a mobile verification stored. The first tap finds the
     * trade server (dispatch) and the screen's connection check; the user taps again once it
     * answered. Returns the screen once it closed (or the wait ended).
     */
    public static TradeLoginActivity loginTrade() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DelegateDataBase.MOBILE_ACCOUNT = new String[]{"13800000000", "888888"};
        DelegateDataBase.getInstance().save(43);
        TradeHelper.gotoTradeLogin(0);
        TradeLoginActivity tradeLogin = next(TradeLoginActivity.class);
        ((DropDownEditTextView2) tradeLogin.findViewById(R.id.etAccount)).mEditText.setText("100000001");
        ((EditText) tradeLogin.findViewById(R.id.etPasswords)).setText("111111");
        tradeLogin.findViewById(R.id.btnLogin).performClick();
        await(() -> TorvetorAddrManager.getInstance().getDelegateAddr() != null
                && DelegateLoginManager.getInstance().getCurrentLoginStatus() == 0);
        tradeLogin.findViewById(R.id.btnLogin).performClick();
        await(tradeLogin::isFinishing);
        return tradeLogin;
    }

    /** Runs the main looper, its clock going with the real one, until the value is there (up to 10 s). */
    public static <T> T await(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T v = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(50);
        }
        return v;
    }

    /** The activity the app asked to start last, created and shown. */
    public static <A extends Activity> A next(Class<A> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the shown text: its view, or the first clickable view that holds it, or its row in a list. */
    public static void clickText(View root, String text) {
        for (TextView t : views(root, TextView.class)) {
            if (text.contentEquals(t.getText()) && t.isShown()) {
                View v = t;
                while (!v.isClickable() && v.getParent() instanceof View) {
                    if (v.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                        return;
                    }
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " on screen: " + texts(root));
    }

    /** The views of the type in the tree under the view (itself included), in order. */
    public static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The texts of the visible views under the view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
