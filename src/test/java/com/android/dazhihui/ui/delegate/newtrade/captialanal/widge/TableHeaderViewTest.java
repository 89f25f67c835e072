/*
 * A Robolectric test hosts a TableHeaderView at wrap-content size, then sets its headers and
 * column widths after the first layout and checks that the view's width follows them.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The table header is as wide as its columns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableHeaderViewTest {

    @Test
    public void widthsSetAfterLayoutResizeTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        TableHeaderView header = new TableHeaderView(activity);
        parent.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        // Before any headers or widths are given, the wrapped header lays out at width zero.
        assertEquals(0, header.getWidth());

        header.setHeaders(new String[] {"名称", "数量"});
        header.setWidths(new int[] {100, 150});
        // Idling the main looper runs the pending layout pass, so the new widths reach getWidth:
        // 100 + 150 = 250.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(250, header.getWidth());
    }
}
