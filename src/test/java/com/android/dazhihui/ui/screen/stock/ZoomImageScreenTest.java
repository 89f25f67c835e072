/*
 * Simulates a long press on the picture of ZoomImageScreen and checks that it opens the screen's
 * dialog while the activity keeps running.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.android.dazhihui.AppTestSupport;
import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The full-screen picture viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class ZoomImageScreenTest {

    @Test
    public void longPressOffersSaveAndKeepsTheScreen() {
        Utils.init(RuntimeEnvironment.getApplication());
        ZoomImageScreen screen = Robolectric.buildActivity(ZoomImageScreen.class).setup().get();
        View picture = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time, as one gesture, and the same coordinates so no movement
        // can cancel the long press.
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper's clock past the long-press timeout lets the pending
        // long-press callback run before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long up = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10, 10, 0));
        // A further second lets anything posted by the release run before the checks, so a release
        // that finished the activity would be caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(screen.dialog);
        assertTrue(screen.dialog.isShowing());
        assertFalse(screen.isFinishing());
    }
}
