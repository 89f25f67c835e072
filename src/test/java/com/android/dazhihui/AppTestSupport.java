package com.android.dazhihui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

    /** The texts that a draw of the view draws. */
    public static String drawn(View v) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(v.getWidth(), 300), Math.max(v.getHeight(), 200), Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        StringBuilder d = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            d.append(shadowOf(canvas).getDrawnTextEvent(i).text).append(' ');
        }
        return d.toString();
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
