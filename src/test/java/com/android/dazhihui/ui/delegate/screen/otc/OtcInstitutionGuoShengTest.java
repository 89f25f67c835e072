/*
 * Checks that the 登记机构开户 page pages through a 25-account list without listing an account twice.
 * Page overrides both sendRequest overloads to record requests instead of sending them, and the
 * answer helper replies to the last recorded one. setUp installs a column dictionary, a login with
 * an account (set by reflection on DelegateLoginManager) and a fresh DataHolder, and tearDown
 * clears both. The test answers the startup requests, then calls the table's private loading
 * listener with the current row count. It answers the follow-up and checks the rows' third column
 * for duplicates.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.widget.BaseTableLayoutGroup;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.blankj.utilcode.util.Utils;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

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

/** 登记机构开户: the registrars and the account's accounts at them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class OtcInstitutionGuoShengTest {

    /** The page, with the requests it sends kept for the test's server. */
    public static class Page extends OtcInstitutionGuoSheng {
        /**
         * Requests are kept in send order, and the answer helper always replies to the last entry.
         */
        final List<IRequest> sent = new ArrayList<>();

        /**
         * Both overloads are covered, so no request leaves the test whichever one the page calls.
         */
        @Override
        public void sendRequest(IRequest request) {
            sent.add(request);
        }

        @Override
        public void sendRequest(IRequest request, boolean showProgress) {
            sent.add(request);
        }
    }

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // For 12899, this gives columns 3195, 6110 and 6003 the headers 登记机构, 机构代码 and 登记账号; every
        // answered row fills these three keys.
        DelegateDataBase.getInstance().insert("trade_dict", new String[]{TradeHelper.awalking_mode, "", "12899",
                "3195,6110,6003", "登记机构,机构代码,登记账号"});
        TradeLoginDataVo login = new TradeLoginDataVo();
        login.setAccount("100000001");
        // mLoginHolder is private, so reflection places a login with account 100000001 on the
        // singleton manager.
        loginHolder().set(DelegateLoginManager.getInstance(), login);
        TradeHelper.setDataHolder(new DataHolder());
    }

    @After
    public void tearDown() throws Exception {
        TradeHelper.setDataHolder(null);
        // The manager is a singleton, so its login holder is cleared along with the DataHolder.
        loginHolder().set(DelegateLoginManager.getInstance(), null);
    }

    private static Field loginHolder() throws Exception {
        Field f = DelegateLoginManager.class.getDeclaredField("mLoginHolder");
        f.setAccessible(true);
        return f;
    }

    /**
     * Answers the page's last request as the trade server does: two registrars for the
     * spinner (1011 2), else the account's 25 accounts from 1206 for 1277 rows (from the first, a
     * page of 20, when not given).
     */
    private static void answer(Page page) {
        // The cast assumes the last recorded request is a TradeNioRequest.
        TradeNioRequest request = (TradeNioRequest) page.sent.get(page.sent.size() - 1);
        Hashtable<String, String> asked = DataHolder.getFrom(request.getRequestTradeDatas()[0].getData()).getHead();
        List<Hashtable<String, String>> rows = new ArrayList<>();
        // A header with 1011 equal to "2" gets the two-row registrar list; any other request gets
        // up to 25 account rows.
        int total = "2".equals(asked.get("1011")) ? 2 : 25;
        // Unlike the contract extension test, a missing key selects the default here, giving start
        // 0 and count 20, so the first account query returns A0 to A19.
        int start = asked.get("1206") == null ? 0 : Integer.parseInt(asked.get("1206"));
        int count = asked.get("1277") == null ? 20 : Integer.parseInt(asked.get("1277"));
        for (int i = start; i < Math.min(total, start + count); i++) {
            Hashtable<String, String> row = new Hashtable<>();
            row.put("3195", "登记机构" + i);
            row.put("6110", "R" + i);
            row.put("6003", "A" + i);
            rows.add(row);
        }
        // 1289 carries the same figure as the loop's cap, either 2 or 25.
        DataHolder reply = new DataHolder("12898").setString("21008", "0").setInt("1289", total);
        reply.setBody(rows.toArray(new Hashtable[0]));
        page.handleResponse(request, new TradeNioResponse(new TradePack(reply.getData()), 0));
    }

    /** Scrolling to the table's end loads the next accounts, each account listed once. */
    @Test
    public void nextPageListsEachAccountOnce() throws Exception {
        // Each answer replies to the latest request, so if handling the first reply sends another
        // request, the second answer replies to that one.
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        answer(page);
        answer(page);
        TableLayoutGroup table = page.findViewById(R.id.institutionstable_tableLayout);
        // The listener is private on BaseTableLayoutGroup. Calling loadingDown with the current
        // row count does what reaching the table's end triggers.
        Field loading = BaseTableLayoutGroup.class.getDeclaredField("mLoadingListener");
        loading.setAccessible(true);
        ((TableLayoutGroup.OnLoadingListener) loading.get(table)).loadingDown(table.getDataModel().size());
        // With A0 to A19 already loaded, a request starting from 20 adds A20 to A24 to reach 25.
        answer(page);

        Set<String> accounts = new LinkedHashSet<>();
        for (TableLayoutGroup.TableLayoutData row : table.getDataModel()) {
            accounts.add(row.rowData[2]);
        }
        // The count and the distinct set must both be 25; a slice appended twice would raise the
        // count but not the set.
        assertEquals(accounts.toString(), 25, table.getDataModel().size());
        assertEquals(25, accounts.size());
    }
}
