package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.drawn;
import static com.android.dazhihui.AppTestSupport.entry;
import static com.android.dazhihui.AppTestSupport.field;
import static com.android.dazhihui.AppTestSupport.pause;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.started;
import static com.android.dazhihui.AppTestSupport.startedBy;
import static com.android.dazhihui.AppTestSupport.tableRows;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen2;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.view.CapitalView;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The margin (credit) account against the trade stand-in, reached from a common login by the
 * trade tab's 融资融券: the trade tab shows the credit assets, the financing buy page offers
 * what the financing limit buys, takes a financed buy that becomes a financing debt, and
 * refuses a stock that is no financing target.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMarginTradeTest extends StandInAppRun {

    @Test
    public void financedBuy() throws Exception {
        // A common login; the trade tab's list entry 融资融券 switches to the account's credit side.
        MainScreen main = signedIn(0);
        View common = main.findViewById(R.id.flContent);
        assertNotNull(texts(common).toString(), await(() -> texts(common).contains("融资融券") ? common : null));
        clickText(common, "融资融券");
        assertNotNull(ShadowToast.getTextOfLatestToast(), await(() -> TradeHelper.entrust_mode == 1 && TradeHelper.hasLogined() ? common : null));

        // The margin tab: the credit account's assets (12132): 100,000 cash and the positions' value.
        assertNotNull(texts(main.getWindow().getDecorView()).toString(),
                await(() -> texts(main.getWindow().getDecorView()).contains("100000.00") ? main : null));
        // Its capital panel: 浮动盈亏 in red for a rise, green for a fall, reading on the panel's ground (4.5:1).
        CapitalView panel = views(main.getWindow().getDecorView(), CapitalView.class).stream().filter(View::isShown).findFirst().get();
        int ground = ((ColorDrawable) panel.findViewById(R.id.layCapital).getBackground()).getColor();
        TextView yk = panel.findViewById(R.id.tvYk);
        int shown = yk.getCurrentTextColor();
        boolean fall = yk.getText().toString().startsWith("-");
        assertTrue(yk.getText() + String.format(" #%08x on #%08x", shown, ground), (fall ? Color.green(shown) > Color.red(shown)
                : Color.red(shown) >= Color.green(shown)) && ColorUtils.calculateContrast(shown, ground) >= 4.5);

        // 融资买入, as the margin special menu opens it: the financing limit (200,000 less the
        // 5,750 owed) at the quoted price, then a buy limited above the price, which fills.
        Activity buy = Robolectric.buildActivity(MarginCommonScreen2.class,
                new Intent(RuntimeEnvironment.getApplication(), MarginCommonScreen2.class).putExtra("mode", 0)).setup().get();
        View page = buy.getWindow().getDecorView();
        for (String code : new String[]{"300059", "600000"}) {
            field(buy, "et_code").setText(code);
            String price = await(() -> field(buy, "et_price").getText().length() > 0 ? field(buy, "et_price").getText().toString() : null);
            assertNotNull(texts(page).toString(), price);
            if (code.equals("600000")) {
                long can = (long) Math.floor(194250 / Double.parseDouble(price) / 100) * 100;
                assertNotNull(texts(page).toString(), await(() -> texts(page).contains("可融" + can + "股") ? page : null));
            }
            field(buy, "et_price").setText(code.equals("600000") ? "11.50" : price);
            field(buy, "et_num").setText("200");
            buy.findViewById(R.id.btn_entrust).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(标的|合同号).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(code.equals("600000") ? "委托请求提交成功" : "该证券不是融资标的证券"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        // Its debts (融资负债 tab): the data file's contract and the new one of 200 shares at the
        // price the buy limited at 11.50 filled at, the quoted one below it.
        buy.findViewById(R.id.tv_sell).performClick();
        String debts = await(() -> tableRows(buy).contains("浦发银行") ? tableRows(buy) : null);
        assertNotNull(tableRows(buy), debts);
        java.util.regex.Matcher debt = java.util.regex.Pattern.compile(", 200, (\\d+\\.\\d\\d), (\\d+\\.\\d\\d), 6.86, 未了结").matcher(debts);
        assertTrue(debts, debts.contains("[平安银行, ") && debt.find());
        double filled = Double.parseDouble(debt.group(1));
        assertTrue(debts, filled < 11.50 && String.format(java.util.Locale.US, "%.2f", filled * 200).equals(debt.group(2)));
        seen(views(page, TableLayoutGroup.class).stream().filter(View::isShown).findFirst().get());

        // 还款还券's 现金还款 from the trade tab: its fields under their labels, what the debts ask
        // for (需还款额) in the confirmation of a repayment of 1,000 yuan, which is taken.
        View tab = main.getWindow().getDecorView();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        clickText(tab, "还款还券");
        Activity menu = await(() -> started());
        clickText(menu.getWindow().getDecorView(), "现金还款");
        Activity repay = await(() -> started());
        for (String label : new String[]{"可用金额", "需还款额", "还款金额"}) {
            seen(repay.getWindow().getDecorView(), label);
        }
        field(repay, "et_hkje").setText("1000");
        seen(repay.findViewById(R.id.btn_zjhk)).performClick();
        String asked = await(() -> dialog() != null && texts(dialog()).contains("需还款额:") ? texts(dialog()).toString() : null);
        assertTrue(asked, asked.matches(".*需还款额:, \\d+\\.\\d\\d, 还款金额:, 1000.*"));
        dialog().findViewById(R.id.confirm).performClick();
        assertNotNull(await(() -> dialog() != null && texts(dialog()).toString().contains("委托请求提交成功") ? dialog() : null));

        // 卖券还款 from the same menu: 100 浦发银行 sold below the quoted price, whose proceeds at
        // the price met repay the oldest debt (平安银行, 5,750 less the 1,000): 融资负债 shows it lower by them.
        dialog().findViewById(R.id.confirm).performClick();
        clickText(tab, "还款还券");
        clickText(await(() -> started()).getWindow().getDecorView(), "卖券还款");
        Activity sell = await(() -> started());
        field(sell, "et_code").setText("600000");
        double quoted = Double.parseDouble(await(() -> field(sell, "et_price").getText().length() > 0 ? field(sell, "et_price").getText().toString() : null));
        field(sell, "et_price").setText(String.format(java.util.Locale.US, "%.2f", quoted - 0.3));
        field(sell, "et_num").setText("100");
        sell.findViewById(R.id.btn_entrust).performClick();
        await(() -> dialog()).findViewById(R.id.confirm).performClick();
        assertNotNull(await(() -> dialog() != null && texts(dialog()).toString().contains("委托请求提交成功") ? dialog() : null));
        Activity left = Robolectric.buildActivity(MarginCommonScreen2.class,
                new Intent(RuntimeEnvironment.getApplication(), MarginCommonScreen2.class).putExtra("mode", 0).putExtra("type", 1)).setup().get();
        String owed = await(() -> tableRows(left).contains("平安银行") ? tableRows(left) : null);
        java.util.regex.Matcher r1 = java.util.regex.Pattern.compile("平安银行, \\d+, 500, 11.50, (\\d+\\.\\d\\d), ").matcher(String.valueOf(owed));
        assertTrue(owed, r1.find() && Math.abs((4750 - Double.parseDouble(r1.group(1))) / 100 - quoted) < 0.1);

        // The 持仓 tab of the credit trade screen: a row tap opens 卖出 with 浦发银行, 100 sold there at 跌停
        // fill at once, and 持仓 shown again lists the position 100 lower without 刷新.
        Activity hold = Robolectric.buildActivity(MarginCommonScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), MarginCommonScreen.class).putExtra("type", MarginCommonScreen.PAGE_HOLD)).setup().get();
        TableLayoutGroup held = await(() -> views(hold.getWindow().getDecorView(), TableLayoutGroup.class).stream().filter(t -> t.isShown() && t.getDataModel().size() > 0).findFirst().orElse(null));
        tapRow(hold);
        assertNotNull(texts(hold.getWindow().getDecorView()).toString(), await(() -> texts(hold.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("600000", "可卖900股")) ? hold : null));
        TextView limitDown = hold.findViewById(R.id.tv_dt);
        field(hold, "et_price").setText(await(() -> limitDown.getText().toString().matches("[0-9.]+") ? limitDown.getText().toString() : null));
        field(hold, "et_num").setText("100");
        hold.findViewById(R.id.btn_entrust).performClick();
        await(() -> dialog()).findViewById(R.id.confirm).performClick();
        await(() -> dialog() != null && texts(dialog()).toString().contains("合同号") ? dialog() : null).findViewById(R.id.confirm).performClick();
        hold.findViewById(R.id.tv_cc).performClick();
        assertNotNull(drawn(held), await(() -> drawn(held).contains("600000 1000 800 ") ? held : null));

        // 两融新股申购 (12938, 12558): the day's issues with the credit account's quotas.
        Activity ipo = Robolectric.buildActivity(NewStockFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewStockFragmentActivity.class).putExtra("mark_type", 4660).putExtra("name_Mark", "两融新股申购")).setup().get();
        assertNotNull(tableRows(ipo), await(() -> tableRows(ipo).contains("[星河申购, 18.88, 10000, 6000, 沪A]") ? ipo : null));

        // Back on the common side (普通交易), its 小微融: 当日融资申请查询 lists no application until one is made
        // (质押融资 of 3,000 yuan), then that one alone; 融资合约查询 still lists the data file's X1 of ten days ago.
        clickText(tab, "普通交易");
        assertNotNull(texts(tab).toString(), await(() -> TradeHelper.entrust_mode == 0 && texts(tab).contains("小微融") ? tab : null));
        Activity xwr = startedBy(() -> clickText(tab, "小微融"));
        Activity none = startedBy(() -> entry(xwr, "当日融资申请查询"));
        TableLayoutGroup empty = views(none.getWindow().getDecorView(), TableLayoutGroup.class).get(0);
        assertNotNull(tableRows(none), await(() -> empty.getBackground() != null
                && shadowOf(empty.getBackground()).getCreatedFromResId() == R.drawable.norecord ? none : null));
        assertTrue(tableRows(none), tableRows(none).isEmpty());
        Activity products = startedBy(() -> entry(xwr, "质押融资"));
        tapRow(await(() -> tableRows(products).contains("XW01") ? products : null));
        View offer = await(() -> dialog());
        Activity pledge = startedBy(() -> clickText(offer, "进行融资"));
        field(pledge, "et_code").setText("600000");
        assertNotNull(await(() -> field(pledge, "et_krje").getText().length() > 0 ? pledge : null));
        field(pledge, "et_rzje").setText("3000");
        assertNotNull(await(() -> field(pledge, "et_zysl").getText().length() > 0 ? pledge : null));
        pledge.findViewById(R.id.btn_oprate).performClick();
        await(() -> dialog() != null && texts(dialog()).toString().contains("质押融资委托成功") ? dialog() : null).findViewById(R.id.confirm).performClick();
        Activity today = startedBy(() -> entry(xwr, "当日融资申请查询"));
        assertNotNull(tableRows(today), await(() -> tableRows(today).matches("\\[小微融30天, 浦发银行, 600000, \\d+, 3000.00, 未了结, \\d+]\n") ? today : null));
        Activity contracts = startedBy(() -> entry(xwr, "融资合约查询"));
        assertNotNull(tableRows(contracts), await(() -> tableRows(contracts).contains("[小微融90天, 贵州茅台, 600519, 100, 50000.00, ") ? contracts : null));
    }

    /** Taps the first row of the shown table, as a finger does. */
    private static void tapRow(Activity page) {
        TableLayoutGroup t = views(page.getWindow().getDecorView(), TableLayoutGroup.class).stream().filter(View::isShown).findFirst().get();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            t.dispatchTouchEvent(MotionEvent.obtain(now, now, action, t.getWidth() / 2f, t.getHeaderHeight() + 0.5f * t.getContentHeight() / t.getDataModel().size(), 0));
        }
        pause();
    }

}
