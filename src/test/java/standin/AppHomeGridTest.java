package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.next;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.tableRows;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;

import com.android.dazhihui.ui.delegate.view.FunctionsView;
import com.android.dazhihui.ui.screen.stock.MainContainer;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.screen.stock.MarketTabFragment;
import com.android.dazhihui.ui.screen.stock.MoreFunctionFragment;
import com.android.dazhihui.ui.widget.DzhDrawerPager;
import com.android.dazhihui.util.DzhConstCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The home tab's function grid: 行情 opens the market tab on its 行情 page; 更多 opens the page of
 * all functions, grouped as the HTTP stand-in's function list gives them; 沪深指数 lists the nine
 * A-share indices and 全球指数 opens the market's 全球指数 lists, on 亚太指数, each index with its
 * own turnover. 首页 pulled down from its top (white and black face) shows its loading image and a readable label, and
 * its release asks for the page again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHomeGridTest extends StandInAppRun {

    @Test
    public void gridOpensItsPages() throws Exception {
        MainScreen main = startToMainScreen().get();
        MainContainer tabs = main.getMainContainer();
        View grid = await(() -> {
            for (FunctionsView g : views(main.getWindow().getDecorView(), FunctionsView.class)) {
                if (g.isShown() && texts(g).contains("更多")) {
                    return g;
                }
            }
            return null;
        });
        assertNotNull("the home grid", grid);
        pullHome(main, grid);

        // The grid asks for MainScreen again (clear top, single top): Android hands the intent to
        // the MainScreen on top.
        clickText(grid, "行情");
        Intent tab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), tab.getComponent().getClassName());
        main.onNewIntent(tab);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getCurrentFragment() instanceof MarketTabFragment);
        View market = tabs.getCurrentFragment().getView();
        RadioButton page = await(() -> views(market, RadioButton.class).stream()
                .filter(b -> "行情".contentEquals(b.getText()) && b.isChecked()).findFirst().orElse(null));
        assertNotNull("the 行情 page: " + texts(market), page);

        main.findViewById(com.android.dazhihui.R.id.bottom_menu_button_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(grid, "更多");
        MoreFunctionFragment more = next(MoreFunctionFragment.class);
        List<String> shown = await(() -> {
            List<String> t = texts(more.getWindow().getDecorView());
            return t.contains("资讯与交易") ? t : null;
        });
        assertNotNull(texts(more.getWindow().getDecorView()).toString(), shown);
        assertTrue(shown.toString(), shown.contains("沪深指数") && shown.contains("我的功能"));
        assertFalse(shown.toString(), shown.contains("标题"));
        assertFalse(more.getLoadingDialog().isShowing());

        // 沪深指数 opens the nine A-share indices, each with its own turnover (all nine showed one).
        clickText(grid, "沪深指数");
        MarketListScreenActivity indices = next(MarketListScreenActivity.class);
        assertNotNull("沪深指数 rows: " + tableRows(indices), await(() -> tableRows(indices).split("\n").length == 9 ? indices : null));
        assertEquals(tableRows(indices), 9, turnovers(indices));
        indices.finish();

        clickText(grid, "全球指数");
        MarketListScreenActivity global = next(MarketListScreenActivity.class);
        assertNotNull("亚太指数 rows: " + tableRows(global), await(() -> tableRows(global).contains("恒生指数") ? global : null));
        // Each index shows its own turnover, not one amount for all three.
        assertEquals(tableRows(global), 3, turnovers(global));

        // On the black face (菜单 → 换肤) 更多's captions read at 4.5:1 or more on their band (#8a8f99 on #2f7bea: 1.26:1).
        more.finish();
        AppTestSupport.drawer(main, "换肤");
        clickText(grid, "更多");
        MoreFunctionFragment darkMore = next(MoreFunctionFragment.class);
        View dark = darkMore.getWindow().getDecorView();
        List<TextView> captions = await(() -> {
            List<TextView> c = views(dark, TextView.class).stream().filter(t -> t.getId() == R.id.tvMyDataTitle || t.getId() == R.id.more_function_title)
                    .collect(Collectors.toList());
            return c.size() == 3 ? c : null;
        });
        assertNotNull(texts(dark).toString(), captions);
        for (TextView t : captions) {
            double contrast = ColorUtils.calculateContrast(t.getCurrentTextColor(), ((ColorDrawable) t.getBackground()).getColor());
            assertTrue(t.getText() + ": " + contrast, contrast >= 4.5);
        }
        // 首页 pulled down on the black face too, back from 更多, the drawer closed with a tap beside it (the window drawn
        // meanwhile, as a screen draws it: the drawer slides only as frames are drawn).
        darkMore.finish();
        DzhDrawerPager pager = main.findViewById(R.id.dzh_drager_layout);
        AppMainTabsTest.frames(pager.getRootView(), 500);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pager.getWidth() - 10, pager.getHeight() / 2f, 0));
        }
        AppMainTabsTest.frames(pager.getRootView(), 500);
        pullHome(main, grid);
    }

    /**
     * 首页 pulled down from its top by a finger: its header shows the loading image about square (its 30dp) beside
     * 下拉刷新, then 释放立即刷新, each reading at 3:1 on its ground; the release asks for the home page and its
     * bulletins again, and the grid stays.
     */
    private static void pullHome(MainScreen main, View grid) throws Exception {
        View refresh = main.findViewById(R.id.refresh_view);
        View loading = refresh.findViewById(R.id.dzhLoading);
        View header = (View) loading.getParent();
        int side = Math.round(30 * refresh.getResources().getDisplayMetrics().density);
        List<String> asked = AppMainTabsTest.asked();
        for (String label : new String[]{"下拉刷新", "释放立即刷新"}) {
            AppMainTabsTest.pull(refresh, label.equals("下拉刷新") ? side * 5 / 4 : side * 3, () -> {
                android.graphics.Rect shown = new android.graphics.Rect();
                AppTestSupport.seen(loading).getGlobalVisibleRect(shown);
                TextView notice = AppTestSupport.seen(header, label);
                assertEquals(label + ": the loading image, shown " + shown, side + "x" + side, loading.getWidth() + "x" + loading.getHeight());
                assertTrue(label + ": all of it shown once past the header: " + shown, label.equals("下拉刷新") || shown.width() == side && shown.height() == side);
                assertTrue("beside " + label, notice.getRight() <= loading.getLeft() && notice.getBottom() > loading.getTop() && notice.getTop() < loading.getBottom());
                assertEquals(label, "[]", AppTestSupport.unreadable(header, 3.0).toString());
            });
        }
        assertNotNull("asked again: " + asked, await(() -> asked.contains(DzhConstCustom.getHOME_PAGE_URL()) && asked.contains(DzhConstCustom.getBULLETIN_URL()) ? asked : null));
        java.net.ResponseCache.setDefault(null);
        AppMainTabsTest.frames(refresh.getRootView(), 1500);
        assertEquals("the header hidden again", 0, ((android.view.ViewGroup) refresh).getChildAt(0).getTop());
        assertTrue("the grid stays: " + texts(grid), texts(AppTestSupport.seen(grid)).contains("更多"));
    }

    /** How many different turnovers (a row's first 亿 column) the rows of the list show. */
    private static int turnovers(MarketListScreenActivity list) {
        List<String> amounts = new ArrayList<>();
        for (String row : tableRows(list).split("\n")) {
            amounts.add(Arrays.stream(row.split(", ")).filter(c -> c.endsWith("亿")).findFirst().orElse(row));
        }
        return new HashSet<>(amounts).size();
    }
}
