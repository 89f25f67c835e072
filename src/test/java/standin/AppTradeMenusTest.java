package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.rows;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trade tab after a trade login (100000001 / 111111): no 登录 on it, and each entry of its
 * menu lists (TradeMenuMain_*) opens its screen, after the query that some send first (open state
 * of block trade, OTC and 小微融, robot agreement); 风险信息查询 shows the account's risk level,
 * which this account has none of yet. The capital view shows its labelled figures; its 银证转账
 * opens the transfer screen. A pull-down shows the account row; a 大宗交易 declaration is sent on
 * the views on screen; 国债逆回购's 品种 lists the 深市 kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTradeMenusTest extends StandInAppRun {


    @Test
    public void everyEntryOpens() throws Exception {
        MainScreen main = signedIn(0);
        View tab = main.findViewById(R.id.flContent);
        List<ListView> lists = await(() -> views(tab, ListView.class).size() >= 4 ? views(tab, ListView.class) : null);
        assertNotNull(texts(tab).toString(), lists);
        assertFalse("the logged-in tab: " + texts(tab), texts(tab).contains("登录") || texts(tab).contains("提示"));
        // The account row: once logged in, the tab slides it up (TradeMenuGpNew) and a pull-down
        // of the page brings it back (HeaderScrollingBehavior). The finger stays down: on release
        // the behavior's snap re-posts itself each frame, which Robolectric's still clock never ends.
        View page = tab.findViewById(R.id.scroll);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, page.getWidth() / 2f, 50 + i * 10, 0));
        }
        AppTestSupport.seen(tab, "测***(普通)");
        AppTestSupport.seen(tab, "资金账号: ******001");
        View account = tab.findViewById(R.id.layAccountView);
        assertTrue("the pulled-down row is opaque: " + account.getAlpha(), account.getAlpha() > 0.9f);
        TextView tip = AppTestSupport.seen(tab.getRootView(), "账户切换成功"); // the tip over the tab: its 确定 closes it
        AppTestSupport.tap(((View) tip.getParent()).findViewById(R.id.btn_sure));
        AppTestSupport.tap(tab.findViewById(R.id.imgChangeAccount)); // its switch icon opens 切换账户 / 添加账户
        assertNotNull(await(() -> dialog() != null && texts(dialog()).contains("添加账户") ? dialog() : null));
        ShadowDialog.getLatestDialog().dismiss();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        View transfer = tab.findViewById(R.id.imgYzzz);
        assertTrue("银证转账 shows", transfer.getWidth() > 0 && transfer.getHeight() > 0);
        // The capital card: its figures on screen under their labels.
        AppTestSupport.seen(tab, "可用资金");
        AppTestSupport.seen(tab.findViewById(R.id.tvKy));
        transfer.performClick();
        assertEquals(TransferMenuNew.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        List<String> entries = new ArrayList<>();
        for (ListView list : lists) {
            for (int i = 0; i < list.getChildCount(); i++) {
                String entry = texts(list.getChildAt(i)).get(0);
                entries.add(entry);
                if (entry.equals("融资融券")) {
                    continue; // it switches this tab to the margin account: AppMarginTradeTest goes that way
                }
                while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                }
                ShadowToast.reset();
                if (dialog() != null) {
                    ShadowDialog.getLatestDialog().dismiss();
                }
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                Object shown = await(() -> {
                    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    if (started != null) {
                        return started;
                    }
                    // A dialog with text (not the wait dialog of a request), else a toast.
                    return dialog() != null && !String.join("", texts(dialog())).isEmpty() ? texts(dialog()) : ShadowToast.getTextOfLatestToast();
                });
                assertNotNull(entry + " shows nothing", shown);
                if (shown instanceof Intent) {
                    Class<? extends Activity> screen = Class.forName(((Intent) shown).getComponent().getClassName()).asSubclass(Activity.class);
                    Activity opened = Robolectric.buildActivity(screen, (Intent) shown).setup().get();
                    assertFalse(entry + " opens an empty " + screen.getSimpleName(), texts(opened.getWindow().getDecorView()).isEmpty());
                    if (entry.equals("港股通") || entry.equals("深港通")) { // 买入: the code box and the button whole on screen; a code typed there shows its name and price
                        TextView value = opened.findViewById(R.id.tvZxsz), pl = opened.findViewById(R.id.tvYk); // the header: the HK holdings' value and P/L
                        assertNotNull(entry, await(() -> value.getText().toString().matches("\\d+\\.\\d\\d") && pl.getText().toString().matches("-?\\d+\\.\\d\\d") ? 1 : null));
                        opened.findViewById(R.id.ll_buy).performClick();
                        Activity buy = AppTestSupport.started();
                        for (View v : new View[]{AppTestSupport.field(buy, "ggt_et_code"), buy.findViewById(R.id.btn_entrust)}) {
                            android.graphics.Rect r = new android.graphics.Rect();
                            assertTrue(v + " whole on screen", AppTestSupport.seen(v).getGlobalVisibleRect(r) && r.height() == v.getHeight());
                        }
                        AppTestSupport.field(buy, "ggt_et_code").setText("00700");
                        await(() -> texts(buy.getWindow().getDecorView()).contains("腾讯控股"));
                        AppTestSupport.seen(buy.getWindow().getDecorView(), "腾讯控股");
                        assertTrue(AppTestSupport.field(buy, "et_price").getText().toString().matches("\\d+\\.\\d+"));
                        // none of the views it leaves unfilled: no 限制, no order book, no drop-down or button without a name
                        View form = buy.getWindow().getDecorView();
                        assertTrue(texts(form).toString(), texts(form).contains(entry.equals("港股通") ? "沪港通 A000000001" : "深港通 0000000001"));
                        assertFalse(texts(form).toString(), texts(form).contains("限制") || texts(form).contains("卖五"));
                        for (DropDownEditTextView box : views(form, DropDownEditTextView.class)) {
                            assertFalse(entry + ": an empty drop-down", box.isShown() && box.getEditText().getText().length() == 0);
                        }
                        for (Button button : views(form, Button.class)) {
                            assertFalse(entry + ": a blank button", button.isShown() && button.getText().length() == 0);
                        }
                        for (TextView text : views(buy.findViewById(R.id.ll_trade_entrust), TextView.class)) { // nor a blank caption or value on the form
                            assertFalse(entry + ": a blank " + text, text.isShown() && !(text instanceof EditText) && text.getText().length() == 0);
                        }
                        // 深港通 sends it after 港股通's 200 filled: the cash left doesn't cover it
                        sent(buy, "00700", entry.equals("港股通") ? "委托请求提交成功" : "可用资金不足");
                        // 持仓: every caption and value of its header whole on screen
                        opened.findViewById(R.id.ll_hold).performClick();
                        View table = AppTestSupport.started().findViewById(R.id.auto_table);
                        assertNotNull(texts(table).toString(), await(() -> texts(table).contains("--") ? null : table));
                        for (TextView cell : views(table, TextView.class)) {
                            android.graphics.Rect r = new android.graphics.Rect();
                            assertTrue(entry + " 持仓: " + cell.getText() + " cut", AppTestSupport.seen(cell).getGlobalVisibleRect(r) && r.width() == cell.getWidth());
                        }
                    }
                    if (entry.equals("现金宝")) {
                        cashBaoSigning(opened);
                    }
                    if (entry.equals("特殊股票管理")) {
                        technologyBuy(opened);
                    }
                    if (entry.equals("OTC")) { // the header's figures beside their captions
                        View otc = opened.getWindow().getDecorView();
                        assertNotNull(texts(otc).toString(), await(() -> texts(otc).contains("20470.00") ? otc : null));
                        String[] captions = {"资金账号", "最新市值", "浮动盈亏", "资金余额", "可用资金"};
                        int[] ids = {R.id.tv_account, R.id.tv_fund_values1, R.id.tv_fund_values2, R.id.tv_fund_values3, R.id.tv_fund_values4};
                        for (int k = 0; k < ids.length; k++) {
                            captioned(otc, opened.findViewById(ids[k]), captions[k]);
                        }
                        assertEquals("100000001", ((TextView) opened.findViewById(R.id.tv_account)).getText().toString());
                    }
                    opened.finish();
                } else {
                    assertEquals(entry + " opens no screen: " + shown, "风险信息查询", entry);
                    assertTrue(shown.toString(), shown.toString().contains("未查询到您的风险等级"));
                }
            }
        }
        assertTrue(entries.toString(), entries.containsAll(Arrays.asList("新股申购", "国债逆回购交易", "新三板", "港股通",
                "深港通", "新股申购机器人", "融资融券", "大宗交易", "转股回售", "特殊股票管理", "基金", "OTC", "理财产品",
                "现金宝", "风险信息查询", "更多")));
        blockTradeAndRepoKinds(tab);
        holdingRows(tab);
    }

    /**
     * 特殊股票管理 → 科创板: its tabs in one row; on 买入 688981's quote fills its values, each
     * beside its caption (the deals under 成交时间 / 成交量), the form whole on the first screen; 200 sent.
     */
    private void technologyBuy(Activity special) throws Exception {
        clickText(special.getWindow().getDecorView(), "科创板");
        Activity kcb = AppTestSupport.started();
        View page = kcb.getWindow().getDecorView();
        int[] tabs = {R.id.tv_buy, R.id.tv_sell, R.id.tv_cancel, R.id.tv_cc};
        for (int i = 1; i < tabs.length; i++) {
            View before = AppTestSupport.seen(kcb.findViewById(tabs[i - 1]));
            View tab = AppTestSupport.seen(kcb.findViewById(tabs[i]));
            assertTrue(texts(tab) + " right of " + texts(before) + ", in its row", tab.getParent() == before.getParent() && tab.getLeft() >= before.getRight()
                    && tab.getTop() < before.getBottom() && before.getTop() < tab.getBottom());
        }
        AppTestSupport.field(kcb, "et_code").setText("688981");
        TextView last = kcb.findViewById(R.id.tvCurPrice);
        assertNotNull(texts(page).toString(), await(() -> last.getText().toString().matches("\\d+\\.\\d\\d") ? last : null));
        String[] captions = {"现价", "涨跌", "涨幅", "买一量", "卖一量"};
        int[] ids = {R.id.tvCurPrice, R.id.tvGain, R.id.tvRatio, R.id.tvBuy, R.id.tvSell};
        for (int i = 0; i < ids.length; i++) {
            captioned(page, kcb.findViewById(ids[i]), captions[i]);
        }
        // 科创板's limits are ±20% of the previous close (the price less its change).
        TextView up = kcb.findViewById(R.id.tv_zt);
        TextView down = kcb.findViewById(R.id.tv_dt);
        assertNotNull(texts(page).toString(), await(() -> up.getText().toString().matches("\\d+\\.\\d\\d") ? up : null));
        double close = Double.parseDouble(last.getText().toString()) - Double.parseDouble(((TextView) kcb.findViewById(R.id.tvGain)).getText().toString());
        assertEquals(close * 1.2, Double.parseDouble(up.getText().toString()), 0.011);
        assertEquals(close * 0.8, Double.parseDouble(down.getText().toString()), 0.011);
        int[] times = {R.id.tvTime1, R.id.tvTime2, R.id.tvTime3, R.id.tvTime4, R.id.tvTime5};
        int[] counts = {R.id.tvCount1, R.id.tvCount2, R.id.tvCount3, R.id.tvCount4, R.id.tvCount5};
        for (int i = 0; i < times.length; i++) {
            under(page, kcb.findViewById(times[i]), "成交时间");
            under(page, kcb.findViewById(counts[i]), "成交量");
        }
        for (TextView text : views(kcb.findViewById(R.id.ll_trade_entrust), TextView.class)) { // no blank caption, value or button on the form
            assertFalse("科创板: a blank " + text, text.isShown() && !(text instanceof EditText) && text.getText().length() == 0);
        }
        for (View v : new View[]{AppTestSupport.field(kcb, "et_code"), AppTestSupport.field(kcb, "et_price"), AppTestSupport.field(kcb, "et_num"), kcb.findViewById(R.id.btn_entrust)}) {
            android.graphics.Rect r = new android.graphics.Rect();
            assertTrue(v + " whole on screen", AppTestSupport.seen(v).getGlobalVisibleRect(r) && r.height() == v.getHeight());
        }
        // 100 shares: the app's own STAR check in the confirmation (200 sent below)
        AppTestSupport.field(kcb, "et_num").setText("100");
        kcb.findViewById(R.id.btn_entrust).performClick();
        View few = await(() -> dialog());
        assertTrue(texts(few).toString(), texts(few).toString().contains("超过委托数量上限/下限!"));
        few.findViewById(R.id.cancel).performClick();
        await(() -> dialog() == null);
        sent(kcb, "688981", "委托请求提交成功");
    }

    /**
     * 现金宝 → 20.协议签署 → 科创板权限开通协议: its sign page shows the agreement to read; 28.集合资产管理计划电子合同 →
     * the unsigned 星河稳盈1号: its sign page signs the contract, which page 28 then lists 已签署.
     */
    private static void cashBaoSigning(Activity menu) throws Exception {
        String[][] pages = {{"20.协议签署", "科创板权限开通协议", "科创板投资风险揭示书"}, {"28.集合资产管理计划电子合同", "星河稳盈1号收益凭证", "星河稳盈1号产品合同"}};
        View sign = null;
        for (String[] p : pages) {
            Activity page = cashBaoPage(menu, p[0]);
            String rows = await(() -> AppTestSupport.tableRows(page).contains(p[1]) ? AppTestSupport.tableRows(page) : null);
            assertNotNull(AppTestSupport.tableRows(page), rows);
            TableLayoutGroup t = views(page.getWindow().getDecorView(), TableLayoutGroup.class).get(0);
            float y = t.getHeaderHeight() + (rows.substring(0, rows.indexOf(p[1])).split("\n", -1).length - 0.5f) * t.getContentHeight();
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                t.dispatchTouchEvent(MotionEvent.obtain(now, now, action, t.getWidth() / 2f, y, 0));
            }
            await(() -> dialog()).findViewById(R.id.confirm).performClick(); // 你确认吗？
            sign = await(AppTestSupport::started).getWindow().getDecorView();
            AppTestSupport.seen(sign, p[2]);
        }
        clickText(sign, "本人已阅读并同意以上协议");
        clickText(sign, "签署");
        assertNotNull(await(() -> dialog() != null && texts(dialog()).contains("产品合同HT880001签署成功") ? dialog() : null));
        dialog().findViewById(R.id.confirm).performClick();
        Activity again = cashBaoPage(menu, pages[1][0]);
        assertNotNull(AppTestSupport.tableRows(again), await(() -> AppTestSupport.tableRows(again).contains("[星河稳盈1号收益凭证, 880001, HT880001, 星河证券资产管理, 已签署]") ? again : null));
    }

    /** The page of the 现金宝 menu's entry, tapped in its list. */
    private static Activity cashBaoPage(Activity menu, String entry) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        ListView list = views(menu.getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(entry)) {
                list.performItemClick(row, i, i);
            }
        }
        return await(AppTestSupport::started);
    }

    /** The value on screen with the caption on its left, in its row. */
    private static void captioned(View root, View value, String caption) {
        int[] v = new int[2];
        int[] c = new int[2];
        AppTestSupport.seen(value).getLocationOnScreen(v);
        TextView label = AppTestSupport.seen(root, caption);
        label.getLocationOnScreen(c);
        assertTrue(caption + " at " + c[0] + "," + c[1] + ", " + value + " at " + v[0] + "," + v[1], c[0] + label.getWidth() <= v[0] + 1 && Math.abs(c[1] - v[1]) < label.getHeight() / 2);
    }

    /** The value on screen under the column's caption. */
    private static void under(View root, View value, String caption) {
        int[] v = new int[2];
        int[] c = new int[2];
        AppTestSupport.seen(value).getLocationOnScreen(v);
        TextView label = AppTestSupport.seen(root, caption);
        label.getLocationOnScreen(c);
        assertTrue(caption + " at " + c[0] + "," + c[1] + ", " + value + " at " + v[0] + "," + v[1], v[1] > c[1] && v[0] < c[0] + label.getWidth() && v[0] + value.getWidth() > c[0]);
    }

    /** 200 of the code typed on the page, the order confirmed; the back office's answer. */
    private static void sent(Activity page, String code, String answer) throws Exception {
        AppTestSupport.field(page, "et_num").setText("200");
        page.findViewById(R.id.btn_entrust).performClick();
        View confirm = await(() -> dialog());
        assertTrue(texts(confirm).toString(), texts(confirm).toString().matches("(?s).*" + code + ".*\\b200\\b.*"));
        confirm.findViewById(R.id.confirm).performClick();
        String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(不足|合同号).*") ? texts(dialog()).toString() : null);
        assertTrue(code + ": " + said + " " + (dialog() == null ? null : texts(dialog())), said != null && said.contains(answer));
        dialog().findViewById(R.id.confirm).performClick();
    }

    /**
     * 买入: the holdings under the form stand as rows, two values a column under 名称/市值 .. 成本/现价,
     * side by side; the number keyboard's hide image; 深港通's authority entry.
     */
    private void holdingRows(View tab) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        clickText(tab, "买入");
        Activity buy = await(AppTestSupport::started);
        RecyclerView cc = buy.findViewById(R.id.rvCc);
        assertNotNull(texts(buy.getWindow().getDecorView()).toString(), await(() -> cc.getChildCount() > 1 ? cc : null));
        tap(AppTestSupport.seen(AppTestSupport.field(buy, "et_num")), 10, 10);
        AppTestSupport.pause();
        AppTestSupport.seen(buy.findViewById(R.id.keyboard_quantity_hide)).performClick(); // the number keyboard's hide image shows
        View header = (View) buy.findViewById(R.id.tv_1).getParent();
        buy.findViewById(R.id.ll_trade_entrust).scrollTo(0, header.getTop()); // a finger scrolls the form up
        AppTestSupport.pause();
        View row = cc.getChildAt(0);
        assertTrue("a row " + row.getHeight() + " px", row.getHeight() > 0 && row.getHeight() <= 3 * header.getHeight());
        int[] head = new int[2];
        int[] top = new int[2];
        int[] under = new int[2];
        int[] ids = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8};
        for (int i = 0, left = -1; i < 4; i++, left = head[0]) {
            AppTestSupport.seen(header.findViewById(ids[i])).getLocationOnScreen(head);
            AppTestSupport.seen(row.findViewById(ids[2 * i])).getLocationOnScreen(top);
            AppTestSupport.seen(row.findViewById(ids[2 * i + 1])).getLocationOnScreen(under);
            assertTrue("column " + i + " right of the one before, under its header", head[0] > left && top[0] == head[0] && under[0] == top[0] && under[1] > top[1]);
        }

        // 深港通: its open and authority entries read 深港通; the authority one opens 深港通权限.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        clickText(tab, "深港通");
        View sz = await(AppTestSupport::started).getWindow().getDecorView();
        View scroll = views(sz, androidx.core.widget.NestedScrollView.class).get(0);
        scroll.scrollTo(0, ((android.view.ViewGroup) scroll).getChildAt(0).getHeight()); // the entries under the grid, scrolled up
        AppTestSupport.pause();
        AppTestSupport.seen(sz, "深港通开通");
        clickText(AppTestSupport.seen(sz, "深港通权限开通"), "深港通权限开通");
        View authority = await(AppTestSupport::started).getWindow().getDecorView();
        assertTrue(texts(authority).toString(), texts(authority).contains("深港通权限"));
    }

    /**
     * 大宗交易 → 意向申报卖出, typed and sent on the views on screen: the app's number keyboard
     * (全部 .. 1/4 in a row over it, the quantity above it) and its 隐藏; then 国债逆回购 → 品种 → 深市.
     */
    private void blockTradeAndRepoKinds(View tab) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        clickText(tab, "大宗交易");
        View block = await(AppTestSupport::started).getWindow().getDecorView();
        clickText(block, "意向申报卖出");
        Activity sell = AppTestSupport.started();
        View page = sell.getWindow().getDecorView();
        AppTestSupport.seen(AppTestSupport.field(sell, "et_code")).setText("600519");
        assertNotNull(texts(page).toString(), await(() -> texts(page).contains("可卖 2000股") ? page : null));
        EditText num = AppTestSupport.seen(AppTestSupport.field(sell, "et_num"));
        tap(num, 10, 10);
        AppTestSupport.pause();
        int[] all = new int[2];
        int[] quarter = new int[2];
        int[] field = new int[2];
        AppTestSupport.seen(page, "全部").getLocationOnScreen(all);
        AppTestSupport.seen(page, "1/4").getLocationOnScreen(quarter);
        num.getLocationOnScreen(field);
        assertEquals("全部 .. 1/4 in one row", all[1], quarter[1]);
        assertTrue("the quantity above the keyboard", field[1] + num.getHeight() <= all[1]);
        clickText(page, "全部");
        assertEquals("2000", num.getText().toString());
        View keys = AppTestSupport.seen(sell.findViewById(R.id.keyboard_quantity_view));
        tap(keys, keys.getWidth() / 2f, keys.getHeight() - 10); // 隐藏, the bottom row
        AppTestSupport.pause();
        assertFalse("隐藏 hides the keyboard: " + texts(page), keys.isShown() || texts(page).contains("全部"));
        AppTestSupport.seen(AppTestSupport.field(sell, "et_contactName")).setText("张三");
        AppTestSupport.seen(AppTestSupport.field(sell, "et_phone")).setText("13800000000");
        AppTestSupport.seen(sell.findViewById(R.id.btn_confirm)).performClick();
        clickText(await(() -> dialog()), "确定");
        String said = await(() -> dialog() != null && texts(dialog()).toString().contains("合同号") ? texts(dialog()).toString() : null);
        assertTrue(said, said != null && said.contains("委托请求提交成功"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        clickText(tab, "国债逆回购交易");
        View repo = await(AppTestSupport::started).getWindow().getDecorView();
        AppTestSupport.pause();
        clickText(repo, "品种");
        View kinds = AppTestSupport.started().getWindow().getDecorView();
        clickText(AppTestSupport.seen(kinds, "深市 (1千起)"), "深市 (1千起)");
        assertNotNull(rows(kinds).toString(), await(() -> rows(kinds).toString().contains("131810") ? kinds : null));
        // Each kind's 1千收益 is 1000 x its rate / 36500 x its days held (at least its term; 0.000 before).
        ListView list = views(kinds, ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((android.widget.TextView) row.findViewById(R.id.tv_stockName)).getText().toString();
            double perDay = 1000 * Double.parseDouble(((android.widget.TextView) row.findViewById(R.id.tv_annual_income)).getText().toString()) / 36500;
            double days = Double.parseDouble(((android.widget.TextView) row.findViewById(R.id.tv_income10)).getText().toString()) / perDay;
            assertTrue(rows(kinds).toString(), Math.abs(days - Math.round(days)) < 0.05 && Math.round(days) >= Integer.parseInt(name.replace("天期", "")));
        }
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
