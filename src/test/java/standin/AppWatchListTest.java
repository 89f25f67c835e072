package standin;

import static com.android.dazhihui.AppTestSupport.assertAskedEachPeriod;
import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.back;
import static com.android.dazhihui.AppTestSupport.openChart;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.started;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.SelfStockEditScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.StockMinuteWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The watch list from the start: two stocks added with the chart screen's 加自选 show on the
 * market tab's 自选 page as soon as the user is back, with the quote server's prices (its header's
 * captions readable sorted and unsorted, and 多股同列's title), and the home tab's 自选资讯 their news
 * (each change on red for a rise, green for a fall; the rest readable on the white and the black
 * face; a row opens its news) over 要闻 and 公告; on 编辑 a
 * 删除 with nothing ticked removes nothing, and the ticked stock goes; 50ETF's 多股同列 cell opens
 * its options' T-quote; its three cells fit the screen and ask again for their quotes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWatchListTest extends StandInAppRun {

    @Test
    public void stocksAddedOnTheChartShowOnTheWatchListAtOnce() throws Exception {
        ActivityController<MainScreen> main = startToMainScreen();
        View screen = main.get().getWindow().getDecorView();
        screen.findViewById(R.id.bottom_menu_button_2).performClick();
        assertEquals(texts(screen).toString(), Boolean.TRUE, await(() -> texts(screen).contains("还没有自选股，点击搜索添加")));

        for (String code : new String[]{"SH600000", "SZ000001"}) {
            ActivityController<StockChartScreen> chart = openChart(main, code);
            chart.get().findViewById(R.id.btn_zx).performClick();
            assertEquals("加入自选股成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
            back(chart, main);
        }
        String shown = await(() -> texts(screen).containsAll(Arrays.asList("浦发银行", "SH600000", "平安银行", "SZ000001"))
                && texts(screen).toString().matches(".*平安银行, SZ000001, 1\\d\\.\\d\\d, [-+]?\\d+\\.\\d\\d%.*") ? texts(screen).toString() : null);
        assertNotNull("the 自选 page: " + texts(screen), shown);
        // The home tab: its 自选资讯 block over 要闻 and 公告, a row each stock's news with its change (a rise on
        // red, a fall on green), the news' source, time and title; a row opens the news.
        screen.findViewById(R.id.bottom_menu_button_1).performClick();
        View self = await(() -> views(screen, com.android.dazhihui.ui.delegate.view.SelfStockNewsView.class).stream().filter(v -> v.isShown()
                && texts(v).toString().matches("\\[自选资讯, 更多(, (平安银行|浦发银行), [+-]?\\d+\\.\\d\\d%, 研究报告, 10:15, 银行板块研究报告：息差企稳){2}\\]")).findFirst().orElse(null));
        assertNotNull("自选资讯: " + texts(screen), self);
        assertTrue(texts(self).toString(), texts(self).containsAll(Arrays.asList("平安银行", "浦发银行")) && texts((View) self.getParent()).containsAll(Arrays.asList("要闻", "公告")));
        for (TextView zf : views(self, TextView.class).stream().filter(t -> t.getId() == R.id.tvZf).toArray(TextView[]::new)) {
            String rate = zf.getText().toString();
            assertEquals(rate, rate.startsWith("-") ? 0xff289b09 : rate.startsWith("0.00") ? 0xff8d8d8d : 0xffff6060, ((android.graphics.drawable.ColorDrawable) zf.getBackground()).getColor());
        }
        self.requestRectangleOnScreen(new android.graphics.Rect(0, 0, self.getWidth(), self.getHeight()), true); // scrolled to it
        // Its texts but the change badges read at 3:1 on white, on black (菜单 → 换肤, a tap beside the drawer closes it;
        // each draw a frame of the drawer's slide), and on white again (a row's source and time read 1.2:1 on black).
        for (int face = 0; face < 3; face++) {
            if (face > 0) {
                com.android.dazhihui.AppTestSupport.drawer(main.get(), "换肤");
                View pager = main.get().findViewById(R.id.dzh_drager_layout);
                for (int action : new int[]{-1, android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP, -1}) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    com.android.dazhihui.AppTestSupport.drawn(screen);
                    if (action >= 0) {
                        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, pager.getWidth() - 10, pager.getHeight() / 2f, 0));
                    }
                }
            }
            assertEquals("face " + face, "[]", com.android.dazhihui.AppTestSupport.unreadable(self, 3.0).stream()
                    .filter(u -> !u.matches("[+-]?\\d+\\.\\d\\d% .*")).collect(java.util.stream.Collectors.toList()).toString());
        }
        clickText(seen(self), "银行板块研究报告：息差企稳");
        android.app.Activity news = started();
        String detail = await(() -> shadowOf((android.webkit.WebView) news.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() == null ? null
                : texts(news.getWindow().getDecorView()) + shadowOf((android.webkit.WebView) news.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        assertTrue(detail, detail != null && detail.contains("银行板块研究报告：息差企稳") && detail.contains("研究报告认为银行业净息差趋于稳定"));
        news.finish();
        screen.findViewById(R.id.bottom_menu_button_2).performClick();
        // 涨幅 sorts, 取消排序 restores: the header's captions read on the white face throughout.
        View header = views(screen, com.android.dazhihui.ui.widget.SelfStockSortMenuLayout.class).get(0);
        clickText(header, "涨幅");
        assertEquals("[]", com.android.dazhihui.AppTestSupport.unreadable(header).toString());
        clickText(header, "取消排序");
        assertEquals("[]", com.android.dazhihui.AppTestSupport.unreadable(header).toString());

        // A period (15 s) on the page: it shows the price the quote server has moved to.
        StandInData.Instrument pf = StandInData.load().byCode.get("SH600000");
        String before = texts(screen).get(texts(screen).indexOf("SH600000") + 1);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && String.format("%.2f", pf.price() / 100.0).equals(before); ) {
            Thread.sleep(200); // until the server's price has moved off the shown one
        }
        Set<String> served = new HashSet<>();
        served.add(String.format("%.2f", pf.price() / 100.0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        String now = await(() -> {
            served.add(String.format("%.2f", pf.price() / 100.0));
            String p = texts(screen).get(texts(screen).indexOf("SH600000") + 1);
            return !p.equals(before) && served.contains(p) ? p : null;
        });
        assertNotNull(before + " still shown, the server's " + served, now);

        clickText(screen, "编辑");
        Intent editing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main.pause();
        ActivityController<SelfStockEditScreen> edit = Robolectric.buildActivity(SelfStockEditScreen.class, editing).setup();
        main.stop();
        View page = edit.get().getWindow().getDecorView();
        clickText(page, "删除");
        ListView rows = views(page, ListView.class).get(0);
        assertEquals("nothing ticked, nothing deleted", 2, rows.getAdapter().getCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).toString().contains("平安银行")) {
                views(rows.getChildAt(i), CheckBox.class).get(0).performClick();
            }
        }
        clickText(page, "删除(1)");
        back(edit, main);
        assertEquals(texts(screen).toString(), Boolean.TRUE,
                await(() -> texts(screen).contains("浦发银行") && !texts(screen).contains("平安银行")));

        // 50ETF on the list: 多股同列's 50ETF opens its options' T-quote, each expiry a group and in
        // the first one a row a strike, the call (认购) left of it and the put (认沽) right, priced
        // from the 50ETF's price shown on top (their difference is the strike's distance from it).
        // (平安银行 again: three cells)
        for (String code : new String[]{"SH510050", "SZ000001"}) {
            ActivityController<StockChartScreen> chart = openChart(main, code);
            chart.get().findViewById(R.id.btn_zx).performClick();
            back(chart, main);
        }
        clickText(seen(screen.findViewById(R.id.layMoreMin)), "多股同列"); // the list's header bar (its sort menu)
        View minutes = started().getWindow().getDecorView();
        assertEquals("返回 and the title on the header", "[]", com.android.dazhihui.AppTestSupport.unreadable(minutes.findViewById(R.id.title_layout)).toString());
        // Each cell: the stock's name, code, price and change on a line over its chart, all on screen.
        StockMinuteWidget cell = await(() -> views(minutes, StockMinuteWidget.class).stream()
                .filter(w -> texts(w).toString().matches("\\[浦发银行, 600000, \\d+\\.\\d\\d, [+-]?\\d+\\.\\d\\d, [+-]?\\d+\\.\\d\\d%\\]")).findFirst().orElse(null));
        assertNotNull("多股同列: " + texts(minutes), cell);
        for (int id : new int[]{R.id.name, R.id.code, R.id.zxj_tv, R.id.zde_tv, R.id.zdf_tv, R.id.minute_price}) {
            seen(cell.findViewById(id));
        }
        assertTrue("the chart under the line", cell.findViewById(R.id.minute_price).getTop() >= cell.findViewById(R.id.header_ll).getBottom());
        // The three cells stand whole on the screen, one under another.
        List<StockMinuteWidget> cells = views(minutes, StockMinuteWidget.class);
        assertEquals(3, cells.size());
        for (StockMinuteWidget w : cells) {
            int[] at = new int[2];
            w.getLocationInWindow(at);
            assertTrue(texts(w) + " at " + at[1] + "+" + w.getHeight() + " on " + minutes.getHeight(), w.getHeight() > 0 && at[1] + w.getHeight() <= minutes.getHeight());
        }
        // A cell asks for its stock's quote again each 4 s (counted by its asks: an answer may bring the same price).
        String quote600000 = "2955_106-跑马灯-StockMinuteWidget-[SH600000]";
        assertAskedEachPeriod(quote600000, "浦发银行's cell", 4000);
        // The cell opens 浦发银行's chart, whose header on K线 follows the quote's price (it kept the cell's).
        clickText(cell, "浦发银行");
        android.app.Activity cellChart = started();
        clickText(cellChart.getWindow().getDecorView(), "K线");
        AppQuoteJobsTest.follows(() -> com.android.dazhihui.AppTestSupport.drawn(views(cellChart.getWindow().getDecorView(), com.android.dazhihui.ui.widget.stockchart.StockChartPriceView.class)
                .stream().filter(View::isShown).findFirst().get()), pf, "the header of 浦发银行 from 多股同列");
        cellChart.finish();
        clickText(minutes, "50ETF");
        View quote = started().getWindow().getDecorView();
        List<String> row = await(() -> texts(quote).lastIndexOf("2.800") > 5 ? texts(quote) : null); // the strike, not the spot
        assertNotNull("T-quote: " + texts(quote), row);
        assertEquals(row.toString(), 2, row.stream().filter(t -> t.matches("\\d{4}年\\d\\d月 \\(\\d+天\\)")).count());
        int strike = row.lastIndexOf("2.800");
        double spot = Double.parseDouble(((TextView) quote.findViewById(R.id.current_price_view)).getText().toString());
        double call = Double.parseDouble(row.get(strike - 5));
        double put = Double.parseDouble(row.get(strike + 5));
        assertTrue(row.toString(), call > 0 && Math.abs(put - call - (2.8 - spot)) < 0.01);
    }
}
