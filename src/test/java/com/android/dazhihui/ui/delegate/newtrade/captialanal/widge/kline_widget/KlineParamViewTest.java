package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The K-line chart draws before its data has arrived. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KlineParamViewTest {

    @Test
    public void chartDrawsBeforeItsData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KlineView kline = new KlineView(activity);
        kline.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        kline.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // the volume pane and the range overlay draw with no data model yet, as the other panes do
        kline.draw(new Canvas(bitmap));
    }
}
