package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.drawn;
import static com.android.dazhihui.AppTestSupport.notification;
import static com.android.dazhihui.AppTestSupport.signInTrade;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.service.DzhService;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.screen.InitScreen;
import com.android.dazhihui.ui.screen.PrivateAgreementActivity;
import com.android.dazhihui.ui.screen.stock.LoginMainScreen;
import com.android.dazhihui.ui.screen.stock.SelectHostScreen;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartPriceView;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.trade.login.TradeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The app (its manifest's application, TradeApplication) against the stand-in servers, run once
 * the way a user goes: consent stored, the launcher InitScreen, DzhApplication.init with the
 * DzhService binding; then dispatch, the quote-server login, a stock quote, a push, the trade
 * login and a holdings query, each through the app's own screens and read where it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWithStandInsTest extends StandInAppRun {

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void userRun() throws Exception {
        Context app = RuntimeEnvironment.getApplication();

        // First start from the launcher: the consent dialog's text names the rows of 系统设置 where the
        // agreements are read and the consent withdrawn (it named 系统设置-隐私协议, no row there).
        AppTestSupport.forgetSettingsStore();
        // As on a device: unbinding a connection that is not bound throws (the app catches it); the service binds.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, DzhService.class), Robolectric.setupService(DzhService.class).onBind(null));
        Robolectric.buildActivity(InitScreen.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        assertTrue(AppTestSupport.started() instanceof PrivateAgreementActivity);
        String consent = String.join(" ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        java.util.regex.Matcher named = java.util.regex.Pattern.compile("“([^”]+)”").matcher(consent.substring(consent.indexOf("“系统设置”") + 6));
        List<String> rowsNamed = new ArrayList<>();
        while (named.find() && !named.group(1).equals("同意")) {
            rowsNamed.add(named.group(1));
        }

        // Start: consent stored, the service binding that Android makes, then the launcher; the
        // app connects to the quote server it was dispatched to and opens its main screen.
        Activity main = AppTestSupport.startToMainScreen().get();
        AppTestSupport.drawer(main, "系统设置");
        List<String> settings = AppTestSupport.rows(root(AppTestSupport.next(SystemSetingScreen.class)));
        assertTrue(rowsNamed + " in " + consent, rowsNamed.size() >= 1);
        for (String row : rowsNamed) {
            assertTrue(row + " of " + settings, settings.toString().contains("[" + row + ","));
        }

        // 1. Dispatch: the stand-in's address is the market address; the host screen lists it.
        assertEquals("127.0.0.1", TorvetorAddrManager.getInstance().getMarketAddr());
        assertEquals(QuoteStandIn.PORT, TorvetorAddrManager.getInstance().getMarketPort());
        Activity hosts = Robolectric.buildActivity(SelectHostScreen.class).setup().get();
        List<String> shown = await(() -> texts(root(hosts)).contains("本地行情") ? texts(root(hosts)) : null);
        assertNotNull("the dispatched host list on the host screen: " + texts(root(hosts)), shown);
        assertTrue(shown.toString(), shown.toString().contains("0.1"));

        // 2. Login with the data file's quote user: the login screen closes with RESULT_OK.
        LoginMainScreen login = Robolectric.buildActivity(LoginMainScreen.class).setup().get();
        List<EditText> fields = views(root(login), EditText.class);
        fields.get(0).setText("13800000000");
        fields.get(1).setText("123456");
        clickText(root(login), "登录");
        assertEquals("login screen: " + texts(root(login)) + " " + ShadowToast.getTextOfLatestToast(),
                Boolean.TRUE, await(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserManager.getInstance().isLogin());

        // 3. Trade login on the app's trade login screen with the data file's account.
        TradeLoginActivity tradeLogin = signInTrade(0);
        assertTrue("trade login screen: " + texts(root(tradeLogin)) + " " + ShadowToast.getTextOfLatestToast()
                + " status " + DelegateLoginManager.getInstance().getCurrentLoginStatus(), tradeLogin.isFinishing());
        assertTrue(TradeHelper.hasLogined());
        // The branch reply 13008 (an error to TR: DHParser cannot fill TradeResultBasic) updates the
        // login page on the main thread: no exception reached the crash handler.
        List<String> crashes = new ArrayList<>();
        ShadowLog.getLogsForTag("CrashHandler").forEach(l -> crashes.add(l.msg + " " + l.throwable));
        assertTrue("uncaught: " + crashes, crashes.isEmpty());

        // 4. Trade query: the holdings page gets the account's positions from the trade server:
        // its table has a row for each and its list adapter draws them (name, code).
        TradeCommonStock stock = Robolectric.buildActivity(TradeCommonStock.class,
                new Intent(app, TradeCommonStock.class).putExtra("type", TradeCommonStock.COMMON_CAPTIAL_SCREEN)).setup().get();
        String rows = await(() -> {
            for (ListView list : views(root(stock), ListView.class)) {
                List<String> held = new ArrayList<>();
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    held.addAll(texts(list.getAdapter().getView(i, null, list)));
                }
                if (held.contains("浦发银行")) {
                    return held.toString();
                }
            }
            return null;
        });
        assertNotNull("the holdings page: " + texts(root(stock)), rows);
        assertTrue(rows, rows.contains("600000") && rows.contains("平安银行"));
        TableLayoutGroup table = views(root(stock), TableLayoutGroup.class).get(0);
        // The data file's six positions: 600000, 000001, 600519, the NEEQ 830799, the bond 113601 and the 50ETF.
        assertEquals(6, table.getDataModel().size());
        // Its header shows the page; in list style its "more" button turns the table on, which
        // draws the rows; a tap on the first row opens the sell page with that stock's code.
        View header = stock.findViewById(R.id.trade_header);
        assertEquals("持仓", ((TextView) header.findViewById(R.id.title_dzh)).getText().toString());
        if (!table.isShown()) {
            header.findViewById(R.id.head_more).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawn(table), drawn(table).contains("浦发银行"));
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            table.dispatchTouchEvent(MotionEvent.obtain(now, now, action, table.getWidth() / 2f, table.getHeaderHeight() + table.getContentHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("卖出", ((TextView) header.findViewById(R.id.title_dzh)).getText().toString());
        assertEquals(texts(root(stock)).toString(), Boolean.TRUE, await(() -> texts(root(stock)).contains("600000") && texts(root(stock)).contains("可卖1000股")));
        // A sell of 100 there at 跌停 fills at once; back on the 持仓 tab, without 刷新, it shows 900.
        TextView limitDown = stock.findViewById(R.id.tv_dt);
        AppTestSupport.field(stock, "et_price").setText(await(() -> limitDown.getText().toString().matches("[0-9.]+") ? limitDown.getText().toString() : null));
        AppTestSupport.field(stock, "et_num").setText("100");
        stock.findViewById(R.id.btn_entrust).performClick();
        await(AppTestSupport::dialog).findViewById(R.id.confirm).performClick();
        await(() -> AppTestSupport.dialog() != null && texts(AppTestSupport.dialog()).toString().contains("合同号") ? AppTestSupport.dialog() : null).findViewById(R.id.confirm).performClick();
        stock.findViewById(R.id.tv_cc).performClick();
        assertNotNull(drawn(table), await(() -> drawn(table).contains("600000 900 900 ") ? table : null));
        header.findViewById(R.id.head_left).performClick();
        assertTrue(stock.isFinishing());

        // 持仓 pages: with 15 more stocks bought on the buy page (limited at 涨停, each fills at once) it
        // lists 20 of the 21 positions; a finger drawing the table up to its end loads the 21st, none twice.
        // The buy screen's 持仓 tab, seen before the buys, lists them when shown again (no 刷新).
        TradeCommonStock buy = Robolectric.buildActivity(TradeCommonStock.class,
                new Intent(app, TradeCommonStock.class).putExtra("type", TradeCommonStock.COMMON_BUY_SCREEN)).setup().get();
        buy.findViewById(R.id.tv_cc).performClick();
        assertNotNull(await(() -> views(root(buy), TableLayoutGroup.class).stream().anyMatch(t -> t.isShown() && t.getDataModel().size() == 6) ? buy : null));
        buy.findViewById(R.id.tv_buy).performClick();
        for (String code : "688223 300142 300015 300059 688599 300498 300122 300408 300014 601318 688363 300124 688008 300274 000858".split(" ")) {
            TextView limitUp = buy.findViewById(R.id.tv_zt);
            String before = limitUp.getText().toString();
            ((EditText) buy.findViewById(R.id.et_code)).setText(code);
            String price = await(() -> limitUp.getText().toString().matches("[0-9.]+") && !limitUp.getText().toString().equals(before) ? limitUp.getText().toString() : null);
            ((EditText) buy.findViewById(R.id.et_price)).setText(price);
            ((EditText) buy.findViewById(R.id.et_num)).setText(code.startsWith("688") ? "200" : "100");
            buy.findViewById(R.id.btn_entrust).performClick();
            await(AppTestSupport::dialog).findViewById(R.id.confirm).performClick();
            await(() -> AppTestSupport.dialog() != null && texts(AppTestSupport.dialog()).toString().contains("合同号") ? AppTestSupport.dialog() : null).findViewById(R.id.confirm).performClick();
        }
        TradeCommonStock held = buy;
        held.findViewById(R.id.tv_cc).performClick();
        TableLayoutGroup page = await(() -> views(root(held), TableLayoutGroup.class).stream().filter(t -> t.isShown() && t.getDataModel().size() > 0).findFirst().orElse(null));
        AppTestSupport.pause();
        assertEquals(AppTestSupport.tableRows(held), 20, page.getDataModel().size());
        for (int drag = 0; drag < 5 && page.getDataModel().size() == 20; drag++) {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) {
                page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                        page.getWidth() / 2f, page.getHeight() - 10 - i * 25, 0));
            }
            AppTestSupport.pause();
        }
        assertNotNull(AppTestSupport.tableRows(held), await(() -> page.getDataModel().size() > 20 ? page : null));
        AppTestSupport.pause();
        java.util.Set<String> names = new java.util.HashSet<>();
        page.getDataModel().forEach(r -> names.add(r.rowData[0]));
        assertEquals(AppTestSupport.tableRows(held), 21, page.getDataModel().size());
        assertEquals(AppTestSupport.tableRows(held), 21, names.size());
        held.finish();

        // 5. Quote: the chart screen of SH600000, opened as the app opens it, draws the stand-in's
        // last price (the logged-in user's level-2 right takes it through the quote library).
        LinkageJumpUtil.gotoStockChart(app, "SH600000");
        ActivityController<StockChartScreen> chartScreen = Robolectric.buildActivity(StockChartScreen.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StockChartScreen chart = chartScreen.get();
        StringBuilder last = new StringBuilder();
        String drawn = await(() -> {
            for (StockChartPriceView v : views(root(chart), StockChartPriceView.class)) {
                String d = drawn(v);
                last.setLength(0);
                last.append(d);
                if (d.matches("(?s).*1[01]\\.\\d\\d.*")) {
                    return d;
                }
            }
            return null;
        });
        assertNotNull("the chart screen: " + last + texts(root(chart)), drawn);

        // 6. Push: the quote server pushes its bulletins (3001/317) on each connection; the app
        // shows them in the notification tray.
        assertNotNull("the pushed bulletin in the tray", await(() -> notification("本地演示环境")));
    }
}
