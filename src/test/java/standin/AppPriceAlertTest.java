/*
 * Sets price alerts from a stock's chart screen and follows them to the lists and the tray.
 * openChart opens a chart, and alerts() follows its 预警 button to the alert page, waiting until the
 * latest price shows with the expected number of decimals. set() fills a price field, and save
 * stores the alert. The test then watches the quote data until 贵州茅台's price leaves the saved band
 * and waits for the push. Each page is closed with back() onto the screen beneath it, in reverse
 * order of opening.
 */
package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.back;
import static com.android.dazhihui.AppTestSupport.drawer;
import static com.android.dazhihui.AppTestSupport.notification;
import static com.android.dazhihui.AppTestSupport.openChart;
import static com.android.dazhihui.AppTestSupport.pause;
import static com.android.dazhihui.AppTestSupport.rows;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;
import com.android.dazhihui.ui.screen.stock.MessageWarnScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * Price alerts from the chart screen's 预警: an upper price below the latest gets the app's
 * message; 15.00 on 浦发银行 and a band of 0.50 around 贵州茅台's latest price are saved and
 * listed under 我的预警 (its tab highlighted) and under the drawer's 预警设置; the moving price leaves the band, and the
 * push server's alert reaches the tray.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPriceAlertTest extends StandInAppRun {

    /** The chart's 预警 of the stock, the alert page with the stock's latest price in the given decimals. */
    private static ActivityController<MessageWarnScreen> alerts(ActivityController<StockChartScreen> chart, String decimals) throws Exception {
        // Follows the chart's alert button to the alert page.
        chart.get().findViewById(R.id.btn_yj).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chart is paused before the alert page is set up, in the order of a real switch
        // between activities.
        chart.pause();
        ActivityController<MessageWarnScreen> page = Robolectric.buildActivity(MessageWarnScreen.class, open).setup();
        TextView latest = page.get().findViewById(R.id.add_warn_zx);
        // decimals is a regex fragment. "\\d\\d" accepts a price such as 10.35, and "\\d\\d\\d"
        // accepts one such as 3.987. The wait also covers the time until the quote arrives.
        assertEquals(Boolean.TRUE, await(() -> latest.getText().toString().matches("\\d+\\." + decimals)));
        return page;
    }

    private static void set(MessageWarnScreen page, int field, String price) {
        EditText edit = page.findViewById(field);
        // The field takes focus before its text changes, as it would under typing; pause() then
        // lets whatever the change posted run.
        edit.requestFocus();
        edit.setText(price);
        pause();
    }

    @Test
    public void alertsOnTwoStocksAreSavedListedAndPushed() throws Exception {
        ActivityController<MainScreen> main = startToMainScreen();

        ActivityController<StockChartScreen> chart = openChart(main, "SH600000");
        ActivityController<MessageWarnScreen> page = alerts(chart, "\\d\\d");
        set(page.get(), R.id.warning_up_value, "5.00");
        page.get().findViewById(R.id.save).performClick();
        assertEquals("上涨目标价低于最新", ShadowToast.getTextOfLatestToast());
        set(page.get(), R.id.warning_up_value, "15.00");
        page.get().findViewById(R.id.save).performClick();
        View shown = page.get().getWindow().getDecorView();
        // rows() gives each list row as its texts; the saved alert appears once the page has
        // turned to its list.
        assertEquals(texts(shown).toString(), Boolean.TRUE, await(() -> rows(shown).contains("[浦发银行, 600000, 股价高于15.00元]")));
        assertEquals("添加预警成功", ShadowToast.getTextOfLatestToast());
        // The page turned to 我的预警: its tab is the highlighted one, 添加预警 dimmed.
        assertEquals("[添加预警 0.6, 我的预警 1.0]", AppTestSupport.views(shown, android.widget.CompoundButton.class).stream()
                .map(t -> t.getText() + " " + t.getAlpha()).collect(java.util.stream.Collectors.toList()).toString());
        back(page, chart);
        back(chart, main);

        chart = openChart(main, "SH600519");
        page = alerts(chart, "\\d\\d");
        double latest = Double.parseDouble(((TextView) page.get().findViewById(R.id.add_warn_zx)).getText().toString());
        // The band is 0.50 each side of the latest price: a latest of 1500.00 gives 1500.50 and
        // 1499.50. Locale.US keeps the point as the decimal separator.
        String up = String.format(Locale.US, "%.2f", latest + 0.5);
        String down = String.format(Locale.US, "%.2f", latest - 0.5);
        set(page.get(), R.id.warning_up_value, up);
        set(page.get(), R.id.warning_down_value, down);
        page.get().findViewById(R.id.save).performClick();
        View list = page.get().getWindow().getDecorView();
        // Both saved stocks in list order, the second with its upper and lower bounds in one row.
        String both = "[[浦发银行, 600000, 股价高于15.00元], [贵州茅台, 600519, 股价高于" + up + "元, 股价低于" + down + "元]]";
        assertEquals(texts(list).toString(), Boolean.TRUE, await(() -> rows(list).toString().equals(both)));
        back(page, chart);

        // The price moves on: once the quote server's price has left the band, its push comes.
        StandInData.Instrument moutai = StandInData.load().byCode.get("SH600519");
        // The bounds are scaled to hundredths and rounded to compare with price(); 1500.50 becomes
        // 150050.
        long upper = Math.round(Double.parseDouble(up) * 100);
        long lower = Math.round(Double.parseDouble(down) * 100);
        // Polls every 200 ms, for at most 60 seconds, while the price stays strictly inside the
        // band; it stops as soon as the price reaches or crosses a bound.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && lower < moutai.price() && moutai.price() < upper; ) {
            Thread.sleep(200);
        }
        // The price may have left the band either way, so the upper alert's message is tried
        // first, then the lower one.
        assertNotNull("the alert in the tray", await(() -> notification("已涨到预警价" + up + "元") != null
                ? notification("已涨到预警价" + up + "元") : notification("已跌到预警价" + down + "元")));
        back(chart, main);

        // An ETF quotes with three decimals: its target price keeps the third one.
        chart = openChart(main, "SH510300");
        // The ETF's latest price must show three decimals before its field is filled.
        page = alerts(chart, "\\d\\d\\d");
        set(page.get(), R.id.warning_up_value, "9.999");
        // The field keeps the third decimal as typed; nothing saves it.
        assertEquals("9.999", ((EditText) page.get().findViewById(R.id.warning_up_value)).getText().toString());
        back(page, chart);
        back(chart, main);

        drawer(main.get(), "预警设置");
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The 预警设置 screen is built from the intent the drawer started.
        View center = Robolectric.buildActivity(MessageCenterList.class, settings).setup().get().getWindow().getDecorView();
        // Dropping the final bracket turns the two expected rows into a prefix, so the list passes
        // even if more rows follow them.
        assertEquals(texts(center).toString(), Boolean.TRUE, await(() -> rows(center).toString().startsWith(both.substring(0, both.length() - 1))));
    }
}
