/*
 * Checks that AppInfo keeps an option level per key: after shopt is set to "1" and szopt to "2",
 * only shopt counts as level 1.
 */
package com.drateto.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drateto.core.network.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The option levels that the server sends for shopt and szopt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoTest {

    @Test
    public void optionLevelOneIsLevel1() {
        Network.context = RuntimeEnvironment.getApplication();
        AppInfo.setOptionLevel("1", "shopt");
        AppInfo.setOptionLevel("2", "szopt");

        // The two keys stay apart, so setting szopt to "2" does not change shopt.
        assertTrue(AppInfo.isLevel1("shopt"));
        assertFalse(AppInfo.isLevel1("szopt"));
    }
}
