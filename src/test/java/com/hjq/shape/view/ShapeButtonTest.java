package com.hjq.shape.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.android.dazhihui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The background shape and text colour come from the shape_* attributes and change through the builders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShapeButtonTest {

    @Test
    public void drawsShapeFromAttributesAndBuilders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shape_solidColor, "#ff00ff00")
                .addAttribute(R.attr.shape_radius, "4px")
                .addAttribute(R.attr.shape_textColor, "#ff0000ff").build();
        ShapeButton button = new ShapeButton(activity, attrs);
        GradientDrawable background = (GradientDrawable) button.getBackground();
        assertEquals(Color.GREEN, background.getColor().getDefaultColor());
        assertEquals(4f, background.getCornerRadius(), 0.01f);
        assertEquals(Color.BLUE, button.getCurrentTextColor());

        button.getShapeDrawableBuilder().setSolidColor(Color.RED).setStrokeWidth(1).setStrokeColor(Color.BLACK).intoBackground();
        button.getTextColorBuilder().setTextColor(Color.WHITE).intoTextColor();
        assertEquals(Color.RED, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
    }
}
