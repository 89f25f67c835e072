/*
 * Drives the app's system settings screen under Robolectric. It opens the screen from the main
 * screen's drawer list, checks its rows and skin faces, then taps rows through tapRow to open the
 * agreement, phone login, push settings and default home page pages, all from the one
 * SystemSetingScreen. The privacy consent withdrawal runs last, because confirming it ends the
 * app's process, and the test then waits for that.
 */
package standin;

import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.next;
import static com.android.dazhihui.AppTestSupport.rows;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.screen.MobileLogin;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MessageCenterSettingScreen;
import com.android.dazhihui.ui.screen.stock.SettingDefaultScreen;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.shadows.ShadowAppProcess;

/**
 * 系统设置 from the drawer: its switch rows show their own labels, 换肤 labels the face not chosen
 * readably, an agreement row shows its text over its 确定, 手机号账户 opens the phone verification with its fields and agreement, 推送设置 turns a push on, and
 * withdrawing the consent (cancelled once, then confirmed) forgets it and ends the app, whose
 * process is then gone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSystemSettingsTest extends StandInAppRun {

    /** Taps the settings row with the label (the list scrolled to it first). */
    private static void tapRow(SystemSetingScreen settings, String label) {
        // Labels are read with String.valueOf(getItem), so a row only matches when its adapter
        // item's string form equals the shown label.
        ListView rows = settings.findViewById(R.id.listview_func);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            labels.add(String.valueOf(rows.getAdapter().getItem(i)));
        }
        // indexOf takes the first matching row and gives -1 when none matches; the assertion then
        // fails with the whole label list as its message.
        int position = labels.indexOf(label);
        assertTrue(labels.toString(), position >= 0);
        // Scrolling first and idling the looper lets the list lay out, so the target row has a
        // child view to click.
        rows.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes only the visible children, so the adapter position is offset by the
        // first visible one: position 12 with row 9 at the top gives child 3.
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, position);
        // Idling again runs the click's posted work, so the activity or dialog it opens exists
        // before the caller's next() or dialog() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreementsPushAndConsentWithdrawal() throws Exception {
        MainScreen main = startToMainScreen().get();
        clickText(main.findViewById(R.id.listview_func), "系统设置");
        SystemSetingScreen settings = next(SystemSetingScreen.class);
        String rows = rows(settings.getWindow().getDecorView()).toString();
        // With limit -1, split keeps trailing empty pieces, so pieces minus one counts the label's
        // occurrences even when it ends the text; exactly one means no switch repeats it.
        assertEquals("a switch shows no label of another row: " + rows, 1, rows.split("屏幕常亮", -1).length - 1);
        // 换肤: the face not chosen is labelled readably, 黑色 on the white face, then 白色 on the black.
        View faces = (View) settings.findViewById(R.id.linear_black).getParent();
        // The face area is checked before and after switching to the black face, so both labels
        // are covered.
        assertEquals("[]", AppTestSupport.unreadable(faces).toString());
        settings.findViewById(R.id.linear_black).performClick();
        assertEquals("[]", AppTestSupport.unreadable(faces).toString());

        tapRow(settings, "用户服务协议");
        FullScreenDialogActivity agreement = next(FullScreenDialogActivity.class);
        assertTrue(texts(agreement.getWindow().getDecorView()).toString(),
                texts(agreement.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("本协议是您与本应用之间")));
        android.widget.Button confirm = agreement.findViewById(R.id.confirm);
        assertEquals("the button over 取消", "确定", AppTestSupport.seen(confirm).getText().toString());

        tapRow(settings, "手机号账户");
        View phone = next(MobileLogin.class).getWindow().getDecorView();
        assertTrue(texts(phone).toString(), texts(phone).contains("获取验证码") && phone.findViewById(R.id.randomcodeview).getHeight() > 0);

        tapRow(settings, "推送设置");
        MessageCenterSettingScreen push = next(MessageCenterSettingScreen.class);
        assertTrue(texts(push.getWindow().getDecorView()).toString(), texts(push.getWindow().getDecorView()).contains("新股中签提醒"));
        // The current value is read first, so the toggle's effect is checked whatever the stored
        // default is.
        boolean lottery = SettingManager.getInstance().isLotteryPush();
        push.findViewById(R.id.setting_lottery_toggle).performClick();
        assertEquals(!lottery, SettingManager.getInstance().isLotteryPush());

        // 默认首页: each time row shows its caption at the time's left (the defaults 9:00 and 16:00), and 起始时间's
        // picker sets 10:00 on its row. 截止时间: the picker has the room for its hours and minutes (each text whole);
        // the hour set shows on the row.
        tapRow(settings, "默认首页");
        SettingDefaultScreen home = next(SettingDefaultScreen.class);
        int[][] timeRows = {{R.id.rl_begintime, R.id.tv_begintime}, {R.id.rl_endtime, R.id.tv_endtime}};
        String[] captioned = {"[起始时间, 9:00]", "[截止时间, 16:00]"};
        // substring(1, 5) drops the leading "[" and keeps the four-character caption, e.g. "起始时间"
        // from "[起始时间, 9:00]".
        for (int i = 0; i < 2; i++) {
            View row = home.findViewById(timeRows[i][0]);
            TextView time = AppTestSupport.seen((TextView) home.findViewById(timeRows[i][1]));
            TextView caption = AppTestSupport.seen(row, captioned[i].substring(1, 5));
            assertEquals(captioned[i], texts(row).toString());
            // Comparing top plus bottom sums within 2 px means the caption's and the time's
            // vertical centres differ by at most 1 px.
            assertTrue("caption left of the time", caption.getRight() <= time.getLeft()
                    && Math.abs(caption.getTop() + caption.getBottom() - time.getTop() - time.getBottom()) <= 2);
        }
        home.findViewById(R.id.rl_begintime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("起始时间"));
        ((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.tpTime)).setHour(10);
        AppTestSupport.seen(ShadowDialog.getLatestDialog().findViewById(R.id.btn)).performClick();
        assertEquals("[起始时间, 10:00]", texts(home.findViewById(R.id.rl_begintime)).toString());
        home.findViewById(R.id.rl_endtime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && texts(picker).contains("截止时间"));
        for (TextView t : AppTestSupport.views(picker, TextView.class)) {
            // Each shown text must fit its width less the total padding, with 1 px of slack for
            // rounding; hidden views are skipped.
            assertTrue(t.getText() + " in " + t.getWidth() + " px", !t.isShown()
                    || t.getPaint().measureText(t.getText().toString()) <= t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight() + 1);
        }
        ((TimePicker) picker.findViewById(R.id.tpTime)).setHour(17);
        AppTestSupport.seen(picker.findViewById(R.id.btn)).performClick();
        assertEquals("[截止时间, 17:00]", texts(home.findViewById(R.id.rl_endtime)).toString());

        // Withdrawal: cancelled first (a harmless mistake), then confirmed.
        tapRow(settings, "撤回同意隐私政策");
        // Cancelling first checks that the dialog's cancel leaves the consent recorded as agreed.
        dialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MarketDataBase.getInstance().isPrivateAgreementAgreed());
        tapRow(settings, "撤回同意隐私政策");
        assertEquals("[温馨提示, 撤回同意隐私政策后，将清除登录信息并退出本应用；再次使用需重新同意隐私政策。, 取消, 撤回并退出]",
                texts(dialog()).toString());
        dialog().findViewById(R.id.confirm).performClick();
        // The looper clock is advanced 600 ms so that work the confirm posts with a delay also
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(MarketDataBase.getInstance().isPrivateAgreementAgreed());
        // await polls until the process shadow reports that the app ended.
        assertTrue("the app's process ended", await(ShadowAppProcess::ended));
    }
}
