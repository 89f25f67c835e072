package standin;

import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MyFragment;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.torvetor.trade.login.TradeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Mine tab before a trade login: 点击登录 and its entries; 推荐给好友 opens the share menu,
 * which stays closed until then and closes with 取消.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMineTabTest extends StandInAppRun {

    @Test
    public void mineTabEntries() throws Exception {
        MainScreen main = startToMainScreen().get();
        main.findViewById(R.id.bottom_menu_button_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getMainContainer().getCurrentFragment() instanceof MyFragment);
        View mine = main.getMainContainer().getCurrentFragment().getView();
        View menu = mine.findViewById(R.id.popupMenu);
        assertFalse("the share menu before it is opened", menu.isShown());
        assertTrue(texts(mine).toString(), texts(mine).contains("点击登录"));
        assertFalse(texts(mine).toString(), mine.findViewById(R.id.exitBtn).isShown());

        clickText(mine, "推荐给好友");
        assertTrue(menu.isShown());
        assertTrue(texts(menu).toString(), texts(menu).contains("微信好友"));
        clickText(menu, "取消");
        assertFalse(menu.isShown());

        clickText(mine, "系统设置");
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SystemSetingScreen.class.getName(), settings.getComponent().getClassName());

        clickText(mine, "点击登录");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TradeLoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
