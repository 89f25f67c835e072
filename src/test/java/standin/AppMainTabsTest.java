package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.network.IReceivePacketListener;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The main screen's tabs against the stand-in servers, reached from the launcher as a user
 * reaches them: the news tab shows the columns and the first column's items that the HTTP config
 * serves, the market tab's 行情 page the indices that the quote server ranks, and its 更多 →
 * 商品期货 each exchange's futures with their prices.
 */
@RunWith(RobolectricTestRunner.class)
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

        main.findViewById(R.id.bottom_menu_button_3).performClick();
        List<String> news = await(() -> texts(root).contains("本地行情服务已启动") ? texts(root) : null);
        assertNotNull("the news tab: " + texts(root), news);
        assertTrue(news.toString(), news.contains("要闻") && news.contains("公告"));

        main.findViewById(R.id.bottom_menu_button_2).performClick();
        await(() -> page(root, "行情"));
        page(root, "行情").performClick();
        List<String> market = await(() -> texts(root).contains("上证指数") ? texts(root) : null);
        assertNotNull("the market tab's 行情 page: " + texts(root), market);
        String value = market.get(market.indexOf("上证指数") + 2);
        assertTrue(market.toString(), value.matches("\\d+\\.\\d\\d"));
        assertEquals("000001", market.get(market.indexOf("上证指数") + 1));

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
