package com.android.dazhihui.ui.delegate.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtQuiryActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.ggtnew.CompanyDeclareMenu;
import com.android.dazhihui.ui.delegate.screen.ggtnew.GgtTradeMain;
import com.android.dazhihui.ui.delegate.screen.ggtnew.VoteDeclareMenu;
import com.android.dzh.TradeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The HK Connect trade menu (GgtTradeMain) reads its menu from string arrays: it shows the arrays'
 * items, and a tap on an item opens the screen its code names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TradeApplication.class)
public class GgtTradeMainMenuTest {

    /**
     * GgtTradeMain builds one list per array named in GgtTradeMenuMainIds and shows those arrays'
     * items; a tap on a row opens the screen its select() names for that label.
     */
    @Test
    public void ggtMenuShowsItsArraysAndOpensWhatTheyName() {
        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        Activity menu = Robolectric.buildActivity(GgtTradeMain.class,
                new Intent(app, GgtTradeMain.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Class<?>> opens = new HashMap<>();
        opens.put(res.getString(R.string.SH_AND_HK_ENTRUST_QUERY), GgtTabFragmentActivity.class);
        opens.put(res.getString(R.string.SH_AND_HK_DEAL_QUERY), GgtTabFragmentActivity.class);
        opens.put(res.getString(R.string.SH_AND_HK_DELIVERY_ORDER), GgtQuiryActivity.class);
        opens.put(res.getString(R.string.SH_AND_HK_SUBJECT), GgtQuiryActivity.class);
        opens.put(res.getString(R.string.SH_AND_HK_BEHAVIOR_DECLARE_NEW), CompanyDeclareMenu.class);
        opens.put(res.getString(R.string.SH_AND_HK_VOTE_NEW), VoteDeclareMenu.class);

        LinearLayout lists = menu.findViewById(R.id.ll_listview);
        String[] groups = res.getStringArray(R.array.GgtTradeMenuMainIds);
        assertEquals(groups.length, lists.getChildCount());
        int tapped = 0;
        for (int g = 0; g < groups.length; g++) {
            String[] items = res.getStringArray(res.getIdentifier(groups[g], "array", app.getPackageName()));
            ListView list = (ListView) lists.getChildAt(g);
            assertEquals(items.length, list.getAdapter().getCount());
            // The list does not scroll: every row is laid out and shown.
            assertEquals(items.length, list.getChildCount());
            for (int i = 0; i < items.length; i++) {
                View row = list.getChildAt(i);
                assertTrue(row.isShown());
                TextView label = row.findViewById(R.id.tv);
                assertEquals(items[i], label.getText().toString());
                Class<?> target = opens.get(items[i]);
                if (target == null) {
                    continue;
                }
                list.performItemClick(row, i, i);
                Intent started = shadowOf(app).getNextStartedActivity();
                assertNotNull("tap on " + items[i] + " opened nothing", started);
                assertEquals(items[i], target.getName(), started.getComponent().getClassName());
                tapped++;
            }
        }
        assertTrue(tapped >= 6);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
