/*
 * Checks that pull-up paging on the contract extension page adds the rest of a 25-row result
 * without repeating any contract. setUp installs a column dictionary and a fresh DataHolder. The
 * answer helper plays the server: it reads the page's private queryRequest by reflection, decodes
 * its header and feeds back the requested slice through handleResponse. The test answers the first
 * query, fires the refreshing callback, answers again, then counts the adapter's items and their
 * distinct 1800 values.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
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

/** 合约展期's list of the contracts that can be extended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class MarginContractExtensionEntrustXCTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // For 12953 under the current mode, this registers columns 1800, 1036 and 1037 with
        // headers 合同编号, 证券代码 and 证券名称. These are the keys the answered rows carry.
        DelegateDataBase.getInstance().insert("trade_dict", new String[]{TradeHelper.awalking_mode, "", "12953",
                "1800,1036,1037", "合同编号,证券代码,证券名称"});
        TradeHelper.setDataHolder(new DataHolder());
    }

    @After
    public void tearDown() {
        TradeHelper.setDataHolder(null);
    }

    /**
     * Only fields declared on MarginContractExtensionEntrustXC itself are found; an inherited
     * field would throw NoSuchFieldException.
     */
    private static Object field(Object page, String name) throws Exception {
        Field f = MarginContractExtensionEntrustXC.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(page);
    }

    /**
     * Answers the page's last query as the trade server does: the account's 25 contracts from
     * 1206 for 1277 rows (from the first, a page of 20, when not given).
     */
    private static void answer(MarginContractExtensionEntrustXC page) throws Exception {
        // queryRequest holds the page's latest query, so each answer call replies to whatever was
        // sent last.
        TradeNioRequest request = (TradeNioRequest) field(page, "queryRequest");
        Hashtable<String, String> asked = DataHolder.getFrom(request.getRequestTradeDatas()[0].getData()).getHead();
        List<Hashtable<String, String>> rows = new ArrayList<>();
        // Here an empty value, not a missing one, selects the default; a missing key would throw
        // NullPointerException on isEmpty.
        int start = asked.get("1206").isEmpty() ? 0 : Integer.parseInt(asked.get("1206"));
        int count = asked.get("1277").isEmpty() ? 20 : Integer.parseInt(asked.get("1277"));
        // Rows stop at 25 whatever the count. A first query with both values empty yields HT0 to
        // HT19, and one asking from 20 for 20 yields only HT20 to HT24.
        for (int i = start; i < Math.min(25, start + count); i++) {
            Hashtable<String, String> row = new Hashtable<>();
            row.put("1800", "HT" + i);
            row.put("1036", "600000");
            row.put("1037", "浦发银行");
            rows.add(row);
        }
        // 1289 is set to 25, the same cap the loop uses.
        DataHolder reply = new DataHolder("12952").setString("21008", "0").setInt("1289", 25);
        reply.setBody(rows.toArray(new Hashtable[0]));
        // The reply is paired with the very request object the page sent.
        page.handleResponse(request, new TradeNioResponse(new TradePack(reply.getData()), 0));
    }

    /** Pulling up at the list's end loads the further contracts, each listed once. */
    @Test
    public void pullUpListsTheFurtherContracts() throws Exception {
        MarginContractExtensionMain main = Robolectric.buildActivity(MarginContractExtensionMain.class).setup().get();
        // This is the fragment the main activity adds during setup; get() throws
        // NoSuchElementException if it is absent.
        MarginContractExtensionEntrustXC page = (MarginContractExtensionEntrustXC) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MarginContractExtensionEntrustXC).findFirst().get();
        // This answers the initial load. onRefreshing(false) then runs the refreshing callback
        // directly without scrolling, and the second answer supplies the next slice.
        answer(page);
        ((PullToRefreshBase<?>) field(page, "refreshListView")).onRefreshing(false);
        answer(page);

        // Both checks are needed. If the first page were added twice, the count would be 40 while
        // the set stayed at 20.
        ListAdapter list = (ListAdapter) field(page, "myAdapter");
        Set<String> contracts = new LinkedHashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            contracts.add(((MarginContractExtensionEntrustXC.ItemInfo) list.getItem(i)).data.get("1800"));
        }
        // The set's contents form the failure message, showing which contracts came through.
        assertEquals(contracts.toString(), 25, list.getCount());
        assertEquals(25, contracts.size());
    }
}
