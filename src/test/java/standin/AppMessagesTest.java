/*
 * Drives the app through its message screens and checks what each one shows. The main screen stays
 * alive the whole time, and every activity started over it is taken from the application's
 * recorded intents and built by hand. The main controller is paused before each one is set up and
 * stopped after, then brought back with back(). The run has four stages: the empty message center
 * and its alerts tab, a login that pushes a message to the tray, the black skin with its drawer,
 * and the two message rows plus the tapped notification.
 */
package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.back;
import static com.android.dazhihui.AppTestSupport.drawer;
import static com.android.dazhihui.AppTestSupport.drawn;
import static com.android.dazhihui.AppTestSupport.notification;
import static com.android.dazhihui.AppTestSupport.pause;
import static com.android.dazhihui.AppTestSupport.rows;
import static com.android.dazhihui.AppTestSupport.seen;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static com.android.dazhihui.AppTestSupport.started;
import static com.android.dazhihui.AppTestSupport.tap;
import static com.android.dazhihui.AppTestSupport.clickText;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.unreadable;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.dazhihui.ui.screen.NotificationActivity;
import com.android.dazhihui.ui.screen.stock.LoginMainScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Messages pushed to a signed-in user (the data file's bulletins): the drawer's 我的消息 lists
 * them by title; the row without a link opens its text, the bulletin's row its page; a tapped
 * notification without a link leads to 我的消息, where its message is. Before that, 我的 → 消息中心 →
 * 预警 on the first opening in the run shows the alerts page (its 编辑).
 */
@RunWith(RobolectricTestRunner.class)
public class AppMessagesTest extends StandInAppRun {

    @Test
    public void aMessageRowAndATappedNotificationShowTheMessage() throws Exception {
        // The controller, not only the activity, is kept so the screen can be paused, stopped and
        // brought back around the activities built over it.
        ActivityController<MainScreen> screen = startToMainScreen();
        MainScreen main = screen.get();
        // The fifth bottom button opens the tab whose fragment holds the 消息中心 entry.
        main.findViewById(com.android.dazhihui.R.id.bottom_menu_button_5).performClick();
        // Lets the tab switch run before getCurrentFragment() is read, so the entry is looked for
        // in the newly shown fragment.
        pause();
        clickText(main.getMainContainer().getCurrentFragment().getView(), "消息中心");
        screen.pause();
        // Robolectric records the started intent instead of launching it; getNextStartedActivity()
        // takes that intent off the queue, and the message center is built from it.
        ActivityController<MessageCenterList> first = Robolectric.buildActivity(MessageCenterList.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        screen.stop();
        // seen() looks for the text in the view tree; here it checks the empty state on the first
        // opening.
        seen(first.get().getWindow().getDecorView(), "暂无消息"); // 自选股
        // seen() returns the view it found, so the 预警 tab is tapped directly.
        tap(seen(first.get().getWindow().getDecorView(), "预警"));
        seen(first.get().getWindow().getDecorView(), "编辑");
        // Leaves the message center and brings the main screen forward again before the login.
        back(first, screen);

        LoginMainScreen login = Robolectric.buildActivity(LoginMainScreen.class).setup().get();
        // Expects the phone field first and the password field second in view order.
        List<EditText> fields = views(login.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("13800000000");
        fields.get(1).setText("123456");
        clickText(login.getWindow().getDecorView(), "登录");
        // await() polls until the login's push lands in the tray. It can give back null, which the
        // next assertion catches.
        Notification pushed = await(() -> notification("测试账户 100000001 的密码为 111111。"));
        assertNotNull("the pushed message in the tray", pushed);

        drawer(main, "换肤"); // the black face; a tap beside the drawer closes it, each frame drawn
        // The drawer's drag layout receives the tap beside the drawer.
        View pager = main.findViewById(com.android.dazhihui.R.id.dzh_drager_layout);
        // Each -1 step only advances time and draws. The sequence -1, DOWN, UP, -1 gives four
        // one-second idles, four draws and a single tap of two touch events, at 10 pixels from the
        // right edge and at half the height.
        for (int action : new int[]{-1, android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP, -1}) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            drawn(main.getWindow().getDecorView());
            if (action >= 0) {
                pager.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, pager.getWidth() - 10, pager.getHeight() / 2f, 0));
            }
        }
        drawer(main, "我的消息");
        Activity center = started();
        // unreadable() with a threshold of 3.0 is expected to find nothing on the black skin; its
        // result prints as "[]".
        assertEquals("消息中心 on the black face", "[]", unreadable(center.getWindow().getDecorView(), 3.0).toString());
        ListView messages = views(center.getWindow().getDecorView(), ListView.class).get(0);
        List<String> rows = rows(center.getWindow().getDecorView());
        assertEquals(rows.toString(), 2, rows.size());
        // The two rows can come in either order. If the 交易提示 row is rows[1], trade is 1 and the
        // bulletin row is rows[0].
        int trade = rows.get(0).contains("交易提示") ? 0 : 1;
        assertTrue(rows.toString(), rows.get(1 - trade).startsWith("[系统公告"));

        // Position and id are both passed as the row index; no row view is given.
        messages.performItemClick(null, trade, trade);
        View text = started().getWindow().getDecorView();
        // The text screen shows its title, the category and the pushed message itself.
        assertTrue(texts(text).toString(), texts(text).containsAll(List.of("我的消息", "交易提示", "测试账户 100000001 的密码为 111111。")));
        messages.performItemClick(null, 1 - trade, 1 - trade);
        Activity page = started();
        WebView web = views(page.getWindow().getDecorView(), WebView.class).get(0);
        // The bulletin opens in a WebView on the local server's notice page; startsWith lets any
        // suffix follow that address.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/web/notice_1.html"));

        // The intent the notification's PendingIntent would send when tapped.
        Intent tapped = shadowOf(pushed.contentIntent).getSavedIntent();
        Robolectric.buildActivity(NotificationActivity.class, tapped).setup();
        // NotificationActivity forwards to another screen, and started() picks that screen up.
        Activity after = started();
        // Waits until the forwarded screen is actually shown before reading its rows.
        assertEquals(Boolean.TRUE, await(() -> after.getWindow().getDecorView().isShown()));
        assertTrue(rows(after.getWindow().getDecorView()).toString().contains("测试账户 100000001 的密码为 111111。"));
    }
}
