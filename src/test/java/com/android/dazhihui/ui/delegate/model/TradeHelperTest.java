package com.android.dazhihui.ui.delegate.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The trade login state goes from logged out to logged in (the login fields then travel with every
 * request) and back to logged out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeHelperTest {

    @Test
    public void loginStateGoesInAndOut() {
        TradeHelper.logoutCurrentAccount();
        assertFalse(TradeHelper.hasLogined());
        DataHolder before = TradeHelper.getDataHolder("11104");
        assertEquals("11104", before.getFunc());
        assertNull(before.getString("1016"));
        assertEquals("13", before.getString("1205"));

        // What the login reply handling stores on success.
        TradeHelper.setDataHolder(TradeHelper.getEmptyDataHolderWithMarkInfo(null)
                .setString("21010", "GUID-1")
                .setString("1016", "80001234")
                .setString("1030", "secret"));
        TradeHelper.STOCK_ACCOUNTS = new String[][] { { "3", "A123456789", "1" }, { "2", "0123456789", "1" } };
        TradeLoginUtil.LoginAccount = "80001234";
        TradeHelper.canHeart = true;

        assertTrue(TradeHelper.hasLogined());
        DataHolder query = TradeHelper.getDataHolder("11146");
        assertEquals("11146", query.getFunc());
        assertEquals("80001234", query.getString("1016"));
        assertEquals("GUID-1", query.getString("21010"));
        assertEquals("A123456789", TradeHelper.getAccountByType("3"));
        assertTrue(TradeHelper.checkValidClientAccounts());

        TradeHelper.logoutCurrentAccount();
        assertFalse(TradeHelper.hasLogined());
        assertFalse(TradeHelper.canHeart);
        assertNull(TradeHelper.STOCK_ACCOUNTS);
        assertEquals("", TradeLoginUtil.LoginAccount);
        assertNull(TradeHelper.getDataHolder("11146").getString("21010"));
    }
}
