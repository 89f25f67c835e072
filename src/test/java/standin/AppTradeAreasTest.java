package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.entry;
import static com.android.dazhihui.AppTestSupport.drawn;
import static com.android.dazhihui.AppTestSupport.field;
import static com.android.dazhihui.AppTestSupport.pause;
import static com.android.dazhihui.AppTestSupport.rows;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.started;
import static com.android.dazhihui.AppTestSupport.startedBy;
import static com.android.dazhihui.AppTestSupport.tableRows;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeActivity;
import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeEntrust;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.financial.FinancialMenu;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.ggtnew.GgtTradeMain;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockTwoMainActivity;
import com.android.dazhihui.ui.delegate.screen.otc.OtcMenuV2;
import com.android.dazhihui.ui.delegate.screen.specialstock.SpecialStockManagerActivity;
import com.android.dazhihui.ui.delegate.screen.tenderoffer.TenderOfferFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeTabFragmentActivity;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.magicIndicator.view.ColorTransitionPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The trade areas of the common account against the trade stand-in, each opened after one trade
 * login as its menu opens it: its main page shows rows computed from the data file, one order or
 * change is taken and shows in its query, and a harmless mistake gets the broker's error.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTradeAreasTest extends StandInAppRun {

    /** The running main screen, signed in. */
    private static MainScreen mainScreen;
    /** When it signed in: the previous login the sign-in answers is of the day before (today-1 then). */
    private static long signedAt;

    @Test
    public void tradeAreas() throws Exception {
        mainScreen = signedIn(0);
        signedAt = System.currentTimeMillis();
        ipo();
        repo();
        hkConnect();
        neeq();
        blockTrade();
        conversion();
        tenderOffer();
        funds();
        riskAssessment();
        View tab = tradeTab();
        conditionOrders(tab);
        robot(tab);
        moreMenu(tab);
        smallLoans(tab);
        otc();
        otcForms();
        wealth();
        cashBao(tab);
        cashBaoOrderTabs();
        deliveryNotes();
        passwordChange();
    }

    /**
     * 现金宝 → 12.现金宝委托查询: its header's two tabs read whole between 返回 and its right button, each
     * listing the 3,000 yuan order above.
     */
    private void cashBaoOrderTabs() throws Exception {
        View tab = tradeTab();
        Activity menu = startedBy(() -> clickText(tab, "现金宝"));
        Activity orders = startedBy(() -> clickText(menu.getWindow().getDecorView(), "12.现金宝委托查询"));
        View header = orders.findViewById(R.id.mainmenu_upbar);
        pause();
        int left = seen(header.findViewById(R.id.head_left)).getRight();
        int right = seen(header.findViewById(R.id.head_right)).getLeft();
        for (RadioButton title : views(header, RadioButton.class)) {
            int from = ((View) title.getParent()).getLeft() + title.getLeft();
            int to = from + title.getWidth();
            assertTrue(title.getText() + " at " + from + ".." + to + " between " + left + ".." + right, from >= left && to <= right
                    && title.getLineCount() == 1 && title.getPaint().measureText(title.getText().toString()) <= title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight());
            title.performClick();
            assertNotNull(title.getText() + ": " + rows(orders.getWindow().getDecorView()) + texts(orders.getWindow().getDecorView()), await(() -> rows(orders.getWindow().getDecorView()).toString().contains("星河现金宝") ? 1 : null));
        }
    }

    /** 交割单 (delivery notes) as the query menu opens it: the HK Connect buy above, with the cash it took (its row opened). */
    private void deliveryNotes() throws Exception {
        Bundle b = new Bundle();
        b.putInt("id_Mark", 11152);
        b.putInt("mark_type", 1);
        b.putString("name_Mark", "交割单");
        View notes = open(TradeQueryActivity.class, b).getWindow().getDecorView();
        assertNotNull(rows(notes).toString(), await(() -> rows(notes).toString().contains("腾讯控股") ? notes : null));
        ListView list = views(notes, ListView.class).stream().filter(l -> l.isShown() && l.getAdapter() != null && l.getAdapter().getCount() > 0).findFirst().get();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains("腾讯控股")) {
                row.findViewById(R.id.iv).performClick();
            }
        }
        String shown = rows(notes).toString();
        assertTrue(shown, shown.matches(".*腾讯控股, 00700, .*成交数量, 100, 业务名称, 港股通成交, .*发生金额, -\\d+\\.\\d\\d, .*"));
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
        clickText(page.getWindow().getDecorView(), "配号查询");
        String numbers = await(() -> tableRows(page).contains("100001000") ? tableRows(page) : null);
        assertNotNull(tableRows(page), numbers);
        assertTrue(numbers, numbers.contains("6000, 18.88, 100001000, 12"));
        // 今日新股信息提醒's 申购新股 opens the new-stock tabs without extras (NewStockHelper.gotoNewStock(.., null)):
        // they open, 新股认购信息 among them.
        Activity two = Robolectric.buildActivity(NewStockTwoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewStockTwoMainActivity.class)).setup().get();
        assertTrue(texts(two.getWindow().getDecorView()).toString(), await(() -> texts(two.getWindow().getDecorView()).contains("新股认购信息") ? two : null) != null);
    }

    /**
     * Reverse repo (国债逆回购): the funds, the lendable units of GC001 that the cash allows, a loan
     * refused for its odd amount, one taken, which shows in the repo cancel list.
     */
    private void repo() throws Exception {
        Activity page = open(NationalDebtMain.class, new Bundle());
        assertNotNull(await(() -> texts(page.getWindow().getDecorView()).contains("100000.00") ? page : null));
        assertEquals("可用资金", texts((View) page.findViewById(R.id.tv_money).getParent()).get(0));
        page.findViewById(R.id.btn_transactions).performClick();
        Activity lend = started();
        // A user types the rate once the code's first quote has put its buy price there (a loan made empties the form).
        EditText rateBox = lend.findViewById(R.id.et_rate);
        ((EditText) lend.findViewById(R.id.et_code)).setText("204001");
        assertNotNull(texts(lend.getWindow().getDecorView()).toString(),
                await(() -> texts(lend.getWindow().getDecorView()).contains("可借1000张") && rateBox.length() > 0 ? lend : null));
        // A 1-day loan skips the weekend: lent on a weekday (a weekend's on Monday), due and usable (资金可用日)
        // the weekday after, drawable (资金可取日) the weekday after that, held (实际占款天数) between the
        // two: on a Thursday 3 days, Friday, Monday; on a Monday 1 day, Tuesday, Wednesday.
        Calendar due = weekdayFrom(weekdayFrom(Calendar.getInstance(), 0), 1);
        Calendar drawable = weekdayFrom(due, 1);
        long held = Math.round((drawable.getTimeInMillis() - due.getTimeInMillis()) / 86400000.0);
        SimpleDateFormat shown = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        assertEquals(Arrays.asList(String.valueOf(held), shown.format(due.getTime()), shown.format(drawable.getTime())), Arrays.asList(
                ((TextView) lend.findViewById(R.id.tv_actual_day)).getText().toString(), ((TextView) lend.findViewById(R.id.tv_use)).getText().toString(),
                ((TextView) lend.findViewById(R.id.tv_get)).getText().toString()));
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
        // R-001 lent below the market's rate: it fills, and 未到期回购查询 lists the loan.
        ((EditText) lend.findViewById(R.id.et_code)).setText("131810");
        assertNotNull(texts(lend.getWindow().getDecorView()).toString(),
                await(() -> texts(lend.getWindow().getDecorView()).contains("可借900张") && rateBox.length() > 0 ? lend : null));
        ((EditText) lend.findViewById(R.id.et_rate)).setText("1.950");
        ((EditText) lend.findViewById(R.id.et_num)).setText("50");
        lend.findViewById(R.id.operate_btn).performClick();
        String lent = answer("合同号");
        assertTrue(lent, lent.contains("委托请求提交成功"));
        page.findViewById(R.id.btn_cancel).performClick();
        String open = await(() -> tableRows(page).contains("GC001") ? tableRows(page) : null);
        assertNotNull(tableRows(page), open);
        assertTrue(open, open.contains("[GC001, 卖出, 2.300, 100, 0, 已报"));
        page.findViewById(R.id.btn_query).performClick();
        pause();
        Activity loans = startedBy(() -> clickText(page.getWindow().getDecorView(), "未到期回购查询"));
        assertNotNull(rows(loans.getWindow().getDecorView()).toString(), await(() -> rows(loans.getWindow().getDecorView()).toString()
                .matches(".*R-001, 131810, .*数量, 50, .*1.950.*") ? loans : null));
        // Opened, the loan is due the day above, its 预计收益 the interest of 5000 yuan at 1.950% for the days held.
        ListView loanList = views(loans.getWindow().getDecorView(), ListView.class).stream().filter(l -> l.isShown() && l.getAdapter() != null).findFirst().get();
        loanList.getAdapter().getView(0, null, loanList).findViewById(R.id.iv).performClick();
        String loan = ".*R-001, 131810, .*到期日, " + new SimpleDateFormat("yyyyMMdd", Locale.US).format(due.getTime())
                + ", 预计收益, " + String.format(Locale.US, "%.2f", 5000 * 1.95 / 100 * held / 365) + ".*";
        assertTrue(rows(loans.getWindow().getDecorView()).toString(), rows(loans.getWindow().getDecorView()).toString().matches(loan));
        // 品种 lists the SH repo kind (52): GC001 and GC007, no index of another market.
        Activity kinds = startedBy(() -> page.findViewById(R.id.btn_variety).performClick());
        List<String> listed = await(() -> rows(kinds.getWindow().getDecorView()).size() == 2 ? rows(kinds.getWindow().getDecorView()) : null);
        assertTrue(String.valueOf(rows(kinds.getWindow().getDecorView())), listed != null && listed.toString().contains("204007"));
        // Each kind one row under the captions: its rate, its term over its code, its profit.
        pause();
        View kind = views(kinds.getWindow().getDecorView(), ListView.class).get(0).getChildAt(0);
        assertEquals(kind.findViewById(R.id.tv_annual_income).getTop(), kind.findViewById(R.id.tv_income10).getTop());
        for (String caption : new String[]{"年收益率(%)", "品种", "10万收益(元)"}) {
            seen(kinds.getWindow().getDecorView(), caption);
        }
        // GC001's 10万收益 is the form's 预计收益 of 1000张 (100000 yuan) at its rate, to the cent.
        ListView list = views(kinds.getWindow().getDecorView(), ListView.class).get(0);
        View gc001 = texts(list.getChildAt(0)).contains("204001") ? list.getChildAt(0) : list.getChildAt(1);
        String rate = ((TextView) gc001.findViewById(R.id.tv_annual_income)).getText().toString();
        double income = Double.parseDouble(((TextView) gc001.findViewById(R.id.tv_income10)).getText().toString());
        ((EditText) lend.findViewById(R.id.et_code)).setText("204001");
        // the cash less the 10000 waiting and the 5000 lent
        assertNotNull(texts(lend.getWindow().getDecorView()).toString(),
                await(() -> texts(lend.getWindow().getDecorView()).contains("可借850张") && rateBox.length() > 0 ? lend : null));
        ((EditText) lend.findViewById(R.id.et_rate)).setText(rate);
        ((EditText) lend.findViewById(R.id.et_num)).setText("1000");
        TextView profit = lend.findViewById(R.id.tv_expectProfit);
        assertNotNull(rate + " " + income + " " + profit.getText(), await(() -> profit.getText().toString().matches("[\\d.]+元")
                && Math.abs(Double.parseDouble(profit.getText().toString().replace("元", "")) - income) < 0.0055 ? profit : null));
    }

    /** The first weekday days after c (c itself when 0 and a weekday). */
    private static Calendar weekdayFrom(Calendar c, int days) {
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DATE, days);
        while (d.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || d.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            d.add(Calendar.DATE, 1);
        }
        return d;
    }

    /**
     * HK Connect (港股通): the HK Connect funds under their labels, the quote of 00700 on the buy page, a buy refused
     * for an odd lot, one that fills at its price, which shows in the holdings.
     */
    private void hkConnect() throws Exception {
        Bundle b = new Bundle();
        b.putInt("sh_sz_type", 0);
        Activity main = open(GgtTradeMain.class, b);
        // HK market value and profit 0.00 before any HK buy, then the cash available for it.
        assertNotNull(texts(main.getWindow().getDecorView()).toString(), await(() -> texts(main.getWindow().getDecorView()).toString()
                .matches(".*港股通市值, 0\\.00, 浮动盈亏, 0\\.00, 可用资金, [1-9]\\d*\\.\\d\\d, .*") ? main : null));
        seen(main.getWindow().getDecorView(), "浮动盈亏");
        main.findViewById(R.id.ll_buy).performClick();
        Activity buy = started();
        EditText code = field(buy, "ggt_et_code");
        code.setText("00700");
        assertNotNull(texts(buy.getWindow().getDecorView()).toString(),
                await(() -> texts(buy.getWindow().getDecorView()).contains("腾讯控股") ? buy : null));
        String latest = ((TextView) buy.findViewById(R.id.tv_current_price)).getText().toString();
        String close = new java.math.BigDecimal(latest).subtract(new java.math.BigDecimal(((TextView) buy.findViewById(R.id.tv_zd)).getText().toString())).toPlainString();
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
        Activity hold = started();
        String held = await(() -> tableRows(hold).contains("腾讯控股") ? tableRows(hold) : null);
        assertNotNull(tableRows(hold), held);
        // 市值 and 盈亏 at the latest price the buy page showed (100 x 378.60), not at the previous close 380.20,
        // and 参考价 that price too: 参考价 x 持仓数量 = 市值 on the row (深港通's below as well).
        assertEquals("378.60", latest);
        assertTrue(held, held.contains("[腾讯控股, 00700, 100, 100, 380.4000, " + latest + ", 37860.00, -180.00]"));
        valuedAtReference(held);
        seen(views(hold.getWindow().getDecorView(), TableLayoutGroup.class).get(0));
        // The 港股通 and 深港通 cards then show the same in yuan (37860.00 and 38040.00 x 0.9210), 浮动盈亏 green,
        // and red as well, at 4.5:1 or more on the card; the other figures readable.
        for (int type = 0; type < 2; type++) {
            b.putInt("sh_sz_type", type);
            Activity card = open(GgtTradeMain.class, b);
            assertNotNull(texts(card.getWindow().getDecorView()).toString(), await(() -> texts(card.getWindow().getDecorView()).toString()
                    .contains("港股通市值, 34869.06, 浮动盈亏, -165.78, ") ? card : null));
            View ground = card.findViewById(R.id.layCapital);
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(ground.getWidth(), ground.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            ground.draw(new android.graphics.Canvas(drawn));
            int back = drawn.getPixel(ground.getWidth() / 2, ground.getHeight() - 3);
            java.util.function.IntToDoubleFunction lum = c -> 0.05 + java.util.stream.IntStream.of(16, 8, 0).mapToDouble(shift -> {
                double v = ((c >> shift) & 0xff) / 255.0;
                return (shift == 16 ? 0.2126 : shift == 8 ? 0.7152 : 0.0722) * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
            }).sum();
            TextView profit = card.findViewById(R.id.tvYk);
            for (int fore : new int[]{profit.getCurrentTextColor(), card.getResources().getColor(R.color.capital_red)}) {
                assertTrue(String.format("#%08x on #%08x", fore, back), lum.applyAsDouble(back) * 4.5 <= lum.applyAsDouble(fore));
            }
            assertEquals(card.getResources().getColor(R.color.capital_green), profit.getCurrentTextColor());
            assertEquals("[]", com.android.dazhihui.AppTestSupport.unreadable(ground).toString());
            if (type == 1) {
                Activity szHold = startedBy(() -> card.findViewById(R.id.ll_hold).performClick());
                valuedAtReference(await(() -> tableRows(szHold).contains("腾讯控股") ? tableRows(szHold) : null));
            }
        }
        // 港股通标的 lists the instruments; 公司行为 and 网络投票 show their entries under their labels.
        Activity subjects = startedBy(() -> clickText(main.getWindow().getDecorView(), "港股通标的"));
        assertNotNull(rows(subjects.getWindow().getDecorView()).toString(),
                await(() -> rows(subjects.getWindow().getDecorView()).toString().contains("腾讯控股") ? subjects : null));
        pause();
        seen(subjects.getWindow().getDecorView(), "腾讯控股");
        // Its latest price and previous close those of the buy page (its latest, less its change).
        String listed = rows(subjects.getWindow().getDecorView()).get(0);
        assertTrue(listed + " / " + latest + ", " + close, listed.contains("最新价(港币), " + latest) && listed.contains("昨收(港币), " + close));
        for (String[] menu : new String[][]{{"公司行为", "公司行为申报", "公司行为申报结果"}, {"网络投票", "投票申报", "投票结果查询"}}) {
            Activity entries = startedBy(() -> clickText(main.getWindow().getDecorView(), menu[0]));
            seen(entries.getWindow().getDecorView(), menu[1]);
            seen(entries.getWindow().getDecorView(), menu[2]);
        }
        // 沪港通权限开通: each condition as the account meets it (its assets, no bad record; no assessment yet).
        View right = startedBy(() -> clickText(main.getWindow().getDecorView(), "沪港通权限开通")).getWindow().getDecorView();
        assertNotNull(texts(right).toString(), await(() -> texts(right).contains("无不良诚信记录") ? right : null));
        StringBuilder met = new StringBuilder();
        for (TextView tip : views(right, TextView.class)) {
            if (tip.getId() == R.id.tv_tips) {
                ImageView fit = ((View) tip.getParent()).findViewById(R.id.img);
                met.append(tip.getText()).append(shadowOf(fit.getDrawable()).getCreatedFromResId() == R.drawable.fit ? " 适当; " : " 不适当; ");
            }
        }
        assertEquals("无不良诚信记录 适当; 前20日日均资产不少于50万元 适当; 港股通测评得分达70 不适当; 风险等级在C4积极型及以上 不适当; ", met.toString());
    }

    /** The 腾讯控股 holdings row (名称, 代码, 持仓数量, 可用数量, 成本价, 参考价, 市值, ...): 参考价 x 持仓数量 = 市值. */
    private static void valuedAtReference(String rows) {
        assertNotNull(rows);
        String[] row = rows.substring(rows.indexOf("[腾讯控股")).split("]")[0].split(", ");
        assertEquals(rows, 0, new java.math.BigDecimal(row[5]).multiply(new java.math.BigDecimal(row[2])).compareTo(new java.math.BigDecimal(row[6])));
    }

    /** The −/+ keys beside 价格 and 数量 as drawn: the sign (white on the key), the key's colour, whether pressed shows. */
    private static String keys(Activity page) {
        StringBuilder keys = new StringBuilder();
        for (int id : new int[]{R.id.price_plus_btn, R.id.price_add_btn, R.id.num_plus_btn, R.id.num_add_btn}) {
            View key = seen(page.findViewById(id));
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(key.getWidth(), key.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            android.graphics.Bitmap pressed = drawn.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
            key.draw(new android.graphics.Canvas(drawn));
            key.setPressed(true);
            key.draw(new android.graphics.Canvas(pressed));
            key.setPressed(false);
            int ground = drawn.getPixel(1, 1);
            int centre = drawn.getPixel(key.getWidth() / 2, key.getHeight() / 2);
            int above = drawn.getPixel(key.getWidth() / 2, key.getHeight() * 7 / 24);
            keys.append(centre == -1 && ground != -1 ? (above == -1 ? "+" : "−") : "?")
                    .append(android.graphics.Color.red(ground) > android.graphics.Color.blue(ground) + 80 ? "red"
                            : android.graphics.Color.blue(ground) > android.graphics.Color.red(ground) + 80 ? "blue" : "?")
                    .append(pressed.getPixel(1, 1) != ground ? " " : "(unpressed) ");
        }
        return keys.toString();
    }

    /**
     * NEEQ (新三板) as its menu opens 限价买入 and 限价卖出: the NEEQ holdings, the count the cash
     * buys, a buy below the market that waits, a sale of more than is held, refused; the buy shows
     * in 当日查询's orders; 要约收购's 选择 picks the offer 871001 into its form.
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
            // − and + on the keys beside 价格 and 数量, in the form's red or blue, darker pressed.
            assertEquals(names[screen], screen == 0 ? "−red +red −red +red " : "−blue +blue −blue +blue ", keys(page));
            String held = await(() -> tableRows(page).contains("云帆数据") ? tableRows(page) : null);
            assertNotNull(tableRows(page), held);
            assertTrue(held, held.startsWith("[云帆数据, 2000, 2000, 6.20, "));
            seen(views(page.getWindow().getDecorView(), TableLayoutGroup.class).get(0));
            views(page.findViewById(R.id.tradestock_fuzzyquery), EditText.class).get(0).setText("830799");
            TextView can = page.findViewById(R.id.can_num_value_text);
            assertNotNull(texts(page.getWindow().getDecorView()).toString(), await(() -> can.getText().toString().matches(".*\\d+股") ? can : null));
            // The quote's price prefilled with its 2 decimals (3801), as the price buttons step.
            EditText price = page.findViewById(R.id.stock_price_et);
            assertNotNull(price.getText().toString(), await(() -> price.getText().toString().matches("\\d+\\.\\d\\d") ? price : null));
            ((EditText) page.findViewById(R.id.stock_price_et)).setText("6.00");
            ((EditText) page.findViewById(R.id.stock_operate_et)).setText(screen == 0 ? "1000" : "5000");
            page.findViewById(R.id.operate_btn).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(不足|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(screen == 0 ? "委托请求提交成功" : "可卖数量不足"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        View tab = tradeTab();
        Activity menu = startedBy(() -> clickText(tab, "新三板"));
        // 要约收购's 选择 lists the offers; a tap on 871001 brings it back into the form, its offer looked up.
        Activity offer = startedBy(() -> clickText(menu.getWindow().getDecorView(), "要约收购"));
        Activity offers = startedBy(() -> clickText(offer.getWindow().getDecorView(), "选择"));
        assertNotNull(tableRows(offers), await(() -> tableRows(offers).contains("[云帆数据要约, 871001, 830799, 7.20, ") ? offers : null));
        seen(views(offers.getWindow().getDecorView(), TableLayoutGroup.class).get(0));
        tapRow(offers, 0);
        assertTrue(offers.isFinishing());
        shadowOf(offer).receiveResult(offers.getIntent(), Activity.RESULT_OK, shadowOf(offers).getResultIntent());
        assertEquals("871001", field(offer, "et_code").getText().toString());
        await(() -> texts(offer.getWindow().getDecorView()).contains("云帆数据要约"));
        seen(offer.getWindow().getDecorView(), "云帆数据要约");
        // Its query entries under the trade grid scroll into view, the last one too.
        android.widget.ScrollView scroll = views(menu.getWindow().getDecorView(), android.widget.ScrollView.class).get(0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pause();
        seen(menu.getWindow().getDecorView(), "投资者可交易市场");
        // 新股申购询价: today's fixed-price issue under 申购, the one priced in a range under 询价.
        View issues = startedBy(() -> clickText(menu.getWindow().getDecorView(), "新股申购询价")).getWindow().getDecorView();
        assertNotNull(texts(issues).toString(), await(() -> texts(issues).toString().contains("星河智能, (889101), 申购, 申购价格(元), 8.50, 数量范围(股), 100-50000") ? issues : null));
        // The funds under their caption, 手动申购 and 申购必读 entries that open their pages, the row's button whole on the
        // first screen, no 风险更多 without its tips.
        assertTrue(((TextView) seen(issues.findViewById(R.id.tvFunds))).getText().toString().matches("\\d+\\.\\d\\d"));
        seen(issues, "可用资金");
        android.graphics.Rect whole = new android.graphics.Rect();
        assertTrue("立即申购 whole", seen(issues, "立即申购").getGlobalVisibleRect(whole) && whole.height() == seen(issues, "立即申购").getHeight());
        assertFalse(texts(issues).toString(), texts(issues).contains("风险更多"));
        for (String[] entry : new String[][]{{"手动申购", "ThreeTradeIPOPurchase"}, {"申购必读", "BrowserActivity"}}) {
            clickText(seen(issues, entry[0]), entry[0]);
            assertTrue(entry[0], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("." + entry[1]));
        }
        clickText(issues, "询价");
        assertNotNull(texts(issues).toString(), await(() -> texts(issues).toString().contains("远航材料, (889102), 询价认购, 价格区间(元), 10.80-12.60, 数量范围(股), 1000-200000") ? issues : null));
        // 立即询价 at 13.00 is refused by the issue's range; 立即申购 counts the lots the cash buys at 8.50, takes 1000 with an
        // order number, and 申购查询 → 询价结果 (22078) lists it.
        Activity ask = startedBy(() -> clickText(issues, "立即询价"));
        field(ask, "etPrice").setText("13.00");
        field(ask, "etCount").setText("2000");
        seen(ask.findViewById(R.id.btnOperate)).performClick();
        assertTrue(answer("合同号|不在").contains("委托价格不在10.80-12.60元之内"));
        clickText(issues, "申购");
        Activity buy = startedBy(() -> clickText(issues, "立即申购"));
        TextView can = buy.findViewById(R.id.available);
        assertNotNull(can.getText().toString(), await(() -> can.getText().toString().matches("可申购[1-9]\\d*00股") ? can : null));
        seen(views(buy.getWindow().getDecorView(), TableLayoutGroup.class).get(0));
        field(buy, "etCount").setText("1000");
        seen(buy.findViewById(R.id.btnOperate)).performClick();
        String number = answer("合同号|超过").replaceAll(".*合同号为：(\\d+).*", "$1");
        clickText(buy.getWindow().getDecorView(), "申购查询");
        Activity results = startedBy(() -> clickText(buy.getWindow().getDecorView(), "询价结果"));
        assertNotNull(tableRows(results), await(() -> tableRows(results).contains("[星河智能, 889101, 申购, 8.50, 1000, 已报, ") && tableRows(results).contains(number + "]") ? results : null));
        Activity securities = startedBy(() -> clickText(menu.getWindow().getDecorView(), "可交易证券查询"));
        assertNotNull(rows(securities.getWindow().getDecorView()).toString(),
                await(() -> rows(securities.getWindow().getDecorView()).toString().contains("云帆数据") ? securities : null));
        pause();
        seen(securities.getWindow().getDecorView(), "同辉信息");
        Activity confirm = startedBy(() -> clickText(menu.getWindow().getDecorView(), "成交确认买入"));
        seen(confirm.getWindow().getDecorView(), "买入数量");
        seen(confirm.findViewById(R.id.entrustable_tableLayout));
        seen(confirm.findViewById(R.id.price_add_btn));
        // 830799 typed: the sellers' declarations of it under their captions; 对价申报行情's captioned code box lists both sides.
        views(confirm.findViewById(R.id.fuzzy_query_code), EditText.class).get(0).setText("830799");
        assertNotNull(tableRows(confirm), await(() -> tableRows(confirm).equals("[云帆数据, 830799, 卖出, 6.60, 3000, 300101, 093015]\n") ? confirm : null));
        assertTrue(drawn(confirm.findViewById(R.id.entrustable_tableLayout)).contains("申报价格 申报数量 约定号"));
        // 昨收 the data file's close; the seller's declaration picked: 4000 is refused over its 3000, 1000 taken (12526 85) and filled.
        TextView close = confirm.findViewById(R.id.price_before_text);
        assertEquals("6.55", await(() -> close.getText().length() > 0 ? close.getText().toString() : null));
        for (String amount : new String[]{"4000", "1000"}) {
            views(confirm.findViewById(R.id.fuzzy_query_code), EditText.class).get(0).setText("830799");
            await(() -> tableRows(confirm).contains("300101"));
            tapRow(confirm, 0);
            for (String[] box : new String[][]{{"stock_operate_et", amount}, {"xiwei_et", "700001"}, {"account_et", "0800000002"}}) {
                field(confirm, box[0]).setText(box[1]);
            }
            confirm.findViewById(R.id.operate_btn).performClick();
            String said = answer("合同号|超过|有误");
            assertTrue(said, said.contains(amount.equals("4000") ? "成交确认数量超过申报数量3000" : "委托请求提交成功"));
        }
        ActivityController<? extends Activity> boardPage = controllerBy(() -> clickText(menu.getWindow().getDecorView(), "对价申报行情"));
        Activity board = boardPage.get();
        seen(board.getWindow().getDecorView(), "证券代码");
        field(board, "InputCodeEdt").setText("830799");
        assertEquals("请输入6位证券代码", String.valueOf(field(board, "InputCodeEdt").getHint()));
        clickText(board.getWindow().getDecorView(), "查询");
        assertNotNull(tableRows(board), await(() -> tableRows(board).contains("[云帆数据, 830799, 买入, 6.40, 2000, 300102, 094520]") ? board : null));
        // Back: the board closes, and its 12 s refresh with it.
        board.finish();
        boardPage.pause().stop().destroy();
        Bundle q = new Bundle();
        q.putString("name_Mark", RuntimeEnvironment.getApplication().getString(R.string.ThreeTradeMenu_DRCX));
        Activity today = open(ThreeTradeTabFragmentActivity.class, q);
        String orders = await(() -> tableRows(today).contains("云帆数据") ? tableRows(today) : null);
        assertNotNull(tableRows(today), orders);
        assertTrue(orders, orders.contains("买入") && orders.contains("6.00, 1000, 0, 已报") && orders.contains("6.60, 1000, 1000, 已成"));
        // 委托撤单 lists the waiting buy; its cancel (12602) takes it off the list.
        q.putInt("mark_type", 1);
        q.putInt("id_Mark", 12600);
        Activity cancel = open(ThreeTradeFragmentActivity.class, q);
        View root = cancel.getWindow().getDecorView();
        ListView open = await(() -> rows(root).toString().contains("云帆数据") ? views(root, ListView.class).stream()
                .filter(l -> l.getAdapter() != null && l.getAdapter().getCount() > 0).findFirst().orElse(null) : null);
        assertNotNull(rows(root).toString(), open);
        open.getAdapter().getView(0, null, open).findViewById(R.id.tv_date).performClick();
        String said = answer("撤单成功");
        assertTrue(said, said.contains("撤单成功，合同号："));
        assertEquals(rows(root).toString(), Boolean.TRUE, await(() -> !rows(root).toString().contains("云帆数据")));
        // 互报成交确认买入: each box beside its label on screen, a declaration typed and sent.
        Activity each = startedBy(() -> clickText(menu.getWindow().getDecorView(), "互报成交确认买入"));
        for (String label : new String[]{"代码", "价格", "买入数量", "约定号", "对方席位", "对方账号"}) {
            seen(each.getWindow().getDecorView(), label);
        }
        seen(views(each.findViewById(R.id.fuzzy_query_code), EditText.class).get(0)).setText("830799");
        for (String[] box : new String[][]{{"price_et", "6.10"}, {"stock_operate_et", "1000"}, {"contract_num_et", "880001"},
                {"other_xiwei_et", "700001"}, {"other_account_et", "0800000002"}}) {
            seen(field(each, box[0])).setText(box[1]);
        }
        seen(each.findViewById(R.id.num_add_btn));
        seen(each.findViewById(R.id.operate_btn)).performClick();
        String declared = answer("合同号|有误|不足");
        assertTrue(declared, declared.contains("委托请求提交成功"));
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
            String price = ((EditText) sell.findViewById(R.id.et_price)).getText().toString();
            assertTrue(price, price.matches("\\d+\\.\\d\\d"));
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
        // The orders' table fills the page under the tabs, no empty list or header above it.
        View table = seen(cancel.findViewById(R.id.ll_old_table));
        assertTrue(table.getTop() + ".." + table.getBottom() + " in " + ((View) table.getParent()).getHeight(), table.getTop() == 0 && table.getBottom() == ((View) table.getParent()).getHeight());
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
        // The third tab, named for what it does, opens the 撤销 form: its order asks for 回售撤销's confirmation.
        clickText(page.findViewById(R.id.magic_indicator), "回售撤销");
        androidx.viewpager.widget.ViewPager pages = page.findViewById(R.id.tradeTabBase_ViewPage);
        View form = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        ((EditText) form.findViewById(R.id.et_code)).setText("113601");
        ((EditText) form.findViewById(R.id.et_number)).setText("10");
        form.findViewById(R.id.btn_confirm).performClick();
        assertTrue(texts(root).toString(), await(() -> dialog() != null && texts(dialog()).contains("回售撤销确认") ? dialog() : null) != null);
        dialog().findViewById(R.id.cancel).performClick();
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
        // Its 可转债 opens the new-stock pages (the fifth folded into 更多), the first with today's issue.
        Activity bonds = startedBy(() -> clickText(menu.getWindow().getDecorView(), "可转债"));
        seen(bonds.getWindow().getDecorView(), "更多");
        assertNotNull(texts(bonds.getWindow().getDecorView()).toString(),
                await(() -> texts(bonds.getWindow().getDecorView()).contains("星河申购") ? bonds : null));
        seen(bonds.findViewById(R.id.tradeTabBase_ViewPage));
        // Its 一键申购 page: the quotas under their labels.
        seen(bonds.getWindow().getDecorView(), "沪市额度");
        seen(bonds.getWindow().getDecorView(), "6000股");
        // The trade tab's 更多 → 要约收购预受 (TenderOfferMenu): its three entries under their labels.
        View tab = tradeTab();
        Activity more = startedBy(() -> clickText(tab, "更多"));
        View offerMenu = startedBy(() -> entry(more, "要约收购预受")).getWindow().getDecorView();
        for (String entry : new String[]{"要约申报", "要约解除", "要约收购信息"}) {
            seen(offerMenu, entry);
        }
        Activity page = startedBy(() -> clickText(menu.getWindow().getDecorView(), "要约收购预受"));
        for (String amount : new String[]{"800", "200"}) {
            ((EditText) page.findViewById(R.id.et_code)).setText("000001");
            TextView can = page.findViewById(R.id.tv_ava_count);
            assertNotNull(texts(page.getWindow().getDecorView()).toString(), await(() -> "500".contentEquals(can.getText()) ? can : null));
            // The offeror's code, as the offer list shows it.
            ((EditText) page.findViewById(R.id.et_user_code)).setText("990001");
            ((EditText) page.findViewById(R.id.et_number)).setText(amount);
            clickText(page.getWindow().getDecorView(), "确定");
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
        // 新三板 → 要约收购's 要约申报 of 871001 (on 830799, 2000 held): more than is held refused, naming what is; 1000 taken.
        View board = tradeTab();
        Activity neeq = startedBy(() -> clickText(board, "新三板"));
        Activity declare = startedBy(() -> clickText(neeq.getWindow().getDecorView(), "要约收购"));
        String number = null;
        for (String amount : new String[]{"99999", "1000"}) {
            field(declare, "et_code").setText("871001");
            TextView free = views(declare.getWindow().getDecorView(), TextView.class).stream().filter(t -> t.getId() == R.id.tv_ava_count && t.isShown()).findFirst().get();
            assertNotNull(texts(declare.getWindow().getDecorView()).toString(), await(() -> "2000".contentEquals(free.getText()) ? free : null));
            field(declare, "et_number").setText(amount);
            views(declare.getWindow().getDecorView(), View.class).stream().filter(v -> v.getId() == R.id.btn_confirm && v.isShown()).findFirst().get().performClick();
            String said = answer("合同号|超过");
            assertTrue(said, said.contains(amount.equals("99999") ? "申报数量超过可用数量（2000）" : "委托请求提交成功"));
            number = said.replaceAll(".*合同号为：(\\d+).*", "$1");
        }
        // 新三板 → 当日委托 (12598) lists the declaration as its other orders: kind, the offer's stock (code under the name), 1000 and its 合同号.
        String contract = number;
        Activity orders = startedBy(() -> clickText(neeq.getWindow().getDecorView(), "当日委托"));
        TableLayoutGroup.TableLayoutData listed = await(() -> views(orders.getWindow().getDecorView(), TableLayoutGroup.class).get(0).getDataModel().stream()
                .filter(d -> Arrays.toString(d.rowData).matches("\\[云帆数据, 要约申报, , 1000, 0, 已报, \\d{6}, " + contract + ", .*")).findFirst().orElse(null));
        assertNotNull(tableRows(orders), listed);
        assertEquals("830799", listed.stockCode);
        // Its card first, the 买入 of 830799 under it keeps its 委托价格 6.00.
        List<String> cards = rows(orders.getWindow().getDecorView());
        assertTrue(cards.toString(), cards.get(0).contains("要约申报") && cards.stream().anyMatch(c -> c.contains("买入, 委托数量, 1000, 委托价格, 6.00,")));
    }

    /**
     * Funds (基金) from the trade tab: the fund page's sums and holdings at the fund's net value
     * (8,000 shares at 1.2350) under their labels; its 申购 tab: a purchase below the fund's lowest
     * refused and one of 1,000 yuan taken, which its 撤单 tab lists with its confirmed shares
     * (1,000 / 1.2350 = 809.71).
     */
    private void funds() throws Exception {
        View tab = tradeTab();
        Activity main = startedBy(() -> clickText(tab, "基金"));
        View page = main.getWindow().getDecorView();
        assertNotNull(texts(page).toString(), await(() -> texts(page).containsAll(Arrays.asList("星河稳健混合", "9880.00")) ? page : null));
        for (String label : new String[]{"可用资金", "基金市值", "浮动盈亏", "星河稳健混合", "赎回", "持仓", "更多"}) {
            seen(page, label);
        }
        seen(page, "申购");
        Activity buy = startedBy(() -> clickText(page, "申购"));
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
        seen(page, "撤单");
        Activity orders = startedBy(() -> clickText(page, "撤单"));
        List<String> shown = await(() -> texts(orders.getWindow().getDecorView()).contains("809.71") ? texts(orders.getWindow().getDecorView()) : null);
        assertNotNull(texts(orders.getWindow().getDecorView()).toString(), shown);
        assertTrue(shown.toString(), shown.toString().matches(".*星河稳健混合, 519001, .*业务, 申购, 成交净值, 1.2350, 委托数量, 1000.00.*"));
        pause();
        seen(orders.getWindow().getDecorView(), "809.71");
        // 赎回: the fund typed shows the shares held (8000 and the 809.71 bought) under 可用份额.
        Activity redeem = startedBy(() -> clickText(page, "赎回"));
        ((EditText) redeem.findViewById(R.id.fe_tx1)).setText("519001");
        TextView usable = redeem.findViewById(R.id.fe_tx4);
        assertNotNull(texts(redeem.getWindow().getDecorView()).toString(), await(() -> "8809.71".contentEquals(usable.getText()) ? usable : null));
        pause();
        seen(redeem.getWindow().getDecorView(), "可用份额");
        seen(usable);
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

    /** The trade tab of the running main screen, with its menus. */
    private static View tradeTab() throws Exception {
        mainScreen.findViewById(R.id.bottom_menu_button_4).performClick();
        View tab = mainScreen.getWindow().getDecorView();
        assertNotNull(texts(tab).toString(), await(() -> texts(tab).contains("条件单") ? tab : null));
        return tab;
    }

    /**
     * The trade tab's 风险信息查询 shows the level the assessment gave; its 条件单 opens the browser
     * on the page the sign-in named (6227); that page lists the account's conditional orders, and
     * its form (which the browser would submit) sets one and refuses an odd amount.
     */
    private void conditionOrders(View tab) throws Exception {
        clickText(tab, "风险信息查询");
        String level = await(() -> dialog() != null && texts(dialog()).toString().contains("风险等级") ? texts(dialog()).toString() : null);
        assertTrue(level, level.contains("当前用户风险等级：1,保守型。"));
        dialog().findViewById(R.id.confirm).performClick();
        Activity browser = startedBy(() -> clickText(tab, "条件单"));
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

    /**
     * New-stock robot (新股申购机器人) from the trade tab: its agreement, signed; today's issues
     * under the quotas, a row picked (its issue, the quota's limit and an order time), an amount
     * of no whole lot refused and one taken, which the robot's cancel list shows.
     */
    private void robot(View tab) throws Exception {
        Activity agreement = startedBy(() -> clickText(tab, "新股申购机器人"));
        assertTrue(texts(agreement.getWindow().getDecorView()).toString(), texts(agreement.getWindow().getDecorView()).toString().contains("打新机器人服务协议："));
        Activity robot = startedBy(() -> agreement.findViewById(R.id.btn).performClick());
        View root = robot.getWindow().getDecorView();
        assertNotNull(tableRows(robot), await(() -> tableRows(robot).contains("[星河申购, 732801, 18.88, 10000, ") ? robot : null));
        assertTrue(texts(root).toString(), texts(root).contains("沪市额度：6000，深市额度：4500"));
        // The form's fields under their captions; the order-time picker and the issue's analysis open from their icons.
        for (String caption : new String[]{"申购代码", "股票名称", "发行价", "申购日期", "下单时间", "申购数量"}) {
            seen(root, caption);
        }
        seen(robot.findViewById(R.id.img_select)).performClick();
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), dialog() != null && ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(startedBy(() -> seen(robot.findViewById(R.id.img_goto)).performClick()) instanceof BrowserActivity);
        TableLayoutGroup issues = views(root, TableLayoutGroup.class).get(0);
        for (String amount : new String[]{"600", "1000"}) {
            pause();
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                issues.dispatchTouchEvent(MotionEvent.obtain(now, now, action, issues.getWidth() / 2f,
                        issues.getHeaderHeight() + issues.getContentHeight() / 2f, 0));
            }
            assertNotNull(texts(root).toString(), await(() -> texts(root).containsAll(Arrays.asList("星河申购", "10:30", "最大可申购：6000")) ? root : null));
            ((EditText) robot.findViewById(R.id.et_count)).setText(amount);
            robot.findViewById(R.id.btn).performClick();
            String said = answer("整数倍|成功");
            assertTrue(said, said.contains(amount.equals("600") ? "数量须为500的整数倍" : "埋单成功!"));
        }
        clickText(root, "机器人撤单");
        String open = await(() -> rows(root).toString().contains("732801") ? rows(root).toString() : null);
        assertNotNull(rows(root).toString(), open);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertTrue(open, open.contains("[732801, 星河申购, " + today + ", " + today + " 103000, 取消, 待申购]"));
    }

    /**
     * OTC (OTC业务): the OTC holding at its net value (20,000 shares at 1.0235); the products;
     * 星河现金增利 bought from its page: an amount under its lowest refused, 2,000 yuan taken,
     * which today's OTC orders show.
     */
    private void otc() throws Exception {
        Activity main = open(OtcMenuV2.class, new Bundle());
        View root = main.getWindow().getDecorView();
        assertNotNull(texts(root).toString(), await(() -> texts(root).containsAll(Arrays.asList("星河现金增利", "20470.00", "270.00")) ? root : null));
        // The holding's 赎回 reads on its button, which opens OTC赎回; the ring shows 最新市值's and
        // 资金余额's shares in two colours (of two sixths of the colour wheel).
        assertEquals("[]", com.android.dazhihui.AppTestSupport.unreadable(seen(root, "赎回")).toString());
        assertTrue(texts(startedBy(() -> seen(root, "赎回").performClick()).getWindow().getDecorView()).contains("OTC赎回"));
        View ring = main.findViewById(R.id.capitalView);
        int[] hues = await(() -> {
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            ring.draw(new android.graphics.Canvas(b));
            int[] n = new int[6];
            float[] hsv = new float[3];
            for (int x = 0; x < b.getWidth(); x++) {
                for (int y = 0; y < b.getHeight(); y++) {
                    android.graphics.Color.colorToHSV(b.getPixel(x, y), hsv);
                    if (hsv[1] > 0.5 && hsv[2] > 0.3) {
                        n[(int) hsv[0] / 60 % 6]++;
                    }
                }
            }
            return Arrays.stream(n).filter(c -> c > 100).count() == 2 ? n : null;
        });
        assertNotNull("the ring's colours", hues);
        // 总金额, the sum (最新市值 + 资金余额) and 单位：元 stand wholly inside the ring, clear of its stroke: the view's
        // centre is min(w, h) / 2 and its w / 10 stroke lies around the radius centre - w / 10.
        String sum = new java.math.BigDecimal(((TextView) main.findViewById(R.id.tv_fund_values1)).getText().toString())
                .add(new java.math.BigDecimal(((TextView) main.findViewById(R.id.tv_fund_values3)).getText().toString())).stripTrailingZeros().toPlainString();
        int w = ring.getWidth() - ring.getPaddingLeft() - ring.getPaddingRight();
        int c = Math.min(w, ring.getHeight() - ring.getPaddingTop() - ring.getPaddingBottom()) / 2;
        float inner = c - w / 10 - w / 10 / 2f;
        String inRing = await(() -> {
            List<String> drawn = new java.util.ArrayList<>();
            ring.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                    android.graphics.Rect r = new android.graphics.Rect();
                    paint.getTextBounds(text, 0, text.length(), r);
                    boolean in = true;
                    for (int[] p : new int[][]{{r.left, r.top}, {r.right, r.top}, {r.left, r.bottom}, {r.right, r.bottom}}) {
                        in &= Math.hypot(x + p[0] - c, y + p[1] - c) <= inner;
                    }
                    drawn.add(text + (in ? "" : " outside " + inner + " px"));
                }
            });
            return drawn.get(0).startsWith(sum) ? drawn.toString() : null;
        });
        assertEquals("[" + sum + ", 总金额, 单位：元]", inRing);
        Activity products = startedBy(() -> main.findViewById(R.id.ll_product_query).performClick());
        ListView list = await(() -> views(products.getWindow().getDecorView(), ListView.class).stream()
                .filter(l -> l.getAdapter() != null && l.getAdapter().getCount() == 2).findFirst().orElse(null));
        assertNotNull(texts(products.getWindow().getDecorView()).toString(), list);
        View item = list.getAdapter().getView(1, null, list);
        assertTrue(texts(item).toString(), texts(item).toString().startsWith("[星河现金增利, (880002), R1, 开放期, 1.0230, 净值, "));
        Activity detail = startedBy(() -> item.findViewById(R.id.btn_buy_now).performClick());
        Activity buy = startedBy(() -> detail.findViewById(R.id.btn_buy).performClick());
        TextView cash = buy.findViewById(R.id.tv_remain_amount);
        assertNotNull(texts(buy.getWindow().getDecorView()).toString(), await(() -> cash.getText().toString().matches("\\d+\\.\\d\\d") ? cash : null));
        ((CheckBox) buy.findViewById(R.id.checkBox)).setChecked(true);
        for (String amount : new String[]{"500", "2000"}) {
            ((EditText) buy.findViewById(R.id.edt_amount)).setText(amount);
            buy.findViewById(R.id.btn_buy).performClick();
            String said = answer("低于|合同号");
            assertTrue(said, said.contains(amount.equals("500") ? "购买金额低于起购金额（1000）" : "委托请求提交成功"));
        }
        Activity orders = startedBy(() -> main.findViewById(R.id.ll_entrust_query).performClick());
        String shown = await(() -> tableRows(orders).contains("880002") ? tableRows(orders) : null);
        assertNotNull(tableRows(orders), shown);
        assertTrue(shown, shown.startsWith("[星河现金增利, 880002, 2000, 已报, "));
    }

    /**
     * OTC's 产品查询 row, 产品详情 and 购买 page of 星河稳盈1号收益凭证: each value with a caption on its
     * line at its left; the 收益计算器 a button that shows an image and opens the calculator (its 90 days),
     * 购买 labelled, the amount hinted.
     */
    private void otcForms() throws Exception {
        Activity main = open(OtcMenuV2.class, new Bundle());
        Activity products = startedBy(() -> main.findViewById(R.id.ll_product_query).performClick());
        View row = await(() -> views(products.getWindow().getDecorView(), TextView.class).stream().filter(t -> t.isShown()
                && t.getText().toString().equals("星河稳盈1号收益凭证")).findFirst().map(t -> (View) t.getParent()).orElse(null));
        Activity detail = startedBy(() -> row.findViewById(R.id.btn_buy_now).performClick());
        Activity buy = startedBy(() -> detail.findViewById(R.id.btn_buy).performClick());
        TextView cash = buy.findViewById(R.id.tv_remain_amount);
        assertNotNull(await(() -> cash.getText().length() > 0 ? cash : null));
        View[] pages = {row, detail.getWindow().getDecorView(), buy.getWindow().getDecorView()};
        int[][] values = {{R.id.tv_level, R.id.tv_status, R.id.tv_value, R.id.tv_date, R.id.tv_amount}, {R.id.tv_rate, R.id.tv_product_status,
                R.id.tv_date1, R.id.tv_date2, R.id.tv_date3, R.id.tv_date4, R.id.tv_product_term, R.id.tv_buy_start_point, R.id.tv_risk_level},
                {R.id.tv_remain_amount, R.id.edt_amount}};
        for (int p = 0; p < pages.length; p++) {
            for (int id : values[p]) {
                View value = pages[p].findViewById(id);
                int[] v = new int[2];
                value.getLocationOnScreen(v);
                assertTrue(value.getResources().getResourceEntryName(id) + " uncaptioned in " + texts(pages[p]), views(pages[p], TextView.class).stream().anyMatch(t -> {
                    int[] c = new int[2];
                    t.getLocationOnScreen(c);
                    return t.isShown() && !(t instanceof EditText) && t.getText().length() > 0 && c[0] + t.getWidth() <= v[0]
                            && c[1] + t.getHeight() / 2 > v[1] && c[1] + t.getHeight() / 2 < v[1] + value.getHeight();
                }));
            }
        }
        ImageButton calculator = seen(detail.findViewById(R.id.btn_calculator));
        assertNotNull("收益计算器 without an image", calculator.getDrawable());
        calculator.performClick();
        assertNotNull(await(() -> dialog() != null && texts(dialog()).contains("90天") ? dialog() : null));
        // 1 0 0 0 0 typed on its keys (three to a row): 10000 at 4.20% for 90 days earns 103.56, each beside its caption, readable
        View pad = dialog();
        android.widget.GridView keys = pad.findViewById(R.id.gv_pass);
        for (int key : new int[]{0, 10, 10, 10, 10}) {
            keys.getChildAt(key).findViewById(R.id.btNumber).performClick();
        }
        assertTrue(texts(pad).toString(), texts(pad).toString().contains("理财金额, 10000, 预计收益, 103.56, 元"));
        assertTrue("keys in one column", keys.getChildAt(1).getTop() == keys.getChildAt(0).getTop() && keys.getChildAt(3).getTop() >= keys.getChildAt(0).getBottom());
        assertEquals("[]", com.android.dazhihui.AppTestSupport.unreadable(pad).toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("购买", ((TextView) buy.findViewById(R.id.btn_buy)).getText().toString());
        assertEquals("请输入购买金额", String.valueOf(((EditText) buy.findViewById(R.id.edt_amount)).getHint()));
    }

    /**
     * Bank wealth products (理财) from its menu: 理财认购 lists the products in subscription; one
     * typed shows its lowest amount and the cash, an amount under the lowest is refused and
     * 10,000 yuan taken, which 理财撤单 lists; 理财份额查询 values the shares held at their net value.
     */
    private void wealth() throws Exception {
        Activity menu = open(FinancialMenu.class, new Bundle());
        Activity buy = startedBy(() -> clickText(menu.getWindow().getDecorView(), "1.理财认购"));
        View root = buy.getWindow().getDecorView();
        assertNotNull(tableRows(buy), await(() -> tableRows(buy).equals("[星河银行理财30天, B30001, 认购期, 3.60%, 10000, 1000, 30]\n") ? buy : null));
        for (String amount : new String[]{"5000", "10000"}) {
            ((EditText) buy.findViewById(R.id.et_code)).setText("B30001");
            assertNotNull(texts(root).toString(), await(() -> texts(root).toString().matches(".*星河银行理财30天, 递增金额, 1000, 最低金额, 10000, 最高金额, , 可用资金, \\d+\\.\\d\\d, 认购金额.*") ? root : null));
            ((EditText) buy.findViewById(R.id.et_entrust_money)).setText(amount);
            buy.findViewById(R.id.btn_confirm).performClick();
            String said = answer("低于|委托号");
            assertTrue(said, said.contains(amount.equals("5000") ? "委托金额低于起购金额（10000）" : "委托请求提交成功"));
        }
        Activity cancel = startedBy(() -> clickText(menu.getWindow().getDecorView(), "3.理财撤单"));
        assertNotNull(tableRows(cancel), await(() -> tableRows(cancel).startsWith("[星河银行理财30天, 10000, 已报, ") ? cancel : null));
        Activity shares = startedBy(() -> clickText(menu.getWindow().getDecorView(), "4.理财份额查询"));
        assertNotNull(tableRows(shares), await(() -> tableRows(shares).equals("[星河银行理财90天, 30000.00, 1.0125, 30375.00, 375.00, 3.90%]\n") ? shares : null));
        // 7.理财开户: the client code, the asset account and the registration body, each beside its caption.
        Activity account = startedBy(() -> entry(menu, "理财开户"));
        String[] captions = {"客户代码", "资产账号", "登记机构"};
        int[] fields = {R.id.et_khdm, R.id.et_zczh, R.id.sp_djjg};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(captions[i], account.findViewById(fields[i]).getParent(), seen(account.getWindow().getDecorView(), captions[i]).getParent());
        }
    }

    /**
     * 现金宝: the shares held (现金宝份额查询); from the trade tab's 现金宝 menu, 快速取现 first asks for
     * its agreement, whose page shows it and signs it; then it opens with the shares that can be
     * taken, more is refused and 1,200 taken, which the shares held then lack; 现金宝申购 picks
     * the product and shows the cash, an amount under its lowest is refused and 3,000 yuan taken,
     * which today's 现金宝 orders show; 资金保留额度设置 keeps 2,000 on the contract and 现金宝状态维护 turns it
     * 正常, which their table then lists.
     */
    private void cashBao(View tab) throws Exception {
        Bundle b = new Bundle();
        b.putInt("id_Mark", 12310);
        b.putString("name_Mark", "现金宝份额查询");
        Activity shares = open(CashBaoFragmentActivity.class, b);
        assertNotNull(tableRows(shares), await(() -> tableRows(shares).equals("[星河现金宝, 970001, 5000.00, 5000.00, XJB970001]\n") ? shares : null));
        Activity menu = startedBy(() -> clickText(tab, "现金宝"));
        clickText(menu.getWindow().getDecorView(), "2.快速取现");
        await(() -> dialog() != null && texts(dialog()).toString().contains("您未签约现金宝快取业务") ? dialog() : null).findViewById(R.id.confirm).performClick();
        View agreement = await(() -> started()).getWindow().getDecorView();
        seen(await(() -> texts(agreement).contains("现金宝快速取现业务协议") ? agreement : null), "现金宝快速取现业务协议");
        clickText(agreement, "本人已阅读并同意以上协议");
        clickText(agreement, "签署");
        assertNotNull(await(() -> dialog() != null && texts(dialog()).contains("现金宝快速取现协议已签署") ? dialog() : null));
        dialog().findViewById(R.id.confirm).performClick();
        Activity quick = startedBy(() -> clickText(menu.getWindow().getDecorView(), "2.快速取现"));
        EditText can = quick.findViewById(R.id.CanEdit);
        assertNotNull(texts(quick.getWindow().getDecorView()).toString(), await(() -> "5000.00".equals(can.getText().toString()) ? can : null));
        for (String amount : new String[]{"9000", "1200"}) {
            ((EditText) quick.findViewById(R.id.AmountEdit)).setText(amount);
            quick.findViewById(R.id.Button01).performClick();
            String said = answer("不足|合同号");
            assertTrue(said, said.contains(amount.equals("9000") ? "可取金额不足（5000）" : "快速取现已到账"));
        }
        Activity left = startedBy(() -> clickText(menu.getWindow().getDecorView(), "13.现金宝份额查询"));
        assertNotNull(tableRows(left), await(() -> tableRows(left).equals("[星河现金宝, 970001, 3800.00, 3800.00, XJB970001]\n") ? left : null));
        Activity sign = startedBy(() -> clickText(menu.getWindow().getDecorView(), "1.一键签约"));
        seen(sign.getWindow().getDecorView(), "签署电子合同");
        assertFalse("the TA content box of another build", sign.findViewById(R.id.cb_ta_content).isShown());
        // 阅读电子合同 opens the product's contract.
        startedBy(() -> sign.findViewById(R.id.btn_elec_contract).performClick());
        assertNotNull(await(() -> dialog() != null && texts(dialog()).toString().contains("星河现金宝电子合同：") ? dialog() : null));
        dialog().findViewById(R.id.confirm).performClick();
        // The e-signature signed under 更多 above reads signed; 一键签约 signs the other three.
        CheckBox esign = sign.findViewById(R.id.cb_elec_sign);
        assertTrue("e-signature unsigned on 一键签约", esign.isChecked() && !esign.isEnabled());
        for (int id : new int[]{R.id.cb_ta, R.id.cb_elec_contract, R.id.cb_cashbao_money}) {
            ((CheckBox) sign.findViewById(id)).setChecked(true);
        }
        sign.findViewById(R.id.btn_one_key_sign).performClick();
        clickText(await(() -> dialog() != null && texts(dialog()).contains("签约成功") ? dialog() : null), "确定");
        // 电子签名约定书 and 协议签署 list the agreements by name and state (the e-signature one signed under 更多 above).
        for (String name : new String[]{"电子签名约定书", "协议签署"}) {
            Activity agreements = startedBy(() -> entry(menu, name));
            assertNotNull(tableRows(agreements), await(() -> tableRows(agreements).contains("[电子签名约定书, 电子签名约定书已签署]") ? agreements : null));
        }
        // 集合资产管理计划电子合同: the product contracts under their column names.
        Activity contracts = startedBy(() -> entry(menu, "集合资产管理计划电子合同"));
        assertNotNull(tableRows(contracts), await(() -> tableRows(contracts).startsWith("[星河稳盈1号收益凭证, 880001, HT880001, 星河证券资产管理, 已签署]") ? contracts : null));
        String drawn = drawn(contracts.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("产品代码 合同编号 登记机构 签署状态 产品名称"));
        // 资金保留额度设置, 现金宝状态维护 and 预约取款: each field after its caption, and only the rows the page uses.
        for (String[] form : new String[][]{{"资金保留额度设置", "产品代码, 970001, 产品名称, 星河现金宝, 保留额度, , 保留日期, \\d{8}, 确定"},
                {"现金宝状态维护", "产品代码, 970001, 产品名称, 星河现金宝, 合约状态, 暂停, 确定"}, {"预约取款", "银行名称, 测试银行, 转账金额, , 预约转出日期, \\d{8}, 预约取款"}}) {
            View page = startedBy(() -> entry(menu, form[0])).getWindow().getDecorView();
            assertNotNull(texts(page).toString(), await(() -> texts(page).toString().matches("\\[" + form[0] + ", " + form[1] + "\\]") ? page : null));
        }
        // 资金保留额度设置: an empty amount refused by the page, 2000 kept on the contract, which the page lists
        // again; 现金宝状态维护 turns it from 暂停 to 正常, listed as well.
        Activity reserve = startedBy(() -> entry(menu, "资金保留额度设置"));
        assertNotNull(tableRows(reserve), await(() -> tableRows(reserve).contains("1000.00, 暂停]") ? reserve : null));
        reserve.findViewById(R.id.Button01).performClick();
        clickText(await(() -> dialog() != null && texts(dialog()).toString().contains("额度不能为空") ? dialog() : null), "确定");
        ((EditText) reserve.findViewById(R.id.AmountEdit)).setText("2000");
        reserve.findViewById(R.id.Button01).performClick();
        String set = answer("成功|未开放|有误|无此");
        assertTrue(set, set.contains("资金保留额度设置成功"));
        assertNotNull(tableRows(reserve), await(() -> tableRows(reserve).contains("2000.00, 暂停]") ? reserve : null));
        Activity state = startedBy(() -> entry(menu, "现金宝状态维护"));
        assertNotNull(tableRows(state), await(() -> tableRows(state).contains("2000.00, 暂停]") ? state : null));
        ((android.widget.Spinner) state.findViewById(R.id.StateEdit)).setSelection(0);
        state.findViewById(R.id.Button01).performClick();
        set = answer("成功|未开放|有误|无此");
        assertTrue(set, set.contains("现金宝状态修改成功"));
        assertNotNull(tableRows(state), await(() -> tableRows(state).contains("2000.00, 正常]") ? state : null));
        Activity buy = startedBy(() -> clickText(menu.getWindow().getDecorView(), "4.现金宝申购"));
        EditText cash = buy.findViewById(R.id.CanEdit);
        assertNotNull(texts(buy.getWindow().getDecorView()).toString(), await(() -> cash.getText().toString().matches("\\d+\\.\\d\\d") ? cash : null));
        assertEquals("星河现金宝", ((EditText) buy.findViewById(R.id.StockNameEdit)).getText().toString());
        String fields = texts(buy.getWindow().getDecorView()).toString();
        assertTrue(fields, fields.matches("\\[现金宝申购, 产品代码, 970001, 产品名称, 星河现金宝, 申购金额, , 可用金额, \\d+\\.\\d\\d, 注册号, XJB970001, 申购\\]"));
        for (String amount : new String[]{"50", "3000"}) {
            ((EditText) buy.findViewById(R.id.AmountEdit)).setText(amount);
            buy.findViewById(R.id.Button01).performClick();
            String said = answer("低于|合同号");
            assertTrue(said, said.contains(amount.equals("50") ? "申购金额低于起购金额（100）" : "申购已提交"));
        }
        b.putInt("id_Mark", 12454);
        b.putString("name_Mark", "现金宝当日委托查询");
        Activity orders = open(CashBaoFragmentActivity.class, b);
        assertNotNull(tableRows(orders), await(() -> tableRows(orders).startsWith("[星河现金宝, 970001, 3000, 已报, ") ? orders : null));
    }

    /**
     * The trade tab's 更多: 上次登录信息 shows the previous login (the data file's, yesterday), 科创板开通
     * the SH account to open, 电子签名 the agreements by name, 电子协议 the signed agreements,
     * 电子合同状态查询 the product contracts, 限售股东减持额度 the account's quota, 股东大会网络投票 the meeting;
     * 资金合约 the unsigned contract, which its signing moves to 已签署, where the code searched picks one;
     * 电子合同历史查询's 查询 asks again after the broker refused the query.
     */
    private void moreMenu(View tab) throws Exception {
        Activity more = startedBy(() -> clickText(tab, "更多"));
        String yesterday = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(signedAt - 86400000L));
        String[][] entries = {{"上次登录信息", "138****0000", yesterday + " 153012"}, {"科创板开通", "A000000001"},
                {"电子签名", "[大宗交易权限协议]", "[科创板权限开通协议]"}, {"电子协议", "证券交易委托代理协议, DOC001"},
                {"电子合同状态查询", "880001, HT880001"}, {"限售股东减持额度", "浦发银行, 600000, A000000001, 1000, 300"},
                {"股东大会网络投票", "2026年第一次临时股东大会"}};
        for (String[] e : entries) {
            Activity page = startedBy(() -> entry(more, e[0]));
            View root = page.getWindow().getDecorView();
            String shown = await(() -> {
                String all = texts(root) + " " + rows(root) + " " + tableRows(page);
                return Arrays.stream(e).skip(1).allMatch(all::contains) ? all : null;
            });
            assertNotNull(e[0] + ": " + texts(root) + rows(root) + tableRows(page), shown);
        }
        // 货币基金: its four tabs show their whole names.
        View fundTabs = startedBy(() -> entry(more, "货币基金")).getWindow().getDecorView();
        pause();
        List<ColorTransitionPagerTitleView> tabs = views(fundTabs, ColorTransitionPagerTitleView.class);
        assertEquals(4, tabs.size());
        for (ColorTransitionPagerTitleView t : tabs) {
            assertTrue(drawn(t), drawn(t).contains(t.getText()));
        }
        // 资金合约: the unsigned contract with its values; 立即签署 shows its text, whose signing
        // moves it from 未签署 to 已签署 (with the one signed before).
        ActivityController<? extends Activity> contracts = controllerBy(() -> entry(more, "资金合约"));
        View funds = contracts.get().getWindow().getDecorView();
        String row = "星河稳盈1号收益凭证, (HT880001), 渠道商名称, 星河证券资产管理, 渠道类别, 柜台, 协议数量, 1, 风险等级, R2, ";
        assertNotNull(rows(funds).toString(), await(() -> rows(funds).toString().equals("[[" + row + "立即签署]]") ? funds : null));
        pause();
        seen(funds, "星河证券资产管理");
        Activity contract = startedBy(() -> clickText(funds, "立即签署"));
        seen(await(() -> texts(contract.getWindow().getDecorView()).contains("星河稳盈1号产品合同") ? contract.getWindow().getDecorView() : null), "星河稳盈1号产品合同");
        contract.findViewById(R.id.checkbox).performClick();
        contract.findViewById(R.id.btn_confirm).performClick();
        await(() -> dialog() != null && texts(dialog()).contains("产品合同HT880001签署成功") ? dialog() : null).findViewById(R.id.confirm).performClick();
        contracts.pause().resume();
        assertNotNull(rows(funds).toString(), await(() -> rows(funds).isEmpty() ? funds : null));
        clickText(funds, "已签署");
        assertNotNull(rows(funds).toString(), await(() -> rows(funds).size() == 2 && rows(funds).get(0).equals("[" + row + "查看协议]") ? funds : null));
        field(contracts.get(), "edit_code").setText("880002");
        clickText(funds, "搜索");
        assertNotNull(rows(funds).toString(), await(() -> rows(funds).size() == 1 && rows(funds).get(0).contains("(HT880002)") ? funds : null));
        // The meeting's proposals, each 同意 (the one-key 同意), 提交: the broker keeps the votes, none is left to vote on.
        View meetings = startedBy(() -> entry(more, "股东大会网络投票")).getWindow().getDecorView();
        assertNotNull(await(() -> rows(meetings).isEmpty() ? null : meetings));
        View vote = startedBy(() -> clickText(meetings, "2026年第一次临时股东大会")).getWindow().getDecorView();
        assertNotNull(rows(vote).toString(), await(() -> rows(vote).size() == 2 ? vote : null));
        assertEquals("[一键表决, 同意, 反对, 弃权]", texts(vote.findViewById(R.id.ll_top)).toString());
        clickText(vote, "同意");
        clickText(vote, "提交");
        String said = answer("投票");
        assertTrue(said, said.contains("投票成功，共表决2项议案"));
        assertNotNull(rows(vote).toString(), await(() -> rows(vote).isEmpty() ? vote : null));
        clickText(meetings, "2026年第一次临时股东大会");
        assertNotNull(await(() -> dialog() != null && texts(dialog()).contains("无可投票议案") ? dialog() : null));
        dialog().findViewById(R.id.confirm).performClick();
        // 科创板开通 with its conditions met (assets, the assessment above): 确定 opens the electronic
        // signature agreement first, whose signing opens the SH account; 基础设施基金权限 opens both
        // accounts after its risk disclosure. Each page then lists its accounts as opened.
        View kcb = startedBy(() -> entry(more, "科创板开通")).getWindow().getDecorView();
        assertNotNull(texts(kcb).toString(), await(() -> texts(kcb).contains("风险承受能力评估结果在有效期内") && texts(kcb).contains("A000000001") ? kcb : null));
        View sign = startedBy(() -> clickText(kcb, "确定")).getWindow().getDecorView();
        assertNotNull(texts(sign).toString(), await(() -> texts(sign).toString().contains("电子签名约定书：") ? sign : null));
        clickText(sign, "我已阅读并同意以上协议");
        clickText(sign, "确定");
        assertNotNull(await(() -> dialog() != null && texts(dialog()).contains("股东账户A000000001开通成功") ? dialog() : null));
        dialog().findViewById(R.id.confirm).performClick();
        View reits = startedBy(() -> entry(more, "基础设施基金权限")).getWindow().getDecorView();
        clickText(await(() -> texts(reits).contains("0000000001") ? reits : null), "确定");
        await(() -> dialog() != null ? (View) dialog().findViewById(R.id.imgCheck) : null).performClick();
        said = answer("开通成功");
        assertTrue(said, said.contains("股东账户A000000001,0000000001开通成功"));
        for (String entry : new String[]{"科创板开通", "基础设施基金权限"}) {
            View opened = startedBy(() -> entry(more, entry)).getWindow().getDecorView();
            assertNotNull(texts(opened).toString(), await(() -> views(opened, CheckBox.class).size() > 0
                    && views(opened, CheckBox.class).stream().noneMatch(View::isEnabled) ? opened : null));
        }
        // 35.认证口令: each box in its row after its caption; 确定 with none filled names the empty 旧的密码.
        Activity auth = startedBy(() -> entry(more, "认证口令"));
        for (String[] box : new String[][]{{"et_account", "账号"}, {"et_old_authentication", "旧的密码"}, {"et_new_authentication", "新的密码"}, {"et_confirm", "确认密码"}}) {
            View boxed = seen(field(auth, box[0]));
            TextView caption = seen(auth.getWindow().getDecorView(), box[1]);
            assertTrue(box[1], caption.getParent() == boxed.getParent() && caption.getRight() <= boxed.getLeft());
        }
        clickText(auth.getWindow().getDecorView(), "确定");
        assertEquals("  没有填写“旧的密码”！", ShadowToast.getTextOfLatestToast());
        // The broker refuses a wrong 旧的密码 naming it and takes the right one (at first the trade
        // password 111111); a second change then needs the new one, the old being wrong.
        for (String[] t : new String[][]{{"000000", "222222", "原认证口令错误"}, {"111111", "222222", "认证口令修改成功"},
                {"111111", "333333", "原认证口令错误"}, {"222222", "333333", "认证口令修改成功"}}) {
            field(auth, "et_old_authentication").setText(t[0]);
            field(auth, "et_new_authentication").setText(t[1]);
            field(auth, "et_confirm").setText(t[1]);
            clickText(auth.getWindow().getDecorView(), "确定");
            View reply = await(() -> dialog() != null && texts(dialog()).toString().contains(t[2]) ? dialog() : null);
            assertNotNull(t[0] + " → " + t[1] + ": " + (dialog() == null ? ShadowToast.getTextOfLatestToast() : texts(dialog())), reply);
            reply.findViewById(R.id.confirm).performClick();
        }
        // 上次登录信息's rows under their labels.
        View last = startedBy(() -> entry(more, "上次登录信息")).getWindow().getDecorView();
        seen(last, "上次登录时间");
        seen(last, yesterday + " 153012");
        seen(last, "上次登录IP");
        seen(last, "138****0000");
        // 电子合同 → 电子合同历史查询: the broker refuses the query, and 查询 asks again.
        Activity contractMenu = startedBy(() -> entry(more, "电子合同"));
        Activity history = startedBy(() -> entry(contractMenu, "电子合同历史查询"));
        await(() -> dialog() != null && texts(dialog()).contains("功能12438未开放") ? dialog() : null).findViewById(R.id.confirm).performClick();
        history.findViewById(R.id.historysearch_button1).performClick();
        assertNotNull("查询 ignored after a refused query", await(() -> dialog() != null && texts(dialog()).contains("功能12438未开放") ? dialog() : null));
        dialog().findViewById(R.id.confirm).performClick();
    }

    /**
     * 小微融: 额度信息查询 shows the credit coefficient 0.80 and what the open contract uses of the
     * limit; 在线授信's questionnaire, its first answers (2 points), gives 0.60, which it then shows.
     */
    private void smallLoans(View tab) throws Exception {
        Activity menu = startedBy(() -> clickText(tab, "小微融"));
        for (String coefficient : new String[]{"0.80", "0.60"}) {
            Activity limits = startedBy(() -> entry(menu, "额度信息查询"));
            assertNotNull(rows(limits.getWindow().getDecorView()).toString(), await(() -> rows(limits.getWindow().getDecorView()).toString()
                    .equals("[[授信系数, " + coefficient + "], [授信额度, 300000.00], [已用额度, 50000.00], [可用额度, 250000.00]]") ? limits : null));
            if (coefficient.equals("0.60")) {
                break;
            }
            Activity credit = startedBy(() -> entry(menu, "在线授信"));
            assertNotNull(await(() -> texts(credit.getWindow().getDecorView()).contains("1，您的年收入是多少？") ? credit : null));
            credit.findViewById(R.id.btnNext).performClick();
            credit.findViewById(R.id.btnNext).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().contains("授信系数") ? texts(dialog()).toString() : null);
            assertTrue(String.valueOf(said), said != null && said.contains("授信系数为0.60"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        // 补充质押's labelled form, 标的证券查询 and 已了结融资合约查询 (its date range) leave their tables room.
        for (String[] e : new String[][]{{"补充质押", "协议编号", "浦发银行"}, {"标的证券查询", "搜索", "浦发银行"}, {"已了结融资合约查询", "起始日期", ""}}) {
            Activity page = startedBy(() -> entry(menu, e[0]));
            assertNotNull(tableRows(page), await(() -> tableRows(page).contains(e[2]) ? page : null));
            pause();
            seen(page.getWindow().getDecorView(), e[1]);
            seen(views(page.getWindow().getDecorView(), TableLayoutGroup.class).get(0));
        }
        // 质押融资: the product picked, 600000 typed (what it may borrow), 3,000 yuan (the fewest whole lots that pledge it).
        Activity products = startedBy(() -> entry(menu, "质押融资"));
        tapRow(await(() -> tableRows(products).contains("XW01") ? products : null), 0);
        assertNotNull(await(() -> dialog()));
        Activity pledge = startedBy(() -> clickText(dialog(), "进行融资"));
        for (String label : new String[]{"股东账号", "证券代码", "折算率", "可融金额", "融资金额", "质押数量"}) {
            seen(pledge.getWindow().getDecorView(), label);
        }
        field(pledge, "et_code").setText("600000");
        assertNotNull(await(() -> field(pledge, "et_krje").getText().toString().matches("\\d+\\.\\d\\d") ? pledge : null));
        field(pledge, "et_rzje").setText("3000");
        assertNotNull(await(() -> field(pledge, "et_zysl").getText().toString().matches("[1-9]\\d*00") ? pledge : null));
        pledge.findViewById(R.id.btn_oprate).performClick();
        assertNotNull(await(() -> dialog() != null && texts(dialog()).toString().contains("质押融资委托成功") ? dialog() : null));
        dialog().findViewById(R.id.confirm).performClick();
        // 补充质押: the new contract chosen (选择), 100 shares of 600519 added to it.
        ActivityController<? extends Activity> supplement = controllerBy(() -> entry(menu, "补充质押"));
        Activity more = supplement.get();
        Activity contracts = startedBy(() -> more.findViewById(R.id.btn_choose).performClick());
        tapRow(await(() -> tableRows(contracts).contains("3000.00") ? contracts : null), 0);
        supplement.pause().resume();
        field(more, "et_code").setText("600519");
        assertNotNull(await(() -> field(more, "et_kzysl").getText().length() > 0 ? more : null));
        field(more, "et_bczysl").setText("100");
        more.findViewById(R.id.btn_oprate).performClick();
        String said = answer("补充质押");
        assertTrue(said, said.contains("补充质押委托成功"));
        // 归还申请: the contract, today as the day (its early-return cost), returned; it is then settled.
        Activity back = startedBy(() -> entry(menu, "归还申请"));
        tapRow(await(() -> tableRows(back).contains("3000.00") ? back : null), 0);
        for (String label : new String[]{"协议编号", "购回日期", "申请购回日期", "购回金额", "申请类别"}) {
            seen(back.getWindow().getDecorView(), label);
        }
        back.findViewById(R.id.et_sqghrq).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        day.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(await(() -> field(back, "et_ghje").getText().toString().startsWith("3000.") ? back : null));
        back.findViewById(R.id.btn_oprate).performClick();
        said = answer("购回");
        assertTrue(said, said.contains("购回申请提交成功"));
        Activity settled = startedBy(() -> entry(menu, "已了结融资合约查询"));
        assertNotNull(tableRows(settled), await(() -> tableRows(settled).matches("(?s).*浦发银行, 600000, \\d+00, 3000.00, .*已了结.*") ? settled : null));
        Activity pledges = startedBy(() -> entry(menu, "质押明细查询"));
        assertNotNull(tableRows(pledges), await(() -> tableRows(pledges).contains("[贵州茅台, 600519, 100, 补充质押, ") ? pledges : null));
    }

    /** Taps the row of the shown table, as a finger does. */
    private static void tapRow(Activity page, int row) {
        TableLayoutGroup t = views(page.getWindow().getDecorView(), TableLayoutGroup.class).stream().filter(View::isShown).findFirst().get();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            t.dispatchTouchEvent(MotionEvent.obtain(now, now, action, t.getWidth() / 2f,
                    t.getHeaderHeight() + (row + 0.5f) * t.getContentHeight() / t.getDataModel().size(), 0));
        }
        pause();
    }

    /**
     * 更多 → 修改资金密码 (11108) with a wrong old password is refused by the broker; 修改交易密码
     * (11106) with the right one changes it, and the app signs out to its trade login, where the
     * old password is refused and the new one signs in (so this comes last).
     */
    private void passwordChange() throws Exception {
        for (String[] t : new String[][]{{"修改资金密码", "000000", "原资金密码错误"}, {"修改交易密码", "111111", "交易密码修改成功"}}) {
            View tab = tradeTab();
            Activity more = startedBy(() -> clickText(tab, "更多"));
            Activity page = startedBy(() -> entry(more, t[0]));
            ((EditText) page.findViewById(R.id.etOldPsw)).setText(t[1]);
            ((EditText) page.findViewById(R.id.etNewPsw)).setText("333333");
            ((EditText) page.findViewById(R.id.etConfirmNewPsw)).setText("333333");
            ShadowToast.reset();
            page.findViewById(R.id.btn).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().contains("密码") ? texts(dialog()).toString()
                    : ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("密码") ? ShadowToast.getTextOfLatestToast() : null);
            assertTrue(String.valueOf(said), said != null && said.contains(t[2]));
        }
        assertEquals("signed out after the change", Boolean.TRUE, await(() -> !TradeHelper.hasLogined()));
        Activity login = await(() -> started());
        assertNotNull("no trade login after the change", login);
        // A user types once the login shows its account types (they come with its 12010 answer).
        DropDownEditTextView types = login.findViewById(R.id.etAccountType);
        assertNotNull(await(() -> types.getDataList() != null && types.getSelectedItemPosition() >= 0 ? types : null));
        // Each shown box of the login has its caption or hint (资金账号, 请输入资金账号, 请输入交易密码).
        for (EditText box : views(login.getWindow().getDecorView(), EditText.class)) {
            assertTrue(texts(login.getWindow().getDecorView()).toString(), !box.isShown() || box.getText().length() > 0 || box.getHint() != null);
        }
        for (String password : new String[]{"111111", "333333"}) {
            ((DropDownEditTextView2) login.findViewById(R.id.etAccount)).mEditText.setText("100000001");
            ((EditText) login.findViewById(R.id.etPasswords)).setText(password);
            login.findViewById(R.id.btnLogin).performClick();
            if (password.equals("111111")) {
                assertNotNull(await(() -> dialog() != null && texts(dialog()).contains("账号或密码错误") ? dialog() : null));
                dialog().findViewById(R.id.confirm).performClick();
            }
        }
        assertEquals("signed in with the new password", Boolean.TRUE, await(() -> login.isFinishing() && TradeHelper.hasLogined()));
    }

    /** The screen that the tap starts, created and shown, as its controller (to bring it back to the front). */
    private static ActivityController<? extends Activity> controllerBy(Runnable tap) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        tap.run();
        Intent next = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull("nothing started", next);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }

    /** Confirms the order's dialog and returns the broker's answer that follows (a dialog with one of the words). */
    private static String answer(String words) throws Exception {
        await(() -> dialog() != null && dialog().findViewById(R.id.confirm) != null ? dialog() : null).findViewById(R.id.confirm).performClick();
        String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(" + words + ").*") ? texts(dialog()).toString() : null);
        assertNotNull(said);
        dialog().findViewById(R.id.confirm).performClick();
        return said;
    }

    /** The page at the url, as the browser loads it. */
    private static String load(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static <A extends Activity> A open(Class<A> type, Bundle extras) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)).setup().get();
    }
}
