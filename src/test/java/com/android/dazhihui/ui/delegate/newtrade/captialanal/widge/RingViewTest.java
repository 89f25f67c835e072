/*
 * A Robolectric test draws a fully set RingView into a 400 by 400 bitmap and checks that one pixel
 * on its top edge is not transparent.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ring shows its filled part. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RingViewTest {

    @Test
    public void filledPartShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RingView ring = new RingView(activity);
        // EXACTLY specs force the view to 400 by 400, the same size as the bitmap it is drawn into
        // below.
        ring.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 400, 400);
        ring.setData(1f);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // the top of the ring, inside its stroke, lies on the filled arc
        int top = (400 - ring.ringDiameter) / 2;
        assertNotEquals(0, Color.alpha(bitmap.getPixel(200, top)));
    }
}
