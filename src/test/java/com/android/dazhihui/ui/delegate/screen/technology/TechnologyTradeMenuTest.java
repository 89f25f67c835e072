/*
 * Checks that the technology board menu sends entries labelled 当日查询 and 历史查询 to
 * TechnologyTabFragmentActivity, passing the label as name_Mark. setUp gives TradeHelper one stock
 * account before the menu is built, and tearDown removes it. For each name, the test rewrites the
 * first row's label, clicks the row and reads the started intent from the Robolectric shadow.
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The technology board's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class TechnologyTradeMenuTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // A single account row is enough. The static array is set before the activity exists and
        // nulled afterwards.
        TradeHelper.STOCK_ACCOUNTS = new String[][]{{"1", "A000000001", "0"}};
    }

    @After
    public void tearDown() {
        TradeHelper.STOCK_ACCOUNTS = null;
    }

    /** A query entry labelled 当日查询 or 历史查询 opens the technology board's own query tabs. */
    @Test
    public void dayAndHistoryQueriesOpenTheTechnologyTabs() {
        TechnologyTradeMenu menu = Robolectric.buildActivity(TechnologyTradeMenu.class,
                new Intent(RuntimeEnvironment.getApplication(), TechnologyTradeMenu.class)).setup().get();
        // Only the first row is used, and its label is overwritten in place, so the route depends
        // on the text rather than on the entry the row first held.
        View row = ((LinearLayout) menu.findViewById(R.id.ll_menu)).getChildAt(0);
        for (int name : new int[]{R.string.TradeQueryMenu_DRCX, R.string.TradeQueryMenu_LSCX}) {
            ((TextView) row.findViewById(R.id.tv_text)).setText(menu.getString(name));
            row.findViewById(R.id.ll).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the activity its
            // own click started.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(TechnologyTabFragmentActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(menu.getString(name), started.getStringExtra("name_Mark"));
        }
    }
}
