package com.jyn.vcview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Each typed digit is reported; the full code goes to onComplete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerificationCodeViewTest {

    @Test
    public void reportsDigitsAndTheFullCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerificationCodeView view = new VerificationCodeView(activity);
        final List<String> changes = new ArrayList<>();
        final String[] code = {null};
        view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View v, String content) {
                changes.add(content);
            }

            @Override
            public void onComplete(View v, String content) {
                code[0] = content;
            }
        });
        assertEquals(6, view.getChildCount());
        for (int i = 0; i < view.getChildCount(); i++) {
            ((EditText) view.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        assertEquals("1", changes.get(0));
        assertEquals("123456", code[0]);
    }
}
