package standin;

import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.drawn;
import static com.android.dazhihui.AppTestSupport.signInTrade;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.stockchart.StockChartPriceView;
import com.android.dazhihui.util.LinkageJumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Pages closed before their answers come: 买入 closed right after 600000 is typed (its 11102 on
 * the way), and again once the code's price came (its 2939/2940 for the book on the way); a stock
 * chart closed as soon as it shows. Their answers, and the timeouts of those not answered, come
 * after the pages are gone: nothing crashes and the closed page changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppClosedPagesTest extends StandInAppRun {

    @Test
    public void lateAnswersReachNoClosedPage() throws Exception {
        ActivityController<MainScreen> main = startToMainScreen();
        signInTrade(0);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (boolean priced : new boolean[]{false, true}) {
            clickText(main.get().findViewById(R.id.flContent), "买入");
            ActivityController<? extends Activity> buy = over(main);
            EditText price = buy.get().findViewById(R.id.et_price);
            ((EditText) buy.get().findViewById(R.id.et_code)).setText("600000");
            for (long end = System.currentTimeMillis() + 10000; priced && price.length() == 0 && System.currentTimeMillis() < end; ) {
                if (looper.isIdle()) {
                    Thread.sleep(5);
                } else {
                    looper.runOneTask(); // up to the 11102 answer, which fills the price and asks for the book
                }
            }
            backAndWait(buy, main, buy.get().findViewById(R.id.bsfw));
        }
        LinkageJumpUtil.gotoStockChart(main.get(), "SH600000");
        ActivityController<? extends Activity> chart = over(main);
        AppTestSupport.pause();
        backAndWait(chart, main, views(chart.get().getWindow().getDecorView(), StockChartPriceView.class).get(0));
    }

    /** The screen the app started last, shown over the main screen. */
    private static ActivityController<? extends Activity> over(ActivityController<MainScreen> main) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main.pause();
        ActivityController<? extends Activity> top = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        main.stop();
        return top;
    }

    /** Back at once; the answers come, and 20 s on the timeouts of those that did not: the page's view stays as it was. */
    private static void backAndWait(ActivityController<? extends Activity> top, ActivityController<MainScreen> main, View view) throws Exception {
        String shown = texts(view) + drawn(view);
        top.get().finish();
        top.pause().stop().destroy();
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(shown, texts(view) + drawn(view));
    }
}
