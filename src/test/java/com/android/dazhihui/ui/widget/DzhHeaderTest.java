/*
 * Builds a DzhHeader through its TitleCreator callback. It checks the title text, the visibility
 * of the back and right-text views, and that clicks on those views reach the listener in order
 * with their tags. create takes the values that createTitleObj fills into TitleObjects; the style
 * flags there choose which parts of the header appear.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The title bar shows the screen's title and reports taps on its back and right buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DzhHeaderTest {

    @Test
    public void showsTitleAndReportsBackAndRightTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each click appends the tag of the clicked view, so the list records which views were
        // tapped and in what order.
        final List<Object> clicked = new ArrayList<>();
        DzhHeader header = new DzhHeader(activity);
        header.create(activity, new DzhHeader.TitleCreator() {
            @Override
            public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
                // The style is a bit set; OR-ing the three flags asks for the back button, the
                // title and the right text together.
                obj.style = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TITLE | DzhHeader.STYLE_RIGHT_TEXT;
                obj.mTitle = "行情";
                obj.mRightStr = "刷新";
                obj.mListener = new DzhHeader.OnChildClickedListener() {
                    @Override
                    public boolean OnChildClick(View view) {
                        clicked.add(view.getTag());
                        return true;
                    }
                };
            }

            @Override
            public void getTitle(DzhHeader h) {
            }
        });

        TextView title = (TextView) header.findViewById(R.id.title_dzh);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("行情", title.getText().toString());
        assertEquals("行情", header.getTitle());

        View back = header.findViewById(R.id.head_left);
        View right = header.findViewById(R.id.head_right_text);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        back.performClick();
        right.performClick();
        // Two entries, left first, show each click was reported once and in the order performed.
        assertEquals(2, clicked.size());
        assertEquals(DzhHeader.TAG_LEFT, clicked.get(0));
        assertEquals(DzhHeader.TAG_RIGHT, clicked.get(1));
    }
}
