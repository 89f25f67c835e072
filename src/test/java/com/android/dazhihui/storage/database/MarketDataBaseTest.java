/*
 * Checks that values written to MarketDataBase outlive the instance that wrote them. The test
 * first clears the held singleton by reflection. It then writes a string, an int, a string array
 * and one push message, and closes the instance. It clears the singleton again and reads
 * everything back through the second instance that getInstance returns. Finally it marks the
 * message read and expects the unread list to be empty.
 */
package com.android.dazhihui.storage.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;

import com.android.dazhihui.push.PushManager;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Values written to the settings database are read back by a new instance (as after a restart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketDataBaseTest {

    /**
     * Uses reflection to set the private static field sInstance to null, dropping whatever
     * instance the class holds; a missing field makes getDeclaredField throw, which fails the
     * test.
     */
    private static void forget(Class<?> c) throws Exception {
        Field f = c.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The instances stay on this test's files; later tests of the run open their own. */
    @After
    public void tearDown() throws Exception {
        forget(MarketDataBase.class);
    }

    @Test
    public void valuesSurviveANewInstance() throws Exception {
        // Utils must hold this test's application before the database is opened.
        Utils.init((Application) RuntimeEnvironment.getApplication());
        // Clears any instance left by an earlier test of the run, so the writes go to this test's
        // files.
        forget(MarketDataBase.class);
        MarketDataBase db = MarketDataBase.getInstance();
        db.put("dispatch_address", "127.0.0.1:12345");
        db.put("YSXY_VERSION", 3);
        db.put("NAMES", new String[]{"a", "b"});
        PushManager.AllMessage m = new PushManager.AllMessage();
        m.id = 7;
        m.phone = "13800000000";
        m.title = "t";
        db.insertPushAllMessage(m);
        // The first instance is closed before it is dropped, so the second one reads the stored
        // data rather than sharing an open handle.
        db.close();

        forget(MarketDataBase.class);
        MarketDataBase again = MarketDataBase.getInstance();
        // Shows that the reads below come from a second object, not from the one that did the
        // writes.
        assertNotSame(db, again);
        assertEquals("127.0.0.1:12345", again.getString("dispatch_address"));
        assertEquals(3, again.getInt("YSXY_VERSION", 0));
        assertArrayEquals(new String[]{"a", "b"}, again.getStringArray("NAMES"));
        List<PushManager.AllMessage> unread = again.getUnreadMessage("13800000000");
        assertEquals(1, unread.size());
        // Updates message id 7, the one inserted above; the next assertion expects no unread
        // message left for that phone.
        again.updateReadPushAllMessage(7, 0);
        assertEquals(0, again.getUnreadMessage("13800000000").size());
    }
}
