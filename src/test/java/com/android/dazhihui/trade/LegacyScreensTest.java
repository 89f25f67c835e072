/*
 * Runs the same test once for each row of a table of older screens. screens() turns each row into
 * five constructor arguments: name, screen class, extras, a title or a started screen class, and
 * the extras to hand on. The constructor splits the fourth column into title or started. setUp
 * prepares Utils, ARouter and GlobalState before each run. The test builds an intent from the
 * extras and launches the screen through Robolectric. It then either checks the hand-on (screen
 * finishing, next activity, its extras) or checks that the screen stays open, shows its title bar
 * and leaves GlobalState.screenStack once destroyed.
 */
package com.android.dazhihui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.GlobalState;
import com.android.dazhihui.trade.f.MarEntrust2;
import com.android.dazhihui.trade.f.VoteEntrust;
import com.android.dazhihui.trade.f.VoteQuirys;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;
import com.android.dazhihui.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;
import com.android.dazhihui.ui.screen.FragmentStack;
import com.android.dazhihui.ui.screen.stock.LoginMainScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.SelfStockEditScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.view.BondScreen;
import com.android.dazhihui.view.FiveMinuteListScreen;
import com.android.dazhihui.view.FundListScreen;
import com.android.dazhihui.view.FutruesScreen;
import com.android.dazhihui.view.HKMarketScreen;
import com.android.dazhihui.view.InitScreen;
import com.android.dazhihui.view.MainMenuScreen;
import com.android.dazhihui.view.MinuteScreen;
import com.android.dazhihui.view.SearchStockScreen;
import com.android.dazhihui.view.StockAddMineListScreen;
import com.android.dazhihui.view.StockListScreen;
import com.android.dazhihui.view.StockMineListScreen;
import com.android.dazhihui.view.WorldMarketScreen;
import com.android.dazhihui.widget.CustomTitle;
import com.blankj.utilcode.util.Utils;
import com.bohaizq.dzh.R;
import com.torvetor.home.search.SearchStockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Each screen of the older version (on WindowsManager) is started directly, the way the host
 * starts an activity of the manifest, with the extras its callers pass; it opens, stays open
 * and shows its layout with its title (VoteMenu, a router without a view, just stays open).
 * The old screens whose part the app's own screens play now open that screen and close: for
 * them the screen started (and the main screen's tab, or the extras handed on) is checked.
 * The app's own application (TradeApplication) runs, as on a device: the main screen's tabs
 * read its flag.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class LegacyScreensTest {

    /**
     * The first column becomes the test's name, so rows of the same class such as "Transfer2" and
     * "Transfer2 out" are reported apart.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Rows differ in length: a row with a title has four entries, while a hand-on row adds
        // name/value pairs after the started class. For example, the VoteQuirys row has 10
        // entries, so its last six form three pairs.
        Object[][] rows = {
                {"BargainTable_today", BargainTable_today.class, new Object[0], "当日成交"},
                {"BohaiFiscal", BohaiFiscal.class, new Object[0], "远航理财"},
                {"Cancel", Cancel.class, new Object[]{"str", "\n证券名称: 浦发银行"}, "详细信息"},
                {"LuckyTable_history", LuckyTable_history.class, new Object[0], "新股配号"},
                {"MarginMenu", MarginMenu.class, new Object[0], "融资融券"},
                {"TradeLogin2", TradeLogin2.class, new Object[]{"depart", "营业部", "depart_hz", "0001"}, "委托登录"},
                {"TradeMenuNew", TradeMenuNew.class, new Object[0], "委托菜单"},
                {"Transfer2", Transfer2.class, new Object[]{"screenId", 0}, "银行转证券"},
                {"Transfer2 out", Transfer2.class, new Object[]{"screenId", 1}, "证券转银行"},
                {"Transfer2 balance", Transfer2.class, new Object[]{"screenId", 2}, "银行余额查询"},
                {"VoteMenu", VoteMenu.class, new Object[0], null},
                {"MarEntrust2", MarEntrust2.class, new Object[]{"margin_trading_mark", 303}, "直接还款"},
                {"MarEntrust2 stock", MarEntrust2.class, new Object[]{"margin_trading_mark", 306}, "直接还券"},
                {"StockMineListScreen", StockMineListScreen.class, new Object[0], "我的自选"},
                // Screens that hand on to the app's screen and close: {.., extras, started screen, checks}.
                {"InitVerifedBySmsPwd", InitVerifedBySmsPwd.class, new Object[0], LoginMainScreen.class},
                {"VoteEntrust", VoteEntrust.class, new Object[]{"mark_name", "网上投票 "}, VoteShareholderMeetingChioceScreen.class},
                {"VoteQuirys", VoteQuirys.class, new Object[]{"mark_id", 12452, "mark_name", "投票查询 "}, TradeQueryActivity.class,
                        "id_Mark", 12452, "mark_type", 1, "name_Mark", "投票查询"},
                {"BondScreen", BondScreen.class, new Object[]{"screenId", 4007}, MainScreen.class, "TAB_ID", FragmentStack.SECOND_PAGE_TAB, "screenId", 4007},
                {"FiveMinuteListScreen", FiveMinuteListScreen.class, new Object[]{"screenId", 4052}, MainScreen.class, "TAB_ID", FragmentStack.SECOND_PAGE_TAB},
                {"FundListScreen", FundListScreen.class, new Object[]{"screenId", 2601, "isStock", true}, MainScreen.class, "TAB_ID", FragmentStack.SECOND_PAGE_TAB},
                {"FutruesScreen", FutruesScreen.class, new Object[]{"screenId", 4100}, MainScreen.class, "TAB_ID", FragmentStack.SECOND_PAGE_TAB},
                {"HKMarketScreen", HKMarketScreen.class, new Object[0], MainScreen.class, "TAB_ID", FragmentStack.SECOND_PAGE_TAB},
                {"StockListScreen", StockListScreen.class, new Object[]{"screenId", 1110}, MainScreen.class, "TAB_ID", FragmentStack.SECOND_PAGE_TAB},
                {"WorldMarketScreen", WorldMarketScreen.class, new Object[]{"screenId", 5002}, MainScreen.class, "TAB_ID", FragmentStack.SECOND_PAGE_TAB},
                {"MainMenuScreen", MainMenuScreen.class, new Object[0], MainScreen.class, "TAB_ID", 0 /* FragmentStack.HOME_PAGE_TAB */},
                {"InitScreen", InitScreen.class, new Object[0], com.android.dazhihui.ui.screen.InitScreen.class},
                {"MinuteScreen", MinuteScreen.class, new Object[0], StockChartScreen.class},
                {"SearchStockScreen", SearchStockScreen.class, new Object[0], SearchStockActivity.class},
                {"StockAddMineListScreen", StockAddMineListScreen.class,
                        new Object[]{"names", new String[]{"浦发银行"}, "codes", new String[]{"SH600000"}}, SelfStockEditScreen.class},
        };
        // Row: name, screen, extras, title or screen started, then the extras handed on (name, value ...).
        List<Object[]> screens = new ArrayList<>();
        // Each row is cut to a fixed five-argument shape for the constructor.
        for (Object[] row : rows) {
            // copyOfRange from 4 to the row's length gives the hand-on pairs. A four-entry row
            // gets an empty array, so the hand-on loop does nothing for it. The BondScreen row
            // yields {"TAB_ID", SECOND_PAGE_TAB, "screenId", 4007}.
            screens.add(new Object[]{row[0], row[1], row[2], row[3], Arrays.copyOfRange(row, 4, row.length)});
        }
        return screens;
    }

    private final Class<? extends Activity> screen;
    /**
     * Flat name/value pairs, always an even count, turned into intent extras by the test.
     */
    private final Object[] extras;
    /**
     * Null for VoteMenu and for every hand-on row; a null title skips the title-bar checks.
     */
    private final String title;
    /** For the screens that hand on: the screen started, and extras it must get (name, value ...). */
    private final Class<?> started;
    private final Object[] handedOn;

    /**
     * Parameters must match the five columns in order; name is only used by the runner for the
     * test name.
     */
    public LegacyScreensTest(String name, Class<? extends Activity> screen, Object[] extras, Object shows,
            Object[] handedOn) {
        this.screen = screen;
        this.extras = extras;
        // shows is either a String or a Class, so at most one of title and started is set. For
        // VoteMenu both stay null, so it takes the stays-open path with no title check.
        this.title = shows instanceof String ? (String) shows : null;
        this.started = shows instanceof Class ? (Class<?>) shows : null;
        this.handedOn = handedOn;
    }

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // Cleared so the contains checks below see only what this test's screen adds.
        GlobalState.screenStack.clear();
        // The stock picked in an old list, which MinuteScreen charts.
        GlobalState.selectedCode = "SH600000";
    }

    @Test
    public void opensAndShowsItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        Bundle bundle = new Bundle();
        // Steps two at a time over name/value pairs and picks the Bundle method from the value's
        // type. Any value that is not an Integer, Boolean or String[] is cast to String, so
        // another type would throw ClassCastException. For example, {"screenId", 1} becomes
        // putInt("screenId", 1).
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                bundle.putInt((String) extras[i], (Integer) extras[i + 1]);
            } else if (extras[i + 1] instanceof Boolean) {
                bundle.putBoolean((String) extras[i], (Boolean) extras[i + 1]);
            } else if (extras[i + 1] instanceof String[]) {
                bundle.putStringArray((String) extras[i], (String[]) extras[i + 1]);
            } else {
                bundle.putString((String) extras[i], (String) extras[i + 1]);
            }
        }
        intent.putExtras(bundle);

        // setup() drives the activity through create, start and resume to visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // Runs tasks posted to the main looper, so work a screen posts during creation has
        // finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();

        // Hand-on rows. The screen must be finishing, and its next started activity must be the
        // expected class.
        if (started != null) {
            assertTrue(activity.isFinishing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(started.getName(), next.getComponent().getClassName());
            for (int i = 0; i < handedOn.length; i += 2) {
                // Bundle.get returns the boxed value and assertEquals compares with equals, so the
                // type must match as well: 12452 must be stored as an Integer. The VoteQuirys row
                // passes "投票查询 " with a trailing space and expects "投票查询" without it.
                assertEquals(handedOn[i + 1], next.getExtras().get((String) handedOn[i]));
            }
            // Hand-on rows end here, without the pause/stop/destroy sequence.
            return;
        }
        assertFalse(activity.isFinishing());
        // The screen must have added itself to GlobalState.screenStack while opening.
        assertTrue(GlobalState.screenStack.contains(activity));
        if (title != null) {
            // Older screens use one of two title-bar ids, so mainmenu_upbar is tried first, then
            // table2_upbar. The found view is cast to CustomTitle to read its text.
            View view = activity.findViewById(R.id.mainmenu_upbar);
            if (view == null) {
                view = activity.findViewById(R.id.table2_upbar);
            }
            assertNotNull(view);
            assertTrue(view.isShown());
            assertEquals(title, ((CustomTitle) view).getText().toString());
            // A child under android.R.id.content shows that a layout was set.
            assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        }

        controller.pause().stop().destroy();
        // After destruction the screen must have taken itself off the stack again.
        assertFalse(GlobalState.screenStack.contains(activity));
    }
}
