package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.back;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.drawn;
import static com.android.dazhihui.AppTestSupport.drawer;
import static com.android.dazhihui.AppTestSupport.openChart;
import static com.android.dazhihui.AppTestSupport.pause;
import static com.android.dazhihui.AppTestSupport.rows;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.tableRows;
import static com.android.dazhihui.AppTestSupport.started;
import static com.android.dazhihui.AppTestSupport.startedBy;
import static com.android.dazhihui.AppTestSupport.startedOverMain;
import static com.android.dazhihui.AppTestSupport.tap;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.toMainScreen;
import static com.android.dazhihui.AppTestSupport.unreadable;
import static com.android.dazhihui.AppTestSupport.verifyPhone;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.MobileLogin;
import com.android.dazhihui.ui.delegate.screen.trade.ProtocolDetailScreen;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.delegate.screen.trade.TradeSignProtocolScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.MinChartTreadPrice;
import com.torvetor.home.search.SearchStockActivity;
import com.torvetor.trade.login.TradeLoginActivity;
import com.torvetor.trade.login.util.TradeLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ways into trading other than the trade tab's login: a chart's 买入 before any login (the trade
 * tab, phone verification, the trade login), the trade tab's 新股申购机器人 and back, 更多's
 * 权限设置 with the account's rights and their shareholder accounts, after a logout the
 * chart's 买入 again (the trade login, then the stock's buy page), OTC's 购买 page taking two buys in a row, and the
 * chart's account row with its 添加账户 on both faces.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTradeEntryPathsTest extends StandInAppRun {

    @Test
    public void chartBuyRobotAndRights() throws Exception {
        // The chart's 买入 before any login → the trade tab → phone verification → trade login:
        // the trade tab, logged in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainScreen> main = startToMainScreen();
        chartBuy(main, openChart(main, "SH600000"));
        toMainScreen(verifyPhone((MobileLogin) startedOverMain()));
        toMainScreen(signIn());
        assertTrue(TradeHelper.hasLogined());
        View tab = main.get().findViewById(R.id.flContent);
        assertNotNull("the account's figures: " + texts(tab), await(() -> texts(tab).contains("100000.00") && !texts(tab).contains("--") ? tab : null));

        // 新股申购机器人 opens its agreement; back from it shows the trade tab again.
        main.get().findViewById(R.id.bottom_menu_button_4).performClick();
        assertNotNull(texts(tab).toString(), await(() -> texts(tab).contains("新股申购机器人") ? tab : null));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        clickText(tab, "新股申购机器人");
        Intent robot = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull("新股申购机器人 opens nothing", robot);
        main.pause();
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(robot.getComponent().getClassName()).asSubclass(Activity.class), robot).setup();
        main.stop();
        back(page, main);
        for (int i = 0; i < 10; i++) {
            pause();
        }
        assertTrue(texts(tab).toString(), tab.isShown() && texts(tab).contains("新股申购机器人"));

        // 更多 → 权限设置: the account's rights; one of them lists its shareholder accounts and their state.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        clickText(tab, "更多");
        Activity more = await(() -> started());
        ListView menu = views(more.getWindow().getDecorView(), ListView.class).stream().filter(View::isShown).findFirst().get();
        int at = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (texts(menu.getAdapter().getView(i, null, menu)).toString().contains("权限设置")) {
                at = i;
            }
        }
        assertTrue(rows(more.getWindow().getDecorView()).toString(), at >= 0);
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, menu.getItemIdAtPosition(at));
        Activity rights = await(() -> started());
        assertTrue(String.valueOf(rights), rights instanceof TradeSignProtocolScreen);
        View list = rights.getWindow().getDecorView();
        assertNotNull(texts(list).toString(), await(() -> rows(list).toString().contains("科创板权限开通协议") ? list : null));
        assertTrue(rows(list).toString(), rows(list).toString().contains("大宗交易权限协议")
                && !texts(list).toString().contains("未开放"));
        clickText(list, "大宗交易权限协议");
        Activity accounts = await(() -> started());
        assertTrue(String.valueOf(accounts), accounts instanceof ProtocolDetailScreen);
        View detail = accounts.getWindow().getDecorView();
        assertNotNull(texts(detail).toString(), await(() -> rows(detail).size() == 2 ? detail : null));
        assertTrue(rows(detail).toString(), rows(detail).get(0).contains("A000000001") && rows(detail).get(0).contains("已开通")
                && rows(detail).get(1).contains("0000000001"));

        // 退出 on the Mine tab; the chart's 买入 again, the phone verified now: the trade tab opens
        // the trade login, which leads to the buy page of the stock (its quick jump 138).
        main.get().findViewById(R.id.bottom_menu_button_5).performClick();
        View mine = main.get().getMainContainer().getCurrentFragment().getView();
        mine.findViewById(R.id.exitBtn).performClick();
        await(() -> dialog()).findViewById(R.id.confirm).performClick();
        assertTrue("logged out", !TradeHelper.hasLogined());
        chartBuy(main, openChart(main, "SH600000"));
        toMainScreen(signIn());
        Activity entrust = await(() -> started());
        assertTrue(String.valueOf(entrust), entrust instanceof TradeCommonStock);
        assertNull("one buy page", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertNotNull(texts(entrust.getWindow().getDecorView()).toString(),
                await(() -> texts(entrust.getWindow().getDecorView()).contains("600000") ? entrust : null));
        entrust.finish();
        otcTwoBuys(main);
        chartAccountPopup(main);
        bjChartBuy(main);
    }

    /**
     * Logged out, 行情's 搜索 with 835185 (贝特瑞, 北交所) opens its chart: the five levels 卖五..买五, each its price and
     * hands as the quote gives them, drawn beside the minute line; its 买入, after the trade login, opens the buy page of
     * 835185 (a BJ stock of type 19, the chart's no-stock type, would hide the levels).
     */
    private static void bjChartBuy(ActivityController<MainScreen> main) throws Exception {
        main.get().findViewById(R.id.bottom_menu_button_5).performClick();
        main.get().getMainContainer().getCurrentFragment().getView().findViewById(R.id.exitBtn).performClick();
        await(() -> dialog()).findViewById(R.id.confirm).performClick();
        main.get().findViewById(R.id.bottom_menu_button_2).performClick();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        clickText(main.get().getWindow().getDecorView(), "搜索");
        main.pause();
        ActivityController<SearchStockActivity> search = Robolectric.buildActivity(SearchStockActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        main.stop();
        ((EditText) search.get().findViewById(R.id.editCode)).setText("835185");
        Intent opened = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        search.pause();
        ActivityController<StockChartScreen> chart = Robolectric.buildActivity(StockChartScreen.class, opened).setup();
        search.stop();
        View screen = chart.get().getWindow().getDecorView();
        java.util.regex.Matcher levels = java.util.regex.Pattern.compile("卖五 800 (\\d+\\.\\d\\d) 卖四 700 [\\d.]+ 卖三 600 [\\d.]+ 卖二 500 [\\d.]+ 卖一 400 [\\d.]+ "
                + "买一 300 [\\d.]+ 买二 400 [\\d.]+ 买三 500 [\\d.]+ 买四 600 [\\d.]+ 买五 700 (\\d+\\.\\d\\d) ").matcher("");
        MinChartDetailSwitchView five = await(() -> views(screen, MinChartDetailSwitchView.class).stream()
                .filter(v -> v.isShown() && v.getWidth() > 0 && levels.reset(drawn(v)).find()).findFirst().orElse(null));
        assertNotNull("835185's five levels: " + texts(screen) + " " + views(screen, MinChartDetailSwitchView.class).stream()
                .map(v -> v.isShown() + " " + v.getWidth() + " px: " + drawn(v)).collect(java.util.stream.Collectors.toList()), five);
        assertEquals(levels.group(), 0.10, Double.parseDouble(levels.group(1)) - Double.parseDouble(levels.group(2)), 0.001);
        View line = views(screen, MinChartTreadPrice.class).stream().filter(View::isShown).findFirst().get();
        int[] lineAt = new int[2];
        int[] fiveAt = new int[2];
        seen(line).getLocationInWindow(lineAt);
        seen(five).getLocationInWindow(fiveAt);
        assertTrue("the minute line " + lineAt[0] + "+" + line.getWidth() + ", the levels at " + fiveAt[0], lineAt[0] + line.getWidth() <= fiveAt[0]);
        chartBuy(main, chart);
        search.destroy();
        toMainScreen(signIn());
        Activity entrust = await(() -> started());
        assertTrue(String.valueOf(entrust), entrust instanceof TradeCommonStock);
        assertNotNull(texts(entrust.getWindow().getDecorView()).toString(),
                await(() -> texts(entrust.getWindow().getDecorView()).contains("835185") ? entrust : null));
    }

    /**
     * Logged in, the chart's account row (测试用户 100000001) opens its popup: 添加账户 (the list leaves out the
     * account logged in) in a row a finger taps, readable; the tap closes the popup and opens the trade login.
     * After the drawer's 换肤 the row and the popup read on the black face too.
     */
    private static void chartAccountPopup(ActivityController<MainScreen> main) throws Exception {
        for (int face = 0; face < 2; face++) {
            if (face == 1) {
                drawer(main.get(), "换肤");
            }
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
            ActivityController<StockChartScreen> chart = openChart(main, "SH600000");
            View account = chart.get().findViewById(R.id.trade_account_layout);
            assertNotNull(await(() -> account.isShown() && texts(account).contains("100000001") ? account : null));
            // The number 100000001 is drawn in the row and reads at least 3:1 on its ground, the name too
            // (the number had the theme's #8A000000: 1.08:1 on the black face's #0F1317).
            View number = seen(chart.get().findViewById(R.id.account));
            assertTrue(unreadable(number, 100).toString(), unreadable(number, 100).stream().anyMatch(t -> t.startsWith("100000001 #")));
            assertEquals("face " + face, Collections.emptyList(), unreadable(account, 3));
            tap(account);
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue("the account popup", pop != null && pop.isShowing());
            View add = seen(pop.getContentView().findViewById(R.id.entrust_set_layout));
            assertTrue(texts(add) + " " + add.getHeight(), texts(add).contains("添加账户") && add.getHeight() >= 40);
            assertEquals(Collections.emptyList(), unreadable(pop.getContentView(), 3));
            Activity login = startedBy(() -> tap(add));
            assertFalse("the popup closes", pop.isShowing());
            assertTrue(String.valueOf(login), login instanceof TradeLoginActivity);
            login.finish();
            back(chart, main);
        }
    }

    /**
     * 交易 → OTC → 产品查询 → 星河稳盈1号收益凭证 (its contract unsigned) → 购买: 50000 twice on that page, each
     * with its own 合同号; 委托查询 lists both.
     */
    private static void otcTwoBuys(ActivityController<MainScreen> main) throws Exception {
        main.get().findViewById(R.id.bottom_menu_button_4).performClick();
        View tab = main.get().findViewById(R.id.flContent);
        assertNotNull(texts(tab).toString(), await(() -> texts(tab).contains("OTC") ? tab : null));
        Activity otc = startedBy(() -> clickText(tab, "OTC"));
        Activity products = startedBy(() -> otc.findViewById(R.id.ll_product_query).performClick());
        View row = await(() -> views(products.getWindow().getDecorView(), TextView.class).stream().filter(t -> t.isShown()
                && t.getText().toString().equals("星河稳盈1号收益凭证")).findFirst().map(t -> (View) t.getParent()).orElse(null));
        Activity detail = startedBy(() -> row.findViewById(R.id.btn_buy_now).performClick());
        Activity buy = startedBy(() -> detail.findViewById(R.id.btn_buy).performClick());
        TextView cash = buy.findViewById(R.id.tv_remain_amount);
        assertNotNull(texts(buy.getWindow().getDecorView()).toString(), await(() -> "100000.00".equals(cash.getText().toString()) ? cash : null));
        ((CheckBox) buy.findViewById(R.id.checkBox)).setChecked(true);
        List<String> contracts = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ((EditText) buy.findViewById(R.id.edt_amount)).setText("50000");
            buy.findViewById(R.id.btn_buy).performClick();
            await(() -> dialog() != null && dialog().findViewById(R.id.confirm) != null ? dialog() : null).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(已签署|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, String.valueOf(said).matches(".*委托请求提交成功。合同号为：\\d+.*"));
            dialog().findViewById(R.id.confirm).performClick();
            contracts.add(said.replaceAll(".*合同号为：(\\d+).*", "$1"));
        }
        assertTrue(contracts.toString(), !contracts.get(0).equals(contracts.get(1)));
        Activity query = startedBy(() -> otc.findViewById(R.id.ll_entrust_query).performClick());
        assertNotNull(tableRows(query), await(() -> {
            List<String> shown = new ArrayList<>();
            for (String line : tableRows(query).split("\n")) {
                if (line.startsWith("[星河稳盈1号收益凭证, 880001, 50000, 已报, ")) {
                    shown.add(line.substring(line.lastIndexOf(", ") + 2, line.length() - 1));
                }
            }
            return shown.size() == 2 && shown.containsAll(contracts) ? shown : null;
        }));
    }

    /** A stock's chart opened over the main screen, its 买入 tapped before a login: the chart closes, and the main screen comes to the front with its trade tab. */
    private static void chartBuy(ActivityController<MainScreen> main, ActivityController<StockChartScreen> chart) throws Exception {
        View buy = chart.get().findViewById(R.id.btn_buy);
        assertNotNull(await(() -> buy.isShown() ? buy : null));
        buy.performClick();
        Intent tradeTab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), tradeTab.getComponent().getClassName());
        // The main screen is a single task: Android closes the screens above it, the chart.
        chart.pause().stop().destroy();
        toMainScreen(tradeTab);
    }

    /** The trade login the trade tab opened: the account, its password, 登录; returns the screen it goes to. */
    private static Intent signIn() throws Exception {
        TradeLoginActivity login = (TradeLoginActivity) startedOverMain();
        await(() -> TradeLoginHelper.INSTANCE.isRequestedAccountType());
        // The account-protection and keep-online toggles each with its caption in the row that takes the tap.
        assertEquals(login.findViewById(R.id.llProtectAccount), seen(login.getWindow().getDecorView(), "账号保护").getParent());
        assertEquals(login.findViewById(R.id.llKeepOnlineBtn), seen(login.getWindow().getDecorView(), "保持在线时间").getParent());
        ((DropDownEditTextView2) login.findViewById(R.id.etAccount)).mEditText.setText("100000001");
        ((EditText) login.findViewById(R.id.etPasswords)).setText("111111");
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = await(() -> login.isFinishing() ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : null);
        assertNotNull("the login leads nowhere", next);
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        for (int i = 0; i < 10; i++) {
            pause();
        }
        return next;
    }
}
