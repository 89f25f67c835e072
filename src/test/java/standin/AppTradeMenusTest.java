package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.dialog;
import static com.android.dazhihui.AppTestSupport.texts;
import static com.android.dazhihui.AppTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trade tab after a trade login (100000001 / 111111): no 登录 on it, and each entry of its
 * menu lists (TradeMenuMain_*) opens its screen, after the query that some send first (open state
 * of block trade, OTC and 小微融, robot agreement); 风险信息查询 shows the account's risk level,
 * which this account has none of yet. The capital view shows its labelled figures; its 银证转账
 * opens the transfer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTradeMenusTest extends StandInAppRun {


    @Test
    public void everyEntryOpens() throws Exception {
        signedIn(0);
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        main.findViewById(R.id.bottom_menu_button_4).performClick();
        View tab = main.findViewById(R.id.flContent);
        List<ListView> lists = await(() -> views(tab, ListView.class).size() >= 4 ? views(tab, ListView.class) : null);
        assertNotNull(texts(tab).toString(), lists);
        assertFalse("the logged-in tab: " + texts(tab), texts(tab).contains("登录") || texts(tab).contains("提示"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        View transfer = tab.findViewById(R.id.imgYzzz);
        assertTrue("银证转账 shows", transfer.getWidth() > 0 && transfer.getHeight() > 0);
        // The capital card: its figures on screen under their labels.
        AppTestSupport.seen(tab, "可用资金");
        AppTestSupport.seen(tab.findViewById(R.id.tvKy));
        transfer.performClick();
        assertEquals(TransferMenuNew.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        List<String> entries = new ArrayList<>();
        for (ListView list : lists) {
            for (int i = 0; i < list.getChildCount(); i++) {
                String entry = texts(list.getChildAt(i)).get(0);
                entries.add(entry);
                while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                }
                ShadowToast.reset();
                if (dialog() != null) {
                    ShadowDialog.getLatestDialog().dismiss();
                }
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                Object shown = await(() -> {
                    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    if (started != null) {
                        return started;
                    }
                    // A dialog with text (not the wait dialog of a request), else a toast.
                    return dialog() != null && !String.join("", texts(dialog())).isEmpty() ? texts(dialog()) : ShadowToast.getTextOfLatestToast();
                });
                assertNotNull(entry + " shows nothing", shown);
                if (shown instanceof Intent) {
                    Class<? extends Activity> screen = Class.forName(((Intent) shown).getComponent().getClassName()).asSubclass(Activity.class);
                    Activity opened = Robolectric.buildActivity(screen, (Intent) shown).setup().get();
                    assertFalse(entry + " opens an empty " + screen.getSimpleName(), texts(opened.getWindow().getDecorView()).isEmpty());
                    opened.finish();
                } else if (entry.equals("融资融券")) {
                    // No credit account behind this login: the margin menu is not switched to.
                    assertEquals(Boolean.TRUE, await(() -> ShadowToast.showedToast("该账号没有信用交易权限!")));
                } else {
                    assertEquals(entry + " opens no screen: " + shown, "风险信息查询", entry);
                    assertTrue(shown.toString(), shown.toString().contains("未查询到您的风险等级"));
                }
            }
        }
        assertTrue(entries.toString(), entries.containsAll(Arrays.asList("新股申购", "国债逆回购交易", "新三板", "港股通",
                "深港通", "新股申购机器人", "融资融券", "大宗交易", "转股回售", "特殊股票管理", "基金", "OTC", "理财产品",
                "现金宝", "风险信息查询", "更多")));
    }
}
