/*
 * Checks that JsonParser2.parseResponse turns a JSON object into the info map and a top-level
 * array into the infos list, with array elements read as strings.
 */
package com.drateto.core.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.drateto.core.response.F10V2Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The generic maps and lists that JsonParser2 reads from F10 replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonParser2Test {

    @Test
    public void arraysOfStringsAndNumbersAreRead() throws Exception {
        F10V2Response response = JsonParser2.parseResponse("{\"NAME\": \"PFYH\", \"TAGS\": [\"bank\", 600000]}");
        assertEquals("PFYH", response.info.get("NAME"));
        // The number 600000 in the array comes back as the string "600000", so the list holds only
        // strings.
        assertEquals(Arrays.asList("bank", "600000"), response.info.get("TAGS"));

        // A top-level array fills infos rather than info.
        response = JsonParser2.parseResponse("[\"2024-01-02\", \"2024-01-03\"]");
        assertEquals(Arrays.asList("2024-01-02", "2024-01-03"), response.infos);
    }
}
