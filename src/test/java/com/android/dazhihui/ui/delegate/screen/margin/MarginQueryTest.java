/*
 * Opens MarginQuery for category 12412 with list show mode forced to 1, then checks that a two-row
 * reply renders as table rows in the dictionary's column order. setUp registers the columns,
 * writes DzhConstCustom.listShowMode by reflection, installs a fresh DataHolder and selects all
 * currencies. The test reads the page's private request_list and answers it through
 * handleResponse. It then measures and lays out the window and idles the main looper before
 * tableRows reads the table.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import static com.android.dazhihui.AppTestSupport.tableRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonHelper;
import com.android.dazhihui.util.DzhConstCustom;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Hashtable;

/** The margin query pages of a build that shows its queries as lists (listShowMode 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class MarginQueryTest {

    /**
     * listShowMode is a static field, so the set calls pass null as the instance.
     */
    private static Field listShowMode() throws Exception {
        Field f = DzhConstCustom.class.getDeclaredField("listShowMode");
        f.setAccessible(true);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // For 12413, this maps 1045, 1037, 1047 and 1049 to 交收日期, 证券名称, 成交数量 and 发生金额; the
        // expected row text follows this order.
        DelegateDataBase.getInstance().insert("trade_dict", new String[]{TradeHelper.awalking_mode, "", "12413",
                "1045,1037,1047,1049", "交收日期,证券名称,成交数量,发生金额"});
        // Set before the activity is built, so the page starts in list mode.
        listShowMode().set(null, "1");
        TradeHelper.setDataHolder(new DataHolder());
        // MarginQuery.ALL_CURRENCY is put in the static currency choice before the page is
        // created.
        TradeCommonHelper.sJiaoGenDanSelectCurrrency = MarginQuery.ALL_CURRENCY;
    }

    @After
    public void tearDown() throws Exception {
        // Both statics are cleared so later tests start without list mode or a DataHolder.
        listShowMode().set(null, null);
        TradeHelper.setDataHolder(null);
    }

    /**
     * Only date and name vary, so the expected text repeats quantity 100 and amount -1150.00 on
     * both rows.
     */
    private static Hashtable<String, String> row(String date, String name) {
        Hashtable<String, String> row = new Hashtable<>();
        row.put("1045", date);
        row.put("1037", name);
        row.put("1047", "100");
        row.put("1049", "-1150.00");
        return row;
    }

    /** 交割单 (the menu's list-mode entry) shows its delivery rows under the dictionary's columns. */
    @Test
    public void deliveryNotesShowTheirRows() throws Exception {
        MarginQuery page = Robolectric.buildActivity(MarginQuery.class, new Intent(RuntimeEnvironment.getApplication(), MarginQuery.class)
                .putExtra("category", 12412)).setup().get();
        // request_list is read after setup, so it holds the request the page sent while starting.
        Field sent = MarginQuery.class.getDeclaredField("request_list");
        sent.setAccessible(true);
        TradeNioRequest request = (TradeNioRequest) sent.get(page);
        // 1289 is set to 2, matching the two rows in the body.
        DataHolder reply = new DataHolder("12412").setString("21008", "0").setInt("1289", 2);
        reply.setBody(new Hashtable[]{row("20240102", "浦发银行"), row("20240103", "平安银行")});
        page.handleResponse(request, new TradeNioResponse(new TradePack(reply.getData()), 0));
        // Laying out at 1080 by 1920 and then idling the main looper lets posted work run before
        // the rows are read.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        // Each row reads as a bracketed list ending in a newline. The first row gives 20240102,
        // 浦发银行, 100 and -1150.00, in dictionary column order.
        assertEquals("[20240102, 浦发银行, 100, -1150.00]\n[20240103, 平安银行, 100, -1150.00]\n", tableRows(page));
    }
}
