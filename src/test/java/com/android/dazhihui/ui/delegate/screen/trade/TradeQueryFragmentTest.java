/*
 * Checks that cancelling an order from the trade query list for category 12912 sends a request
 * with function 12910 carrying the order's 1800 value. Host is a bare DelegateBaseActivity whose
 * content is a FrameLayout with id flContent, and the fragment is added there. Query records the
 * request given to the two-argument sendRequest instead of sending it. setUp installs a DataHolder
 * built with 11100, and tearDown clears it.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Hashtable;

/** The trade query list's cancel, as its confirm dialog sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class TradeQueryFragmentTest {

    /** The page that holds the list. */
    public static class Host extends DelegateBaseActivity {
        @Override
        public void init(Bundle savedInstanceState) {
            // super.init runs first, then the content view is replaced by a container carrying
            // flContent, which the add transaction targets.
            super.init(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.flContent);
            setContentView(content);
        }
    }

    /** The list, keeping the last request it sends with the loading dialog (its cancel). */
    public static class Query extends TradeQueryFragment {
        /**
         * Only the latest request is kept, and each call overwrites it.
         */
        IRequest sent;

        @Override
        public void sendRequest(IRequest request, boolean showProgress) {
            sent = request;
        }
    }

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        TradeHelper.setDataHolder(new DataHolder("11100"));
    }

    @After
    public void tearDown() {
        TradeHelper.setDataHolder(null);
    }

    @Test
    public void moneyFundCancelOfTodaysOrdersIsSent() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Query query = new Query();
        Bundle args = new Bundle();
        // Category 12912 with the HZ_CD title sets up the list whose cancel is expected to go out
        // as 12910.
        args.putInt("category", 12912);
        args.putString("title", host.getString(R.string.HZ_CD));
        query.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(R.id.flContent, query).commitNow();
        Hashtable<String, String> order = new Hashtable<>();
        order.put("1042", "F001");
        order.put("1800", "123");
        // Cleared just before the cancel, so no request sent while the fragment attached can
        // satisfy the check.
        query.sent = null;
        // The request is caught by the overridden sendRequest, not sent.
        query.sendCancel(order, false);
        assertNotNull(query.sent);
        // The first trade data is decoded back into a DataHolder to read its function and fields;
        // the order's 1042 value is not checked.
        DataHolder cancel = DataHolder.getFrom(((TradeNioRequest) query.sent).getRequestTradeDatas()[0].getData());
        // The expected text is 12910, with the order's 123 carried over under 1800.
        assertEquals("12910 123", cancel.getFunc() + " " + cancel.getString("1800"));
    }
}
