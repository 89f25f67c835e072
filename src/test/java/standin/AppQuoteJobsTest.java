package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.drawn;
import static com.android.dazhihui.AppTestSupport.next;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.started;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.DealDeatilActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;
import com.android.dazhihui.ui.widget.linkage.StockBondKChartLineView;
import com.android.dazhihui.ui.widget.stockchart.ConvertibleBondView;
import com.android.dazhihui.ui.widget.stockchart.FiveDayChartContainer;
import com.android.dazhihui.ui.widget.stockchart.FiveDayVolumnView;
import com.android.dazhihui.ui.widget.stockchart.KChartDetailView;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.KChartParamView;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.MinListTabView;
import com.android.dazhihui.ui.widget.stockchart.StockChartDetaisView;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPriceView;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvetor.home.search.SearchStockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The quote jobs from the start, as a user goes: the market tab's 行情 page and a row of one of
 * its rankings, which opens that stock's chart with its price, minute line (its big-order ring
 * and table: 资金流入, 总量), day and 5-minute
 * K-lines; its bottom 更多 button and each indicator's parameters behind its 参数设置; its deal detail
 * screen; a chart's details (tapped: 换手, 外盘 and the shares); search by name (a result opens its chart, whose 资讯 tab lists its news), by code (the
 * chart opens at once) and a text that matches nothing; every page of the 行情 indicator, 更多 →
 * 5分钟涨跌幅 and 决策's rankings, the 创业板 and 美股 pages' 跌幅榜; an index chart's one bottom bar and its rise/fall
 * counts and its day K-line's 金额; the 债券 page's 可转债, 质押回购 and 债券现券 rows under their headers; 搜索 → 最近浏览; a
 * convertible bond's chart with its stock, whose row opens 股债联动; a Hong Kong stock's details (换手); a structured fund's chart; 113601's
 * five days; 沪铜2602's details and side panel; the chart's 详情 and bottom bar readable on the white face and after 换肤;
 * 浦发转债's chart turned landscape: its title's code under its name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppQuoteJobsTest extends StandInAppRun {

    @Test
    public void marketRowChartAndSearch() throws Exception {
        MainScreen main = startToMainScreen().get();

        // 行情 page of the market tab: a row of the 跌幅榜 section opens that row's own stock.
        main.findViewById(R.id.bottom_menu_button_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (CompoundButton b : views(main.getWindow().getDecorView(), CompoundButton.class)) {
            if ("行情".contentEquals(b.getText())) {
                b.performClick();
            }
        }
        // 债券 tapped at once stays shown after the market pages' menu reload (5.5 s after they open).
        clickText(await(() -> main.findViewById(R.id.market_tab)), "债券");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull("债券 went back", await(() -> { View r = rowOf(main.getWindow().getDecorView(), R.id.rv_buy_back, "GC00"); return r != null && r.isShown() ? r : null; }));
        // A pull down on 港股's list (and on 沪深's below) refreshes it, a short one springs back.
        clickText(main.findViewById(R.id.market_tab), "港股");
        pullDown(main.getWindow().getDecorView(), "市场-MarketHKFragment-");
        clickText(main.findViewById(R.id.market_tab), "沪深");
        ListView list = await(() -> main.findViewById(R.id.dzh_listview) == null ? null
                : ((DzhRefreshListView) main.findViewById(R.id.dzh_listview)).getRefreshableView());
        int row = await(() -> rowAfter(list.getAdapter(), "跌幅榜"));
        pullDown(main.getWindow().getDecorView(), "市场-MarketHSFragment-");
        // Its 5分钟涨跌幅 section: the top row reads its own five-minute change, not +0.00%.
        List<String> fastest = await(() -> {
            Integer first = rowAfter(list.getAdapter(), "5分钟涨跌幅");
            List<String> t = first == null ? null : texts(list.getAdapter().getView(first, null, list));
            return t != null && !t.get(t.size() - 1).equals("+0.00%") ? t : null;
        });
        assertNotNull("5分钟涨跌幅 reads +0.00%", fastest);
        List<String> picked = texts(list.getAdapter().getView(row, null, list));
        list.getAdapter().getView(row, null, list).performClick();
        StockChartScreen chart = next(StockChartScreen.class);
        // In each frame from its first (after each task of the app) until its quote is in, its change and rate have one sign.
        StockChartPriceView price = views(chart.getWindow().getDecorView(), StockChartPriceView.class).stream().filter(View::isShown).findFirst().get();
        java.util.regex.Matcher signs = java.util.regex.Pattern.compile("^\\S+ ([+-]?)\\d+\\.\\d+ ([+-]?)\\d+\\.\\d+% ").matcher("");
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && chart.getParentFragment().getStockVo().getZxj() == 0; Thread.sleep(1)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertTrue(drawn(price), !signs.reset(drawn(price)).find() || signs.group(1).equals(signs.group(2)));
        }
        String name = picked.get(0);
        String code = picked.get(picked.size() - 3);
        StockVo stock = chartOf(chart, name, code);
        // Its bottom bar's 上证指数 follows the index as the server moves it.
        StandInData data = StandInData.load();
        TextView shIndex = views(chart.getWindow().getDecorView(), TextView.class).stream().filter(t -> t.getId() == R.id.tv_zs && t.isShown()).findFirst().get();
        follows(() -> shIndex.getText().toString(), data.byCode.get("SH000001"), "the bottom bar's 上证指数");
        // Its big-order ring: 资金流入 is the day's main-force inflow less outflow (万) that the data
        // gives the stock, and the table beside it buys and sells (总量, hands) at most the day's volume.
        StandInData.Instrument ins = data.byCode.get(stock.getCode());
        View bigOrders = views(chart.getWindow().getDecorView(), MinListTabView.class).stream().filter(View::isShown).findFirst().get();
        java.util.regex.Matcher ring = java.util.regex.Pattern.compile("资金流入 (-?\\d+)万 .* 总量 ([\\d.]+)(万|亿)? ([\\d.]+)(万|亿)? ").matcher("");
        assertNotNull("资金流入 of " + (ins.flows()[0] - ins.flows()[1]) + "万: " + drawn(bigOrders), await(() -> ring.reset(drawn(bigOrders)).find()
                && Math.abs(amount(ring.group(1), "万") - (ins.flows()[0] - ins.flows()[1]) * 1e4) < ins.amount() * 0.002 + 1e6 ? ring : null));
        assertTrue(ring.group() + " of " + ins.volume(), (amount(ring.group(2), ring.group(3)) + amount(ring.group(4), ring.group(5))) * 100 <= ins.volume() * 1.01);

        // Its day K-lines: yesterday's bar closes at the previous close of the quote.
        views(chart.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "K线".contentEquals(t.getText())).findFirst().get().performClick();
        assertEquals(Boolean.TRUE, await(() -> stock.getKData() != null && stock.getKData().length >= 100));
        // Its header follows the quote's price (it kept the row's), which the K-lines ask again at any hour.
        java.util.concurrent.Callable<String> header = () -> drawn(price);
        follows(header, data.byCode.get(stock.getCode()), "the header of " + name + " on K线");
        int[][] k = stock.getKData();
        int yesterday = k.length - (k[k.length - 1][0] == today() ? 2 : 1);
        assertEquals(stock.getCp(), k[yesterday][4]);
        // Its DDX strip under the day K-lines draws the value of the last bar.
        KChartDDEView dde = views(chart.getWindow().getDecorView(), KChartDDEView.class).stream().filter(View::isShown).findFirst().get();
        assertNotNull("DDX: " + drawn(dde), await(() -> drawn(dde).matches("DDX:-?\\d+\\.\\d{3} ") ? dde : null));
        // Its indicator panel (VOL) and the DDX strip wholly on screen, above the bottom bar, as the K-lines open.
        for (View part : new View[]{views(chart.getWindow().getDecorView(), KChartParamView.class).stream().filter(View::isShown).findFirst().get(), dde}) {
            android.graphics.Rect onScreen = new android.graphics.Rect();
            seen(part).getGlobalVisibleRect(onScreen);
            assertEquals(part.getClass().getSimpleName() + " on screen: " + onScreen, part.getHeight(), onScreen.height());
        }
        // A long press on them shows the pressed bar's details, its 换手 too (the stock's shares).
        views(chart.getWindow().getDecorView(), StockBondKChartLineView.class).stream().filter(View::isShown).findFirst().get().performLongClick();
        KChartDetailView detail = await(() -> views(chart.getWindow().getDecorView(), KChartDetailView.class).stream()
                .filter(v -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0).findFirst().orElse(null));
        // (The data's first bar has no previous close: its change reads --.)
        assertNotNull("K-line details: " + drawn(detail), await(() -> drawn(detail).matches("(?s).* 换手: \\d+\\.\\d\\d% .*") ? detail : null));
        // Its 金额 is the bar's 成交量 (hands; a STAR stock's in shares, 股) at about its close.
        java.util.regex.Matcher kBar = java.util.regex.Pattern.compile("^\\S+ \\S+ \\S+ ([\\d.]+) .*成交量: ([\\d.]+)(万|亿)? 金额: ([\\d.]+)(万|亿)? ").matcher(drawn(detail));
        assertTrue(drawn(detail), kBar.find() && Math.abs(amount(kBar.group(2), kBar.group(3)) * (com.android.dazhihui.util.StockHelper.isKeChuang(stock) ? 1 : 100) * Double.parseDouble(kBar.group(1))
                / amount(kBar.group(4), kBar.group(5)) - 1) < 0.1);
        // Its 5分钟 K-lines: the axis dates the bars today, from their packed minute times.
        clickText(chart.getWindow().getDecorView(), "分钟");
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "5分钟");
        StockBondKChartLineView kLines = views(chart.getWindow().getDecorView(), StockBondKChartLineView.class).stream()
                .filter(View::isShown).findFirst().get();
        String axis = new java.text.SimpleDateFormat("MM/dd ", java.util.Locale.US).format(new java.util.Date());
        assertNotNull("5分钟 axis: " + drawn(kLines), await(() -> drawn(kLines).matches("(?s).*" + axis + "\\d\\d:\\d\\d.*") ? kLines : null));

        // Its five-day chart: five days of minute lines, today's from the previous close, drawn with their dates.
        views(chart.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "五日".contentEquals(t.getText())).findFirst().get().performClick();
        StockVo.FiveDayData[] days = await(() -> stock.getFiveDayDatas()[0] != null ? stock.getFiveDayDatas() : null);
        assertNotNull("five-day chart", days);
        assertEquals(stock.getCp(), days[4].closePrice);
        String fiveDays = drawn(chart.getWindow().getDecorView());
        assertTrue(fiveDays, fiveDays.contains(String.format("%d/%02d/%02d", days[0].dateTime / 10000, days[0].dateTime / 100 % 100, days[0].dateTime % 100)));
        fiveDayBars(chart, stock);

        // The bottom 更多 button opens its menu.
        chart.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView menu = pop.getContentView().findViewById(R.id.trade_list);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            items.addAll(texts(menu.getAdapter().getView(i, null, menu)));
        }
        assertTrue(items.toString(), items.contains("分享") && items.contains("预警"));
        // Its 参数设置 → each indicator's 参数 (W&R's too): a header with its back button and title,
        // and each field labelled with its value (DMA's three were empty).
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (texts(item).contains("参数设置")) {
                menu.performItemClick(item, i, i);
            }
        }
        Activity indicators = started();
        List<String> indicatorPages = new ArrayList<>();
        for (ListView rowsOf : views(indicators.getWindow().getDecorView(), ListView.class)) {
            for (int i = 0; i < rowsOf.getAdapter().getCount(); i++) {
                View r = rowsOf.getAdapter().getView(i, null, rowsOf);
                for (TextView t : views(r, TextView.class)) {
                    if ("参数".contentEquals(t.getText()) && t.getVisibility() == View.VISIBLE) {
                        t.performClick();
                        Activity page = started();
                        AppTestSupport.pause();
                        assertTrue(page.findViewById(R.id.header).getHeight() > 0 && page.findViewById(R.id.head_menu_left).getHeight() > 0);
                        List<String> shown = texts(page.getWindow().getDecorView());
                        indicatorPages.add(shown.get(0));
                        assertTrue(shown.toString(), String.join(" ", shown).matches(".+参数 重置( [A-Z]+\\d? \\d+)+.*"));
                        page.findViewById(R.id.head_menu_left).performClick();
                        assertTrue(page.isFinishing());
                    }
                }
            }
        }
        assertEquals(java.util.Arrays.asList("VOL参数", "MACD参数", "KDJ参数", "RSI参数", "W&R参数", "DMA参数", "BIAS参数", "CCI参数", "BOLL参数"), indicatorPages);
        pop.dismiss();

        // The minute page's side panel: a tap turns it to the deals, whose button opens the deal
        // detail screen with the day's ticks.
        views(chart.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "分时".contentEquals(t.getText()) && t.isShown()).findFirst().get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on 分时 it follows too, in the stand-in's session (the minute chart asks again only until its day is in).
        java.time.LocalTime clock = java.time.LocalTime.now();
        if (!clock.isBefore(java.time.LocalTime.of(9, 30)) && clock.isBefore(java.time.LocalTime.of(14, 57))) {
            follows(header, data.byCode.get(stock.getCode()), "the header of " + name + " after K线");
        }
        views(chart.getWindow().getDecorView(), MinChartDetailSwitchView.class).stream()
                .filter(View::isShown).findFirst().get().performClick();
        await(() -> views(chart.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "查看更多详情".contentEquals(t.getText()) && t.isShown()).findFirst().orElse(null)).performClick();
        DealDeatilActivity deals = next(DealDeatilActivity.class);
        View ticks = deals.findViewById(R.id.onebyone);
        String drawnTicks = await(() -> drawn(ticks).matches("(?s).*\\d\\d:\\d\\d:00 .*") ? drawn(ticks) : null);
        assertNotNull("deal detail: " + drawn(ticks), drawnTicks);
        deals.finish();

        // Search from the market tab: a name lists its stocks, a tap opens the chart of one.
        chart.finish();
        SearchStockActivity search = search(main);
        EditText edit = search.findViewById(R.id.editCode);
        edit.setText("平安");
        RecyclerView results = search.findViewById(R.id.recycler);
        List<String> found = await(() -> rows(results).toString().contains("平安银行") ? rows(results) : null);
        assertNotNull("search results for 平安: " + rows(results), found);
        assertTrue(found.toString(), found.toString().contains("000001") && found.toString().contains("中国平安"));
        holder(results, found.indexOf("平安银行") / 3).itemView.performClick();
        StockChartScreen pingAn = next(StockChartScreen.class);
        chartOf(pingAn, "平安银行", "000001");
        // Its 资讯 tab lists the stock's news from the news host (through the host's web proxy).
        clickText(pingAn.getWindow().getDecorView(), "资讯");
        assertNotNull("资讯: " + texts(pingAn.getWindow().getDecorView()), await(() ->
                texts(pingAn.getWindow().getDecorView()).contains("平安银行发布季度经营公告") ? pingAn : null));

        // A text that matches nothing leaves the result list empty; a code opens its chart at once.
        search = search(main);
        edit = search.findViewById(R.id.editCode);
        RecyclerView none = search.findViewById(R.id.recycler);
        // The list is 最近访问 (empty until it comes) until the answer: it is waited for first, so the empty list is the answer's.
        assertNotNull(rows(none).toString(), await(() -> rows(none).contains("平安银行") ? none : null));
        edit.setText("999999");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, await(() -> none.getAdapter().getItemCount() == 0));
        edit.setText("600000");
        assertNotNull(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()));
        StockChartScreen pufa = next(StockChartScreen.class);
        StockVo pufaStock = chartOf(pufa, "浦发银行", "600000");
        // Its top details: 总市值 and 换手 from the stock's shares.
        StockChartDetaisView top = views(pufa.getWindow().getDecorView(), StockChartDetaisView.class).stream().filter(View::isShown).findFirst().get();
        assertNotNull("top details: " + drawn(top), await(() -> drawn(top).matches("(?s).* 总市值 \\d+\\.\\d\\d亿 换手 \\d+\\.\\d\\d% .*") ? top : null));
        // A tap on them opens all the details: 换手 and 外盘 computed, the circulating and total shares.
        top.performClick();
        View all = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> details = await(() -> texts(all).contains("总股本") ? texts(all) : null);
        assertNotNull("details: " + texts(all), details);
        // On the white face the app starts with, its labels are readable on the pop-up, and the bottom bar's 加自选 as its 买入.
        assertEquals(Collections.emptyList(), AppTestSupport.unreadable(all));
        assertEquals(Collections.emptyList(), AppTestSupport.unreadable(pufa.findViewById(R.id.stockbottomfastwidget)));
        for (String label : new String[]{"换手", "外盘", "流通股", "总股本"}) {
            assertTrue(details.toString(), details.get(details.indexOf(label) + 1).matches("\\d+(\\.\\d+)?(%|万|亿)?"));
        }
        // 涨停 and 跌停 its previous close (昨收) ± 10%, a 主板 stock's limit.
        double close = Double.parseDouble(details.get(details.indexOf("昨收") + 1));
        assertEquals(details.toString(), String.format(java.util.Locale.US, "%.2f %.2f", close * 1.1, close * 0.9), details.get(details.indexOf("涨停") + 1) + " " + details.get(details.indexOf("跌停") + 1));
        // 总手, 金额, 内盘 and 外盘 in 万 or 亿 as the top details give them (the data's 600000 trades above 20,000 hands at any hour).
        for (String label : new String[]{"总手", "金额", "内盘", "外盘"}) {
            assertTrue(label + ": " + details, details.get(details.indexOf(label) + 1).matches("\\d+(\\.\\d+)?(万|亿)"));
        }
        // Its five-day chart, a third stock chart of the session, has its five days.
        views(pufa.getWindow().getDecorView(), TextView.class).stream().filter(t -> "五日".contentEquals(t.getText())).findFirst().get().performClick();
        assertNotNull("五日 of 600000", await(() -> java.util.Arrays.stream(pufaStock.getFiveDayDatas()).allMatch(java.util.Objects::nonNull) ? pufaStock : null));
        fiveDayBars(pufa, pufaStock);
        bigOrderAverages(main, pufa, pufaStock);
        // A convertible bond whose minutes have no volume (星河转债) has its five days too.
        search = search(main);
        ((EditText) search.findViewById(R.id.editCode)).setText("113601");
        assertNotNull(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()));
        StockChartScreen xingHe = next(StockChartScreen.class);
        StockVo xingHeStock = chartOf(xingHe, "星河转债", "113601");
        clickText(xingHe.getWindow().getDecorView(), "五日");
        assertNotNull("五日 of 113601", await(() -> java.util.Arrays.stream(xingHeStock.getFiveDayDatas()).allMatch(java.util.Objects::nonNull) ? xingHeStock : null));
        xingHe.finish();
        // A future (沪铜2602): its top details and the side panel's two pages give each label its figure.
        search = search(main);
        ((EditText) search.findViewById(R.id.editCode)).setText("沪铜");
        RecyclerView futures = search.findViewById(R.id.recycler);
        assertNotNull(await(() -> rows(futures).contains("沪铜2602") ? futures : null));
        holder(futures, rows(futures).indexOf("沪铜2602") / 3).itemView.performClick();
        StockChartScreen copper = next(StockChartScreen.class);
        assertNotNull(await(() -> drawn(copper.findViewById(R.id.stockchart_info)).contains("沪铜2602") ? copper : null));
        StockVo copperStock = copper.getParentFragment().getStockVo();
        StockChartDetaisView copperTop = views(copper.getWindow().getDecorView(), StockChartDetaisView.class).stream().filter(View::isShown).findFirst().get();
        java.util.regex.Matcher topFigures = java.util.regex.Pattern.compile("最高 (\\d+) 最低 (\\d+) 今开 (\\d+) 昨收 (\\d+) 均价 \\d+ 振幅 \\d+\\.\\d\\d% ").matcher("");
        assertNotNull("沪铜2602's top details: " + drawn(copperTop), await(() -> topFigures.reset(drawn(copperTop)).find()
                && Integer.parseInt(topFigures.group(1)) == copperStock.getmUp() && Integer.parseInt(topFigures.group(2)) == copperStock.getmDp()
                && Integer.parseInt(topFigures.group(3)) == copperStock.getmOp() && Integer.parseInt(topFigures.group(4)) == copperStock.getCp() ? topFigures : null));
        // Its side panel: 卖价 and 买价 the levels a tick (1) above and below 最新, then 涨跌 from 昨结 (the close of a
        // commodity future); 持仓量 moves from the data's open interest, 日增 is 持仓量 less it, 结算 the day's average; a tap, 最高 and 最低.
        StandInData.Instrument copperData = data.byCode.get("SFCU2602");
        MinChartDetailSwitchView side = views(copper.getWindow().getDecorView(), MinChartDetailSwitchView.class).stream().filter(View::isShown).findFirst().get();
        java.util.regex.Matcher one = java.util.regex.Pattern.compile("^卖价 (\\d+) \\d+ 买价 (\\d+) \\d+ 最新 (\\d+) 涨幅 -?\\d+\\.\\d\\d% 涨跌 (-?\\d+) 均价 (\\d+) 总手 \\S+ 现手 \\d+ "
                + "持仓量 (\\d+) 增仓 (-?\\d+|--) 日增 (-?\\d+|--) 结算 (\\d+) 昨结 (\\d+) $").matcher("");
        assertNotNull("沪铜2602's panel: " + drawn(side), await(() -> one.reset(drawn(side)).find() && Integer.parseInt(one.group(1)) == Integer.parseInt(one.group(3)) + 1
                && Integer.parseInt(one.group(2)) == Integer.parseInt(one.group(3)) - 1 && Integer.parseInt(one.group(4)) == Integer.parseInt(one.group(3)) - copperStock.getCp() ? one : null));
        int held = Integer.parseInt(one.group(6));
        assertTrue(one.group(), Math.abs(held - copperData.openInterest) <= copperData.openInterest * 0.02 + 1 && one.group(5).equals(one.group(9))
                && held - copperData.openInterest == (one.group(8).equals("--") ? 0 : Integer.parseInt(one.group(8)))
                && Integer.parseInt(one.group(10)) == copperData.prevSettle && copperStock.getCp() == copperData.prevSettle);
        // All its rows on screen (结算 and 昨结 fell off below the page under a header taller than the chart leaves for it), and the bottom bar's 加自选 whole beside four more.
        android.graphics.Rect sideShown = new android.graphics.Rect();
        assertNotNull(sideShown + " of " + side.getHeight(), await(() -> side.getGlobalVisibleRect(sideShown) && sideShown.height() == side.getHeight() ? side : null));
        String copperBar = drawn(copper.findViewById(R.id.stockbottomfastwidget));
        assertTrue(copperBar, copperBar.contains(" 加自选 预警 刷新 分享 更多 "));
        side.performClick();
        java.util.regex.Matcher two = java.util.regex.Pattern.compile(" 最高 (\\d+) 最低 (\\d+) 昨收 (\\d+) 振幅 ").matcher(drawn(side));
        assertTrue(drawn(side), two.find() && Integer.parseInt(two.group(1)) == copperStock.getmUp() && Integer.parseInt(two.group(2)) == copperStock.getmDp()
                && Integer.parseInt(two.group(3)) == copperData.close);
        copper.finish();
        // A STAR stock's code: its chart's title is tagged 科创, its top details are the STAR market's (盘后量, no 总手).
        search = search(main);
        ((EditText) search.findViewById(R.id.editCode)).setText("688981");
        assertNotNull(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()));
        StockChartScreen star = next(StockChartScreen.class);
        StockVo starStock = chartOf(star, "中芯国际", "688981");
        assertTrue(drawn(star.findViewById(R.id.stockchart_info)), drawn(star.findViewById(R.id.stockchart_info)).contains(" 科创 "));
        String starTop = drawn(views(star.getWindow().getDecorView(), StockChartDetaisView.class).stream().filter(View::isShown).findFirst().get());
        assertTrue(starTop, starTop.contains(" 盘后量 ") && !starTop.contains("总手"));
        // Its volumes count shares (股, as the tip data's kcbshougu chooses): the minute chart reads 量 and 现股,
        // and a pressed day K-line bar's 成交量 at its close comes to about the bar's 金额.
        View starVol = views(star.getWindow().getDecorView(), com.android.dazhihui.ui.widget.stockchart.MinChartTradeVolumnView.class).stream().filter(View::isShown).findFirst().get();
        assertNotNull("688981's minute volume: " + drawn(starVol), await(() -> drawn(starVol).matches("(?s).* 量: \\d+ 现股: \\d+ .*") ? starVol : null));
        views(star.getWindow().getDecorView(), TextView.class).stream().filter(t -> "K线".contentEquals(t.getText())).findFirst().get().performClick();
        assertEquals(Boolean.TRUE, await(() -> starStock.getKData() != null && starStock.getKData().length >= 100));
        views(star.getWindow().getDecorView(), StockBondKChartLineView.class).stream().filter(View::isShown).findFirst().get().performLongClick();
        java.util.regex.Matcher starBar = java.util.regex.Pattern.compile("^\\S+ \\S+ \\S+ ([\\d.]+) .*成交量: ([\\d.]+)(万|亿)? 金额: ([\\d.]+)(万|亿)? ").matcher("");
        assertNotNull("688981's K-line details", await(() -> views(star.getWindow().getDecorView(), KChartDetailView.class).stream()
                .filter(View::isShown).anyMatch(v -> starBar.reset(drawn(v)).find()) ? starBar : null));
        assertEquals(starBar.group(), 1, amount(starBar.group(2), starBar.group(3)) * Double.parseDouble(starBar.group(1)) / amount(starBar.group(4), starBar.group(5)), 0.1);
        // Its 详情 pop-up gives each label its own value: 总股, its volume in 股 as the K-line's (金额 / 总股 between 最低 and 最高),
        // 盘后量 and 盘后额 the after-hours session's, which has no trades at the stand-in (--).
        views(star.getWindow().getDecorView(), StockChartDetaisView.class).stream().filter(View::isShown).findFirst().get().performClick();
        View starAll = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> starDetails = await(() -> texts(starAll).contains("盘后额") ? texts(starAll) : null);
        assertNotNull("688981's details: " + texts(starAll), starDetails);
        java.util.function.ToDoubleFunction<String> figure = label -> {
            String text = starDetails.get(starDetails.indexOf(label) + 1);
            return amount(text.replaceAll("[万亿]", ""), text.replaceAll("[^万亿]", ""));
        };
        double starPrice = figure.applyAsDouble("金额") / figure.applyAsDouble("总股");
        assertTrue(starDetails.toString(), starPrice >= figure.applyAsDouble("最低") * 0.99 && starPrice <= figure.applyAsDouble("最高") * 1.01);
        assertEquals(starDetails.toString(), "--", starDetails.get(starDetails.indexOf("盘后量") + 1));
        // Past its listing period (上市初期) its 涨停 and 跌停 are 昨收 ± 20%, a STAR stock's limit.
        double starClose = figure.applyAsDouble("昨收");
        assertEquals(starDetails.toString(), String.format(java.util.Locale.US, "%.2f %.2f", starClose * 1.2, starClose * 0.8),
                starDetails.get(starDetails.indexOf("涨停") + 1) + " " + starDetails.get(starDetails.indexOf("跌停") + 1));
        star.finish();

        // The 创业板 and 美股 pages: each 跌幅榜 lists ten stocks of its own market, the most falling first.
        View root = main.getWindow().getDecorView();
        clickText(root, "行情");
        AppTestSupport.pause();
        // Every page of the 行情 indicator opens, after the charts (a run that ended in a hang
        // before); the index cards of 债券 and 新三板 show no placeholder text.
        List<TextView> pages = views(main.findViewById(R.id.market_tab), TextView.class);
        for (TextView page : pages) {
            page.performClick();
            AppTestSupport.pause();
            assertTrue(page.getText() + ": " + texts(root), !texts(root).contains("左"));
        }
        // 更多 → 5分钟涨跌幅: its 沪深A股 tab lists the A shares, the fastest five-minute riser first.
        clickText(main.findViewById(R.id.market_tab), "更多");
        clickText(root, "5分钟涨跌幅");
        Activity fastest5 = started();
        String speeds = await(() -> AppTestSupport.tableRows(fastest5).split("\n").length >= 20 ? AppTestSupport.tableRows(fastest5) : null);
        assertNotNull("5分钟涨跌幅: " + AppTestSupport.tableRows(fastest5), speeds);
        String[] speedRows = speeds.split("\n");
        assertTrue(speeds, rate(java.util.Arrays.asList(speedRows[0].split(", ")[4])) >= rate(java.util.Arrays.asList(speedRows[1].split(", ")[4])));
        fastest5.finish();
        // 更多 → 决策: each ranking tab lists the A shares by its column (资金流 by the net inflow,
        // 跌幅排名 the most falling first).
        clickText(main.findViewById(R.id.market_tab), "更多");
        clickText(root, "决策");
        Activity decisions = started();
        for (String tab : new String[]{"涨幅排名", "资金流", "跌幅排名", "5分钟涨跌幅", "成交额排名"}) {
            clickText(decisions.getWindow().getDecorView(), tab);
            String ranked = await(() -> AppTestSupport.tableRows(decisions).split("\n").length >= 20 ? AppTestSupport.tableRows(decisions) : null);
            assertNotNull(tab + ": " + AppTestSupport.tableRows(decisions), ranked);
            String[] r = ranked.split("\n");
            assertTrue(tab + ": " + ranked, !tab.equals("跌幅排名") || rate(java.util.Arrays.asList(r[0].split(", ")[2])) <= rate(java.util.Arrays.asList(r[1].split(", ")[2])));
        }
        decisions.finish();
        clickText(main.findViewById(R.id.market_tab), "沪深");
        clickText(root, "创业板");
        List<List<String>> cyb = await(() -> section(root, "上市初期", "跌幅榜"));
        clickText(root, "美股");
        List<List<String>> us = await(() -> section(root, "美股指数", "跌幅榜"));
        assertFalling(cyb, "30\\d{4}");
        assertFalling(us, "[A-Z]+");
        // 债券: a 可转债 row's bond and stock quotes stand under 转债报价 and 正股报价; a 质押回购
        // row's days held (GC007: 7天) and due date under 占款天数 and 到期日; a 债券现券 row's cells under theirs.
        clickText(main.findViewById(R.id.market_tab), "债券");
        View gc007 = await(() -> rowOf(root, R.id.rv_buy_back, "GC007"));
        assertNotNull("质押回购: " + texts(root), gc007);
        assertUnder(root, "占款天数", gc007.findViewById(R.id.tv_count), "7天");
        assertUnder(root, "到期日", gc007.findViewById(R.id.tv_date), "\\d{4}/\\d\\d/\\d\\d");
        // The rows sort by change, which moves with the time of day: take 浦发转债 (星河转债's stock isn't listed: --).
        View convertible = await(() -> rowOf(root, R.id.rv_convertible, "浦发转债"));
        assertNotNull("可转债: " + texts(root), convertible);
        assertUnder(root, "转债报价", convertible.findViewById(R.id.tv_bond_ratio), "-?\\d+\\.\\d\\d%");
        // Its stock's quote is the price of the stock the data gives that bond (浦发转债: 浦发银行).
        TextView stockPrice = convertible.findViewById(R.id.tv_stock_price);
        assertUnder(root, "正股报价", stockPrice, "\\d+\\.\\d\\d");
        String bondName = "浦发转债";
        StandInData.Instrument underlying = data.byCode.get(data.instruments.stream().filter(b -> b.name.equals(bondName)).findFirst().get().underlying);
        double stockQuote = underlying.price() / Math.pow(10, underlying.decLen);
        assertEquals(bondName, stockQuote, Double.parseDouble(stockPrice.getText().toString()), stockQuote * 0.01);
        // A 债券现券 row: each of its seven cells under the header that names it.
        View cashHeader = root.findViewById(R.id.bond_cash_header);
        for (String[] bond : new String[][]{{"沪市", "国债1610", "019547", "2\\.74%", "30\\.00亿"}, {"深市", "国债1910", "101910", "3\\.12%", "21\\.00亿"}}) {
            clickText(cashHeader, bond[0]);
            View cash = await(() -> rowOf(root, R.id.rv_bond_cash, bond[1]));
            assertNotNull("债券现券: " + texts(root), cash);
            String[][] cashCells = {{"名称", "tv_stock_code", bond[2]}, {"最新", "tv_new_price", "\\d+\\.\\d{3}"},
                    {"收益率", "tv_yield_ratio", "-?\\d+\\.\\d\\d%"}, {"票息", "tv_inst", bond[3]}, {"期限", "tv_deadline", "\\d+\\.\\d\\d年"},
                    {"余额", "tv_usable_money", bond[4]}, {"评级", "tv_rank", "AAA/AAA"}};
            for (String[] c : cashCells) {
                assertUnder(cashHeader, c[0], cash.findViewById(cash.getResources().getIdentifier(c[1], "id", main.getPackageName())), c[2]);
            }
            // Its 收益率 is the yield to maturity of its price and its own 票息 and 期限: the yearly 票息 until the 100 repaid at the
            // end of its 期限, discounted at that yield, less the interest accrued since the last 票息, come to the price
            // (1/100 % of yield moves it by under 0.1).
            java.util.function.ToDoubleFunction<Integer> cell = id -> Double.parseDouble(((TextView) cash.findViewById(id)).getText().toString().replaceAll("[%年]", ""));
            double yield = cell.applyAsDouble(R.id.tv_yield_ratio) / 100;
            double years = cell.applyAsDouble(R.id.tv_deadline);
            double worth = 100 / Math.pow(1 + yield, years) - cell.applyAsDouble(R.id.tv_inst) * (Math.ceil(years) - years);
            for (double t = years; t > 0; t--) {
                worth += cell.applyAsDouble(R.id.tv_inst) / Math.pow(1 + yield, t);
            }
            assertEquals(texts(cash).toString(), cell.applyAsDouble(R.id.tv_new_price), worth, 0.06);
            // Its header's 更多 lists the bonds of that market under its title; a row opens its chart.
            clickText(cashHeader, "更多");
            Activity more = next(com.android.dazhihui.ui.widget.stockchart.bond.activitys.MarketBondListActivity.class);
            String listed = await(() -> AppTestSupport.tableRows(more).contains(bond[1]) ? AppTestSupport.tableRows(more) : null);
            assertTrue(texts(more.getWindow().getDecorView()) + AppTestSupport.tableRows(more), texts(more.getWindow().getDecorView()).contains(bond[0] + "债券")
                    && listed != null && !listed.contains(bond[0].equals("沪市") ? "国债1910" : "国债1610"));
            // Its 交易状态 (the last column) is the exchange's at the hour: 连续交易 in the session, 已闭市 after 15:00.
            assertNotNull(AppTestSupport.tableRows(more), await(() -> {
                int at = java.time.LocalTime.now().toSecondOfDay();
                String state = at < 9 * 3600 + 1800 ? "开盘前" : at < 11 * 3600 + 1800 ? "连续交易" : at < 13 * 3600 ? "休市" : at < 15 * 3600 ? "连续交易" : "已闭市";
                return java.util.Arrays.stream(AppTestSupport.tableRows(more).split("\n")).allMatch(r -> r.endsWith(", " + state + "]")) ? state : null;
            }));
            com.android.dazhihui.ui.widget.TableLayoutGroup table = views(more.getWindow().getDecorView(), com.android.dazhihui.ui.widget.TableLayoutGroup.class).get(0);
            // Its rows, the bond's name among them, are readable on the page.
            assertEquals(drawn(table), "[]", AppTestSupport.unreadable(table).toString());
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                table.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, table.getWidth() / 2f, table.getHeaderHeight() + table.getContentHeight() / 2f, 0));
            }
            StockChartScreen bondChart = next(StockChartScreen.class);
            chartOf(bondChart, bond[1], bond[2]);
            bondChart.finish();
            more.finish();
        }
        // 可转债's 更多 lists the data's convertibles under 可转债; 质押回购's the repos of the market whose tab
        // is chosen, under 沪市回购 or 深市回购; its first row opens that row's chart.
        for (String tab : new String[]{"", "沪市", "深市"}) {
            View section = root.findViewById(tab.isEmpty() ? R.id.convertible_header : R.id.buy_back_header);
            if (!tab.isEmpty()) {
                clickText(section, tab);
            }
            List<String> names = data.instruments.stream().filter(b -> tab.isEmpty() ? b.type == 12 : b.type == 15 && b.code.startsWith(tab.equals("沪市") ? "SH" : "SZ"))
                    .map(b -> b.name).collect(java.util.stream.Collectors.toList());
            clickText(section, "更多");
            Activity bondList = next(com.android.dazhihui.ui.widget.stockchart.bond.activitys.MarketBondListActivity.class);
            String listed = await(() -> AppTestSupport.tableRows(bondList).split("\n").length == names.size() && names.stream().allMatch(AppTestSupport.tableRows(bondList)::contains) ? AppTestSupport.tableRows(bondList) : null);
            assertTrue(texts(bondList.getWindow().getDecorView()) + AppTestSupport.tableRows(bondList) + names,
                    listed != null && texts(bondList.getWindow().getDecorView()).contains(tab.isEmpty() ? "可转债" : tab + "回购"));
            com.android.dazhihui.ui.widget.TableLayoutGroup table = views(bondList.getWindow().getDecorView(), com.android.dazhihui.ui.widget.TableLayoutGroup.class).get(0);
            com.android.dazhihui.ui.widget.TableLayoutGroup.TableLayoutData first = table.getDataModel().get(0);
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                table.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, table.getWidth() / 2f, table.getHeaderHeight() + table.getContentHeight() / 2f, 0));
            }
            StockChartScreen rowChart = next(StockChartScreen.class);
            String titled = await(() -> drawn(rowChart.findViewById(R.id.stockchart_info)).contains(first.rowData[0]) ? drawn(rowChart.findViewById(R.id.stockchart_info)) : null);
            assertTrue(first.rowData[0] + " " + first.stockCode + ": " + titled, titled != null && titled.contains(first.stockCode));
            rowChart.finish();
            // Its rows come by 最新, the smallest first (最新▲); on 可转债 tapping 最新 reverses them, tapping 收益率 lists them by it, the biggest first.
            String[][] steps = {{"", "1", "1"}, {"最新", "1", "-1"}, {"收益率", "2", "-1"}};
            for (String[] step : tab.isEmpty() ? steps : new String[][]{steps[0]}) {
                if (!step[0].isEmpty()) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a look first: two taps at once make a double tap
                    AppTestSupport.tap(table, step[0]);
                }
                int c = Integer.parseInt(step[1]);
                Boolean ordered = await(() -> {
                    double[] v = table.getDataModel().stream().mapToDouble(r -> Double.parseDouble(r.rowData[c].replace("%", "").replace("--", "0")) * Integer.parseInt(step[2])).toArray();
                    return v.length == names.size() && java.util.stream.IntStream.range(1, v.length).allMatch(i -> v[i - 1] <= v[i]);
                });
                assertEquals(step[0] + " " + AppTestSupport.tableRows(bondList), Boolean.TRUE, ordered);
            }
            bondList.finish();
        }
        // 套利 stays chosen through a second visit (after 沪深); all three 可转债 rows of the data are shown, under its columns.
        clickText(root.findViewById(R.id.convertible_header), "套利");
        AppTestSupport.pause();
        assertEquals("涨幅榜 unchosen", "[]", AppTestSupport.unreadable(root.findViewById(R.id.convertible_header)).toString());
        clickText(main.findViewById(R.id.market_tab), "沪深");
        AppTestSupport.pause();
        clickText(main.findViewById(R.id.market_tab), "债券");
        List<View> bonds = await(() -> { List<View> r = data.instruments.stream().filter(b -> b.type == 12).map(b -> rowOf(root, R.id.rv_convertible, b.name))
                .filter(v -> v != null && v.isShown() && v.getHeight() > 0 && v.findViewById(R.id.tv_bond_space).getWidth() > 0).collect(java.util.stream.Collectors.toList()); return r.size() == 3 ? r : null; });
        assertNotNull("可转债: " + texts(root), bonds);
        assertUnder(root, "溢价率", bonds.get(0).findViewById(R.id.tv_bond_space), "-?\\d+\\.\\d\\d%");

        // An index chart shows one bottom bar, with one 加自选.
        LinkageJumpUtil.gotoStockChart(main, "SH000001");
        View index = next(StockChartScreen.class).getWindow().getDecorView();
        List<String> bar = await(() -> texts(index).contains("加自选") ? texts(index) : null);
        assertEquals(String.valueOf(bar), 1, Collections.frequency(bar, "加自选"));
        // Its 上涨 / 平盘 / 下跌 counts are the market's.
        List<String> breadth = await(() -> texts(index).get(texts(index).indexOf("上涨") + 1).matches("\\d+") ? texts(index) : null);
        assertNotNull("上涨 counts: " + texts(index), breadth);
        assertTrue(breadth.toString(), breadth.get(breadth.indexOf("下跌") + 1).matches("\\d+"));
        // Its 资金净流入 (2955 0x1140) is the day's main-force inflow less outflow that the data gives the index.
        java.util.regex.Matcher net = java.util.regex.Pattern.compile("资金净流入 (-?[\\d.]+)(万|亿) ").matcher("");
        assertNotNull("资金净流入: " + texts(index), await(() -> net.reset(String.join(" ", texts(index)) + " ").find() ? net : null));
        StandInData.Instrument sh = data.byCode.get("SH000001");
        assertEquals(net.group(), (sh.flows()[0] - sh.flows()[1]) * 1e4, amount(net.group(1), net.group(2)), sh.amount() * 0.002 + 1e6);
        // Its day K-line's 金额 is a day's turnover of the market (under 10000亿), not its volume priced at the index points.
        views(index, TextView.class).stream().filter(t -> "K线".contentEquals(t.getText())).findFirst().get().performClick();
        StockBondKChartLineView indexBars = await(() -> views(index, StockBondKChartLineView.class).stream().filter(View::isShown).findFirst().orElse(null));
        // (pressed again until its bars are in)
        String indexBar = await(() -> indexBars.performLongClick() ? views(index, KChartDetailView.class).stream()
                .filter(v -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0).map(AppTestSupport::drawn).filter(d -> d.contains("金额: ")).findFirst().orElse(null) : null);
        java.util.regex.Matcher turnover = java.util.regex.Pattern.compile("金额: ([\\d.]+)亿 ").matcher(String.valueOf(indexBar));
        assertTrue(indexBar, turnover.find() && Double.parseDouble(turnover.group(1)) < 10000);

        // 搜索 → 最近浏览 lists the charts viewed.
        SearchStockActivity recent = search(main);
        List<String> browsed = await(() -> rows(recent.findViewById(R.id.recycler)).contains("浦发银行") ? rows(recent.findViewById(R.id.recycler)) : null);
        assertNotNull("最近浏览: " + rows(recent.findViewById(R.id.recycler)), browsed);
        assertTrue(browsed.toString(), browsed.containsAll(java.util.Arrays.asList("上证指数", "浦发银行", "平安银行")));

        // A convertible bond's chart shows its conversion value and premium and the stock it
        // converts into, with that stock's price, on a row on screen (drawn in a layer of its own).
        LinkageJumpUtil.gotoStockChart(main, "SH110059");
        View bond = next(StockChartScreen.class).getWindow().getDecorView();
        String bondChart = "(?s).* 转股价值 \\d+\\.\\d{3} 溢价率 -?\\d+\\.\\d\\d% .*";
        assertNotNull("the bond's chart: " + drawn(bond), await(() -> drawn(bond).matches(bondChart) && views(bond, ConvertibleBondView.class).stream()
                .anyMatch(v -> v.isShown() && drawn(v).matches("浦发银行 \\d+\\.\\d\\d -?\\d+\\.\\d\\d% .*")) ? bond : null));
        // Tapped, it opens 股债联动: the bond over its stock, each at the server's price, its change and rate from the data's close.
        AppTestSupport.tap(views(bond, ConvertibleBondView.class).stream().filter(View::isShown).findFirst().get());
        Activity linkageScreen = next(com.android.dazhihui.ui.screen.stock.linkage.StockBondLinkageScreen.class);
        View linkage = linkageScreen.getWindow().getDecorView();
        // (what the page shows: its bond's and stock's charts that stand on screen)
        java.util.function.Function<View, String> shown = page -> views(page, com.android.dazhihui.ui.widget.linkage.StockBondContainer.class).stream()
                .filter(c -> c.isShown() && c.getGlobalVisibleRect(new android.graphics.Rect())).map(AppTestSupport::drawn).collect(java.util.stream.Collectors.joining());
        for (StandInData.Instrument pair : List.of(data.byCode.get("SH110059"), data.byCode.get("SH600000"))) {
            java.util.regex.Matcher quote = java.util.regex.Pattern.compile(" " + pair.code.substring(2) + " (\\d+\\.\\d+) (-?\\d+\\.\\d+) (-?\\d+\\.\\d\\d)% ").matcher("");
            assertNotNull(pair.name + ": " + shown.apply(linkage), await(() -> quote.reset(shown.apply(linkage)).find() ? quote : null));
            double previous = pair.close / Math.pow(10, pair.decLen);
            double last = Double.parseDouble(quote.group(1));
            assertEquals(quote.group(), pair.price() / Math.pow(10, pair.decLen), last, previous * 0.005);
            assertEquals(quote.group(), previous, last - Double.parseDouble(quote.group(2)), 1e-6);
            assertEquals(quote.group(), (last / previous - 1) * 100, Double.parseDouble(quote.group(3)), 0.006);
        }
        // Both minute charts stand on screen at a height that shows them, the table of pairs below them; its texts read
        // at 3:1 or more. One pair: no triangle.
        List<View> lines = views(linkage, com.android.dazhihui.ui.widget.linkage.StockBondMinPriceView.class).stream()
                .filter(v -> v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())).collect(java.util.stream.Collectors.toList());
        assertEquals(String.valueOf(lines), 2, lines.size());
        for (View line : lines) {
            assertTrue(line.getHeight() + " px", seen(line).getHeight() >= 100);
        }
        View pairs = linkage.findViewById(R.id.table_layout_group);
        int[] chartsAt = new int[2], tableAt = new int[2];
        linkage.findViewById(R.id.stock_bond_view_pager).getLocationInWindow(chartsAt);
        pairs.getLocationInWindow(tableAt);
        assertTrue(chartsAt[1] + " " + tableAt[1], tableAt[1] >= chartsAt[1] + linkage.findViewById(R.id.stock_bond_view_pager).getHeight());
        assertNotNull(AppTestSupport.tableRows(linkageScreen), await(() -> AppTestSupport.tableRows(linkageScreen).contains("浦发转债") ? pairs : null));
        // Its table, as 综合分析's below, draws columns 1 and 2 (转债报价, 正股报价) each as price over rate, the server's price,
        // less its change the data's close.
        java.util.function.Consumer<com.android.dazhihui.ui.widget.TableLayoutGroup> quoted = table -> table.getDataModel().forEach(pairRow -> {
            for (int column = 1; column <= 2; column++) {
                StandInData.Instrument quotedSide = data.byCode.get(pairRow.attachObj[column - 1]);
                if (quotedSide == null) {
                    continue; // (星河转债: no stock)
                }
                String[] cell = pairRow.rowData[column].split("#");
                assertTrue(pairRow.rowData[0] + " " + column + ": " + drawn(table), cell.length == 2 && drawn(table).contains(cell[0] + " " + cell[1] + " "));
                double last = Double.parseDouble(cell[0]), quotedClose = quotedSide.close / Math.pow(10, quotedSide.decLen);
                assertEquals(pairRow.rowData[column], quotedSide.price() / Math.pow(10, quotedSide.decLen), last, quotedClose * 0.005);
                assertEquals(pairRow.rowData[column], quotedClose, last / (1 + Double.parseDouble(cell[1].replace("%", "")) / 100), quotedClose * 0.0001 + 0.001);
            }
        });
        quoted.accept(views(pairs, com.android.dazhihui.ui.widget.TableLayoutGroup.class).get(0));
        // (but for the first commit's fall green #1eac4e, 2.97:1 on white; the 最相关 badge reads on its bg_bond_stock_related)
        assertTrue(drawn(linkage), drawn(linkage).contains("最相关"));
        java.util.function.Supplier<List<String>> unread = () -> AppTestSupport.unreadable(linkage, 3.0).stream()
                .filter(u -> !u.matches("-?[\\d.]+%? #ff1eac4e on .*")).collect(java.util.stream.Collectors.toList());
        assertEquals(Collections.emptyList(), unread.get());
        assertTrue("triangles", !linkage.findViewById(R.id.left_triangle).isShown() && !linkage.findViewById(R.id.right_triangle).isShown());
        // Its 搜索 opens search; pushed up, its 标题全部 and 更多 read too, and 更多 opens the 综合分析 list (ZHFXScreen).
        AppTestSupport.tap(linkage.findViewById(R.id.right_search_btn));
        next(SearchStockActivity.class);
        linkage.findViewById(R.id.scroll_view).scrollTo(0, 10000);
        AppTestSupport.pause();
        assertEquals(Collections.emptyList(), unread.get());
        AppTestSupport.tap(seen(linkage, "更多"));
        Activity zhfx = next(com.android.dazhihui.ui.screen.stock.linkage.ZHFXScreen.class);
        // Its header's back shows its art's word (the 股债联动 page's tint of its own back on the white face tints no other
        // back_arrow), as that back does: the art's middle, drawn, holds two colours at least 3:1 apart.
        java.util.function.ToDoubleFunction<android.widget.ImageView> art = image -> {
            android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(image.getRootView().getWidth(), image.getRootView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            image.getRootView().draw(new android.graphics.Canvas(shot));
            android.graphics.RectF at = new android.graphics.RectF(image.getDrawable().getBounds());
            image.getImageMatrix().mapRect(at);
            int[] in = new int[2];
            image.getLocationInWindow(in);
            at.offset(in[0] + image.getPaddingLeft(), in[1] + image.getPaddingTop());
            at.inset(at.width() / 5, at.height() / 5);
            double least = 1, most = 0;
            for (int y = (int) at.top; y < at.bottom; y++) {
                for (int x = (int) at.left; x < at.right; x++) {
                    double l = androidx.core.graphics.ColorUtils.calculateLuminance(shot.getPixel(x, y));
                    least = Math.min(least, l);
                    most = Math.max(most, l);
                }
            }
            return (most + 0.05) / (least + 0.05);
        };
        for (android.widget.ImageView back : List.<android.widget.ImageView>of(zhfx.findViewById(R.id.head_left), linkage.findViewById(R.id.left_back_img))) {
            assertTrue(back.getResources().getResourceEntryName(back.getId()) + " " + art.applyAsDouble(back), art.applyAsDouble(back) >= 3);
        }
        List<String> convertibles = data.instruments.stream().filter(b -> b.type == 12).map(b -> b.name).collect(java.util.stream.Collectors.toList());
        assertNotNull(texts(zhfx.getWindow().getDecorView()) + AppTestSupport.tableRows(zhfx),
                await(() -> convertibles.stream().allMatch(AppTestSupport.tableRows(zhfx)::contains) ? zhfx : null));
        com.android.dazhihui.ui.widget.TableLayoutGroup zhfxList = seen(views(zhfx.getWindow().getDecorView(), com.android.dazhihui.ui.widget.TableLayoutGroup.class).get(0));
        // Its row tapped opens 股债联动 with the list's pairs, at that row: the pair's charts; a triangle stands only beside a
        // neighbour, and tapped it turns the page to that pair: its title, both prices (less their change, the data's close) and
        // charts at a height that shows them; back closes the page.
        // (its header sort, 转债报价, keeps the rows)
        AppTestSupport.tap(zhfxList, "转债报价");
        assertNotNull(AppTestSupport.tableRows(zhfx), await(() -> zhfxList.getDataModel().size() == convertibles.size() ? zhfxList : null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // (two taps at once make a double tap)
        List<com.android.dazhihui.ui.widget.TableLayoutGroup.TableLayoutData> rows = zhfxList.getDataModel();
        assertEquals(AppTestSupport.tableRows(zhfx), convertibles.size(), rows.size());
        quoted.accept(zhfxList);
        AppTestSupport.tap(zhfxList, rows.get(0).rowData[0]);
        Activity listed = next(com.android.dazhihui.ui.screen.stock.linkage.StockBondLinkageScreen.class);
        View paged = listed.getWindow().getDecorView();
        int[] steps = {0, R.id.right_triangle, R.id.right_triangle, R.id.left_triangle};
        for (int i = 0, at = 0; i < steps.length; i++) {
            if (steps[i] != 0) {
                AppTestSupport.tap(paged.findViewById(steps[i]));
                at += steps[i] == R.id.right_triangle ? 1 : -1;
            }
            String title = rows.get(at).rowData[0].replaceAll("转.*", "") + "股债联动";
            assertNotNull(title + ": " + texts(paged), await(() -> texts(paged).contains(title) ? paged : null));
            assertEquals(at + " left", at > 0, paged.findViewById(R.id.left_triangle).isShown());
            assertEquals(at + " right", at < rows.size() - 1, paged.findViewById(R.id.right_triangle).isShown());
            for (Object pairCode : rows.get(at).attachObj) {
                if ("".equals(pairCode)) {
                    continue; // (星河转债: the data gives it no stock)
                }
                StandInData.Instrument pairSide = data.byCode.get(pairCode);
                java.util.regex.Matcher quote = java.util.regex.Pattern.compile(" " + String.valueOf(pairCode).substring(2) + " (\\d+\\.\\d+) (-?\\d+\\.\\d+) ").matcher("");
                assertNotNull(title + " " + pairCode + ": " + shown.apply(paged), await(() -> quote.reset(shown.apply(paged)).find() ? quote : null));
                assertEquals(quote.group(), pairSide.close / Math.pow(10, pairSide.decLen), Double.parseDouble(quote.group(1)) - Double.parseDouble(quote.group(2)), 1e-6);
            }
            List<View> charts = views(paged, com.android.dazhihui.ui.widget.linkage.StockBondMinPriceView.class).stream()
                    .filter(v -> v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()) && v.getHeight() >= 100).collect(java.util.stream.Collectors.toList());
            assertEquals(title + " " + charts, 2, charts.size());
        }
        AppTestSupport.tap(paged.findViewById(R.id.left_back_img));
        assertTrue("back", listed.isFinishing());

        // 腾讯控股's chart is a Hong Kong stock's: its top details 最高 最低 今开 昨收 均价 振幅 (昨收 the data's close, 振幅
        // 最高 less 最低 over it), its quote panel drawn (no 总卖/总买), the window too.
        LinkageJumpUtil.gotoStockChart(main, "HK00700");
        StockChartScreen hkChart = next(StockChartScreen.class);
        chartOf(hkChart, "腾讯控股", "00700");
        View hk = hkChart.getWindow().getDecorView();
        StandInData.Instrument tencent = data.byCode.get("HK00700");
        StockChartDetaisView hkTop = views(hk, StockChartDetaisView.class).stream().filter(View::isShown).findFirst().get();
        java.util.regex.Matcher hkFigures = java.util.regex.Pattern.compile(" 最高 ([\\d.]+) 最低 ([\\d.]+) 今开 [\\d.]+ 昨收 ([\\d.]+) 均价 [\\d.]+ 振幅 ([\\d.]+)% $").matcher("");
        assertNotNull("00700's top details: " + drawn(hkTop), await(() -> hkFigures.reset(drawn(hkTop)).find() ? hkFigures : null));
        double hkClose = Double.parseDouble(hkFigures.group(3));
        assertEquals(hkFigures.group(), tencent.close / Math.pow(10, tencent.decLen), hkClose, 1e-6);
        assertEquals(hkFigures.group(), (Double.parseDouble(hkFigures.group(1)) - Double.parseDouble(hkFigures.group(2))) / hkClose * 100, Double.parseDouble(hkFigures.group(4)), 0.006);
        MinChartDetailSwitchView hkPanel = views(hk, MinChartDetailSwitchView.class).stream().filter(View::isShown).findFirst().get();
        assertNotNull("00700's panel: " + drawn(hkPanel), await(() -> drawn(hkPanel).matches("今开 [\\d.]+ 最高 .* 昨收 [\\d.]+ ") && !drawn(hk).isEmpty() ? hkPanel : null));
        // Its 详情: the Hong Kong labels (no 流通股/总股本) and the 港股通 row; 总手 in hands of 100 shares, which at its price
        // come to about the day's amount that the data gives it.
        hkTop.performClick();
        View hkAll = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> hkDetails = await(() -> texts(hkAll).contains("港股通") ? texts(hkAll) : null);
        assertNotNull("00700's details: " + texts(hkAll), hkDetails);
        List<String> hkLabels = new ArrayList<>();
        for (int i = 0; i < hkDetails.indexOf("港股通"); i += 2) {
            hkLabels.add(hkDetails.get(i));
        }
        assertEquals(hkDetails.toString(), List.of("今开", "最高", "最低", "均价", "总手", "金额", "换手", "量比", "内盘", "外盘", "涨停", "跌停", "昨收"), hkLabels);
        java.util.regex.Matcher hkVol = java.util.regex.Pattern.compile("([\\d.]+)(万|亿)?").matcher(hkDetails.get(hkDetails.indexOf("总手") + 1));
        assertTrue(hkDetails.toString(), hkVol.matches());
        assertEquals(hkVol.group(), tencent.amount(), amount(hkVol.group(1), hkVol.group(2)) * 100 * tencent.price() / Math.pow(10, tencent.decLen), tencent.amount() * 0.1);
        assertEquals(Collections.emptyList(), AppTestSupport.unreadable(hkAll));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // 恒生指数 stays an index: the index top details (金额, 总手 ...).
        LinkageJumpUtil.gotoStockChart(main, "HKHSI");
        View hsi = next(StockChartScreen.class).getWindow().getDecorView();
        assertNotNull("恒生指数's top details: " + drawn(hsi), await(() -> views(hsi, StockChartDetaisView.class).stream().filter(View::isShown)
                .anyMatch(v -> drawn(v).matches("(?s).* 金额 [\\d.]+(万|亿) 总手 [\\d.]+(万|亿)? 总市值 .*")) ? hsi : null));

        // A structured fund's B share: its chart's details give its premium and price leverage.
        LinkageJumpUtil.gotoStockChart(main, "SZ150902");
        View fund = next(StockChartScreen.class).getWindow().getDecorView();
        String fundChart = "(?s).* 溢价率 -?\\d+\\.\\d{3}% 价格杠杆 \\d+\\.\\d{3} .*";
        assertNotNull("the fund's chart: " + drawn(fund), await(() -> drawn(fund).matches(fundChart) ? fund : null));

        // The drawer's 换肤 turns the face black: a chart opened then is drawn on it, its texts readable (加自选 as 买入), its 详情 too.
        AppTestSupport.drawer(main, "换肤");
        search = search(main);
        ((EditText) search.findViewById(R.id.editCode)).setText("600519");
        assertNotNull(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()));
        StockChartScreen dark = next(StockChartScreen.class);
        chartOf(dark, "贵州茅台", "600519");
        assertEquals(Collections.emptyList(), AppTestSupport.unreadable(dark.getWindow().getDecorView()));
        views(dark.getWindow().getDecorView(), StockChartDetaisView.class).stream().filter(View::isShown).findFirst().get().performClick();
        View darkAll = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(await(() -> texts(darkAll).contains("总股本") ? darkAll : null));
        assertEquals(Collections.emptyList(), AppTestSupport.unreadable(darkAll));
        // 行情 → 债券 → 债券现券 → 沪市 → 更多 on the black face: the list's page, its header and rows readable.
        clickText(root, "行情");
        AppTestSupport.pause();
        clickText(main.findViewById(R.id.market_tab), "债券");
        View darkCash = await(() -> root.findViewById(R.id.bond_cash_header));
        clickText(darkCash, "沪市");
        assertNotNull(texts(root).toString(), await(() -> rowOf(root, R.id.rv_bond_cash, "国债1610")));
        clickText(darkCash, "更多");
        Activity darkMore = next(com.android.dazhihui.ui.widget.stockchart.bond.activitys.MarketBondListActivity.class);
        assertNotNull(await(() -> AppTestSupport.tableRows(darkMore).contains("国债1610") ? darkMore : null));
        assertEquals(Collections.emptyList(), AppTestSupport.unreadable(darkMore.getWindow().getDecorView()));
        titlePrices(main, data);

        // 横屏 on 浦发转债's chart: the landscape title (StockLandTitle) draws the code under the name at about 2/3 of the
        // name's size (its own split of the height: name 30, code 20), the code's glyphs inside the title's height and
        // clear of the name's and the price columns' (tlineInc at 1sp drew it a grey dash 1 sp high).
        LinkageJumpUtil.gotoStockChart(main, "SH110059");
        org.robolectric.android.controller.ActivityController<StockChartScreen> turned = org.robolectric.Robolectric.buildActivity(
                StockChartScreen.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        chartOf(turned.get(), "浦发转债", "110059");
        RuntimeEnvironment.setQualifiers("+land");
        turned.configurationChange();
        AppTestSupport.pause();
        View landTitle = seen(turned.get().findViewById(R.id.stock_land_title));
        List<Object[]> glyphs = new ArrayList<>(); // text, its size, its glyphs' box
        landTitle.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(landTitle.getWidth(), landTitle.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                android.graphics.Rect r = new android.graphics.Rect();
                paint.getTextBounds(text, 0, text.length(), r);
                android.graphics.RectF box = new android.graphics.RectF(r);
                box.offset(x - paint.measureText(text) * (paint.getTextAlign() == android.graphics.Paint.Align.CENTER ? 0.5f
                        : paint.getTextAlign() == android.graphics.Paint.Align.RIGHT ? 1 : 0), y);
                glyphs.add(new Object[]{text, paint.getTextSize(), box});
            }
        });
        String landDrawn = glyphs.stream().map(java.util.Arrays::toString).collect(java.util.stream.Collectors.joining(" "));
        Object[] landName = glyphs.stream().filter(g -> g[0].equals("浦发转债")).findFirst().get();
        Object[] landCode = glyphs.stream().filter(g -> ((String) g[0]).endsWith("110059")).findFirst().get();
        android.graphics.RectF codeBox = (android.graphics.RectF) landCode[2];
        assertTrue(landTitle.getHeight() + " px high: " + landDrawn, (float) landCode[1] >= 0.6f * (float) landName[1] && codeBox.top >= 0
                && codeBox.bottom <= landTitle.getHeight() && glyphs.stream().noneMatch(g -> g != landCode && android.graphics.RectF.intersects(codeBox, (android.graphics.RectF) g[2])));
    }

    /** Ten rows, each with a code of the pattern, sorted from the most falling up. */
    private static void assertFalling(List<List<String>> rows, String code) {
        assertTrue(String.valueOf(rows), rows != null && rows.size() == 10);
        for (int i = 0; i < rows.size(); i++) {
            List<String> r = rows.get(i);
            assertTrue(r.toString(), r.get(r.size() - 3).matches(code));
            assertTrue(rows.toString(), i == 0 || rate(rows.get(i - 1)) <= rate(r));
        }
    }

    /**
     * A finger on the shown list's top row: a short pull springs back; a full one shows the header
     * (下拉刷新, then 释放立即刷新 while held), and its release asks the page's request again (its
     * getWhatThis starts with what) and closes the header, the rows staying.
     */
    private static void pullDown(View root, String what) throws Exception {
        DzhRefreshListView pull = await(() -> views(root, DzhRefreshListView.class).stream()
                .filter(v -> v.getGlobalVisibleRect(new android.graphics.Rect()) && v.getRefreshableView().getCount() > 3).findFirst().orElse(null));
        TextView label = pull.getChildAt(0).findViewById(R.id.pull_to_refresh_text);
        int rows = pull.getRefreshableView().getCount();
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.android.dazhihui.network.ISendPacketListener sends = r -> {
            if (r instanceof NioRequest && pull.getState() == PullToRefreshBase.State.REFRESHING) {
                ((NioRequest) r).getWrapRequestList().forEach(w -> asked.add(w.getWhatThis()));
            }
        };
        NetworkManager.getInstance().addSendPacketListener(sends);
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        for (int pulled : new int[]{60, 300}) {
            for (int dy = 0; dy <= pulled; dy += 10) {
                finger(pull, at, dy == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, dy);
                if (dy == 100) {
                    assertEquals("下拉刷新", seen(label).getText().toString());
                }
            }
            assertEquals(pulled < 300 ? "下拉刷新" : "释放立即刷新", seen(label).getText().toString());
            finger(pull, at, MotionEvent.ACTION_UP, pulled);
            assertEquals("pulled " + pulled + " asked " + asked, Boolean.TRUE, await(() -> pull.getScrollY() == 0
                    && pull.getState() == PullToRefreshBase.State.RESET && asked.stream().anyMatch(w -> w.startsWith(what)) == pulled >= 300));
        }
        NetworkManager.getInstance().removeSendPacketListener(sends);
        assertEquals(rows, pull.getRefreshableView().getCount());
    }

    private static void finger(View v, int[] at, int action, int dy) {
        long now = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + 20 + dy, 0));
    }

    /** The rows of a section on the market page that also has the section marker, once ten are in. */
    private static List<List<String>> section(View root, String marker, String section) {
        for (DzhRefreshListView v : views(root, DzhRefreshListView.class)) {
            ListAdapter a = v.getRefreshableView().getAdapter();
            Integer first = rowAfter(a, section);
            if (first != null && rowAfter(a, marker) != null) {
                List<List<String>> rows = new ArrayList<>();
                for (int i = first; i < a.getCount() && texts(a.getView(i, null, null)).size() >= 4; i++) {
                    rows.add(texts(a.getView(i, null, null)));
                }
                return rows.size() >= 10 ? rows : null;
            }
        }
        return null;
    }

    /** The row of the list (by its id) with a text that holds the text, once it is in. */
    private static View rowOf(View root, int list, String text) {
        for (RecyclerView r : views(root, RecyclerView.class)) {
            for (int i = 0; r.getId() == list && i < r.getChildCount(); i++) {
                if (texts(r.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                    return r.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The cell shows the pattern, its middle within the width of the shown header that reads the label. */
    private static void assertUnder(View root, String label, TextView cell, String pattern) {
        TextView header = views(root, TextView.class).stream().filter(t -> label.contentEquals(t.getText()) && t.isShown()).findFirst().orElse(null);
        assertNotNull("no header " + label + ": " + texts(root), header);
        int[] h = new int[2];
        int[] c = new int[2];
        header.getLocationInWindow(h);
        cell.getLocationInWindow(c);
        int middle = c[0] + cell.getWidth() / 2;
        assertTrue(label + " at " + h[0] + "-" + (h[0] + header.getWidth()) + ", its cell " + cell.getText() + " at " + c[0] + "-" + (c[0] + cell.getWidth()),
                cell.getText().toString().matches(pattern) && middle >= h[0] && middle <= h[0] + header.getWidth());
    }

    /** A drawn number with its unit (万, 亿 or none). */
    private static double amount(String number, String unit) {
        return Double.parseDouble(number) * ("亿".equals(unit) ? 1e8 : "万".equals(unit) ? 1e4 : 1);
    }

    private static double rate(List<String> row) {
        return Double.parseDouble(row.get(row.size() - 1).replace("%", ""));
    }

    /** The position of the first stock row after the section title, or null before its rows are in. */
    private static Integer rowAfter(ListAdapter adapter, String section) {
        for (int i = 0; adapter != null && i + 1 < adapter.getCount(); i++) {
            List<String> t = texts(adapter.getView(i, null, null));
            List<String> next = texts(adapter.getView(i + 1, null, null));
            if (t.contains(section) && next.size() >= 4) {
                return i + 1;
            }
        }
        return null;
    }

    /**
     * The chart screen of that stock: its title draws the name and code, and its minute line has
     * points within the stand-in's range around the previous close.
     */
    private static StockVo chartOf(Activity chart, String name, String code) throws Exception {
        assertNotNull("chart of " + name, chart);
        StockChartHeaderTitleView title = chart.findViewById(R.id.stockchart_info);
        String titleText = await(() -> drawn(title).contains(name) ? drawn(title) : null);
        assertNotNull("title of the chart of " + name + ": " + drawn(title), titleText);
        assertTrue(titleText, titleText.contains(code));
        StockVo stock = ((StockChartScreen) chart).getParentFragment().getStockVo();
        assertEquals(Boolean.TRUE, await(() -> stock.getCp() > 0 && stock.getMinLength() > 1));
        // The price view: last price, change and change rate, each with one sign (a price at the previous close: -- 0.00%).
        StockChartPriceView price = views(chart.getWindow().getDecorView(), StockChartPriceView.class).stream()
                .filter(View::isShown).findFirst().get();
        assertNotNull(drawn(price), await(() -> drawn(price).matches("\\d+\\.\\d+ ([+-]?\\d+\\.\\d+ [+-]?\\d+\\.\\d\\d%|-- 0\\.00%) ") ? price : null));
        int[][] minutes = stock.getMinData();
        for (int i = 0; i < stock.getMinLength(); i++) {
            assertTrue(minutes[i][1] + " near " + stock.getCp(), Math.abs(minutes[i][1] - stock.getCp()) <= stock.getCp() * 0.05);
        }
        return stock;
    }

    /**
     * The price the screen shows (its first word) comes to the one the quote server has moved to, as the screen asks
     * again (first waited for, up to a minute, to move off the one shown): within a tick, or 0.1 % where it moves fast.
     */
    static void follows(java.util.concurrent.Callable<String> shown, StandInData.Instrument ins, String what) throws Exception {
        double tick = Math.pow(10, -ins.decLen);
        java.util.function.DoubleSupplier served = () -> ins.price() * tick;
        String before = await(() -> shown.call().matches("\\d+\\.\\d+( .*)?") ? shown.call().split(" ")[0] : null);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && Math.abs(served.getAsDouble() - Double.parseDouble(before)) < tick / 2; ) {
            Thread.sleep(200);
        }
        String now = null;
        for (long end = System.currentTimeMillis() + 30000; now == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            String p = shown.call().split(" ")[0];
            now = !p.equals(before) && Math.abs(Double.parseDouble(p) - served.getAsDouble()) <= Math.max(tick, served.getAsDouble() * 0.001) + tick / 2 ? p : null;
        }
        assertNotNull(what + ": " + before + " still shown, the server's " + String.format("%." + ins.decLen + "f", served.getAsDouble()), now);
    }

    /**
     * 五日's volume panel wholly on screen, a bar for each minute of each of the five days, as tall as its volume,
     * red where the price rose from the minute before (the first minute: from the close) and green where it fell;
     * the days' dates on screen.
     */
    private static void fiveDayBars(Activity chart, StockVo stock) throws Exception {
        StockVo.FiveDayData[] days = await(() -> java.util.Arrays.stream(stock.getFiveDayDatas()).allMatch(java.util.Objects::nonNull) ? stock.getFiveDayDatas() : null);
        FiveDayChartContainer five = views(chart.getWindow().getDecorView(), FiveDayChartContainer.class).stream().filter(View::isShown).findFirst().get();
        FiveDayVolumnView panel = five.getTradeVolumnView();
        android.graphics.Rect onScreen = new android.graphics.Rect();
        seen(panel).getGlobalVisibleRect(onScreen);
        assertEquals("五日's volumes on screen: " + onScreen, panel.getHeight(), onScreen.height());
        int up = chart.getResources().getColor(R.color.minute_default_volum_up_color);
        int down = chart.getResources().getColor(R.color.minute_default_volum_low_color);
        List<int[]> bars = new ArrayList<>();
        panel.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, android.graphics.Paint paint) {
                if (paint.getStrokeWidth() == 3 && (paint.getColor() == up || paint.getColor() == down)) {
                    bars.add(new int[]{(int) y0, paint.getColor()});
                }
            }
        });
        int range = panel.getHeight() - 2;
        int k = 0;
        for (StockVo.FiveDayData day : days) {
            assertTrue(day.dateTime + ": " + day.minLen + " minutes", day.minLen > 0);
            for (int j = 0; j < day.minLen; j++, k++) {
                int[] minute = day.mMinData[j];
                String what = day.dateTime + " " + minute[0] + ": " + bars.size() + " bars";
                assertTrue(what, k < bars.size());
                assertEquals(what, range - (int) (minute[3] * 1f / five.getFiveDayMaxVol() * range), bars.get(k)[0]);
                assertEquals(what + " at " + minute[1], minute[1] >= (j == 0 ? day.closePrice : day.mMinData[j - 1][1]) ? up : down, bars.get(k)[1]);
            }
            seen(chart.getWindow().getDecorView(), String.format("%d/%02d/%02d", day.dateTime / 10000, day.dateTime / 100 % 100, day.dateTime % 100));
        }
    }

    private static SearchStockActivity search(MainScreen main) {
        main.findViewById(R.id.bottom_menu_button_2).performClick();
        View button = views(main.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "搜索".contentEquals(t.getText()) && t.isShown()).findFirst().get();
        button.performClick();
        return next(SearchStockActivity.class);
    }

    /** Row i of the list as its adapter binds it. */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int i) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(h, i);
        return h;
    }

    /** The texts of the result rows (three a row: market, code, name). */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            out.addAll(texts(holder(list, i).itemView));
        }
        return out;
    }

    private static int today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        return c.get(java.util.Calendar.YEAR) * 10000 + (c.get(java.util.Calendar.MONTH) + 1) * 100 + c.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * The minute page's 大单 table reads its 均价 in the price's own decimals, about the price: 600000's
     * (two decimals) and the 50ETF's, 510050 (three; it read 27.68 at a price of 2.767).
     */
    private static void bigOrderAverages(MainScreen main, StockChartScreen pufa, StockVo pufaStock) throws Exception {
        views(pufa.getWindow().getDecorView(), TextView.class).stream().filter(t -> "分时".contentEquals(t.getText()) && t.isShown()).findFirst().get().performClick();
        ((EditText) search(main).findViewById(R.id.editCode)).setText("510050");
        assertNotNull(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()));
        StockChartScreen etf = next(StockChartScreen.class);
        StockVo etfStock = chartOf(etf, "50ETF", "510050");
        for (Object[] chart : new Object[][]{{pufa, pufaStock, "\\d+\\.\\d\\d"}, {etf, etfStock, "\\d+\\.\\d{3}"}}) {
            StockVo stock = (StockVo) chart[1];
            View table = views(((Activity) chart[0]).getWindow().getDecorView(), MinListTabView.class).stream().filter(View::isShown).findFirst().get();
            java.util.regex.Matcher averages = java.util.regex.Pattern.compile(" 均价 (" + chart[2] + ") (" + chart[2] + ") ").matcher("");
            assertNotNull(stock.getCode() + " at " + stock.getZxj() + ": " + drawn(table), await(() -> averages.reset(drawn(table)).find() ? averages : null));
            double last = stock.getZxj() / Math.pow(10, stock.getmDecimalLen());
            assertEquals(averages.group(), last, Double.parseDouble(averages.group(1)), last * 0.02);
            assertEquals(averages.group(), last, Double.parseDouble(averages.group(2)), last * 0.02);
        }
        etf.finish();
    }

    /**
     * A rising and a falling stock's chart pushed up (its header scrolled away): the title bar's price line (price, change,
     * change rate) reads at 4.5:1 or more on what is drawn under it, on the black face, then (换肤) on the white (there a rise's
     * #DD0000 read 1.57:1 on the header's #1E46B4, a fall's #0DB800 3.0:1).
     */
    private static void titlePrices(MainScreen main, StandInData data) throws Exception {
        for (int face = 0; face < 2; face++) {
            if (face == 1) {
                // Back on the main screen, a tap beside the drawer (left open by the first 换肤) closes it; 换肤 again: white.
                View drawer = main.findViewById(R.id.dzh_drager_layout);
                for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                    drawer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, drawer.getWidth() - 2f, drawer.getHeight() / 2f, 0));
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                AppTestSupport.drawer(main, "换肤");
            }
            for (int sign : new int[]{1, -1}) {
                StandInData.Instrument stock = data.instruments.stream().filter(i -> i.type == 1 && i.code.matches("S[HZ](60|00|688|300)\\d+") && i.rate() * sign > 100).findFirst().get();
                LinkageJumpUtil.gotoStockChart(main, stock.code);
                StockChartScreen chart = next(StockChartScreen.class);
                chartOf(chart, stock.name, stock.code.substring(2));
                View page = chart.getWindow().getDecorView();
                // A finger pushes the chart up by more than its header.
                int[] at = new int[2];
                chart.findViewById(R.id.stock_chartview).getLocationInWindow(at);
                long t = android.os.SystemClock.uptimeMillis();
                for (int i = 0; i <= 10; i++) {
                    page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, i == 0 ? android.view.MotionEvent.ACTION_DOWN : i < 10
                            ? android.view.MotionEvent.ACTION_MOVE : android.view.MotionEvent.ACTION_UP, page.getWidth() / 2f, at[1] + 250 - i * 20, 0));
                }
                View title = chart.findViewById(R.id.stockchart_info);
                assertNotNull(drawn(title), await(() -> drawn(title).matches(".* " + (sign > 0 ? "\\+" : "-") + "\\d+\\.\\d+ .*") ? title : null));
                // The window drawn without texts; each of the title's price texts on the colour most of its box has there.
                title.getLocationInWindow(at);
                List<String> line = new ArrayList<>();
                android.graphics.Bitmap ground = android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                List<Object[]> boxes = new ArrayList<>();
                page.draw(new android.graphics.Canvas(ground) {
                    @Override
                    public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                        float w = paint.measureText(text);
                        float left = paint.getTextAlign() == android.graphics.Paint.Align.CENTER ? x - w / 2 : paint.getTextAlign() == android.graphics.Paint.Align.RIGHT ? x - w : x;
                        android.graphics.RectF box = new android.graphics.RectF(left, y + paint.getFontMetrics().ascent, left + w, y + paint.getFontMetrics().descent);
                        if (quickReject(box)) {
                            return; // clipped away: not shown
                        }
                        getMatrix().mapRect(box);
                        if (text.matches("[+-]?\\d+\\.\\d+%?") && new android.graphics.Rect(at[0], at[1], at[0] + title.getWidth(), at[1] + title.getHeight()).contains((int) box.centerX(), (int) box.centerY())) {
                            boxes.add(new Object[]{text, paint.getColor(), box});
                        }
                    }
                });
                for (Object[] b : boxes) {
                    android.graphics.Rect r = new android.graphics.Rect();
                    ((android.graphics.RectF) b[2]).round(r);
                    java.util.Map<Integer, Integer> count = new java.util.HashMap<>();
                    for (int y = r.top; y < r.bottom; y++) {
                        for (int x = r.left; x < r.right; x++) {
                            count.merge(ground.getPixel(x, y), 1, Integer::sum);
                        }
                    }
                    int back = Collections.max(count.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
                    line.add(String.format("%s #%08x on #%08x %.2f", b[0], b[1], back, androidx.core.graphics.ColorUtils.calculateContrast((Integer) b[1], back)));
                }
                assertTrue(line.toString(), line.size() == 3 && line.stream().allMatch(l -> Double.parseDouble(l.substring(l.lastIndexOf(' '))) >= 4.5));
                chart.finish();
            }
        }
    }
}
