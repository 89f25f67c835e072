package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.next;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.richscan.ConfirmLoginScreen;
import com.android.dazhihui.richscan.ScanQRCodeLoginActivity;
import com.android.dazhihui.ui.screen.stock.LoginMainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Scan-to-login from a decoded login code: the confirmation screen's 确认登录 sends the quote
 * user and password (2972/175) and shows the quote server's answer: refused before a quote login,
 * confirmed after one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScanLoginTest extends StandInAppRun {

    /** The code decoded, its confirmation screen's 确认登录 tapped; the toast it ends with. */
    private static String confirm() throws Exception {
        return confirm("product_id=1&uuid=PC-7788&push_id=p1&msg=web");
    }

    private static String confirm(String code) throws Exception {
        Robolectric.buildActivity(ScanQRCodeLoginActivity.class).get().handleResult(code);
        ConfirmLoginScreen screen = next(ConfirmLoginScreen.class);
        assertTrue(screen.findViewById(R.id.ll_ipad).isShown());
        ShadowToast.reset();
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(Boolean.TRUE, await(screen::isFinishing));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void confirmAfterQuoteLogin() throws Exception {
        startToMainScreen().get();
        assertEquals("用户名或密码错误，请先登录行情账号", confirm());

        LoginMainScreen login = Robolectric.buildActivity(LoginMainScreen.class).setup().get();
        List<EditText> fields = views(login.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("13800000000");
        fields.get(1).setText("123456");
        ShadowToast.reset();
        clickText(login.getWindow().getDecorView(), "登录");
        boolean in = Boolean.TRUE.equals(await(login::isFinishing));
        // A refusal shows the login's toast; no answer leaves the screen waiting without one.
        String refused = ShadowToast.getTextOfLatestToast();
        assertTrue(refused != null ? "the quote login refused: " + refused
                : "the quote login: no answer in 10 s (quote server connected: " + NetworkManager.getInstance().judgeMarketConnect() + ")", in);

        assertEquals("登录成功", confirm());
        // A code whose message is empty.
        assertEquals("登录成功", confirm("product_id=1&uuid=PC-7789&push_id=p2&msg="));
    }
}
