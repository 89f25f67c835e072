package com.drateto.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {

    @Test
    public void keepsValuesAcrossInstancesUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper helper = new PreferenceHelper(app, "quote");
        helper.saveString("token", "abc");
        helper.saveBoolean("hk", true);

        PreferenceHelper again = new PreferenceHelper(app, "quote");
        assertEquals("abc", again.getString("token", ""));
        assertTrue(again.getBoolean("hk", false));

        again.clear();
        assertEquals("none", helper.getString("token", "none"));
    }
}
