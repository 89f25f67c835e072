package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.view.FunctionsView;
import com.android.dazhihui.ui.screen.QuoteScreensOpenTest;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home tab of a static-home build (R.bool.isStaticHomePage true; this build's is false, so the
 * value DzhConstCustom caches from it is set here): MainScreen opens on HomeFragment, whose
 * function grid shows the entries of the bundled home_function_default.txt, with no server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteScreensOpenTest.App.class)
public class HomeGridAssetTest {

    private Field staticHome;
    private Object cached;

    @Before
    public void setUp() throws Exception {
        staticHome = DzhConstCustom.class.getDeclaredField("isStaticHomePage");
        staticHome.setAccessible(true);
        cached = staticHome.get(null);
        staticHome.set(null, Boolean.TRUE);
        // The settings and preferences (the home functions among them) of a fresh start, not
        // those that an earlier test left in the app's singletons.
        for (Field single : new Field[]{SettingManager.class.getDeclaredField("sInstance"),
                SharedPreferencesUtil.class.getDeclaredField("instance")}) {
            single.setAccessible(true);
            single.set(null, null);
        }
        // The app after its first run (privacy agreement accepted, init done) with its network
        // providers under their @Route paths, as the ARouter compiler's table gives them.
        MarketDataBase dataBase = MarketDataBase.getInstance();
        dataBase.put("YSXY_VERSION", "1");
        dataBase.close();
        ((DzhApplication) RuntimeEnvironment.getApplication()).init();
        AppTestSupport.networkProviders();
    }

    @After
    public void tearDown() throws Exception {
        staticHome.set(null, cached);
        AppTestSupport.forgetSettingsStore();
    }

    @Test
    public void homeGridShowsTheAssetEntries() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (FunctionsView grid : AppTestSupport.views(main.getWindow().getDecorView(), FunctionsView.class)) {
            if (grid.isShown()) {
                shown.addAll(AppTestSupport.texts(grid));
            }
        }
        assertEquals(Arrays.asList("自选股", "行情", "沪深指数", "全球指数", "资讯", "交易"), shown);
    }
}
