/*
 * Builds a DropDownEditTextView from an attribute set carrying text and hint colours, and checks
 * that typed text and the hint use them.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The drop-down input box of the trade forms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DropDownEditTextViewTest {

    @Test
    public void typedTextTakesTheTextColourOfTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The colours are attributes of the widget itself, as a layout would pass them: black for
        // the text and 0xFF999999 for the hint.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.android.dazhihui.R.attr.edit_text_color, "#FF000000")
                .addAttribute(com.android.dazhihui.R.attr.hint_text_color, "#FF999999")
                .build();
        DropDownEditTextView box = new DropDownEditTextView(activity, attrs);
        box.getEditText().setText("深A 0000000001");
        // Color.BLACK is 0xFF000000, the value given for edit_text_color.
        assertEquals(Color.BLACK, box.getEditText().getCurrentTextColor());
        assertEquals(0xFF999999, box.getEditText().getCurrentHintTextColor());
    }
}
