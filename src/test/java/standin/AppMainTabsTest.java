package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.IReceivePacketListener;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.view.FunctionsView;
import com.android.dazhihui.ui.delegate.view.HomeNewsView;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.DzhDrawerPager;
import com.android.dazhihui.ui.widget.NewsTabPageIndicator;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.util.DzhConstCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The main screen's tabs against the stand-in servers, reached from the launcher as a user
 * reaches them, on the black face that the drawer's 换肤 picks (the home page, the drawer's
 * switches and the market pages 自选, 沪深, 板块, 港股 and 债券 read on it): the news tab shows
 * the columns and the first column's items that the HTTP config serves, the market tab's 行情
 * page the indices that the quote server ranks, and its 更多 → 商品期货 each exchange's futures
 * with their prices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppMainTabsTest extends StandInAppRun {

    @Test
    public void newsAndMarketTabsShowWhatTheServersSend() throws Exception {
        AppTestSupport.startFromLauncher();
        Intent next = await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i == null || MainScreen.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        assertNotNull("the launcher opens the main screen", next);
        MainScreen main = Robolectric.buildActivity(MainScreen.class, next).setup().get();
        View root = main.getWindow().getDecorView();

        // The black face, chosen as a user does (菜单 → 换肤): the drawer's unticked 长辈版 box is
        // seen on its row; the home page's grid and news, then the market tab's pages, read on it.
        await(() -> texts(root).contains("本地行情服务已启动"));
        // 首页's bulletin bar: 更多 at its right end, readable (3:1; white face here, black below), opens the 公告 list,
        // each bulletin with its time; a row opens its page; back the list, back again 首页, whose titles still roll.
        View bar = main.findViewById(R.id.lay_bulletin);
        TextView more = await(() -> bar.isShown() && texts(bar).contains("更多") ? AppTestSupport.seen(bar, "更多") : null);
        assertNotNull("更多 on the bulletin bar: " + texts(bar), more);
        assertEquals("更多 at the bar's right end", bar.getWidth(), ((View) more.getParent()).getRight());
        assertEquals("[]", AppTestSupport.unreadable(more, 3.0).toString());
        android.app.Activity bulletins = AppTestSupport.startedBy(() -> AppTestSupport.clickText(bar, "更多"));
        View notices = bulletins.getWindow().getDecorView();
        String listed = await(() -> AppTestSupport.rows(notices).size() == 2 ? AppTestSupport.rows(notices) : null) + "";
        assertTrue(listed, listed.matches("\\[\\[[-\\d]+ 08:30, 系统公告], \\[[-\\d]+ 08:45, 交易提示]]"));
        // The rows stand at the page's top (no band); a finger's pull down shows the refresh header and asks the list
        // again (the request seen going out), whose rows come back; a pull up past the last row says 没有更多数据了!.
        ListView rowList = bulletins.findViewById(R.id.listView);
        View under = bulletins.findViewById(R.id.myFragment);
        assertEquals("the first row's top under the title", top(under), top(rowList.getChildAt(0)));
        List<String> asked = asked();
        View header = ((com.android.dazhihui.ui.widget.dzhrefresh.LoadAndRefreshView) bulletins.findViewById(R.id.loadAndRefreshView)).headerView;
        // The header's loading image about square beside its label, each label 3:1 on its ground (black face below).
        List<String> released = afterRelease(header);
        frames(notices, 100); // (the page drawn, as a screen shows it before the finger comes)
        pull(rowList, 25, () -> headerReads(header, "下拉刷新")); // (not far enough: no refresh)
        pull(rowList, 100, () -> assertEquals(AppTestSupport.seen(header), headerReads(header, "释放立即刷新").getParent()));
        assertNotNull("asked again: " + asked, await(() -> texts(notices).contains("刷新成功")));
        assertEquals("[正在刷新…, 刷新成功]", released.toString());
        java.net.ResponseCache.setDefault(null);
        assertEquals(asked.toString(), 1, asked.stream().filter(DzhConstCustom.getBULLETIN_URL()::equals).count());
        frames(notices, 1500);
        assertEquals("the header hidden again, the rows back", listed + top(under), AppTestSupport.rows(notices) + "" + top(rowList.getChildAt(0)));
        pull(rowList, -100, () -> AppTestSupport.seen(notices, "释放立即加载"));
        assertEquals("没有更多数据了!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        frames(notices, 500);
        AppTestSupport.tap(AppTestSupport.seen(notices, "交易提示"));
        android.app.Activity notice = AppTestSupport.started();
        assertTrue(String.valueOf(notice), notice instanceof BrowserActivity && notice.getIntent().getStringExtra("nexturl").endsWith("/web/notice_2.html"));
        back(notice);
        assertTrue(notice.isFinishing() && !bulletins.isFinishing());
        AppTestSupport.seen(notices, "交易提示");
        back(bulletins);
        assertTrue(bulletins.isFinishing());
        AppTestSupport.seen(bar);
        android.widget.ViewFlipper titles = main.findViewById(R.id.verticalMarquee);
        int title = titles.getDisplayedChild();
        assertTrue("the bar's titles roll", await(() -> titles.getDisplayedChild() != title)); // (at their next turn, 3 s apart)
        // 资讯's captions on its header read as its white texts do (4.5:1), the selected one in its own colour; white face here, black below.
        java.util.concurrent.Callable<Object> captions = () -> {
            NewsTabPageIndicator tabs = await(() -> AppTestSupport.views(root, NewsTabPageIndicator.class).stream()
                    .filter(t -> t.isShown() && t.getTabView(1) != null).findFirst().orElse(null));
            String face = "" + SettingManager.getInstance().getLookFace();
            assertEquals(face, "[]", AppTestSupport.unreadable(tabs, 4.5).toString());
            assertNotEquals(face, ((TextView) tabs.getTabView(0)).getCurrentTextColor(), ((TextView) tabs.getTabView(1)).getCurrentTextColor());
            return null;
        };
        main.findViewById(R.id.bottom_menu_button_3).performClick();
        captions.call();
        AppTestSupport.drawer(main, "换肤");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView drawer = main.findViewById(R.id.listview_func);
        int elder = AppTestSupport.rows(drawer).indexOf("[长辈版, ]");
        drawer.setSelection(elder); // scrolled to it
        AppTestSupport.pause();
        View box = AppTestSupport.views(drawer.getChildAt(elder - drawer.getFirstVisiblePosition()), CheckBox.class).get(0);
        assertTrue("长辈版's box: its lightest grey " + lightest(box), lightest(box) > 100);
        DzhDrawerPager pager = main.findViewById(R.id.dzh_drager_layout);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a tap beside the drawer closes it
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pager.getWidth() - 10, pager.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Class<? extends View> part : java.util.Arrays.asList(FunctionsView.class, HomeNewsView.class)) {
            assertEquals(part.getSimpleName(), "[]", AppTestSupport.unreadable(AppTestSupport.views(root, part).get(0)).toString());
        }
        assertEquals("[]", AppTestSupport.unreadable(AppTestSupport.seen(more), 3.0).toString());
        // The 公告 list on the black face: its pull-down header as on the white face above, the rows back after the refresh.
        android.app.Activity blackBulletins = AppTestSupport.startedBy(() -> AppTestSupport.clickText(bar, "更多"));
        View blackNotices = blackBulletins.getWindow().getDecorView();
        assertEquals(listed, await(() -> AppTestSupport.rows(blackNotices).size() == 2 ? AppTestSupport.rows(blackNotices) : null) + "");
        View blackHeader = ((com.android.dazhihui.ui.widget.dzhrefresh.LoadAndRefreshView) blackBulletins.findViewById(R.id.loadAndRefreshView)).headerView;
        List<String> blackReleased = afterRelease(blackHeader);
        frames(blackNotices, 100);
        pull(blackBulletins.findViewById(R.id.listView), 25, () -> headerReads(blackHeader, "下拉刷新"));
        pull(blackBulletins.findViewById(R.id.listView), 100, () -> headerReads(blackHeader, "释放立即刷新"));
        assertNotNull(await(() -> texts(blackNotices).contains("刷新成功")));
        assertEquals("[正在刷新…, 刷新成功]", blackReleased.toString());
        frames(blackNotices, 1500);
        assertEquals(listed, AppTestSupport.rows(blackNotices) + "");
        back(blackBulletins);
        assertTrue(blackBulletins.isFinishing());

        main.findViewById(R.id.bottom_menu_button_3).performClick();
        List<String> news = await(() -> texts(root).contains("本地行情服务已启动") ? texts(root) : null);
        assertNotNull("the news tab: " + texts(root), news);
        assertTrue(news.toString(), news.contains("要闻") && news.contains("公告"));
        captions.call();

        main.findViewById(R.id.bottom_menu_button_2).performClick();
        await(() -> page(root, "行情"));
        View marketTab = main.getMainContainer().getCurrentFragment().getView();
        assertEquals("自选", "[]", AppTestSupport.unreadable(marketTab).toString());
        page(root, "行情").performClick();
        List<String> market = await(() -> texts(root).contains("上证指数") ? texts(root) : null);
        assertNotNull("the market tab's 行情 page: " + texts(root), market);
        String value = market.get(market.indexOf("上证指数") + 2);
        assertTrue(market.toString(), value.matches("\\d+\\.\\d\\d"));
        assertEquals("000001", market.get(market.indexOf("上证指数") + 1));
        assertEquals("沪深", "[]", AppTestSupport.unreadable(marketTab).toString());
        for (String[] page : new String[][]{{"板块", "银行"}, {"港股", "恒生指数"}, {"债券", "浦发转债"}}) {
            AppTestSupport.clickText(main.findViewById(R.id.market_tab), page[0]);
            assertNotNull(page[0] + ": " + texts(root), await(() -> texts(root).contains(page[1]) ? marketTab : null));
            AppTestSupport.pause();
            assertEquals(page[0], "[]", AppTestSupport.unreadable(marketTab).toString());
        }
        // 板块 → 银行: the plate's chart (drawn as the screen draws it) lists its members (板块成分股) with their prices;
        // the list's 更多 opens 成分股资金, the members with their flows.
        AppTestSupport.clickText(main.findViewById(R.id.market_tab), "板块");
        await(() -> texts(root).contains("银行"));
        android.app.Activity bank = AppTestSupport.startedBy(() -> AppTestSupport.clickText(root, "银行"));
        View bankRoot = bank.getWindow().getDecorView();
        MinChartListView members = await(() -> AppTestSupport.views(bankRoot, MinChartListView.class).stream()
                .peek(l -> frames(bankRoot, 16)).filter(l -> l.isShown() && l.getHeight() > 0 && AppTestSupport.drawn(l).contains("平安银行")).findFirst().orElse(null));
        assertNotNull("银行's members: " + AppTestSupport.views(bankRoot, MinChartListView.class).stream()
                .map(l -> l.getHeight() + " px: " + AppTestSupport.drawn(l)).collect(java.util.stream.Collectors.toList()), members);
        String memberRows = AppTestSupport.drawn(members);
        assertTrue(memberRows, memberRows.matches("板块成分股 更多 名称 最新 涨幅 涨跌 量比 ((浦发银行 600000|平安银行 000001) \\d+\\.\\d\\d -?\\d+\\.\\d\\d -?\\d+\\.\\d\\d \\d+\\.\\d\\d ){2}")
                && memberRows.contains("浦发银行") && memberRows.contains("平安银行"));
        android.app.Activity funds = AppTestSupport.startedBy(() -> AppTestSupport.tap(members, "更多"));
        String fundRows = await(() -> AppTestSupport.tableRows(funds).split("\n").length == 2 ? AppTestSupport.tableRows(funds) : null);
        assertNotNull("成分股资金: " + texts(funds.getWindow().getDecorView()) + " " + AppTestSupport.tableRows(funds), fundRows);
        assertTrue(fundRows, fundRows.contains("[浦发银行, ") && fundRows.contains("[平安银行, "));

        // 更多 → 商品期货: each exchange's tab lists its futures with their prices.
        AppTestSupport.clickText(main.findViewById(R.id.market_tab), "更多");
        // (scrolled down to it: the page's list shows the first six markets)
        android.widget.ListView list = await(() -> AppTestSupport.views(root, android.widget.ListView.class).stream()
                .filter(l -> l.isShown() && l.getGlobalVisibleRect(new android.graphics.Rect()) && AppTestSupport.rows(l).contains("[商品期货]")).findFirst().orElse(null));
        assertNotNull("更多's markets: " + texts(root), list);
        await(() -> {
            list.setSelection(AppTestSupport.rows(list).indexOf("[商品期货]"));
            return texts(list).contains("商品期货");
        });
        AppTestSupport.clickText(list, "商品期货");
        android.app.Activity futures = AppTestSupport.started();
        String[][] tabs = {{"上期所", "沪铜2602"}, {"大商所", "豆粕2605"}, {"郑商所", "白糖605"}, {"上期能源", "原油2602"}};
        // (the quote requests sent and answered since a tab's tap, by protocol, for a table left empty)
        List<String> asks = new java.util.concurrent.CopyOnWriteArrayList<>();
        NetworkManager.getInstance().addSendPacketListener(r -> asks.add("sent " + protocols(r)));
        NetworkManager.getInstance().addReceivePacketListener(new IReceivePacketListener() {
            public void receivePacket(IResponse response) {
            }

            public void receiveCorrespondingPacket(IRequest request, IResponse response) {
                asks.add("answered " + protocols(request));
            }
        });
        for (String[] tab : tabs) {
            asks.clear();
            AppTestSupport.clickText(futures.getWindow().getDecorView(), tab[0]);
            String rows = await(() -> AppTestSupport.tableRows(futures).contains("[" + tab[1] + ", ") ? AppTestSupport.tableRows(futures) : null);
            assertNotNull(tab[0] + ": " + AppTestSupport.tableRows(futures) + "; since the tap: " + asks, rows);
            assertTrue(rows, rows.matches("(\\[[^,]+, \\d+(\\.\\d+)?, [+-]?\\d+\\.\\d\\d%, .*\\]\n){3}"));
            AppTestSupport.seen(AppTestSupport.views(futures.getWindow().getDecorView(), com.android.dazhihui.ui.widget.TableLayoutGroup.class).get(0));
        }
    }

    /** Back, as the key: the screen closes. */
    static void back(android.app.Activity screen) {
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    }

    /** A finger's drag on the view from its middle by dy px (down > 0), checked while held, then lifted. */
    static void pull(View v, int dy, Runnable held) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        AppTestSupport.pause();
        held.run();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
        frames(v.getRootView(), 300);
    }

    /**
     * The pull-down header shows the label beside its loading image, which is drawn about square (its 30dp),
     * and the label reads at least 3:1 on its drawn ground; the label's view.
     */
    static TextView headerReads(View header, String label) {
        View loading = AppTestSupport.seen(header.findViewById(R.id.dzhLoading));
        TextView text = AppTestSupport.seen(header, label);
        int dp30 = Math.round(30 * header.getResources().getDisplayMetrics().density);
        AppTestSupport.drawn(header.getRootView()); // (the window drawn once: its scroll where the screen shows it now)
        List<String> drawn = AppTestSupport.unreadable(header, 100.0); // (each text drawn on the header, its colour and ground)
        String seen = SettingManager.getInstance().getLookFace() + ", " + label + ": the loading image " + loading.getWidth() + "x" + loading.getHeight()
                + " px (30dp " + dp30 + " px) at " + loading.getLeft() + ", the label at " + text.getLeft() + "-" + text.getRight() + " of "
                + header.getWidth() + ", drawn on the header " + drawn;
        assertTrue(seen, Math.abs(loading.getWidth() - dp30) <= 2 && Math.abs(loading.getHeight() - dp30) <= 2 && text.getLeft() - loading.getRight() <= 2
                && drawn.stream().anyMatch(t -> t.startsWith(label + " #")));
        assertEquals(seen, "[]", AppTestSupport.unreadable(header, 3.0).toString());
        return text;
    }

    /**
     * The labels that the header shows from the release on (正在刷新…, then the result, which the list's reply scrolls away
     * at once), each as headerReads finds it where it is first drawn: the label, or what headerReads found wrong.
     */
    static List<String> afterRelease(View header) {
        List<String> checked = new java.util.concurrent.CopyOnWriteArrayList<>();
        ((TextView) header.findViewById(R.id.pull_to_refresh_text)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(android.text.Editable label) {
                try {
                    if (!label.toString().matches("下拉刷新|释放立即刷新")) {
                        checked.add(headerReads(header, label.toString()).getText().toString());
                    }
                } catch (AssertionError e) {
                    checked.add(e.getMessage());
                }
            }
        });
        return checked;
    }

    /** Each HTTP request's address as it goes out, from now on (until the cache is set back to null). */
    static List<String> asked() {
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.net.ResponseCache.setDefault(new java.net.ResponseCache() { // (sees each HTTP request going out)
            public java.net.CacheResponse get(java.net.URI uri, String method, java.util.Map<String, List<String>> headers) {
                asked.add(uri.toString());
                return null;
            }

            public java.net.CacheRequest put(java.net.URI uri, java.net.URLConnection connection) {
                return null;
            }
        });
        return asked;
    }

    /** The window drawn frame by frame for ms, as a screen draws it (its scroll animations run). */
    static void frames(View root, int ms) {
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(screen);
        }
    }

    /** The view's top in its window. */
    static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** The lightest grey (mean of red, green and blue) that the window draws within the view. */
    static int lightest(View v) {
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(v.getRootView().getWidth(), v.getRootView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.getRootView().draw(new android.graphics.Canvas(shot));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int lightest = 0;
        for (int y = at[1]; y < at[1] + v.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + v.getWidth(); x++) {
                int p = shot.getPixel(x, y);
                lightest = Math.max(lightest, (android.graphics.Color.red(p) + android.graphics.Color.green(p) + android.graphics.Color.blue(p)) / 3);
            }
        }
        return lightest;
    }

    /** The protocols of a quote request's parts. */
    static List<Integer> protocols(IRequest request) {
        return !(request instanceof NioRequest) ? java.util.Collections.emptyList() : ((NioRequest) request).getWrapRequestList().stream().map(WrapRequest::getProtocol).collect(java.util.stream.Collectors.toList());
    }

    /** The page button of the market tab with this text, not yet checked, or null. */
    static View page(View root, String text) {
        for (CompoundButton b : AppTestSupport.views(root, CompoundButton.class)) {
            if (!b.isChecked() && b.isShown() && text.contentEquals(b.getText())) {
                return b;
            }
        }
        return null;
    }
}
