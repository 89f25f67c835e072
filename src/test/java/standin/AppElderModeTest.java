package standin;

import static com.android.dazhihui.AppTestSupport.assertAskedEachPeriod;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.toMainScreen;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.field;
import static com.android.dazhihui.AppTestSupport.next;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.pause;
import static com.android.dazhihui.AppTestSupport.started;
import static com.android.dazhihui.AppTestSupport.rows;
import static com.android.dazhihui.AppTestSupport.tableRows;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.unreadable;
import static com.android.dazhihui.AppTestSupport.views;
import static com.android.dazhihui.AppTestSupport.startedOverMain;
import static com.android.dazhihui.AppTestSupport.verifyPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MobileLogin;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.ui.widget.DzhDrawerPager;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.screen.stock.HomeFragment;
import com.android.dazhihui.ui.screen.stock.MainContainer;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.eldermarket.ElderMarketTabFragment;
import com.torvetor.eldermarket.MarketElderMainFragment;
import com.torvetor.eldermarket.widget.ElderIndexWidget;
import com.torvetor.market.MarketPlateNewStyleFragment;
import com.torvetor.home.home.HomeElderFragment;
import com.torvetor.home.search.SearchStockActivity;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.trade.login.util.TradeLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 长辈版 from the drawer and back from the elder home: the confirmation dialog (declined once,
 * then accepted), the elder search's 搜索 with 平安 typed, the elder home's 买入 before any phone
 * verification (the verification, then the trade login, logged in; its buy and sell forms with their five-level book on a 360x640 dp screen, 600000 x100
 * sent from each), the elder home and the elder market tab
 * with the stand-in's index quotes, then the elder home's 股票行情 to the market tab's 行情 page
 * with its index and stock lists (the index cards side by side, 板块's tiles four a row under their sorts, 概念板块's 更多 beside
 * its title opening its list), the 自选 news
 * of two stocks added in the search (each change signed in its colour), then the elder home's switch back to the standard pages
 * and the user leaving the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppElderModeTest extends StandInAppRun {

    /**
     * The drawer's 长辈版 row (appended once, after the array's rows), tapped as a finger taps its box, the drawer
     * opened with the home bar's 菜单 (it stays open after 暂不切换).
     */
    private static void tapElderBox(MainScreen main) {
        if (((DzhDrawerPager) main.findViewById(R.id.dzh_drager_layout)).getCurrentPage() == DzhDrawerPager.MAIN_PAGE) {
            for (DzhMainHeader bar : views(main.getWindow().getDecorView(), DzhMainHeader.class)) {
                if (bar.isShown() && bar.getType() == DzhMainHeader.TYPE_HOME) {
                    bar.getChildAt(0).performClick();
                }
            }
            frames(main);
        }
        ListView rows = main.findViewById(R.id.listview_func);
        int count = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            count += "长辈版".equals(rows.getAdapter().getItem(i)) ? 1 : 0;
        }
        assertEquals("长辈版 rows in the drawer", 1, count);
        rows.setSelection(rows.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.getChildAt(rows.getChildCount() - 1);
        CheckBox box = row.findViewById(R.id.checkbox);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The elder market tab's 行情 page. */
    private static MarketElderMainFragment hq(ElderMarketTabFragment market) {
        for (Fragment f : market.getChildFragmentManager().getFragments()) {
            if (f instanceof MarketElderMainFragment) {
                return (MarketElderMainFragment) f;
            }
        }
        throw new AssertionError("no 行情 page");
    }

    /** The 行情 page's 板块 page. */
    private static Fragment plates(MarketElderMainFragment hq) {
        for (Fragment f : hq.getChildFragmentManager().getFragments()) {
            if (f instanceof MarketPlateNewStyleFragment) {
                return f;
            }
        }
        throw new AssertionError("no 板块 page");
    }

    /** Half a second of frames, drawn as a screen draws them, in which the app's slides (drawer, pages) settle. */
    private static void frames(Activity screen) {
        View root = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** A tile's figure as a number: "2.34%", "-1.51亿", "3200万". */
    private static double figure(String text) {
        double unit = text.endsWith("亿") ? 1e8 : text.endsWith("万") ? 1e4 : 1;
        return Double.parseDouble(text.replaceAll("[%亿万+]", "")) * unit;
    }

    /** A change as the lists write it, its sign in its colour: "+" red, "-" green, "0.00%" grey. */
    private static void signColoured(TextView zf) {
        String t = zf.getText().toString();
        int c = zf.getCurrentTextColor();
        assertTrue(t, t.matches("[+-]\\d+\\.\\d\\d%|0\\.00%"));
        assertEquals(t + " in #" + Integer.toHexString(c), t.startsWith("+") ? 1 : t.startsWith("-") ? -1 : 0,
                Integer.signum(android.graphics.Color.red(c) - android.graphics.Color.green(c)));
    }

    @Test
    public void elderModeBothWays() throws Exception {
        ActivityController<MainScreen> run = startToMainScreen();
        MainScreen main = run.get();
        MainContainer tabs = main.getMainContainer();
        assertTrue(tabs.getCurrentFragment() instanceof HomeFragment);

        // A mistake first: 暂不切换 keeps the standard pages and unticks the box.
        tapElderBox(main);
        assertEquals("切换到长辈版", ((android.widget.TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
        dialog().findViewById(R.id.tvNotSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TypeFaceManager.INSTANCE.isElderTypeFace());
        assertTrue(tabs.getCurrentFragment() instanceof HomeFragment);

        tapElderBox(main);
        dialog().findViewById(R.id.tvSwitch).performClick();
        frames(main);
        assertTrue(TypeFaceManager.INSTANCE.isElderTypeFace());
        assertTrue(tabs.getCurrentFragment() instanceof HomeElderFragment);
        List<String> home = texts(tabs.getCurrentFragment().getView());
        assertTrue(home.toString(), home.contains("买入") && home.contains("标准版"));
        // Its 公告 line shows the first bulletin's title; a tap opens the bulletins (the stand-in has two).
        View elder = tabs.getCurrentFragment().getView();
        assertNotNull(texts(elder).toString(), await(() -> texts(elder).contains("系统公告") ? 1 : null));
        clickText(seen(elder.findViewById(R.id.layoutNotice)), "系统公告");
        Activity bulletins = started();
        assertNotNull(texts(bulletins.getWindow().getDecorView()).toString(), await(() ->
                texts(bulletins.getWindow().getDecorView()).containsAll(Arrays.asList("系统公告", "交易提示")) ? 1 : null));
        // 交易提示 opens its page in the browser screen (nexturl); back comes to the list again.
        clickText(bulletins.getWindow().getDecorView(), "交易提示");
        Activity notice = started();
        assertTrue(String.valueOf(notice), notice instanceof BrowserActivity && notice.getIntent().getStringExtra("nexturl").endsWith("/web/notice_2.html"));
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(notice.isFinishing() && !bulletins.isFinishing());
        seen(bulletins.getWindow().getDecorView(), "交易提示");
        bulletins.finish();
        // Its 热点资讯: the stand-in's first three news, each its title, its column 要闻 and its time; a row opens its
        // news page, 更多 the list of them.
        View hot = elder.findViewById(R.id.layoutHotNews);
        List<String> hotNews = Arrays.asList("本地行情服务已启动", "替身交易服务已启动", "平安银行发布季度经营公告");
        assertNotNull(texts(elder).toString(), await(() -> texts(hot).containsAll(hotNews) ? 1 : null));
        hot.requestRectangleOnScreen(new android.graphics.Rect(0, 0, hot.getWidth(), hot.getHeight()), true);
        frames(main);
        for (String title : hotNews) {
            List<String> row = texts((View) seen(hot, title).getParent());
            assertTrue(row.toString(), row.get(1).equals("要闻") && row.get(2).matches("(\\d\\d-\\d\\d )?\\d\\d:\\d\\d"));
        }
        clickText(hot, hotNews.get(1));
        Activity hotPage = started();
        assertNotNull(texts(hotPage.getWindow().getDecorView()).toString(), await(() -> texts(hotPage.getWindow().getDecorView()).contains(hotNews.get(1)) ? 1 : null));
        hotPage.finish();
        clickText(hot, "更多");
        Activity hotList = started();
        assertNotNull(texts(hotList.getWindow().getDecorView()).toString(), await(() -> texts(hotList.getWindow().getDecorView()).containsAll(hotNews) ? 1 : null));
        hotList.finish();

        // The elder search bar's 搜索 (the button the search page reads with the elder box): 平安
        // typed and 搜索 tapped list 平安's stocks.
        tabs.getCurrentFragment().getView().findViewById(R.id.layoutSearch).performClick();
        SearchStockActivity search = next(SearchStockActivity.class);
        ((EditText) search.findViewById(R.id.editCodeElder)).setText("平安");
        clickText(seen(search.findViewById(R.id.layoutElder)), "搜索");
        View results = search.findViewById(R.id.recyclerElder);
        List<String> found = await(() -> texts(results).containsAll(Arrays.asList("平安银行", "000001", "中国平安")) ? texts(results) : null);
        assertNotNull("搜索 平安: " + texts(results), found);
        // Each row shows its stock's name, tag and code, on screen, and nothing more (no phone or function line).
        for (int i = 0; i < ((ViewGroup) results).getChildCount(); i++) {
            View r = ((ViewGroup) results).getChildAt(i);
            List<String> row = texts(r);
            row.remove("查询结果");
            assertTrue(row.toString(), row.size() == 3 && row.get(0).contains("平安") && row.get(2).matches("\\d{5,6}"));
            row.forEach(t -> seen(r, t));
        }
        // A code that matches nothing shows the empty note.
        ((EditText) search.findViewById(R.id.editCodeElder)).setText("999999");
        clickText(search.findViewById(R.id.layoutElder), "搜索");
        assertNotNull(texts(results).toString(), await(() -> texts(results).contains("没有找到相关股票，请核对代码或名称") ? 1 : null));
        seen(results, "没有找到相关股票，请核对代码或名称");
        search.finish();

        // 买入 before any phone verification: the phone verification first, after which the trade tab opens the
        // trade login with its mode tabs and its form in the room under them; there 100000001 / 111111 logs in.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        clickText(tabs.getCurrentFragment().getView(), "买入");
        Activity phone = startedOverMain();
        assertTrue(String.valueOf(phone), phone instanceof MobileLogin);
        toMainScreen(verifyPhone((MobileLogin) phone));
        Activity login = startedOverMain();
        pause();
        assertTrue(texts(login.getWindow().getDecorView()).containsAll(Arrays.asList("普通交易", "登录")));
        assertTrue("the login form has room", login.findViewById(R.id.svLogin).getHeight() > login.getWindow().getDecorView().getHeight() / 2);
        await(() -> TradeLoginHelper.INSTANCE.isRequestedAccountType());
        ((DropDownEditTextView2) login.findViewById(R.id.etAccount)).mEditText.setText("100000001");
        ((EditText) login.findViewById(R.id.etPasswords)).setText("111111");
        login.findViewById(R.id.btnLogin).performClick();
        await(login::isFinishing);
        toMainScreen(shadowOf(main.getApplication()).getNextStartedActivity());
        assertNotNull(texts(tabs.getCurrentFragment().getView()).toString(),
                await(() -> texts(tabs.getCurrentFragment().getView()).contains("资金账号: ******001") ? 1 : null));
        // Its 账户切换成功 over the page, read and closed with 确定.
        assertNotNull(await(() -> texts(main.getWindow().getDecorView()).contains("账户切换成功") ? 1 : null));
        clickText(main.getWindow().getDecorView(), "确定");
        // Logged in, the elder home's 买入 opens the buy page in its large form.
        main.findViewById(R.id.bottom_menu_button_1).performClick();
        clickText(tabs.getCurrentFragment().getView(), "买入");
        Activity buy = startedOverMain();
        pause();
        assertTrue(texts(buy.getWindow().getDecorView()).toString(), texts(buy.getWindow().getDecorView()).contains("沪A A000000001"));
        // Its 买入 and 卖出 forms (after the tip's 确定): price and quantity beside their captions, the ratio keys in a
        // row, the button whole on the first screen, all in type larger than the standard form's (18 / 14 sp); 600000 x100 sent from each.
        seen(buy.findViewById(R.id.btn_sure)).performClick();
        for (String side : new String[]{"买入", "卖出"}) {
            if (side.equals("卖出")) {
                buy.findViewById(R.id.tv_sell).performClick();
                pause();
            }
            field(buy, "et_code").setText("600000");
            assertNotNull(side, await(() -> field(buy, "et_price_large").getText().length() > 0 ? 1 : null));
            View form = (View) field(buy, "et_num_large").getParent().getParent();
            float sp = form.getResources().getDisplayMetrics().scaledDensity;
            for (String[] row : new String[][]{{"价格", "et_price_large"}, {"数量", "et_num_large"}}) {
                assertTrue(row[0], seen(form, row[0]).getParent() == seen(field(buy, row[1])).getParent() && field(buy, row[1]).getTextSize() > 18 * sp);
            }
            assertTrue("全部 .. 1/4 in a row", seen(form, "全部").getParent() == seen(form, "1/4").getParent());
            android.graphics.Rect whole = new android.graphics.Rect();
            TextView send = form.findViewById(R.id.btn_entrust_large);
            assertTrue(side + " whole on screen", seen(send).getGlobalVisibleRect(whole) && whole.height() == send.getHeight()
                    && side.equals(send.getText().toString()) && send.getTextSize() > 14 * sp);
            // The five-level book under the form (its 买入卖出 tab), scrolled to: each level its caption, price and volume
            // from the quote on a row a user sees, readable, 卖一 above 买一; a tap on 卖五 puts its price in the price box.
            View book = ((ViewGroup) form.findViewById(R.id.flBuySellContent)).getChildAt(0);
            book.requestRectangleOnScreen(new android.graphics.Rect(0, 0, book.getWidth(), book.getHeight()), true);
            frames(buy);
            int[] rowIds = {R.id.llBuy_1, R.id.llBuy_2, R.id.llBuy_3, R.id.llBuy_4, R.id.llBuy_5,
                    R.id.llSell_1, R.id.llSell_2, R.id.llSell_3, R.id.llSell_4, R.id.llSell_5};
            List<List<String>> levels = new ArrayList<>();
            for (int i = 0; i < rowIds.length; i++) {
                List<String> level = texts(seen(book.findViewById(rowIds[i])));
                assertTrue(level.toString(), level.size() == 3 && level.get(0).equals((i < 5 ? "买" : "卖") + "一二三四五".charAt(i % 5))
                        && level.get(1).matches("\\d+\\.\\d\\d") && level.get(2).matches("\\d+"));
                levels.add(level);
            }
            assertTrue(levels + " " + unreadable(book), Double.parseDouble(levels.get(5).get(1)) > Double.parseDouble(levels.get(0).get(1))
                    && unreadable(book).isEmpty());
            String top = ((TextView) book.findViewById(R.id.tvSell_5)).getText().toString();
            book.findViewById(R.id.llSell_5).performClick();
            assertEquals(top, field(buy, "et_price_large").getText().toString());
            field(buy, "et_num_large").setText("100");
            send.performClick();
            View confirm = await(() -> dialog());
            assertTrue(texts(confirm).toString(), texts(confirm).toString().matches("(?s).*600000.*\\b100\\b.*"));
            confirm.findViewById(R.id.confirm).performClick();
            String said = await(() -> dialog() != null && texts(dialog()).toString().contains("合同号") ? texts(dialog()).toString() : null);
            assertTrue(said, said != null && said.contains("委托请求提交成功"));
            dialog().findViewById(R.id.confirm).performClick();
        }
        buy.finish();

        // The elder market tab opens on its watch list with the three indices quoted.
        main.findViewById(R.id.bottom_menu_button_2).performClick();
        assertTrue(tabs.getCurrentFragment() instanceof ElderMarketTabFragment);
        List<String> market = await(() -> {
            List<String> t = texts(tabs.getCurrentFragment().getView());
            return t.contains("上证") && t.stream().anyMatch(s -> s.matches("\\d+\\.\\d\\d")) ? t : null;
        });
        assertNotNull(texts(tabs.getCurrentFragment().getView()).toString(), market);
        assertTrue(market.toString(), market.contains("+ 添加自选股") && market.contains("名称"));

        // The elder home's 股票行情 brings the one MainScreen (its manifest launch mode) to its market tab's
        // 行情 page: the menu's elder pages, 沪深 first with its stock lists.
        main.findViewById(R.id.bottom_menu_button_1).performClick();
        clickText(tabs.getCurrentFragment().getView(), "股票行情");
        Intent open = shadowOf(main.getApplication()).getNextStartedActivity();
        assertNotEquals("a second MainScreen", ActivityInfo.LAUNCH_MULTIPLE,
                main.getPackageManager().getActivityInfo(open.getComponent(), 0).launchMode);
        toMainScreen(open);
        assertTrue(tabs.getCurrentFragment() instanceof ElderMarketTabFragment);
        List<String> lists = await(() -> {
            List<String> r = rows(tabs.getCurrentFragment().getView());
            return r.toString().matches(".*\\[涨幅榜, 收起\\], \\[[^,]+, ., \\d{6}, \\d+\\.\\d\\d, .*\\[跌幅榜, 收起\\], .*") ? r : null;
        });
        assertNotNull(rows(tabs.getCurrentFragment().getView()).toString(), lists);
        // 涨幅榜's first change, signed, in its colour.
        signColoured(views(hq((ElderMarketTabFragment) tabs.getCurrentFragment()).getCurrentFrament().getView(), TextView.class).stream()
                .filter(v -> v.getId() == R.id.tv_zf && v.getText().toString().endsWith("%")).findFirst().get());
        assertTrue(texts(tabs.getCurrentFragment().getView()).containsAll(Arrays.asList("沪深", "板块", "指数", "北交所", "科创板", "创业板")));
        // The index cards are quoted on this first open, without showing the page again.
        assertTrue(lists.toString(), lists.get(0).matches("\\[上证指数, \\d+\\.\\d\\d, .*"));
        // They stand side by side, each its name, price and change readable on its card.
        List<ElderIndexWidget> cards = views(tabs.getCurrentFragment().getView(), ElderIndexWidget.class);
        for (int i = 0; i < cards.size(); i++) {
            int[] at = new int[2];
            int[] first = new int[2];
            seen(cards.get(i)).getLocationInWindow(at);
            cards.get(0).getLocationInWindow(first);
            assertTrue(texts(cards.get(i)) + " at " + at[0] + "," + at[1], at[1] == first[1] && at[0] >= first[0] + i * cards.get(0).getWidth());
            assertTrue(unreadable(cards.get(i)).toString(), texts(cards.get(i)).size() == 4 && unreadable(cards.get(i)).isEmpty());
        }
        // The cards ask for their index's quote again each 4 s (counted by its asks: an answer may bring the same price).
        String card = "2955_106-跑马灯-hkusMinuteWidget-[SH000001]";
        assertAskedEachPeriod(card, "上证指数's card", 4000);
        // Its footer counts the 沪深 A shares up, flat (when any) and down (涨 --家 / 跌 --家 before).
        View counts = com.android.dazhihui.AppTestSupport.views(tabs.getCurrentFragment().getView(), com.torvetor.market.wight.StatisticsView.class).get(0);
        String footer = await(() -> com.android.dazhihui.AppTestSupport.drawn(counts).matches("(. \\d+家 ){2,3}") ? com.android.dazhihui.AppTestSupport.drawn(counts) : null);
        assertNotNull(com.android.dazhihui.AppTestSupport.drawn(counts), footer);
        assertTrue(footer, counts.getWidth() > 0 && counts.getHeight() > 0 && !footer.matches(".*涨 0家.*跌 0家.*|.*跌 0家.*涨 0家.*"));

        // A section's header is one row, 收起 and its arrow at the right of the title; a tap on it folds the
        // section (展开, its stocks gone) and opens it again.
        View hs = tabs.getCurrentFragment().getView();
        TextView rise = seen(hs, "涨幅榜");
        View fold = seen((TextView) ((View) rise.getParent()).findViewById(R.id.tv_up_and_down));
        View arrow = seen(((View) rise.getParent()).findViewById(R.id.img_arrow_up_down));
        int[] titleAt = new int[2], foldAt = new int[2], arrowAt = new int[2];
        rise.getLocationInWindow(titleAt);
        fold.getLocationInWindow(foldAt);
        arrow.getLocationInWindow(arrowAt);
        assertTrue("收起 at " + Arrays.toString(foldAt) + ", arrow at " + Arrays.toString(arrowAt) + ", title at " + Arrays.toString(titleAt),
                foldAt[1] < titleAt[1] + rise.getHeight() && titleAt[1] < foldAt[1] + fold.getHeight() && arrowAt[1] < titleAt[1] + rise.getHeight()
                && titleAt[1] < arrowAt[1] + arrow.getHeight() && foldAt[0] > titleAt[0] + rise.getWidth());
        for (String[] turn : new String[][]{{"收起", "展开\\], (?!\\[[^,]+, ., \\d{6})"}, {"展开", "收起\\], \\[[^,]+, ., \\d{6}"}}) {
            clickText((View) rise.getParent(), turn[0]);
            assertNotNull(turn[0] + ": " + rows(hs), await(() -> rows(hs).toString().matches(".*\\[涨幅榜, " + turn[1] + ".*") ? 1 : null));
        }

        // 板块: the 概念板块 section lists the data file's concept plates with their change and
        // leading member (锂电池's one member, 宁德时代).
        clickText(tabs.getCurrentFragment().getView(), "板块");
        List<String> plates = await(() -> {
            List<String> t = texts(plates(hq((ElderMarketTabFragment) tabs.getCurrentFragment())).getView());
            int i = t.indexOf("锂电池");
            return i >= 0 && t.get(i + 1).matches("[+-]?\\d+\\.\\d\\d%") && t.get(i + 2).equals("宁德时代")
                    && t.get(i + 3).matches("-?\\d+\\.\\d\\d%") ? t : null;
        });
        assertNotNull(texts(plates(hq((ElderMarketTabFragment) tabs.getCurrentFragment())).getView()).toString(), plates);
        // Its tiles read on their tint, and its four sorts stand on screen above them: each tapped orders the
        // 概念板块 tiles by its figure (the rate, else the caption's 主力净买 / 5分钟涨速), 跌幅榜 upwards.
        frames(main);
        View platePage = seen(plates(hq((ElderMarketTabFragment) tabs.getCurrentFragment())).getView());
        assertTrue(unreadable(platePage).toString(), unreadable(platePage).isEmpty());
        // No empty caption takes room under the sorts, and a row holds its tiles side by side.
        List<String> shown = texts(platePage);
        assertFalse(shown.toString(), shown.contains(""));
        int[] tile1 = new int[2];
        int[] tile2 = new int[2];
        seen(platePage, shown.get(shown.indexOf("概念板块") + 1)).getLocationInWindow(tile1);
        seen(platePage, shown.get(shown.indexOf("概念板块") + 5)).getLocationInWindow(tile2);
        assertTrue(shown + ": " + tile1[1] + " " + tile2[1], tile1[1] == tile2[1] && tile2[0] > tile1[0]);
        for (String[] sort : new String[][]{{"跌幅榜", "", "1"}, {"资金", "主力净买", "-1"}, {"涨速", "5分钟涨速", "-1"}, {"涨幅榜", "", "-1"}}) {
            clickText(seen(platePage, sort[0]), sort[0]);
            List<String> ordered = await(() -> {
                List<String> t = texts(platePage);
                t = t.subList(t.indexOf("概念板块") + 1, t.indexOf("全部板块"));
                t = t.subList(0, t.contains("涨幅榜") ? t.indexOf("涨幅榜") : t.size()); // up to the next section's sorts
                for (int i = 0; i + 7 < t.size(); i += 4) {
                    int k = sort[1].isEmpty() ? 1 : 3;
                    String captions = t.get(i + 2) + "," + t.get(i + 6);
                    if ((sort[1].isEmpty() ? captions.matches(".*(主力净买|5分钟涨速).*") : !captions.equals(sort[1] + "," + sort[1]))
                            || Math.signum(figure(t.get(i + 4 + k)) - figure(t.get(i + k))) == -Integer.parseInt(sort[2])) {
                        return null;
                    }
                }
                return t.size() >= 8 ? t : null;
            });
            assertNotNull(sort[0] + ": " + texts(platePage), ordered);
        }
        // 概念板块's 更多 stands on its title's line, at its right, and lists the concept plates only.
        TextView conceptTitle = seen(platePage, "概念板块");
        TextView conceptMore = seen(platePage, "更多");
        assertTrue("更多 at " + conceptMore.getLeft() + "," + conceptMore.getTop() + ", its title ends at " + conceptTitle.getRight() + "," + conceptTitle.getTop(),
                conceptMore.getParent() == conceptTitle.getParent() && conceptMore.getTop() < conceptTitle.getBottom()
                && conceptMore.getBottom() > conceptTitle.getTop() && conceptMore.getLeft() > conceptTitle.getRight());
        clickText(platePage, "更多");
        Activity concepts = started();
        assertNotNull(tableRows(concepts), await(() -> tableRows(concepts).contains("[锂电池, ") && !tableRows(concepts).contains("[上海板块, ") ? 1 : null));
        concepts.finish();
        // 全部板块 lists the data file's plates of every kind (锂电池 概念, 上海板块 地域).
        clickText(plates(hq((ElderMarketTabFragment) tabs.getCurrentFragment())).getView(), "全部板块");
        Activity allPlates = started();
        assertNotNull(tableRows(allPlates), await(() -> tableRows(allPlates).contains("[锂电池, ") && tableRows(allPlates).contains("[上海板块, ") ? 1 : null));
        allPlates.finish();

        // A link to a market module (screen 320, the module as its kind) opens the elder page it names, also
        // after the page's menu timer (5 s after it opened) has run: 科创板, 创业板, then 指数 (2457).
        ElderMarketTabFragment elderTab = (ElderMarketTabFragment) tabs.getCurrentFragment();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String[][] jumps = {{"2453", "涨幅榜, 收起", "[^,]+, K, 688\\d{3}"}, {"2452", "涨幅榜, 收起", "[^,]+, R, 300\\d{3}"},
                {"2457", "A股指数, 收起", "上证指数, 000001"}};
        for (String[] jump : jumps) {
            Bundle link = new Bundle();
            link.putString("kind", jump[0]);
            LinkageJumpUtil.gotoDigitLinkagePage(main, link, 320);
            toMainScreen(shadowOf(main.getApplication()).getNextStartedActivity());
            List<String> page = await(() -> {
                View v = hq(elderTab).getCurrentFrament().getView();
                List<String> r = v == null ? null : rows(v);
                return r != null && r.size() > 2 && r.get(0).equals("[" + jump[1] + "]")
                        && r.get(1).matches("\\[" + jump[2] + ", \\d+\\.\\d\\d, [+-]?\\d+\\.\\d\\d%\\]") ? r : null;
            });
            assertNotNull(jump[0] + ": " + rows(hq(elderTab).getCurrentFrament().getView()), page);
            // The rows' K / R badges read, each a box by its name, not a bar across the row.
            frames(main);
            View list = seen(hq(elderTab).getCurrentFrament().getView());
            assertTrue(jump[0] + ": " + unreadable(list), unreadable(list).isEmpty());
            for (BgTextView badge : views(list, BgTextView.class)) {
                assertTrue(jump[0] + " badge " + badge.getWidth(), !badge.isShown() || seen(badge).getWidth() < list.getWidth() / 6);
            }
        }
        // The tab strip shows each title once: the picture of the selected tab that it slides under the
        // titles holds its bar alone (one colour), no second copy of the title.
        View strip = hq(elderTab).getView().findViewById(R.id.market_tab);
        List<Bitmap> marks = new ArrayList<>();
        strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                marks.add(bitmap);
            }
        });
        assertFalse("the strip's mark", marks.isEmpty());
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < marks.get(0).getWidth(); x++) {
            for (int y = 0; y < marks.get(0).getHeight(); y++) {
                if (marks.get(0).getPixel(x, y) != 0) {
                    colours.add(marks.get(0).getPixel(x, y));
                }
            }
        }
        assertEquals("colours of the strip's mark", 1, colours.size());

        // The elder home's 资讯 card opens the 资讯 tab on 要闻: each of the data file's news rows shows its title
        // and its time.
        main.findViewById(R.id.bottom_menu_button_1).performClick();
        tabs.getCurrentFragment().getView().findViewById(R.id.cardNews).findViewById(R.id.layoutCardContainer).performClick();
        toMainScreen(shadowOf(main.getApplication()).getNextStartedActivity());
        List<String> news = Arrays.asList("本地行情服务已启动", "替身交易服务已启动", "平安银行发布季度经营公告", "银行板块研究报告：息差企稳");
        assertNotNull(texts(tabs.getCurrentFragment().getView()).toString(),
                await(() -> texts(tabs.getCurrentFragment().getView()).containsAll(news) ? 1 : null));
        for (String title : news) {
            View row = (View) seen(tabs.getCurrentFragment().getView(), title).getParent();
            assertTrue(title + ": " + texts(row), seen((TextView) row.findViewById(R.id.tvTime)).getText().toString().matches("\\d\\d:\\d\\d"));
        }

        // The elder home's 自选 news, 平安银行 and 浦发银行 added to the watch list with their add marks in the search:
        // a row each, its change signed in its colour (a rise "+x.xx%" red, a fall green); its 更多 lists the news of
        // 平安银行, each row its title and its kind and time.
        main.findViewById(R.id.bottom_menu_button_1).performClick();
        for (String name : new String[]{"平安银行", "浦发银行"}) {
            tabs.getCurrentFragment().getView().findViewById(R.id.layoutSearch).performClick();
            SearchStockActivity add = next(SearchStockActivity.class);
            ((EditText) add.findViewById(R.id.editCodeElder)).setText(name);
            clickText(add.findViewById(R.id.layoutElder), "搜索");
            View bank = await(() -> texts(add.findViewById(R.id.recyclerElder)).contains(name) ? add.findViewById(R.id.recyclerElder) : null);
            seen(((ViewGroup) bank).getChildAt(0).findViewById(R.id.imageAdd)).performClick();
            add.finish();
        }
        main.findViewById(R.id.bottom_menu_button_2).performClick();
        main.findViewById(R.id.bottom_menu_button_1).performClick();
        View more = await(() -> main.findViewById(R.id.btnSelfNewsMore).isShown() ? main.findViewById(R.id.btnSelfNewsMore) : null);
        assertNotNull("the elder home's 自选 news", more);
        List<String> selfBlock = texts(main.findViewById(R.id.layoutSelfNews));
        assertTrue(selfBlock.toString(), selfBlock.containsAll(Arrays.asList("浦发银行", "银行板块研究报告：息差企稳", "平安银行")));
        for (int id : new int[]{R.id.tvSelfNum1, R.id.tvSelfNum2}) {
            TextView zf = main.findViewById(id);
            assertNotNull(texts(main.findViewById(R.id.layoutSelfNews)).toString(), await(() -> zf.getText().toString().endsWith("%") ? 1 : null));
            signColoured(zf);
        }
        more.performClick();
        Activity selfNews = started();
        List<String> ours = Arrays.asList("平安银行发布季度经营公告", "银行板块研究报告：息差企稳");
        assertNotNull(texts(selfNews.getWindow().getDecorView()).toString(),
                await(() -> texts(selfNews.getWindow().getDecorView()).containsAll(ours) ? 1 : null));
        for (String title : ours) {
            View row = (View) seen(selfNews.getWindow().getDecorView(), title).getParent();
            assertTrue(title + ": " + texts(row), seen((TextView) row.findViewById(R.id.tvTime)).getText().toString().matches("(公告|研报) +\\d\\d:\\d\\d"));
        }
        selfNews.finish();

        // Back: the elder home's 标准版, then 切换标准版 in its guide.
        main.findViewById(R.id.bottom_menu_button_1).performClick();
        tabs.getCurrentFragment().getView().findViewById(R.id.tvSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog().findViewById(R.id.tvSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TypeFaceManager.INSTANCE.isElderTypeFace());
        assertTrue(tabs.getCurrentFragment() instanceof HomeFragment);
        // The user leaves the app (back closes the main screen): its market pages (the elder 行情 page
        // among them), gone with it, no longer listen for market menu changes.
        main.finish();
        run.pause().stop().destroy();
        java.lang.reflect.Field listeners = MarketSubMenuConfigManager.class.getDeclaredField("mOnMenuConfigChangeListeners");
        listeners.setAccessible(true);
        List<?> listening = (List<?>) listeners.get(MarketSubMenuConfigManager.getInstance());
        assertTrue(listening.toString(), listening.isEmpty());
    }
}
