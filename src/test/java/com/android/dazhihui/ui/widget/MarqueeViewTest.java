/*
 * Checks two rules of MarqueeView through its private fields. Its update handler has a pending
 * tick only while the view is attached to a window. One call to advance moves the text by one step
 * without wrapping while part of the text is still visible.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The marquee scrolls only while it is in a window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarqueeViewTest {

    @Test
    public void scrollsOnlyWhileAttached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        MarqueeView marquee = new MarqueeView(activity);
        marquee.setText("上证指数 3000.00");
        root.addView(marquee, 300, 40);
        // Idling the main looper lets the attach-time work run; hasMessages(0) then looks for the
        // pending tick.
        shadowOf(Looper.getMainLooper()).idle();
        Field f = MarqueeView.class.getDeclaredField("mUpdateHandler");
        f.setAccessible(true);
        Handler ticks = (Handler) f.get(marquee);
        assertTrue("scrolls once shown", ticks.hasMessages(0));

        root.removeView(marquee);
        // There is no idle before this check, so removing the view must itself drop the pending
        // tick.
        assertFalse("scrolls on after the view left its window", ticks.hasMessages(0));

        root.addView(marquee, 300, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("scrolls again once back in its window", ticks.hasMessages(0));
    }

    @Test
    public void textWrapsOnlyOnceItHasLeftTheView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        MarqueeView marquee = new MarqueeView(activity);
        marquee.setText("上证指数 3000.00");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(300, 40);
        // The 100 px left margin keeps the view's left edge away from its parent's origin.
        lp.leftMargin = 100;
        root.addView(marquee, lp);
        shadowOf(Looper.getMainLooper()).idle();
        Field length = MarqueeView.class.getDeclaredField("textLength");
        length.setAccessible(true);
        Field step = MarqueeView.class.getDeclaredField("step");
        step.setAccessible(true);
        float textLength = marquee.getPaint().measureText("上证指数 3000.00");
        assertTrue(textLength > 0);
        // textLength is set to the measured width, and step is placed so the text's right end sits
        // 50 px inside the view.
        length.setFloat(marquee, textLength);
        // The text's last 50 px still show at the view's left edge.
        step.setFloat(marquee, 50 - textLength);
        // One advance moves the text 3 px left: for a text 200 px wide, step goes from -150 to
        // -153. A wrap would have moved it to the right edge instead.
        MarqueeView.advance(marquee);
        assertEquals("moved on by one step, not wrapped to the right edge", 47 - textLength, step.getFloat(marquee), 0.01f);
    }
}
