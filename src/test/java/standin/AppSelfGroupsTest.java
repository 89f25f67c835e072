package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.back;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.started;
import static com.android.dazhihui.AppTestSupport.startedOverMain;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.toMainScreen;
import static com.android.dazhihui.AppTestSupport.verifyPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MobileLogin;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.torvetor.trade.login.TradeLoginActivity;
import com.torvetor.trade.login.util.TradeLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Self-stock groups from the 自选 page: its group name opens the group list; 添加分组 first asks a
 * new user to verify the phone (去登录), then syncs the groups with the quote server (a new user
 * has one, 自选股), then the new-group screen
 * refuses an empty name and adds 科技, which the list then shows and which the page can switch to (the list,
 * closed, no longer rebuilt on a change of the groups);
 * 分组管理 then lists 科技, renames it with its row's edit icon and deletes it with its delete icon.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSelfGroupsTest extends StandInAppRun {

    private static View latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    @Test
    public void aGroupIsAddedFromTheWatchListPage() throws Exception {
        ActivityController<MainScreen> mainScreen = startToMainScreen();
        MainScreen main = mainScreen.get();
        View screen = main.getWindow().getDecorView();
        screen.findViewById(R.id.bottom_menu_button_2).performClick();
        assertEquals(texts(screen).toString(), Boolean.TRUE, await(() -> texts(screen).contains("自选股 ▼")));

        // The groups are kept on the server under the user's phone: a new user verifies it first
        // (去登录), after which the app goes on to its trade login, which the user leaves.
        clickText(screen, "自选股 ▼");
        clickText(latestDialog(), "添加分组");
        assertEquals(texts(latestDialog()).toString(), Boolean.TRUE, await(() -> texts(latestDialog()).contains("请先登录手机号！")));
        clickText(latestDialog(), "去登录");
        toMainScreen(verifyPhone((MobileLogin) startedOverMain()));
        mainScreen.pause();
        ActivityController<TradeLoginActivity> login = Robolectric.buildActivity(TradeLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The user leaves it once it has loaded (its account types asked), as signInTrade waits too.
        await(() -> TradeLoginHelper.INSTANCE.isRequestedAccountType());
        back(login, mainScreen.stop());
        screen.findViewById(R.id.bottom_menu_button_2).performClick();

        clickText(screen, "自选股 ▼");
        clickText(latestDialog(), "添加分组");
        View prompt = await(() -> texts(latestDialog()).contains("添加分组前至少需要先进行一次自选股分组同步，是否同步？")
                ? latestDialog() : null);
        assertNotNull("the sync prompt: " + texts(latestDialog()), prompt);
        prompt.findViewById(R.id.confirm).performClick();
        Activity add = await(() -> "同步成功！".equals(ShadowToast.getTextOfLatestToast()) ? started() : null);
        assertTrue(texts(add.getWindow().getDecorView()).contains("新建分组"));

        add.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请输入组名！", ShadowToast.getTextOfLatestToast());
        assertFalse("an empty name keeps the screen open", add.isFinishing());
        ((EditText) add.findViewById(R.id.et)).setText("科技");
        add.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Boolean.TRUE, await(() -> "添加自选股分组成功！".equals(ShadowToast.getTextOfLatestToast())));

        clickText(screen, "自选股 ▼");
        ListView groups = latestDialog().findViewById(R.id.lvGroup);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            names.addAll(texts(groups.getAdapter().getView(i, null, groups)));
        }
        assertEquals("[自选股, 科技]", names.toString());
        // 添加分组 once more opens the new-group screen, which the user leaves; picking 科技 then closes
        // the list, which a later change of the groups no longer rebuilds.
        clickText(latestDialog(), "添加分组");
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        groups.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Object closed = groups.getAdapter();
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent(SelfGroupManager.ACTION_SELF_GROUP_CHANGED));
        assertSame("the closed list rebuilt", closed, groups.getAdapter());
        assertEquals(texts(screen).toString(), Boolean.TRUE,
                await(() -> texts(screen).contains("科技 ▼") && texts(screen).contains("还没有自选股，点击搜索添加")));

        // 分组管理 lists the added group, with no label that the screen leaves empty or unbound.
        clickText(screen, "科技 ▼");
        clickText(latestDialog(), "分组管理");
        View manage = started().getWindow().getDecorView();
        assertEquals("[自选股分组管理, 科技, 完成]", texts(manage).toString());

        // The row's edit icon renames 科技 to 科创 on the server; its delete icon, confirmed, deletes it.
        seen(manage.findViewById(R.id.ivEdit)).performClick();
        Activity rename = started();
        ((EditText) rename.findViewById(R.id.et)).setText("科创");
        rename.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Boolean.TRUE, await(() -> "修改分组名称成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Boolean.TRUE, await(() -> texts(manage).contains("科创")));
        seen(manage.findViewById(R.id.ivDelete)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        latestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(Boolean.TRUE, await(() -> "删除分组成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[自选股分组管理, 完成]", texts(manage).toString());
    }
}
