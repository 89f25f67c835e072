package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The trade screen's tabs after a trade login: two buys, one below the market (it stays open)
 * and one at the limit-up price (it fills); 撤单 lists the open order as it opens, its 撤 cancels it (the row goes), 23 more
 * buys, 查询 opens the query menu, and 当日查询's tabs each show their own page: 当日成交 the fills, 当日委托 20 of the
 * 25 orders and, pulled up past its end, the other 5, each once; 历史查询's 历史成交 shows the fill, a row on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTradeQueryPagesTest extends StandInAppRun {

    @Test
    public void tabsShowTheirRows() throws Exception {
        signedIn(0);
        org.robolectric.android.controller.ActivityController<TradeCommonStock> turned = Robolectric.buildActivity(TradeCommonStock.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeCommonStock.class).putExtra("type", TradeCommonStock.COMMON_BUY_SCREEN)).setup();
        Activity trade = turned.get();
        View page = trade.getWindow().getDecorView();
        buy(trade, "600000", R.id.tv_dt, 0.05);
        // 股东账号: a tap on its drop-down icon lists the accounts; 深A picked fills its account.
        AppTestSupport.tap(trade.findViewById(R.id.sp_account).findViewById(R.id.btn_select));
        AppTestSupport.tap(AppTestSupport.seen(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "深A 0000000001"));
        assertEquals("深A 0000000001", ((DropDownEditTextView) trade.findViewById(R.id.sp_account)).getEditText().getText().toString());
        // A partial code, no name yet: its X shows and a tap on it clears the box.
        ((EditText) trade.findViewById(R.id.et_code)).setText("6000");
        AppTestSupport.pause();
        AppTestSupport.tap(trade.findViewById(R.id.img_clear));
        assertEquals("", ((EditText) trade.findViewById(R.id.et_code)).getText().toString());
        buy(trade, "000001", R.id.tv_zt, 0);

        trade.findViewById(R.id.tv_cancel).performClick();
        assertNotNull("撤单: " + texts(page), await(() -> rows(page).contains("浦发银行") ? page : null));
        assertFalse(rows(page), rows(page).contains("平安银行"));
        // Each order a short row of the list, as on the other query pages.
        AppTestSupport.pause();
        ListView orders = AppTestSupport.views(page, ListView.class).stream().filter(l -> l.isShown() && l.getChildCount() > 0).findFirst().get();
        View row = AppTestSupport.seen(orders.getChildAt(0));
        View content = trade.findViewById(R.id.trade_content);
        assertTrue(row.getHeight() + " of " + content.getHeight(), row.getHeight() * 3 < content.getHeight());
        // The order's 撤: 确认撤单 shows its buttons on screen and, scrolled, each field beside its value; 确定 cancels it.
        row.findViewById(R.id.tv_date).performClick();
        View confirm = await(() -> dialog() != null && texts(dialog()).contains("确认撤单") ? dialog() : null);
        for (String button : new String[]{"确定", "撤单并买入", "取消"}) {
            AppTestSupport.seen(confirm, button);
        }
        ((ScrollView) confirm.findViewById(R.id.svContent)).fullScroll(View.FOCUS_DOWN);
        AppTestSupport.pause();
        int[] label = new int[2], value = new int[2];
        TextView labelView = AppTestSupport.seen(confirm, "股东代码:"), valueView = AppTestSupport.seen(confirm, "A000000001");
        labelView.getLocationOnScreen(label);
        valueView.getLocationOnScreen(value);
        int middle = value[1] + valueView.getHeight() / 2;
        assertTrue(label[1] + " " + value[1], middle > label[1] && middle < label[1] + labelView.getHeight());
        AppTestSupport.clickText(confirm, "确定");
        assertNotNull(await(() -> dialog() != null && texts(dialog()).toString().contains("撤单成功") ? dialog() : null));
        dialog().findViewById(R.id.confirm).performClick();
        assertNotNull("撤单 after the cancel: " + rows(page), await(() -> rows(page).contains("浦发银行") ? null : page));
        // 23 more buys of 平安银行 at its 涨停, filled in on the buy form: today has 25 orders.
        trade.findViewById(R.id.tv_buy).performClick();
        for (int i = 0; i < 23; i++) {
            ((EditText) trade.findViewById(R.id.et_code)).setText("000001");
            TextView up = trade.findViewById(R.id.tv_zt);
            assertNotNull(await(() -> up.getText().toString().matches("[0-9.]+") ? up : null));
            ((View) up.getParent()).performClick();
            if (i == 0) {
                // Turned to landscape and back while the order is filled in: its stock, price and count stay, and it goes.
                ((EditText) trade.findViewById(R.id.et_num)).setText("100");
                String order = ((EditText) trade.findViewById(R.id.et_price)).getText() + " 100";
                for (String turn : new String[]{"+land", "+port"}) {
                    RuntimeEnvironment.setQualifiers(turn);
                    turned.configurationChange();
                }
                assertEquals(order, ((EditText) trade.findViewById(R.id.et_price)).getText() + " " + ((EditText) trade.findViewById(R.id.et_num)).getText());
            }
            entrust(trade);
        }

        trade.findViewById(R.id.tv_search).performClick();
        ListView menu = await(() -> {
            for (ListView list : AppTestSupport.views(page, ListView.class)) {
                if (list.isShown() && list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("当日查询")) {
                    return list;
                }
            }
            return null;
        });
        assertNotNull("查询: " + texts(page), menu);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started before (the login's return to the main screen)
        }
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent today = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("当日查询 opens no page", today);
        Activity query = Robolectric.buildActivity(Class.forName(today.getComponent().getClassName()).asSubclass(Activity.class), today).setup().get();
        View queryPage = query.getWindow().getDecorView();
        RadioGroup tabs = AppTestSupport.views(queryPage, RadioGroup.class).get(0);
        for (String[] tab : new String[][]{{"当日成交", "平安银行", "浦发银行"}, {"当日委托", "平安银行", null}}) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (((TextView) tabs.getChildAt(i)).getText().toString().equals(tab[0])) {
                    tabs.getChildAt(i).performClick();
                }
            }
            assertNotNull(tab[0] + ": " + rows(queryPage), await(() -> rows(queryPage).contains(tab[1]) ? queryPage : null));
            if (tab[2] != null) {
                assertFalse(tab[0] + ": " + rows(queryPage), rows(queryPage).contains(tab[2]));
            }
        }
        assertTrue(rows(queryPage), rows(queryPage).contains("平安银行"));
        // 当日委托 lists 20 of the 25, newest first; a finger pulls it up past its end and the 5 older ones follow, each
        // contract once, 浦发银行's (the first order) last.
        ListView list = AppTestSupport.views(queryPage, ListView.class).stream().filter(l -> l.isShown() && l.getAdapter() != null && l.getAdapter().getCount() > 0).findFirst().get();
        assertEquals(contracts(list).toString(), 20, contracts(list).size());
        for (int i = 0; i < 6 && list.getAdapter().getCount() == 20; i++) {
            dragUp(queryPage, list);
        }
        await(() -> list.getAdapter().getCount() > 20 ? list : null);
        List<String> all = contracts(list);
        assertEquals(all.toString(), 25, new HashSet<>(all).size());
        assertEquals(all.toString(), 25, all.size());
        assertTrue(texts(list.getAdapter().getView(24, null, list)).contains("浦发银行"));

        // 历史查询 → 历史成交: the day's fill, a row on screen.
        query.finish();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View historyPage = Robolectric.buildActivity(Class.forName(history.getComponent().getClassName()).asSubclass(Activity.class), history).setup().get().getWindow().getDecorView();
        AppTestSupport.clickText(historyPage, "历史成交");
        assertNotNull(rows(historyPage), await(() -> rows(historyPage).contains("平安银行") ? historyPage : null));
        AppTestSupport.pause();
        AppTestSupport.seen(historyPage, "平安银行");
        // Its date icon's panel: the swap button swaps the dates; a tap above the panel closes it.
        Activity dates = AppTestSupport.startedBy(() -> AppTestSupport.tap(historyPage.findViewById(R.id.img_date)));
        EditText from = dates.findViewById(R.id.et_startDate), to = dates.findViewById(R.id.et_endDate);
        String swapped = to.getText() + " " + from.getText();
        assertFalse(swapped, from.getText().toString().equals(to.getText().toString()));
        AppTestSupport.tap(dates.findViewById(R.id.img_change));
        assertEquals(swapped, from.getText() + " " + to.getText());
        AppTestSupport.tap(dates.findViewById(R.id.top_view));
        assertTrue(dates.isFinishing());
    }

    /** The texts of every row that the shown lists hold, as their adapters draw them. */
    private static String rows(View page) {
        StringBuilder out = new StringBuilder();
        for (ListView list : AppTestSupport.views(page, ListView.class)) {
            for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
            }
        }
        return out.toString();
    }

    /** The contract (合同编号) of each row of the list, as the row holds it (its unfolded part shows it). */
    private static List<String> contracts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((InfoModel) list.getAdapter().getItem(i)).getDataTable().get("1042"));
        }
        return out;
    }

    /** A finger drags the view up by most of its height, from near its bottom, and lets go. */
    private static void dragUp(View page, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 21; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i < 21 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    at[0] + v.getWidth() / 2f, at[1] + v.getHeight() - 5 - Math.min(i, 20) * v.getHeight() * 0.04f, 0));
        }
        AppTestSupport.pause();
    }

    /** A buy of 100 of the code at the page's limit price (跌停 or 涨停) plus the step, confirmed. */
    private static void buy(Activity trade, String code, int limit, double step) throws Exception {
        TextView limitView = trade.findViewById(limit);
        String before = limitView.getText().toString();
        ((EditText) trade.findViewById(R.id.et_code)).setText(code);
        String price = await(() -> {
            String shown = limitView.getText().toString();
            return shown.matches("[0-9.]+") && !shown.equals(before) ? shown : null;
        });
        assertNotNull(texts(trade.getWindow().getDecorView()).toString(), price);
        // The order book beside the form: 卖一's price and volume on one row on screen; the button names the page's mode.
        TextView ask = AppTestSupport.seen((TextView) trade.findViewById(R.id.tvSell_1));
        TextView askVolume = AppTestSupport.seen((TextView) trade.findViewById(R.id.tvSellCount_1));
        assertNotNull(ask.getText() + " " + askVolume.getText(), await(() -> ask.getText().toString().matches("\\d+\\.\\d\\d") && ask.getTop() == askVolume.getTop() ? ask : null));
        assertEquals(((TextView) trade.findViewById(R.id.title_dzh)).getText().toString(), ((TextView) trade.findViewById(R.id.btn_entrust)).getText().toString());
        // 限 (the limit/market switch) stands left of the price in its row; no empty text, button or table shows on the form.
        View type = AppTestSupport.seen(trade.findViewById(R.id.btnTradeType)), box = trade.findViewById(R.id.et_price);
        int[] t = new int[2], p = new int[2];
        type.getLocationOnScreen(t);
        box.getLocationOnScreen(p);
        assertTrue(t[0] + "," + t[1] + " " + p[0] + "," + p[1], t[0] + type.getWidth() <= p[0] && t[1] < p[1] + box.getHeight() && p[1] < t[1] + type.getHeight());
        View form = trade.findViewById(R.id.ll_trade_entrust);
        for (TextView v : AppTestSupport.views(form, TextView.class)) {
            assertFalse(v + " empty", v.isShown() && !(v instanceof EditText) && v.getText().length() == 0);
        }
        for (TableLayoutGroup table : AppTestSupport.views(form, TableLayoutGroup.class)) {
            assertFalse(table + " empty", table.isShown() && table.getDataModel().isEmpty());
        }
        // The book's prices and volumes read on its frame, once 确定 has closed the tip over the page.
        View tip = trade.findViewById(R.id.btn_sure);
        if (tip != null && tip.isShown()) {
            tip.performClick();
        }
        AppTestSupport.pause();
        assertEquals("[]", AppTestSupport.unreadable(trade.findViewById(R.id.bsfw)).toString());
        // The limit's row fills the price; no bare 下限/上限 value shows while its row waits for the stock's status.
        ((View) limitView.getParent()).performClick();
        assertEquals(price, ((EditText) trade.findViewById(R.id.et_price)).getText().toString());
        assertFalse(trade.findViewById(R.id.tv_xx).isShown() || trade.findViewById(R.id.tv_sx).isShown());
        ((EditText) trade.findViewById(R.id.et_price)).setText(String.format(Locale.US, "%.2f", Double.parseDouble(price) + step));
        entrust(trade);
    }

    /** 100 of the form's code at its price, entrusted: the order's confirmation, then its 合同号 closed. */
    private static void entrust(Activity trade) throws Exception {
        ((EditText) trade.findViewById(R.id.et_num)).setText("100");
        trade.findViewById(R.id.btn_entrust).performClick();
        await(() -> dialog()).findViewById(R.id.confirm).performClick();
        View done = await(() -> dialog() != null && texts(dialog()).toString().contains("合同号") ? dialog() : null);
        assertNotNull(String.valueOf(dialog() == null ? null : texts(dialog())), done);
        done.findViewById(R.id.confirm).performClick();
    }
}
