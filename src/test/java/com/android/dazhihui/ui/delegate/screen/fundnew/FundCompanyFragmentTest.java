/*
 * Opens FundOpenMain, finds its FundCompanyFragment, and answers the fragment's pending query
 * directly through handleResponse with a reply shaped like the trade server's. It then fires a
 * pull-up refresh and answers the resulting query the same way. The fragment's private request and
 * list fields are read by reflection. The checks require that the list ends with 25 entries and 25
 * distinct codes, so a page appended twice or a row repeated fails.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.blankj.utilcode.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** 基金开户's list of the fund companies not yet opened, paged as the user pulls up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class FundCompanyFragmentTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // An empty DataHolder is installed for TradeHelper before the activity is built.
        TradeHelper.setDataHolder(new DataHolder());
    }

    @After
    public void tearDown() {
        // Put back to null so later tests don't inherit this test's holder.
        TradeHelper.setDataHolder(null);
    }

    private static Object field(Object page, String name) throws Exception {
        // getDeclaredField finds only fields declared on FundCompanyFragment itself; a field of a
        // superclass or a misspelt name throws NoSuchFieldException.
        Field f = FundCompanyFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(page);
    }

    /**
     * Answers the page's last query as the trade server does: 25 companies not yet opened, from
     * 1206 for 1277 rows (from the first, a page of 20, when not given).
     */
    private static void answer(FundCompanyFragment page) throws Exception {
        TradeNioRequest request = (TradeNioRequest) field(page, "request_11924");
        // request_11924 wins when set; request_12898 is read only when request_11924 is null.
        if (request == null) {
            request = (TradeNioRequest) field(page, "request_12898");
        }
        Hashtable<String, String> asked = DataHolder.getFrom(request.getRequestTradeDatas()[0].getData()).getHead();
        // A blank 1206 counts as absent, the same as a missing key, so a first query that sends
        // 1206 as an empty string still starts at 0.
        int start = asked.get("1206") == null || asked.get("1206").isEmpty() ? 0 : Integer.parseInt(asked.get("1206"));
        int count = asked.get("1277") == null || asked.get("1277").isEmpty() ? 20 : Integer.parseInt(asked.get("1277"));
        List<Hashtable<String, String>> rows = new ArrayList<>();
        // First query: start 0, count 20, rows 0–19. A pull-up asking from 20 gets rows 20–24,
        // since min(25, 40) = 25.
        for (int i = start; i < Math.min(25, start + count); i++) {
            Hashtable<String, String> row = new Hashtable<>();
            row.put("1089", "基金公司" + i);
            row.put("1115", "C" + i);
            row.put("1944", "0");
            rows.add(row);
        }
        // The reply carries the query's own 21004, 21008 = 0 for success, and 1289 = 25 as the
        // total.
        DataHolder reply = new DataHolder(asked.get("21004")).setString("21008", "0").setInt("1289", 25);
        reply.setBody(rows.toArray(new Hashtable[0]));
        // Handed to the fragment directly rather than through a request listener, wrapped in a
        // TradeNioResponse around a pack of the reply's bytes.
        page.handleResponse(request, new TradeNioResponse(new TradePack(reply.getData()), 0));
    }

    /** Pulling up at the list's end loads the further companies, each listed once. */
    @Test
    public void pullUpListsTheFurtherCompanies() throws Exception {
        FundOpenMain main = Robolectric.buildActivity(FundOpenMain.class).setup().get();
        // The Optional's get() throws NoSuchElementException when the activity holds no
        // FundCompanyFragment.
        FundCompanyFragment page = (FundCompanyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FundCompanyFragment).findFirst().get();
        answer(page);
        ((PullToRefreshBase<?>) field(page, "refreshListView")).onRefreshing(false);
        answer(page);

        List<?> shown = (List<?>) field(page, "mDatas");
        // A LinkedHashSet drops repeated codes but keeps their order, so its size counts distinct
        // companies while its toString shows which ones were loaded.
        Set<String> codes = new LinkedHashSet<>();
        for (Object company : shown) {
            codes.add(((FundCompanyFragment.CompanyInfo) company).code);
        }
        // The code list is the failure message, so a wrong size shows what was loaded.
        assertEquals(codes.toString(), 25, shown.size());
        assertEquals(25, codes.size());
    }
}
