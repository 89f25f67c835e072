package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.signInTrade;
import static com.android.dazhihui.AppTestSupport.next;
import static com.android.dazhihui.AppTestSupport.rows;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.startedOverMain;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.strategy.protocol.StrategyProtocolScreen;
import com.android.dazhihui.ui.strategy.robot.NewRobotMain;
import com.android.dazhihui.ui.strategy.robot.StrategyPayBillFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The trade tab's 策略交易, with the strategy service (STRATEGY_SERVER_URL): its agreement page signs once
 * ticked and opens the new-stock robot, whose 机器人委托 lists the new issues it subscribes and 机器人明细
 * the account's executed subscriptions of the chosen period.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStrategyTest extends StandInAppRun {

    @Test
    public void signAndSeeTheRobotsRecords() throws Exception {
        // 策略交易 is listed on the trade tab once signed in (a new user sees only 登录 there
        // before), and stays after 退出. Tapped then, it asks for the login only: after it the
        // user is back on the trade tab, where 策略交易 again opens the agreement page, as the
        // account has not signed. One 切换到长辈版 dialog at most all along.
        MainScreen main = startToMainScreen().get();
        signInTrade(0);
        clickText(main.getMainContainer().getCurrentFragment().getView(), "退出");
        await(() -> dialog()).findViewById(R.id.confirm).performClick();
        assertTrue(signInTrade(0, "策略交易").isFinishing());
        assertNull("only the trade tab after the login", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        clickText(main.getMainContainer().getCurrentFragment().getView(), "策略交易");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue("one 切换到长辈版 at most", ShadowDialog.getShownDialogs().stream().distinct()
                .filter(d -> texts(d.getWindow().getDecorView()).contains("切换到长辈版")).count() <= 1);
        StrategyProtocolScreen agreement = (StrategyProtocolScreen) startedOverMain();
        assertFalse("signing before the tick", agreement.findViewById(R.id.send_btn).isEnabled());
        agreement.findViewById(R.id.sel_rl).performClick();
        agreement.findViewById(R.id.send_btn).performClick();
        assertEquals(ShadowToast.getTextOfLatestToast(), Boolean.TRUE, await(() -> ShadowToast.showedToast("协议签署成功")));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        String before = day.format(new java.util.Date());
        NewRobotMain robot = await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && NewRobotMain.class.getName().equals(i.getComponent().getClassName())
                    ? next(NewRobotMain.class) : null;
        });
        assertNotNull(robot);

        // 机器人委托, the first tab: the new issues the robot subscribes (the trade tables' ipoIssues).
        View entrusts = robot.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StrategyPayBillFragment).findFirst().get().getView();
        assertNotNull(await(() -> rows(entrusts).size() == 2 ? entrusts : null));
        // Dated the day of the stand-in's answer: the date as the robot opened, or as its rows came.
        String today = rows(entrusts).get(0).contains(", " + before + ", ") ? before : day.format(new java.util.Date());
        assertEquals("[星河申购 732801, 发行价格, 18.88, 申购日期, " + today + ", 申购上限, 10000]", rows(entrusts).get(0));
        assertEquals("[远航科技 001389, 发行价格, 22.50, 申购日期, " + today + ", 申购上限, 8000]", rows(entrusts).get(1));
        seen(entrusts, "星河申购 732801");
        seen(entrusts, "10000");

        ListView records = robot.findViewById(R.id.listview);
        assertNotNull(await(() -> records.getAdapter().getCount() == 1 ? records : null));
        assertTrue(texts(records).toString(), texts(records).contains("演示新股 301001"));
        clickText(robot.getWindow().getDecorView(), "近三月");
        assertNotNull(await(() -> records.getAdapter().getCount() == 3 ? records : null));
    }
}
