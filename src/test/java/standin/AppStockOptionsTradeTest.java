package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.field;
import static com.android.dazhihui.AppTestSupport.next;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.started;
import static com.android.dazhihui.AppTestSupport.tableRows;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.dazhihui.ui.delegate.screen.stockoptions.StockOptionsLockActivity;
import com.android.dazhihui.ui.delegate.screen.stockoptions.StockOptionsPosActivity;
import com.android.dazhihui.ui.delegate.screen.stockoptions.StockOptionsQuiryNew;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Stock options against the trade stand-in after an options login: a contract's price (computed
 * from its underlying's quote), the contracts the cash opens, a buy to open that fills and shows
 * in the positions below, and a close of a contract not held, refused; a lock of the underlying's
 * shares (证券锁定), after an exercise (行权) that brings the underlying shares. The options tab's
 * capital card shows the account's cash under its label, its show/hide box seen on both faces. The
 * tab's 买入 and 卖出 pages: their four tabs, and orders on 卖出开仓, 备兑开仓, 卖出平仓 and 备兑平仓.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStockOptionsTradeTest extends StandInAppRun {

    @Test
    public void openAndClose() throws Exception {
        // The options tab's capital card: ticked, each figure of the options account under its label.
        MainScreen main = signedIn(2);
        main.findViewById(R.id.bottom_menu_button_4).performClick();
        View tab = main.getWindow().getDecorView();
        assertNotNull(texts(tab).toString(), await(() -> texts(tab).contains("现金资产(元)") ? tab : null));
        clickText(tab, "确定"); // the sign-in's 账户切换成功
        // Its show/hide box (before it is tapped) reads on the card's navy, on the white face and the black (换肤).
        for (int face = 0; face < 2; face++) {
            CompoundButton box = views(tab, CompoundButton.class).stream().filter(b -> b.getId() == R.id.cbShow && b.isShown()).findFirst().get();
            assertTrue(box.getParent().getParent() + " " + lightest(box), lightest(box) > 100);
            if (face == 0) {
                clickText(main.findViewById(R.id.listview_func), "系统设置");
                next(SystemSetingScreen.class).findViewById(R.id.linear_black).performClick();
                main.findViewById(R.id.bottom_menu_button_4).performClick();
                await(() -> texts(tab).contains("现金资产(元)"));
            }
        }
        clickText(tab, "现金资产(元)");
        seen(tab, "可用资金");
        TextView cash = views(tab, TextView.class).stream().filter(t -> t.getId() == R.id.tvKy && t.isShown()).findFirst().get();
        assertEquals("100000.00", seen(cash).getText().toString());
        // 买入开仓 as the options menu opens it (type 0, postype 0), then 买入平仓 (postype 1).
        for (int postype = 0; postype < 2; postype++) {
            Activity page = Robolectric.buildActivity(StockOptionsPosActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    StockOptionsPosActivity.class).putExtra("type", 0).putExtra("postype", postype)).setup().get();
            if (postype == 0) {
                // The contracts, listed by the page's own code search (期权代码查询).
                while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                }
                seen(page.findViewById(R.id.img_stock_search)).performClick();
                Activity contracts = await(() -> started());
                assertNotNull(tableRows(contracts), await(() -> tableRows(contracts).contains("[50ETF购12月2800, 10007001, ") ? contracts : null));
            } else {
                // The positions table under the close form.
                seen(views(page.getWindow().getDecorView(), TableLayoutGroup.class).stream().filter(View::isShown).findFirst().get());
            }
            ((EditText) page.findViewById(R.id.stock_code_et)).setText(postype == 0 ? "10007001" : "10007002");
            TextView can = page.findViewById(R.id.can_num_value_text);
            assertNotNull(texts(page.getWindow().getDecorView()).toString(), await(() -> can.getText().toString().matches("\\d+") ? can : null));
            String price = ((EditText) page.findViewById(R.id.stock_price_et)).getText().toString();
            double ask = quoted(page, "卖一");
            if (postype == 0) {
                assertEquals("50ETF购12月2800", ((EditText) page.findViewById(R.id.stock_name_et)).getText().toString());
                // The cash over the price of a contract of 10,000 units.
                assertEquals(String.valueOf((long) Math.floor(100000 / (Double.parseDouble(price) * 10000))), can.getText().toString());
            } else {
                assertEquals("0", can.getText().toString());
            }
            if (postype == 0) {
                // A limit above any price the contract reaches (its underlying moves within 4 % of
                // 2.850), so the buy fills however the price has moved since the page showed it.
                price = "0.2000";
                ((EditText) page.findViewById(R.id.stock_price_et)).setText(price);
            }
            ((EditText) page.findViewById(R.id.stock_operate_et)).setText("2");
            page.findViewById(R.id.operate_btn).performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(委托号|不足).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(postype == 0 ? "委托请求提交成功" : "可用数量不足"));
            dialog().findViewById(R.id.confirm).performClick();
            if (postype == 0) {
                String held = await(() -> tableRows(page).contains("权利仓") ? tableRows(page) : null);
                assertNotNull(tableRows(page), held);
                // It traded at the ask it met (卖一, the contract's price moves a little meanwhile), its
                // cost; a sale to open (卖出开仓) at 0.0001 at the bid it met (买一), its cost.
                assertTrue(held, Math.abs(Double.parseDouble(held.split("权利仓, 2, 2, ")[1].split(",")[0]) - ask) < 0.005);
                Activity sell = Robolectric.buildActivity(StockOptionsPosActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        StockOptionsPosActivity.class).putExtra("type", 1).putExtra("postype", 0)).setup().get();
                field(sell, "stock_code_et").setText("10007001");
                double bid = await(() -> quoted(sell, "买一") > 0 ? quoted(sell, "买一") : null);
                field(sell, "stock_price_et").setText("0.0001");
                field(sell, "stock_operate_et").setText("1");
                sell.findViewById(R.id.operate_btn).performClick();
                await(() -> dialog()).findViewById(R.id.confirm).performClick();
                await(() -> dialog() != null && texts(dialog()).toString().contains("委托号") ? dialog() : null).findViewById(R.id.confirm).performClick();
                String sold = await(() -> tableRows(sell).contains("义务仓, 1, 1, ") ? tableRows(sell) : null);
                assertTrue(tableRows(sell), sold != null && Math.abs(Double.parseDouble(sold.split("义务仓, 1, 1, ")[1].split(",")[0]) - bid) < 0.005);
            }
        }
        // 期权历史成交 (12590) as the options menu opens it: the week's deals, the buy to open among them.
        Activity deals = Robolectric.buildActivity(StockOptionsQuiryNew.class, new Intent(RuntimeEnvironment.getApplication(), StockOptionsQuiryNew.class)
                .putExtra("mark_type", 4097).putExtra("name_Mark", "期权历史成交").putExtra("id_Mark", 12590)).setup().get();
        assertNotNull(tableRows(deals), await(() -> tableRows(deals).contains("10007001") ? deals : null));
        // 期权当日委托 (12572), tapped on the options tab: the buy to open at its price, written as a price.
        clickText(tab, "期权当日委托");
        Activity orders = await(() -> started());
        String ordered = await(() -> tableRows(orders).contains("10007001") ? tableRows(orders) : null);
        assertTrue(tableRows(orders), ordered != null && ordered.contains("10007001, 买入开仓, 0.2000, 2, "));

        // 行权 as the options menu opens it: a held contract's code gives its name and strike, one
        // contract exercised (its 10,000 shares of 50ETF show in the lock table below).
        Activity exercise = Robolectric.buildActivity(StockOptionsQuiryNew.class, new Intent(RuntimeEnvironment.getApplication(), StockOptionsQuiryNew.class)
                .putExtra("mark_type", 4098).putExtra("name_Mark", "行权").putExtra("id_Mark", 12580)).setup().get();
        field(exercise, "et_code").setText("10007001");
        assertNotNull(await(() -> "2.800".equals(field(exercise, "et_price").getText().toString()) ? exercise : null));
        assertEquals("50ETF购12月2800", field(exercise, "et_name").getText().toString());
        field(exercise, "et_count").setText("1");
        exercise.findViewById(R.id.btn_confirm).performClick();
        await(() -> dialog()).findViewById(R.id.confirm).performClick();
        assertNotNull(await(() -> dialog() != null && texts(dialog()).toString().contains("委托号") ? dialog() : null));
        dialog().findViewById(R.id.confirm).performClick();

        // 证券锁定 as the options menu opens it: the 50ETF held, a lock of more than is available
        // refused, one of 5,000 taken, which its table shows as locked.
        Activity lock = Robolectric.buildActivity(StockOptionsLockActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StockOptionsLockActivity.class).putExtra("category", "证券锁定")).setup().get();
        assertNotNull(tableRows(lock), await(() -> tableRows(lock).startsWith("[50ETF, 510050, 30000, 20000, 0]") ? lock : null));
        for (String amount : new String[]{"30000", "10000"}) {
            field(lock, "et_code").setText("510050");
            assertNotNull(texts(lock.getWindow().getDecorView()).toString(), await(() -> "20000".equals(field(lock, "et_ava_count").getText().toString()) ? lock : null));
            field(lock, "et_count").setText(amount);
            views(lock.getWindow().getDecorView(), Button.class).stream().filter(b -> b.getId() == R.id.btn_confirm && b.isShown()).findFirst().get().performClick();
            await(() -> dialog()).findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(委托号|不足).*") ? texts(dialog()).toString() : null);
            assertTrue(said, said.contains(amount.equals("30000") ? "可锁定数量不足" : "委托请求提交成功"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        assertNotNull(tableRows(lock), await(() -> tableRows(lock).startsWith("[50ETF, 510050, 30000, 10000, 10000]") ? lock : null));

        // 买入 and 卖出 of the options tab: four tabs in one row, the chosen one blue; on 卖出开仓, 备兑开仓 (its
        // call covered by the 10,000 shares locked), 卖出平仓 and 备兑平仓 a refused order (no quantity; more
        // than can be) and one taken, which 期权当日委托 lists under its side's name.
        java.util.Map<String, String> taken = new java.util.LinkedHashMap<>();
        for (int postype = 0; postype < 2; postype++) {
            int menu = postype == 0 ? R.id.ll_buy : R.id.ll_sell;
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
            views(tab, View.class).stream().filter(v -> v.getId() == menu && v.isShown()).findFirst().get().performClick();
            Activity pos = started();
            AppTestSupport.pause();
            String[] names = postype == 0 ? new String[]{"买入开仓", "卖出开仓", "备兑开仓", "撤单"} : new String[]{"买入平仓", "卖出平仓", "备兑平仓", "撤单"};
            int[] tabs = {R.id.tv_buy, R.id.tv_sell, R.id.tv_bd, R.id.tv_cancel};
            for (int i = 0; i < 4; i++) {
                TextView t = seen((TextView) pos.findViewById(tabs[i]));
                assertEquals(names[i], t.getText().toString());
                assertEquals(names[i], pos.findViewById(tabs[0]).getTop(), t.getTop());
                assertEquals(names[i], i == 0 ? pos.getResources().getColor(R.color.bule_color) : 0xff000000, t.getCurrentTextColor());
            }
            for (int i = 1; i < 3; i++) {
                pos.findViewById(tabs[i]).performClick();
                AppTestSupport.pause(); // the tab's page shown in place of the one before
                assertTrue(texts(pos.findViewById(R.id.trade_header)).toString(), texts(pos.findViewById(R.id.trade_header)).contains(names[i]));
                for (String amount : names[i].equals("卖出开仓") ? new String[]{"", "+", "1"} : new String[]{"2", "1"}) {
                    field(pos, "stock_code_et").setText("10007001");
                    TextView can = views(pos.getWindow().getDecorView(), TextView.class).stream().filter(t -> t.getId() == R.id.can_num_value_text && t.isShown()).findFirst().get();
                    assertNotNull(names[i], await(() -> can.getText().toString().matches("\\d+") ? can : null));
                    String before = can.getText().toString();
                    field(pos, "stock_price_et").setText(names[i].equals("备兑平仓") ? "0.2000" : "0.0001");
                    // "+": one more than 可开仓量.
                    field(pos, "stock_operate_et").setText(amount.equals("+") ? String.valueOf(Long.parseLong(before) + 1) : amount);
                    views(pos.getWindow().getDecorView(), Button.class).stream().filter(b -> b.getId() == R.id.operate_btn && b.isShown()).findFirst().get().performClick();
                    if (amount.isEmpty()) {
                        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("  合约代码、价格、数量必须填写。"));
                        continue;
                    }
                    View confirm = await(() -> dialog());
                    if (names[i].equals("卖出开仓")) {
                        // 卖出开仓's count comes from the cash as margin (the strike 2.800 x 10,000 a contract, less that
                        // of the 义务仓 held): above 0, one more warned (then not sent), an order of 1 with no warning.
                        assertTrue(before, Long.parseLong(before) > 0);
                        assertEquals(texts(confirm).toString(), amount.equals("+"), texts(confirm).toString().contains("委托数量超出上限"));
                        if (amount.equals("+")) {
                            confirm.findViewById(R.id.cancel).performClick();
                            continue;
                        }
                    }
                    confirm.findViewById(R.id.confirm).performClick();
                    String said = await(() -> dialog() != null && texts(dialog()).toString().matches(".*(委托号|不足).*") ? texts(dialog()).toString() : null);
                    assertTrue(names[i] + " " + amount + ": " + said, said.contains(amount.equals("1") ? "委托号为：" : "不足"));
                    dialog().findViewById(R.id.confirm).performClick();
                    if (amount.equals("1")) {
                        taken.put(names[i], said.replaceAll(".*委托号为：(\\d+).*", "$1"));
                    }
                    if (names[i].equals("卖出开仓") && amount.equals("1")) {
                        // The contract sold takes its margin: one fewer may be opened.
                        String left = String.valueOf(Long.parseLong(before) - 1);
                        field(pos, "stock_code_et").setText("10007001");
                        assertNotNull(can.getText().toString(), await(() -> can.getText().toString().equals(left) ? can : null));
                    }
                }
            }
            pos.findViewById(R.id.tv_cancel).performClick();
            AppTestSupport.pause();
            assertTrue(texts(pos.findViewById(R.id.trade_header)).contains("撤单"));
            seen(views(pos.getWindow().getDecorView(), TableLayoutGroup.class).stream().filter(View::isShown).findFirst().get());
        }
        clickText(tab, "期权当日委托");
        Activity today = await(() -> started());
        for (java.util.Map.Entry<String, String> order : taken.entrySet()) {
            assertNotNull(order + ": " + tableRows(today), await(() -> tableRows(today).lines().anyMatch(l -> l.startsWith("[50ETF购12月2800, 10007001, " + order.getKey() + ", ")
                    && l.endsWith(", " + order.getValue() + "]")) ? today : null));
        }
    }

    /** The lightest grey (0-255) of the box's button, left of its text, as the window draws it. */
    private static int lightest(CompoundButton box) {
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(box.getRootView().getWidth(), box.getRootView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        box.getRootView().draw(new android.graphics.Canvas(shot));
        int[] at = new int[2];
        box.getLocationInWindow(at);
        int lightest = 0;
        for (int y = at[1]; y < at[1] + box.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + box.getCompoundPaddingLeft() - box.getPaddingLeft(); x++) {
                int p = shot.getPixel(x, y);
                lightest = Math.max(lightest, (android.graphics.Color.red(p) + android.graphics.Color.green(p) + android.graphics.Color.blue(p)) / 3);
            }
        }
        return lightest;
    }

    /** The price the page's order book shows beside the label (卖一, 买一...), 0 while none. */
    private static double quoted(Activity page, String label) {
        java.util.List<String> shown = texts(page.getWindow().getDecorView());
        String p = shown.get(shown.lastIndexOf(label) + 1);
        return p.matches("\\d+\\.\\d+") ? Double.parseDouble(p) : 0;
    }
}
