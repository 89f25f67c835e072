/*
 * Checks that DetailDrawer, given eight detail names and a panel only 300 x 24, still draws every
 * name followed by its value placeholder. A Canvas subclass intercepts drawText and keeps only
 * text drawn at a positive size, so the recorded list shows what was readable, in draw order.
 */
package com.android.dazhihui.ui.widget.linkage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.ui.model.stock.DetailDisplayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The name/detail pairs of the stock chart's detail panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class DetailDrawerTest {

    @Test
    public void rowsThatFillThePanelShowEveryName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] names = {"今开", "昨收", "最高", "最低", "成交量", "成交额", "换手率", "市盈率"};
        DetailDrawer drawer = new DetailDrawer(activity);
        // Only names and a colour are given, with no values, so each value is drawn as "--".
        drawer.setData(new DetailDisplayData(names, 0xFF888888));
        final List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 24, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Text at size zero or less cannot be seen, so it is not counted as shown.
                if (paint.getTextSize() > 0) {
                    drawn.add(text);
                }
            }
        };
        // Four rows in a panel only 24 px high: the rows fill it.
        drawer.set(0, 0, 300, 24);
        // All eight pairs are expected in order, name then "--", with none dropped for lack of
        // height.
        drawer.onDraw(canvas, new Paint());
        assertEquals("[今开, --, 昨收, --, 最高, --, 最低, --, 成交量, --, 成交额, --, 换手率, --, 市盈率, --]", drawn.toString());
    }
}
