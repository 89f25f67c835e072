/*
 * Checks that the watch list survives a simulated process restart. Two reflection helpers perform
 * the restart. One builds a new SelfstockDataBase through its declared Context constructor and
 * stores it in the static _instance field. The other nulls the manager's static instance, so the
 * next getInstance builds a new manager. setUp runs both before each test and gives the new
 * manager the application context. Each test then writes through one manager, repeats the reset,
 * and reads everything back through the next manager.
 */
package com.android.dazhihui.ui.model.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.storage.database.SelfstockDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * The watch list keeps what was added, removed and reordered across a restart: a new manager
 * (and a new database object, as in a new process) has the list from the device as soon as it
 * is first used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class SelfSelectedStockManagerTest {

    /** A fresh database object on the application's context, as a new process opens it. */
    private static void newDatabase() throws Exception {
        Constructor<SelfstockDataBase> c = SelfstockDataBase.class.getDeclaredConstructor(Context.class);
        c.setAccessible(true);
        SelfstockDataBase db = c.newInstance(RuntimeEnvironment.getApplication());
        // Replacing the static _instance means later reads of that field get this new object, not
        // the one the earlier manager used.
        Field f = SelfstockDataBase.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, db);
    }

    /** Forgets the manager, as when the process ends. */
    private static void forgetManager() throws Exception {
        Field f = SelfSelectedStockManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // The database is replaced before the manager is dropped, so the manager created below
        // comes into being with the new database already in place.
        newDatabase();
        forgetManager();
        SelfSelectedStockManager.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addedStockSurvivesARestart() throws Exception {
        SelfSelectedStockManager before = SelfSelectedStockManager.getInstance();
        assertTrue(before.addSelfStock("SH600000", "浦发银行"));
        assertTrue(before.addSelfStock("SZ000001", "平安银行"));
        // The third call repeats a code already in the list; it must return false, and the size of
        // 2 after the restart shows the duplicate was not stored either.
        assertFalse("the same stock is not added twice", before.addSelfStock("SH600000", "浦发银行"));

        newDatabase();
        forgetManager();
        SelfSelectedStockManager after = SelfSelectedStockManager.getInstance();
        // assertNotSame proves the reset really produced a new manager, so the checks below see
        // what that manager loaded and not the earlier object's fields.
        assertNotSame(before, after);

        assertTrue(after.isSelfStock("SH600000"));
        assertTrue(after.isSelfStock("SZ000001"));
        assertEquals(2, after.getSelfStockVectorSize());
        assertEquals("浦发银行", after.getSelfStock("SH600000").getName());
    }

    @Test
    public void removalAndOrderSurviveARestart() throws Exception {
        SelfSelectedStockManager m = SelfSelectedStockManager.getInstance();
        m.addSelfStock("SH600000", "浦发银行");
        m.addSelfStock("SZ000001", "平安银行");
        m.addSelfStock("SH601519", "示例股票");
        m.removeSelfStock("SZ000001");
        // The list is copied and changed only through setLocalSelfStockVector; moving the last
        // entry to the front turns, for example, [A, B] into [B, A].
        Vector<SelfStock> order = new Vector<>(m.getSelfStockVec());
        SelfStock first = order.remove(order.size() - 1);
        order.add(0, first);
        m.setLocalSelfStockVector(order);
        // The expected order is read back from the manager after the reorder, not written by hand,
        // so the test compares the orders before and after the restart without assuming how
        // entries are appended.
        Vector<String> expected = m.getSelfStockCodeVector();

        newDatabase();
        forgetManager();
        SelfSelectedStockManager after = SelfSelectedStockManager.getInstance();

        assertFalse(after.isSelfStock("SZ000001"));
        assertEquals(expected, after.getSelfStockCodeVector());
    }
}
