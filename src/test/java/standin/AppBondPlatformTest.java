package standin;

import static com.android.dazhihui.AppTestSupport.assertAskedEachPeriod;
import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.drawer;
import static com.android.dazhihui.AppTestSupport.drawn;
import static com.android.dazhihui.AppTestSupport.next;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.tap;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.unreadable;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.network.ISendPacketListener;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.screen.stock.BondBiddingDetailScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.BondHeaderView;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondIndicator;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondPriceView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondSeekLayout;
import com.android.dazhihui.ui.widget.stockchart.bond.activitys.MarketBondListActivity;
import com.torvetor.home.search.SearchStockActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The bond platform's bonds (BZ/JZ codes) from the search: the new bond chart's header and
 * details, its 竞买 lists, a bid's detail page (应价明细, 应价曲线, 成交明细) asked again each
 * refresh period (系统设置's 刷新, 15 s by default). On a phone's screen: on Robolectric's default
 * 320x470 dp the chart's centre (BondContainer) has 52 px. Then 行情 → 债券 pulled down to refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppBondPlatformTest extends StandInAppRun {

    @Test
    public void bondPlatformChartListsAndBidding() throws Exception {
        MainScreen main = startToMainScreen().get();
        // Its code opens the BZ bond's chart at once; its 成交 tab shows the new bond chart, every value filled.
        ((EditText) search(main).findViewById(R.id.editCode)).setText("2200215");
        assertNotNull(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()));
        StockChartScreen chart = next(StockChartScreen.class);
        View root = chart.getWindow().getDecorView();
        assertNotNull(texts(root).toString(), await(() -> texts(root).contains("成交") ? root : null));
        clickText(root, "成交");
        assertNotNull(drawn(root), await(() -> drawn(root).matches("22国开15 2200215 政策性金融债 .* 利率 2.85% 期限 \\d+\\.\\d\\d年 .* 余额 350.0000亿 .*成交信息 .*")
                && !drawn(root).contains("--") ? root : null));
        // The issuer row on screen (drawn in a layer of its own), the selected tab and the bond type tag readable, 最新报价's state,
        // prices and volumes at 7 sp or more.
        assertEquals("国家开发银行 关联债券 ", drawn(seen(views(root, BondHeaderView.class).get(0))));
        assertEquals(List.of(), unreadable(views(root, BondIndicator.class).get(0)));
        assertEquals(List.of(), unreadable(views(root, StockChartHeaderTitleView.class).get(0)));
        List<Text> quotes = drawnTexts(views(root, BondDetailSwitchView.class).get(0));
        quotes = quotes.subList(0, quotes.stream().map(Text::text).toList().indexOf("申报"));
        assertTrue(quotes.toString(), quotes.size() > 10 && quotes.stream().allMatch(t -> t.sp() >= 7));
        // Under 申报 its list's header captions 时间, 报买/报卖 and 量 stand apart, over times, prices and volumes at 8 sp or more (the drawer fits its widest figures, whose ink width moves with the digits).
        List<Text> listed = drawnTexts(views(root, BondDetailSwitchView.class).get(0));
        listed = listed.subList(listed.stream().map(Text::text).toList().indexOf("时间"), listed.size());
        assertTrue(listed.toString(), listed.get(0).right() < listed.get(1).left() && listed.get(1).right() < listed.get(2).left()
                && listed.size() > 6 && listed.stream().filter(t -> t.text().matches("[\\d.:]+万?")).allMatch(t -> t.sp() >= 8));
        // 竞买: its bids (竞买方), the answers (应价方) and the deals.
        clickText(root, "竞买");
        BondListView<?> list = views(root, BondListView.class).get(0);
        assertNotNull(drawn(list), await(() -> drawn(list).matches("竞买方 .* 国泰君安 应价方 .* 成交 .*成交信息 .* \\d+\\.\\d{4} 2\\.0万 .*")
                && !drawn(list).contains("--") ? list : null));
        // A bid opens its page: the bid on top, its answers, their curve and the bid's deal. The answers may come in before the
        // page's first layout (a slow first frame): the curve's first draw then spreads them across its width all the same (at
        // least five slots: a few answers take a part of it, one quarter for each step).
        tap(list, "国泰君安");
        ActivityController<BondBiddingDetailScreen> opening = Robolectric.buildActivity(BondBiddingDetailScreen.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().resume();
        BondBiddingDetailScreen detail = opening.get();
        assertNotNull(await(() -> AppTestSupport.tableRows(detail).contains("广发证券") ? detail : null));
        opening.visible();
        View page = detail.getWindow().getDecorView();
        View curve = views(page, BondPriceView.class).get(0);
        assertTrue(curve.getWidth() + " wide, the curve " + curveWidth(curve), curveWidth(curve) > curve.getWidth() / 4f);
        assertNotNull(drawn(page), await(() -> drawn(page).matches(".*交易商 国泰君安 状态 \\S+ 底价 \\d+\\.\\d{4} 场次编号 BZ0215-01 .*应价明细 成交明细 广发证券 \\d+\\.\\d{4} 2000.0万 成交 .* 中信证券 .* 撤销 .*")
                && drawn(curve).matches("\\d+\\.\\d{4} +\\d+\\.\\d{4} \\d+\\.\\d{4} +") ? page : null));
        // The curve's labels inside it; under its seek bar (the crosshair hidden until a long press) the table's caption (成分股),
        // then the table.
        assertTrue(drawnTexts(curve).toString(), drawnTexts(curve).stream().allMatch(t -> t.y() <= curve.getHeight()));
        View seek = views(page, BondSeekLayout.class).get(0);
        int[] under = new int[2];
        int[] caption = new int[2];
        int[] table = new int[2];
        seek.getLocationOnScreen(under);
        seen(page, "成分股").getLocationOnScreen(caption);
        views(page, TableLayoutGroup.class).get(0).getLocationOnScreen(table);
        assertTrue(under[1] + " " + caption[1] + " " + table[1], caption[1] - under[1] - seek.getHeight() <= 4 && caption[1] < table[1]);
        // Every cell of 应价明细 (时间, 交易商 and 状态 among them) and of 成交明细 is readable on the page.
        View cells = page.findViewById(R.id.bidding_list_view);
        cells.requestRectangleOnScreen(new android.graphics.Rect(0, 0, cells.getWidth(), cells.getHeight()), true);
        org.junit.Assert.assertEquals(drawn(cells), "[]", com.android.dazhihui.AppTestSupport.unreadable(cells).toString());
        assertAskedEachPeriod("3372 竞价挂单详情-7,market=BZ,key=9001", "the bid's detail", 15000);
        clickText(page, "成交明细");
        assertNotNull(drawn(page), await(() -> drawn(page).contains(" 2.0万 单一主体中标 ") ? page : null));
        cells.requestRectangleOnScreen(new android.graphics.Rect(0, 0, cells.getWidth(), cells.getHeight()), true);
        org.junit.Assert.assertEquals(drawn(cells), "[]", com.android.dazhihui.AppTestSupport.unreadable(cells).toString());
        detail.finish();
        chart.finish();

        // The JZ bond by its name: its row opens its chart with its own values.
        SearchStockActivity search = search(main);
        ((EditText) search.findViewById(R.id.editCode)).setText("华能MTN");
        RecyclerView results = search.findViewById(R.id.recycler);
        // The recycler shows 最近访问 (the bond opened above) until the answer comes: the bond's own row is waited for.
        RecyclerView.ViewHolder row = await(() -> {
            if (results.getAdapter().getItemCount() != 1) {
                return null;
            }
            RecyclerView.ViewHolder r = results.getAdapter().createViewHolder(results, results.getAdapter().getItemViewType(0));
            results.getAdapter().bindViewHolder(r, 0);
            return texts(r.itemView).toString().contains("2101004") && texts(r.itemView).toString().contains("华能MTN") ? r : null;
        });
        assertNotNull(results.getAdapter().getItemCount() + " rows", row);
        row.itemView.performClick();
        View jz = next(StockChartScreen.class).getWindow().getDecorView();
        assertNotNull(await(() -> texts(jz).contains("成交") ? jz : null));
        clickText(jz, "成交");
        assertNotNull(drawn(jz), await(() -> drawn(jz).matches("21华能MTN001 2101004 中期票据 .* 利率 3.52% .* 余额 20.0000亿 .*")
                && !drawn(jz).contains("--") ? jz : null));
        assertEquals("华能国际电力股份有限公司 关联债券 ", drawn(seen(views(jz, BondHeaderView.class).get(0))));

        // 行情 → 债券: the sections stand at the page's top, under the title; a finger's full pull down shows the refresh
        // header and asks the lists again, the rows stay; a section's 更多 and a row open as before.
        // On the white face, then (换肤) on the black: pulled, the header draws its loading image about square (its 30dp) beside its
        // label, which reads at 3:1 or more on its drawn ground: 下拉刷新, 释放立即刷新, then the result.
        for (int face = 0; face < 2; face++) {
            if (face == 1) { // the black face; a tap beside the drawer closes it, each frame drawn
                drawer(main, "换肤");
                View drawer = main.findViewById(R.id.dzh_drager_layout);
                for (int action : new int[]{-1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, -1}) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    drawn(main.getWindow().getDecorView());
                    if (action >= 0) {
                        drawer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, drawer.getWidth() - 10, drawer.getHeight() / 2f, 0));
                    }
                }
            }
            main.findViewById(R.id.bottom_menu_button_2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            views(main.getWindow().getDecorView(), CompoundButton.class).stream().filter(b -> "行情".contentEquals(b.getText())).forEach(View::performClick);
            clickText(await(() -> main.findViewById(R.id.market_tab)), "债券");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the market pages' menu reload
            RecyclerView repos = await(() -> main.findViewById(R.id.rv_buy_back) != null && ((RecyclerView) main.findViewById(R.id.rv_buy_back)).getChildCount() > 0
                    ? main.findViewById(R.id.rv_buy_back) : null);
            assertNotNull(texts(main.getWindow().getDecorView()).toString(), repos);
            View scroll = main.findViewById(R.id.flinglayout);
            int[] pager = new int[2];
            int[] top = new int[2];
            main.findViewById(R.id.market_pager).getLocationInWindow(pager);
            scroll.getLocationInWindow(top);
            assertEquals("the sections' top at the page's top", pager[1], top[1]);
            List<String> rows = texts(repos);
            // A finger pulls the page down 600 px: the header says 释放立即刷新; let go, 正在刷新… and the lists are asked at once.
            List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
            ISendPacketListener sends = r -> asked.add(r instanceof NioRequest ? ((NioRequest) r).getWhatThis() : "");
            NetworkManager.getInstance().addSendPacketListener(sends);
            View refresh = main.findViewById(R.id.pull_refresh);
            TextView label = refresh.findViewById(R.id.pull_to_refresh_text);
            // The header at rest (an answer's 完成刷新 stays a second), the page drawn: the header's last (empty) scroll ends.
            assertNotNull(await(() -> "下拉刷新".contentEquals(label.getText()) && drawn(main.getWindow().getDecorView()) != null ? label : null));
            long t = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i <= 31; i++) {
                main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN
                        : i < 31 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, scroll.getWidth() / 2f, top[1] + 40 + Math.min(i, 30) * 20, 0));
                if (i == 4 || i == 30) { // the header whole in sight, then pulled further
                    header(refresh, i == 4 ? "下拉刷新" : "释放立即刷新");
                }
            }
            seen(main.getWindow().getDecorView(), "正在刷新…");
            List<String> result = new java.util.concurrent.CopyOnWriteArrayList<>();
            label.addTextChangedListener(new android.text.TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(android.text.Editable s) {
                    try {
                        if (result.isEmpty() && "完成刷新".contentEquals(s)) {
                            header(refresh, "完成刷新");
                            result.add("read");
                        }
                    } catch (AssertionError e) {
                        result.add(e.getMessage());
                    }
                }
            });
            for (long end = System.currentTimeMillis() + 5000; !asked.contains("债券列表-3359") && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle(); // the app's clock stands still: no timed refresh comes meanwhile
            }
            NetworkManager.getInstance().removeSendPacketListener(sends);
            assertTrue(asked.toString(), asked.contains("债券列表-3359"));
            // The answer shows 完成刷新 in the header (checked as it comes: an idle here may move the app's clock past its second),
            // then it slides away (its scroll runs in the page's frames, drawn here).
            assertEquals("[read]", String.valueOf(await(() -> result.isEmpty() ? null : result)));
            assertNotNull("the header hides again", await(() -> drawn((View) refresh.getParent()) != null && refresh.getScrollY() == 0 && repos.getChildCount() > 0 ? refresh : null));
            assertEquals(rows.size(), texts(repos).size());
        }
        // 质押回购's 更多 and the first 可转债 row (whole on screen), tapped.
        tap(seen(main.findViewById(R.id.buy_back_header), "更多"));
        assertTrue(texts(next(MarketBondListActivity.class).getWindow().getDecorView()).toString().contains("回购"));
        tap(((RecyclerView) main.findViewById(R.id.rv_convertible)).getChildAt(0));
        next(StockChartScreen.class);
    }

    private static SearchStockActivity search(MainScreen main) {
        main.findViewById(R.id.bottom_menu_button_2).performClick();
        views(main.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "搜索".contentEquals(t.getText()) && t.isShown()).findFirst().get().performClick();
        return next(SearchStockActivity.class);
    }

    /**
     * The pull-down header, shown with the label: its loading image drawn about square (its 30dp, stretched over the view) just
     * beside the label, which reads at 3:1 or more on its drawn ground.
     */
    private static void header(View refresh, String label) {
        View root = refresh.getRootView(); // the next frame's layout, the label's new text fitted (answers meanwhile wait)
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        TextView text = seen(refresh.findViewById(R.id.pull_to_refresh_text));
        View loading = refresh.findViewById(R.id.dzhLoading);
        float dp = refresh.getResources().getDisplayMetrics().density;
        String at = loading.getWidth() + "x" + loading.getHeight() + " px at " + loading.getLeft() + ", " + text.getText() + " at " + text.getLeft()
                + "-" + text.getRight() + " of " + ((View) text.getParent()).getWidth();
        assertEquals(at, label, text.getText().toString());
        assertTrue(at, Math.abs(loading.getWidth() - 30 * dp) <= dp && Math.abs(loading.getHeight() - 30 * dp) <= dp
                && text.getLeft() >= loading.getRight() && text.getLeft() - loading.getRight() <= 8 * dp);
        View row = (View) text.getParent();
        assertTrue(at + " " + unreadable(row, 22), unreadable(row, 22).stream().anyMatch(u -> u.startsWith(label + " #"))); // drawn in it, measured
        assertEquals(at, List.of(), unreadable(row, 3.0));
    }

    /** A text that a view draws: its size, baseline (px from the view's top) and its left and right ends. */
    private record Text(String text, float sp, float y, float left, float right) {
    }

    /** The texts that the view draws (not made of child views), in order. */
    private static List<Text> drawnTexts(View v) {
        List<Text> out = new ArrayList<>();
        float sp = v.getResources().getDisplayMetrics().scaledDensity;
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String t, float x, float y, Paint paint) {
                float w = paint.measureText(t);
                float left = paint.getTextAlign() == Paint.Align.CENTER ? x - w / 2 : paint.getTextAlign() == Paint.Align.RIGHT ? x - w : x;
                out.add(new Text(t, paint.getTextSize() / sp, y, left, left + w));
            }
        });
        return out;
    }

    /** How wide the curves (paths) that the view draws spread. */
    private static float curveWidth(View v) {
        float[] spread = {0};
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(android.graphics.Path path, Paint paint) {
                android.graphics.RectF bounds = new android.graphics.RectF();
                path.computeBounds(bounds, true);
                spread[0] = Math.max(spread[0], bounds.width());
            }
        });
        return spread[0];
    }
}
