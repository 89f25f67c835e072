package com.android.dazhihui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.android.dazhihui.GlobalState;
import com.android.dazhihui.trade.f.MarEntrust2;
import com.android.dazhihui.view.StockMineListScreen;
import com.android.dazhihui.widget.CustomTitle;
import com.blankj.utilcode.util.Utils;
import com.bohaizq.dzh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collection;

/**
 * Each of the eleven screens of the older version (on WindowsManager) is started directly, the
 * way the host starts an activity of the manifest, with the extras it reads; it opens, stays open
 * and shows its layout with its title (VoteMenu, a router without a view, just stays open).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyScreensTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {"BargainTable_today", BargainTable_today.class, new Object[0], "当日成交"},
                {"BohaiFiscal", BohaiFiscal.class, new Object[0], "远航理财"},
                {"Cancel", Cancel.class, new Object[]{"str", "\n证券名称: 浦发银行"}, "详细信息"},
                {"LuckyTable_history", LuckyTable_history.class, new Object[0], "新股配号"},
                {"MarginMenu", MarginMenu.class, new Object[0], "融资融券"},
                {"TradeLogin2", TradeLogin2.class, new Object[]{"depart", "营业部", "depart_hz", "0001"}, "委托登录"},
                {"TradeMenuNew", TradeMenuNew.class, new Object[0], "委托菜单"},
                {"Transfer2", Transfer2.class, new Object[]{"screenId", 0}, "银行转证券"},
                {"VoteMenu", VoteMenu.class, new Object[0], null},
                {"MarEntrust2", MarEntrust2.class, new Object[]{"margin_trading_mark", 303}, "直接还款"},
                {"StockMineListScreen", StockMineListScreen.class, new Object[0], "我的自选"},
        });
    }

    private final Class<? extends Activity> screen;
    private final Object[] extras;
    private final String title;

    public LegacyScreensTest(String name, Class<? extends Activity> screen, Object[] extras, String title) {
        this.screen = screen;
        this.extras = extras;
        this.title = title;
    }

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        GlobalState.screenStack.clear();
    }

    @Test
    public void opensAndShowsItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                bundle.putInt((String) extras[i], (Integer) extras[i + 1]);
            } else {
                bundle.putString((String) extras[i], (String) extras[i + 1]);
            }
        }
        intent.putExtras(bundle);

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();

        assertFalse(activity.isFinishing());
        assertTrue(GlobalState.screenStack.contains(activity));
        if (title != null) {
            View view = activity.findViewById(R.id.mainmenu_upbar);
            if (view == null) {
                view = activity.findViewById(R.id.table2_upbar);
            }
            assertNotNull(view);
            assertTrue(view.isShown());
            assertEquals(title, ((CustomTitle) view).getText().toString());
        }

        controller.pause().stop().destroy();
        assertFalse(GlobalState.screenStack.contains(activity));
    }
}
