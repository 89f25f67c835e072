package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.signInTrade;
import static com.android.dazhihui.AppTestSupport.next;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.strategy.protocol.StrategyProtocolScreen;
import com.android.dazhihui.ui.strategy.robot.NewRobotMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The strategy service (STRATEGY_SERVER_URL) after a trade login: the agreement page signs once
 * ticked and opens the new-stock robot, whose 机器人明细 lists the account's executed
 * subscriptions of the chosen period.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStrategyTest extends StandInAppRun {

    @Test
    public void signAndSeeTheRobotsRecords() throws Exception {
        startToMainScreen().get();
        assertTrue(signInTrade(0).isFinishing());

        // The agreement page as the trade menu opens it for an account that has not signed.
        StrategyProtocolScreen agreement = org.robolectric.Robolectric.buildActivity(StrategyProtocolScreen.class,
                new Intent().putExtra("url", "http://127.0.0.1:18080/web/strategy_agreement.html").putExtra("id_Mark", 1))
                .setup().get();
        assertFalse("signing before the tick", agreement.findViewById(R.id.send_btn).isEnabled());
        agreement.findViewById(R.id.sel_rl).performClick();
        agreement.findViewById(R.id.send_btn).performClick();
        assertEquals(ShadowToast.getTextOfLatestToast(), Boolean.TRUE, await(() -> ShadowToast.showedToast("协议签署成功")));
        NewRobotMain robot = await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && NewRobotMain.class.getName().equals(i.getComponent().getClassName())
                    ? next(NewRobotMain.class) : null;
        });
        assertNotNull(robot);

        ListView records = robot.findViewById(R.id.listview);
        assertNotNull(await(() -> records.getAdapter().getCount() == 1 ? records : null));
        assertTrue(texts(records).toString(), texts(records).contains("演示新股 301001"));
        clickText(robot.getWindow().getDecorView(), "近三月");
        assertNotNull(await(() -> records.getAdapter().getCount() == 3 ? records : null));
    }
}
