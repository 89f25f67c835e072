/*
 * Checks that an object handed to FileCacheManager's queued write task comes back through its
 * queued read task for the same class. The test clears the manager held in the static field
 * mCacheMgr and gets a fresh one from the application. It then queues the write and the read, and
 * blocks on a latch until the read callback delivers the data.
 */
package com.android.dazhihui.storage.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.DzhApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The queued cache tasks: a write and then a read of the same type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class FileCacheManagerTest {

    /**
     * Plain serializable holder used as the cached type; it is also the class passed to the read
     * task.
     */
    public static class Note implements Serializable {
        String text;
    }

    @Test
    public void queuedWriteIsReadBack() throws Exception {
        // a manager on this test's application (an earlier test's may be kept)
        Field f = FileCacheManager.class.getDeclaredField("mCacheMgr");
        // The field is private, so it must be made accessible before it can be set to null.
        f.setAccessible(true);
        f.set(null, null);
        FileCacheManager cache = DzhApplication.getAppInstance().getInnerCacheMgr();
        Note note = new Note();
        note.text = "600000";
        cache.doWriteCacheTask(note);
        // A lambda can capture only effectively final locals, so the callback stores its result in
        // this one-slot array.
        final Note[] read = new Note[1];
        // Count 1: the single read callback releases the test thread.
        final CountDownLatch loaded = new CountDownLatch(1);
        cache.doReadCacheTask(Note.class, data -> {
            read[0] = data;
            loaded.countDown();
        });
        // await returns false after 10 seconds with no callback, which fails here instead of
        // hanging the run.
        assertTrue("read callback", loaded.await(10, TimeUnit.SECONDS));
        // Passes only if the read ran after the queued write and returned the same text.
        assertEquals("600000", read[0].text);
    }
}
