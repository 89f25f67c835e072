package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.back;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.startedOverMain;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.toMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.ui.delegate.screen.MobileLogin;
import com.android.dazhihui.ui.delegate.screen.MyFragment;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.RandomCodeView;
import com.torvetor.trade.login.TradeLoginActivity;
import com.torvetor.trade.login.util.TradeLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The Mine tab before a trade login: its entries; 推荐给好友 opens the share menu, which stays
 * closed until then and closes with 取消; 点击登录 signs a new user in (phone, then trade login).
 */
@RunWith(RobolectricTestRunner.class)
public class AppMineTabTest extends StandInAppRun {

    @Test
    public void mineTabEntries() throws Exception {
        ActivityController<MainScreen> screen = startToMainScreen();
        MainScreen main = screen.get();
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

        // 点击登录 as a new user: the phone is verified first (获取验证码 sends its key by SMS, a
        // wrong key is refused), then the trade tab opens the trade login; there 权限申请 asks for
        // the phone state, a wrong password is refused, the right one logs in with one tap, and
        // the trade tab shows the account and its capital.
        clickText(mine, "点击登录");
        MobileLogin phone = (MobileLogin) startedOverMain();
        View form = phone.getWindow().getDecorView();
        await(() -> TorvetorAddrManager.getInstance().getDelegateAddr());
        ((EditText) phone.findViewById(R.id.et_phone_num)).setText("13800000000");
        ((EditText) phone.findViewById(R.id.et_randomcode)).setText(((RandomCodeView) phone.findViewById(R.id.randomcodeview)).getRandomCode());
        clickText(form, "获取验证码");
        assertEquals(Boolean.TRUE, await(() -> ShadowToast.showedToast("短信已发送,请查收密钥。")));
        String key = TradeStandIn.sms("13800000000").replaceAll("\\D", "");
        ((EditText) phone.findViewById(R.id.et_password)).setText(key.equals("000000") ? "111111" : "000000");
        clickText(form, "登录");
        assertEquals(Boolean.TRUE, await(() -> ShadowToast.showedToast("　　验证码错误。")));
        ((EditText) phone.findViewById(R.id.et_password)).setText(key);
        clickText(form, "登录");
        toMainScreen(await(() -> phone.isFinishing() ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : null));

        screen.pause();
        ActivityController<TradeLoginActivity> signIn = Robolectric.buildActivity(TradeLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        screen.stop();
        assertNull("one trade login", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        TradeLoginActivity login = signIn.get();
        View fields = login.getWindow().getDecorView();
        await(() -> TradeLoginHelper.INSTANCE.isRequestedAccountType());
        // The account's drop-down arrow before any account is saved: nothing to pick, no crash.
        login.findViewById(R.id.etAccount).findViewById(R.id.btn_select).performClick();
        ((DropDownEditTextView2) login.findViewById(R.id.etAccount)).mEditText.setText("100000001");
        ((EditText) login.findViewById(R.id.etPasswords)).setText("000000");
        clickText(fields, "登录");
        assertEquals("[权限申请, 为保障交易安全，登录需要获取设备信息权限。, 确定]", String.valueOf(await(() -> dialog() == null ? null : texts(dialog()))));
        clickText(dialog(), "确定");
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals("[" + Manifest.permission.READ_PHONE_STATE + "]", Arrays.toString(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[账号或密码错误, 确认]", String.valueOf(await(() -> dialog() != null && texts(dialog()).contains("确认") ? texts(dialog()) : null)));
        clickText(dialog(), "确认");
        ((EditText) login.findViewById(R.id.etPasswords)).setText("111111");
        clickText(fields, "登录");
        assertEquals(Boolean.TRUE, await(login::isFinishing));
        back(signIn, screen);
        View tab = main.findViewById(R.id.flContent);
        await(() -> texts(tab).contains("可用资金") && !texts(tab).contains("--"));
        String shown = texts(tab).toString();
        assertTrue(shown, shown.contains("可用资金") && !shown.contains("--") && shown.contains("退出")
                && shown.contains("资金账号: ******001") && shown.contains("100000.00"));

        // The Mine tab, its figures shown with a tap on 总资产(元): the fund value (1266) under the
        // name the fund pages give it, apart from the trade tab's 可用资金.
        main.findViewById(R.id.bottom_menu_button_5).performClick();
        View mineTab = main.getMainContainer().getCurrentFragment().getView();
        clickText(mineTab, "总资产(元)");
        View fund = mineTab.findViewById(R.id.fund_tv);
        assertEquals("[基金市值, 9880.00]", String.valueOf(await(() -> texts((View) fund.getParent()).contains("9880.00") ? texts((View) fund.getParent()) : null)));

        // The account's eye shows the whole fund account and, tapped again, masks it.
        TextView account = mineTab.findViewById(R.id.account_tv);
        assertEquals("账号 ******001", account.getText().toString());
        mineTab.findViewById(R.id.my_eye_iv1).performClick();
        assertEquals("账号 100000001", account.getText().toString());
        mineTab.findViewById(R.id.my_eye_iv1).performClick();
        assertEquals("账号 ******001", account.getText().toString());
    }
}
