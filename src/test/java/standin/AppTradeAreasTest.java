package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.field;
import static com.android.dazhihui.AppTestSupport.tableRows;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.FundActivityNew;
import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeActivity;
import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeEntrust;
import com.android.dazhihui.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.delegate.screen.ggtnew.GgtTradeMain;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleActivity;
import com.android.dazhihui.ui.delegate.screen.specialstock.SpecialStockManagerActivity;
import com.android.dazhihui.ui.delegate.screen.tenderoffer.TenderOfferFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeTabFragmentActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The trade areas of the common account against the trade stand-in, each opened after one trade
 * login as its menu opens it: its main page shows rows computed from the data file, one order or
 * change is taken and shows in its query, and a harmless mistake gets the broker's error.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTradeAreasTest extends StandInAppRun {

    @Test
    public void tradeAreas() throws Exception {
        signedIn(0);
        ipo();
        repo();
        hkConnect();
        neeq();
        blockTrade();
        conversion();
        tenderOffer();
        funds();
        riskAssessment();
        conditionOrders();
    }

    /** IPO (新股申购): today's issues with the quota's count, a subscription, its lottery numbers, a second one refused. */
    private void ipo() throws Exception {
        Bundle b = new Bundle();
        b.putInt("mark_type", 4660);
        b.putString("name_Mark", "新股申购");
        Activity page = open(NewStockFragmentActivity.class, b);
        String issues = await(() -> tableRows(page).contains("星河申购") ? tableRows(page) : null);
        // 6138, the count the SH quota of 6000 allows, beside the issue's own limit of 10000.
        assertNotNull(texts(page.getWindow().getDecorView()).toString(), issues);
        assertTrue(issues, issues.contains("[星河申购, 18.88, 10000, 6000, 沪A]"));
        ((EditText) page.findViewById(R.id.et_code)).setText("732801");
        await(() -> "18.88".equals(((EditText) page.findViewById(R.id.et_price)).getText().toString()));
        assertEquals("6000", ((EditText) page.findViewById(R.id.et_count)).getText().toString());
        for (int i = 0; i < 2; i++) {
            page.findViewById(R.id.btn).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().contains("申购") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(i == 0 ? "申购成功，委托编号" : "该新股今日已申购"));
            dialog().findViewById(R.id.confirm).performClick();
            ((EditText) page.findViewById(R.id.et_code)).setText("732801");
            await(() -> "18.88".equals(((EditText) page.findViewById(R.id.et_price)).getText().toString()));
        }
        clickText(page, "配号查询");
        String numbers = await(() -> tableRows(page).contains("100001000") ? tableRows(page) : null);
        assertNotNull(tableRows(page), numbers);
        assertTrue(numbers, numbers.contains("6000, 18.88, 100001000, 12"));
    }

    /**
     * Reverse repo (国债逆回购): the funds, the lendable units of GC001 that the cash allows, a loan
     * refused for its odd amount, one taken, which shows in the repo cancel list.
     */
    private void repo() throws Exception {
        Activity page = open(NationalDebtMain.class, new Bundle());
        assertNotNull(await(() -> texts(page.getWindow().getDecorView()).contains("100000.00") ? page : null));
        page.findViewById(R.id.btn_transactions).performClick();
        Activity lend = next();
        ((EditText) lend.findViewById(R.id.et_code)).setText("204001");
        assertNotNull(texts(lend.getWindow().getDecorView()).toString(),
                await(() -> texts(lend.getWindow().getDecorView()).contains("可借1000张") ? lend : null));
        // A rate above what the market pays (2.15% ± 3%): the loan waits in the cancel list.
        ((EditText) lend.findViewById(R.id.et_rate)).setText("2.300");
        for (String amount : new String[]{"15", "100"}) {
            ((EditText) lend.findViewById(R.id.et_num)).setText(amount);
            lend.findViewById(R.id.operate_btn).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(整数倍|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(amount.equals("15") ? "逆回购须以10张的整数倍借出" : "委托请求提交成功"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        page.findViewById(R.id.btn_cancel).performClick();
        String open = await(() -> tableRows(page).contains("GC001") ? tableRows(page) : null);
        assertNotNull(tableRows(page), open);
        assertTrue(open, open.contains("[GC001, 卖出, 2.300, 100, 0, 已报"));
    }

    /**
     * HK Connect (港股通): the HK Connect funds, the quote of 00700 on the buy page, a buy refused
     * for an odd lot, one that fills at its price, which shows in the holdings.
     */
    private void hkConnect() throws Exception {
        Bundle b = new Bundle();
        b.putInt("sh_sz_type", 0);
        Activity main = open(GgtTradeMain.class, b);
        // HK market value and profit 0.00 before any HK buy, then the cash available for it.
        assertNotNull(texts(main.getWindow().getDecorView()).toString(), await(() -> texts(main.getWindow().getDecorView()).toString()
                .matches(".*, 0\\.00, 0\\.00, [1-9]\\d*\\.\\d\\d(, .*)?\\]") ? main : null));
        main.findViewById(R.id.ll_buy).performClick();
        Activity buy = next();
        EditText code = field(buy, "ggt_et_code");
        code.setText("00700");
        assertNotNull(texts(buy.getWindow().getDecorView()).toString(),
                await(() -> texts(buy.getWindow().getDecorView()).contains("腾讯控股") ? buy : null));
        for (String amount : new String[]{"150", "100"}) {
            field(buy, "et_num").setText(amount);
            buy.findViewById(R.id.btn_entrust).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(整数倍|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(amount.equals("150") ? "委托数量须为100的整数倍" : "委托请求提交成功"));
            dialog().findViewById(R.id.confirm).performClick();
            if (amount.equals("150")) {
                code.setText("00700");
                await(() -> texts(buy.getWindow().getDecorView()).contains("腾讯控股") ? buy : null);
            }
        }
        main.findViewById(R.id.ll_hold).performClick();
        Activity hold = next();
        String held = await(() -> tableRows(hold).contains("腾讯控股") ? tableRows(hold) : null);
        assertNotNull(tableRows(hold), held);
        assertTrue(held, held.contains("[腾讯控股, 00700, 100, 100, 380.4000, 380.20, 38020.00, -20.00]"));
    }

    /**
     * NEEQ (新三板) as its menu opens 限价买入 and 限价卖出: the NEEQ holdings, the count the cash
     * buys, a buy below the market that waits, a sale of more than is held, refused; the buy shows
     * in 当日查询's orders.
     */
    private void neeq() throws Exception {
        String[] names = {"限价买入", "限价卖出"};
        for (int screen = 0; screen < 2; screen++) {
            Bundle b = new Bundle();
            b.putString("name", names[screen]);
            b.putInt("screenId", screen);
            b.putInt("id_Mark", 11146);
            b.putInt("mark_type", 2);
            b.putString("name_Mark", names[screen]);
            Activity page = open(ThreeTradeFragmentActivity.class, b);
            String held = await(() -> tableRows(page).contains("云帆数据") ? tableRows(page) : null);
            assertNotNull(tableRows(page), held);
            assertTrue(held, held.startsWith("[云帆数据, 2000, 2000, 6.20, "));
            views(page.findViewById(R.id.tradestock_fuzzyquery), EditText.class).get(0).setText("830799");
            TextView can = page.findViewById(R.id.can_num_value_text);
            assertNotNull(texts(page.getWindow().getDecorView()).toString(), await(() -> can.getText().toString().matches(".*\\d+股") ? can : null));
            ((EditText) page.findViewById(R.id.stock_price_et)).setText("6.00");
            ((EditText) page.findViewById(R.id.stock_operate_et)).setText(screen == 0 ? "1000" : "5000");
            page.findViewById(R.id.operate_btn).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(不足|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(screen == 0 ? "委托请求提交成功" : "可卖数量不足"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        Bundle q = new Bundle();
        q.putString("name_Mark", RuntimeEnvironment.getApplication().getString(R.string.ThreeTradeMenu_DRCX));
        Activity today = open(ThreeTradeTabFragmentActivity.class, q);
        String orders = await(() -> tableRows(today).contains("云帆数据") ? tableRows(today) : null);
        assertNotNull(tableRows(today), orders);
        assertTrue(orders, orders.contains("买入") && orders.contains("6.00, 1000, 0, 已报"));
    }

    /**
     * Block trade (大宗交易): the seats of the shareholder accounts, a declaration to sell 600519
     * refused below the minimum and one taken, which waits in the cancel list.
     */
    private void blockTrade() throws Exception {
        Activity main = open(BlockTradeActivity.class, new Bundle());
        assertNotNull(texts(main.getWindow().getDecorView()).toString(), await(() -> texts(main.getWindow().getDecorView()).contains("43210")
                && texts(main.getWindow().getDecorView()).contains("012345") ? main : null));
        Bundle b = new Bundle();
        b.putInt("type", 1);
        b.putString("name", "意向申报卖出");
        Activity sell = open(BlockTradeEntrust.class, b);
        for (String amount : new String[]{"100", "1500"}) {
            ((EditText) sell.findViewById(R.id.et_code)).setText("600519");
            assertNotNull(texts(sell.getWindow().getDecorView()).toString(),
                    await(() -> texts(sell.getWindow().getDecorView()).contains("可卖 2000股") ? sell : null));
            ((EditText) sell.findViewById(R.id.et_num)).setText(amount);
            sell.findViewById(R.id.btn_confirm).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(不得低于|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(amount.equals("100") ? "大宗交易申报金额不得低于2000000.00元" : "委托请求提交成功"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        b = new Bundle();
        b.putInt("type", 2);
        Activity cancel = open(MarginCommonScreen.class, b);
        String open = await(() -> tableRows(cancel).contains("贵州茅台") ? tableRows(cancel) : null);
        assertNotNull(tableRows(cancel), open);
        assertTrue(open, open.matches("(?s).*\\[贵州茅台, 600519, 卖出, [\\d.]+, 1500, 0, 已报.*"));
    }

    /**
     * Convertible bond conversion (可转债转股): the holdings, the bonds held as what may be
     * converted, a conversion of more than is held refused, one of 50 bonds taken, after which
     * the holdings show 50 bonds and the shares they became (5,000 yuan of face at 9.50: 526).
     */
    private void conversion() throws Exception {
        Bundle b = new Bundle();
        b.putInt("type", 0);
        Activity page = open(ReSaleActivity.class, b);
        assertNotNull(tableRows(page), await(() -> tableRows(page).contains("[星河转债, 100, 100, ") ? page : null));
        View root = page.getWindow().getDecorView();
        EditText code = views(root, EditText.class).stream().filter(e -> e.getId() == R.id.et_code).findFirst().get();
        EditText count = views(root, EditText.class).stream().filter(e -> e.getId() == R.id.et_number).findFirst().get();
        for (String amount : new String[]{"500", "50"}) {
            code.setText("113601");
            TextView can = root.findViewById(R.id.tv_ava_count);
            assertNotNull(texts(root).toString(), await(() -> "100".contentEquals(can.getText()) ? can : null));
            count.setText(amount);
            root.findViewById(R.id.btn_confirm).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(不足|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(amount.equals("500") ? "可用数量不足" : "委托请求提交成功"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        Activity again = open(ReSaleActivity.class, b);
        String held = await(() -> tableRows(again).contains("[星河转债, 50, 50, ") ? tableRows(again) : null);
        assertNotNull(tableRows(again), held);
        assertTrue(held, held.contains("[浦发银行, 1526, 1526, "));
    }

    /**
     * Special stocks (特殊股票管理): its menu's 要约收购预受 opens the tender offer declaration; the
     * shares of 000001 held, an acceptance of more than is held refused, one of 200 taken, which
     * the offer list shows as accepted.
     */
    private void tenderOffer() throws Exception {
        Activity menu = open(SpecialStockManagerActivity.class, new Bundle());
        ListView list = menu.findViewById(R.id.TradeMenu_ListView);
        assertEquals("要约收购预受", texts(list.getAdapter().getView(6, null, list)).get(0));
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        Activity page = next();
        for (String amount : new String[]{"800", "200"}) {
            ((EditText) page.findViewById(R.id.et_code)).setText("000001");
            TextView can = page.findViewById(R.id.tv_ava_count);
            assertNotNull(texts(page.getWindow().getDecorView()).toString(), await(() -> "500".contentEquals(can.getText()) ? can : null));
            // The offeror's code, as the offer list shows it.
            ((EditText) page.findViewById(R.id.et_user_code)).setText("990001");
            ((EditText) page.findViewById(R.id.et_number)).setText(amount);
            clickText(page, "确定");
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(不足|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(amount.equals("800") ? "可用数量不足" : "委托请求提交成功"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        Bundle b = new Bundle();
        b.putInt("mark_type", 1);
        Activity offers = open(TenderOfferFragmentActivity.class, b);
        // Its row (the expandable part too) shows the offer and what this account accepted.
        String accepted = await(() -> {
            for (ListView l : views(offers.getWindow().getDecorView(), ListView.class)) {
                if (l.getAdapter() != null && l.getAdapter().getCount() > 0) {
                    StringBuilder row = new StringBuilder();
                    for (TextView t : views(l.getAdapter().getView(0, null, l), TextView.class)) {
                        row.append(t.getText()).append(',');
                    }
                    return row.toString();
                }
            }
            return null;
        });
        assertNotNull(texts(offers.getWindow().getDecorView()).toString(), accepted);
        assertTrue(accepted, accepted.contains("平安银行") && accepted.contains("星河投资有限公司") && accepted.contains("已预受数量,200"));
    }

    /**
     * Funds (基金): the fund page's holdings at the fund's net value (8,000 shares at 1.2350), a
     * purchase below the fund's lowest refused and one of 1,000 yuan taken, which the fund order
     * query shows with its confirmed shares (1,000 / 1.2350 = 809.71).
     */
    private void funds() throws Exception {
        Activity main = open(FundActivityNew.class, new Bundle());
        assertNotNull(texts(main.getWindow().getDecorView()).toString(), await(() -> texts(main.getWindow().getDecorView()).contains("星河稳健混合")
                && texts(main.getWindow().getDecorView()).contains("9880.00") ? main : null));
        Bundle b = new Bundle();
        b.putInt("screenId", 1);
        Activity buy = open(FundEntrustNew.class, b);
        for (String amount : new String[]{"5", "1000"}) {
            ((EditText) buy.findViewById(R.id.fe_tx1)).setText("519001");
            assertNotNull(texts(buy.getWindow().getDecorView()).toString(),
                    await(() -> texts(buy.getWindow().getDecorView()).contains("1.2350") ? buy : null));
            ((EditText) buy.findViewById(R.id.fe_tx2)).setText(amount);
            buy.findViewById(R.id.fe_btn).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(不得低于|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(amount.equals("5") ? "申购金额不得低于10元" : "委托请求提交成功"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        Bundle q = new Bundle();
        q.putInt("id_Mark", 11908);
        q.putInt("mark_type", 19);
        Activity orders = open(FundFragmentActivity.class, q);
        List<String> shown = await(() -> texts(orders.getWindow().getDecorView()).contains("809.71") ? texts(orders.getWindow().getDecorView()) : null);
        assertNotNull(texts(orders.getWindow().getDecorView()).toString(), shown);
        assertTrue(shown.toString(), shown.toString().contains("星河稳健混合, 519001, 业务, 申购, 成交净值, 1.2350, 委托数量, 1000.00"));
    }

    /**
     * Risk assessment (风险测评), as the trade helper opens it (type 2): the data file's questions,
     * the page's own check of an unanswered one, the first answer of each (3 points: 保守型),
     * which the risk query then shows, where before it asked for an assessment.
     */
    private void riskAssessment() throws Exception {
        for (int pass = 0; pass < 2; pass++) {
            Activity query = open(RiskAbilityQuery.class, new Bundle());
            String expected = pass == 0 ? "您尚未进行风险承受能力评估，请先完成评估" : "风险承受能力：保守型";
            assertNotNull(texts(query.getWindow().getDecorView()).toString(),
                    await(() -> texts(query.getWindow().getDecorView()).contains(expected) ? query : null));
            if (pass == 1) {
                break;
            }
            Bundle b = new Bundle();
            b.putInt("type", 2);
            Activity test = open(RiskEvaluationNew.class, b);
            View root = test.getWindow().getDecorView();
            assertNotNull(texts(root).toString(), await(() -> texts(root).contains("1，您的投资经验有多少年？") ? root : null));
            test.findViewById(R.id.btnNext).performClick();
            assertTrue(texts(await(() -> dialog())).toString(), texts(dialog()).contains("您还没有完成此题"));
            dialog().findViewById(R.id.confirm).performClick();
            for (int q = 0; q < 3; q++) {
                views(root, RadioButton.class).stream().filter(View::isShown).findFirst().get().setChecked(true);
                test.findViewById(R.id.btnNext).performClick();
            }
            String said = await(() -> dialog() != null && texts(dialog()).toString().contains("答题成功") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains("答题成功！你当前的风险等级为：保守型"));
            dialog().findViewById(R.id.confirm).performClick();
        }
    }

    /**
     * Conditional orders (条件单): the trade tab's menu item opens the browser on the page the
     * sign-in named (6227); that page lists the account's conditional orders, and its form
     * (which the browser would submit) sets one and refuses an odd amount.
     */
    private void conditionOrders() throws Exception {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        main.findViewById(R.id.bottom_menu_button_4).performClick();
        assertNotNull(texts(main.getWindow().getDecorView()).toString(),
                await(() -> texts(main.getWindow().getDecorView()).contains("条件单") ? main : null));
        for (ListView l : views(main.getWindow().getDecorView(), ListView.class)) {
            for (int k = 0; l.getAdapter() != null && k < l.getAdapter().getCount(); k++) {
                View item = l.getAdapter().getView(k, null, l);
                if (texts(item).contains("条件单")) {
                    l.performItemClick(item, k, k);
                }
            }
        }
        Activity browser = next();
        WebView web = await(() -> views(browser.getWindow().getDecorView(), WebView.class).isEmpty() ? null
                : views(browser.getWindow().getDecorView(), WebView.class).get(0));
        String url = await(() -> shadowOf(web).getLastLoadedUrl());
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/web/condition_orders.html") && url.contains("account=100000001"));
        String page = load(url);
        assertTrue(page, page.contains("浦发银行 600000") && page.contains("价格≥12.00卖出500股") && page.contains("监控中"));
        assertTrue(load(url + "&code=600000&side=0&price=9.00&amount=150").contains("触发价格或数量有误"));
        page = load(url + "&code=600000&side=0&price=9.00&amount=100");
        assertTrue(page, page.contains("条件单已设置") && page.contains("价格≤9.00买入100股"));
    }

    /** The page at the url, as the browser loads it. */
    private static String load(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The activity the app asked to start last, created and shown. */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static <A extends Activity> A open(Class<A> type, Bundle extras) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)).setup().get();
    }


    private static void clickText(Activity page, String text) {
        for (TextView t : views(page.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(t.getText()) && t.isShown()) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " on " + texts(page.getWindow().getDecorView()));
    }
}
